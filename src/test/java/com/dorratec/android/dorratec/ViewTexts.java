package com.dorratec.android.dorratec;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** The visible texts of a screen in order, one a line, as the start prints them. */
public final class ViewTexts {
    private ViewTexts() {
    }

    public static String of(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    public static String of(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** Opens the screen as its callers do, with string extras given as key, value, key, value... */
    public static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(DorraTecApplication.getInstance(), screen);
        // A trailing key without a value is ignored.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup runs create, start, postCreate, resume and visible, so the screen is laid out and
        // showing.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the screen shows all the texts; returns what it shows. */
    public static String waitFor(Activity activity, String... texts) throws Exception {
        BackendRule.waitFor(() -> {
            for (String text : texts) {
                // The whole screen is collected again on each check, so texts that appear later
                // are seen.
                if (!of(activity).contains(text)) {
                    return false;
                }
            }
            return true;
        });
        return of(activity);
    }

    /** The title bar's item with this title, or null when the screen shows none. */
    public static MenuItem menuItem(Activity activity, int title) {
        // Idling first lets the options menu be built before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            // Items are matched by their title text, compared as strings.
            if (activity.getString(title).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /** Clicks the view that handles clicks on the first visible text equal to this one. */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // Walks up from the text to the nearest view with a click listener, as a tap would reach
        // it.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to click shows " + text + " in\n" + of(activity));
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Exact match with no trimming, unlike the lookup in Start.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** JSON written with single quotes, for short test data. */
    public static String json(String singleQuoted) {
        // Every single quote becomes a double quote, so the data cannot hold an apostrophe.
        return singleQuoted.replace('\'', '"');
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are skipped, and an empty EditText's hint is not included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
