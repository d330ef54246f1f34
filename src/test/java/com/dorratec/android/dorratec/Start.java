package com.dorratec.android.dorratec;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import com.dorratec.android.dorratec.ui.Utils;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: Robolectric hosts the app, the backend stand-in serves it. Without -Dscreen it launches the
 * launcher activity and follows the screens it leads to; with -Dscreen=class.Name [-Dextras=key=value,...] it opens
 * that screen as Gateway.startActivityFromJS does (numbers become int extras, true/false boolean ones, the rest
 * strings). Each screen's visible texts are printed in order, with the ids of clickable views that show no text,
 * then those of a showing dialog or popup, the toasts it showed and the requests it sent; -Dclick=id,id... clicks
 * those views of the first screen, in order, once it has loaded (a number clicks that title-bar item, text:Some text
 * the view that shows it); -Dprefs=key=value,... sets preferences first (what the welcome screens would have stored,
 * e.g. interest_choice=ACADEMIC). An intent for another app ends the run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp") // a tall screen, so that whole lists are laid out
public class Start {
    private static int toastsShown;
    private Backend backend;

    @Before
    public void startBackend() {
        // The data folder comes from -Dbackend.data and defaults to the stubs folder.
        backend = Backend.start(Paths.get(System.getProperty("backend.data", "stubs/backend/data")));
        DorraTecApplication.getInstance().getPreferences().edit()
                .putString(DorraTecApplication.SITE_URL_KEY, backend.url()).commit();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        int requestsShown = 0;
        for (String pair : System.getProperty("prefs", "").split(",")) {
            // A pair without '=' or with an empty key, such as "=x", is skipped.
            if (pair.indexOf('=') > 0) {
                Utils.putPreferencesValue(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(DorraTecApplication.getInstance(), "com.dorratec.android.dorratec.ui.LaunchActivity");
        } else {
            intent = new Intent().setClassName(DorraTecApplication.getInstance(), screen);
            for (String pair : System.getProperty("extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                // {site} stands for the backend stand-in's address, e.g. url={site}/api/account/profile/
                String key = pair.substring(0, eq), value = pair.substring(eq + 1).replace("{site}", backend.url());
                // Every number becomes an int extra. "3" gives 3, "-2" gives -2, and "2.7" is cut
                // to 2.
                if (value.matches("-?\\d+(\\.\\d+)?")) {
                    intent.putExtra(key, (int) Float.parseFloat(value));
                } else if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        // At most 8 screens are followed, so screens that keep starting each other still end the
        // run.
        for (int screens = 0; intent != null && screens < 8; screens++) {
            // An intent without a component is an implicit one meant for another app, and it ends
            // the run.
            if (intent.getComponent() == null) {
                // a hand-off to another app (a chooser names the intent that it offers)
                Intent offered = intent.hasExtra(Intent.EXTRA_INTENT) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
                System.out.println("== hand-off to another app: " + offered.getAction()
                        + (offered.getData() == null ? "" : " " + offered.getData())
                        + (offered.hasExtra(Intent.EXTRA_TEXT) ? " text: " + offered.getStringExtra(Intent.EXTRA_TEXT) : ""));
                break;
            }
            System.out.println("== screen: " + intent.getComponent().getClassName() + " " + (intent.getExtras() == null ? "" : intent.getExtras()));
            // Matched by name ending, so the check does not need that class loaded.
            if (intent.getComponent().getClassName().endsWith(".react.activity.HomeActivity")) {
                System.out.println("(the React Native home screen: its JavaScript engine does not run on this JVM)");
                break;
            }
            // the window is shown before the requests' answers run, as on a device
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).create().start().postCreate(null).visible().resume().get();
            intent = settle(activity);
            // Clicks apply only to the first screen, and only when it has not already started
            // another one on its own.
            if (screens == 0 && intent == null) {
                for (String id : System.getProperty("click", "").split(",")) {
                    if (id.isEmpty()) {
                        continue;
                    }
                    // A "text:" item is kept whole, so an '=' inside the text is not split.
                    // "name=abc" types abc into the view name.
                    String[] typed = id.startsWith("text:") ? new String[] {id} : id.split("=", 2); // id=text types the text
                    if (typed[0].matches("\\d+")) { // a title-bar item, by its menu item id
                        MenuItem item = shadowOf(activity).getOptionsMenu() == null ? null
                                : shadowOf(activity).getOptionsMenu().findItem(Integer.parseInt(typed[0]));
                        System.out.println("  (" + (item == null ? id + " is found nowhere"
                                : item.isEnabled() ? "click " + id + ": " + item.getTitle() : id + " is disabled") + ")");
                        if (item != null && item.isEnabled()) {
                            activity.onOptionsItemSelected(item);
                        }
                    } else {
                        View view = find(activity, typed[0], typed.length == 2);
                        if (view == null) {
                            System.out.println("  (" + id + " is found nowhere)");
                            continue;
                        } else if (typed.length == 2) {
                            System.out.println("  (type " + id + ")");
                            ((TextView) view).setText(typed[1]);
                        } else if (view instanceof ViewPager) { // a swipe to the next page
                            ViewPager pager = (ViewPager) view;
                            // The printed page is 1-based: swiping from index 0 to 1 prints "page
                            // 2".
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                            System.out.println("  (swipe " + id + " to page " + (pager.getCurrentItem() + 1) + ")");
                        } else if (view.getParent() instanceof AdapterView && !view.isClickable()) {
                            System.out.println("  (click " + id + ")");
                            AdapterView<?> list = (AdapterView<?>) view.getParent();
                            int position = list.getPositionForView(view);
                            list.performItemClick(view, position, list.getItemIdAtPosition(position));
                        } else {
                            System.out.println("  (click " + id + ")");
                            view.performClick();
                        }
                    }
                    Intent next = settle(activity);
                    // Only the first screen a click starts is kept. Screens started by later
                    // clicks are dropped.
                    intent = intent == null ? next : intent; // the first screen that a click starts is followed
                }
            }
            printTexts(activity.getWindow().getDecorView());
            List<View> windows = windows(activity);
            // Index 0 is the screen's own window, printed above.
            for (View window : windows.subList(1, windows.size())) {
                System.out.println("  -- a dialog or popup shows:");
                printTexts(window);
            }
            List<Backend.Recorded> requests = backend.requests();
            // Only the requests sent since the previous screen are printed.
            for (Backend.Recorded request : requests.subList(requestsShown, requests.size())) {
                // a GraphQL query is cut after its operation, so that its variables show too
                String body = request.body == null ? "" : request.body.replaceAll("\\s+", " ").trim()
                        .replaceAll("(\"query\":\"[^\"]{60})[^\"]*", "$1...");
                System.out.println("   (backend got " + request.method + " " + request.path
                        + (body.isEmpty() ? "" : " " + (body.length() > 200 ? body.substring(0, 200) + "..." : body)) + ")");
            }
            requestsShown = requests.size();
        }
    }

    // The screen's window first, then the dialogs and popups shown over it, in the order they opened.
    static List<View> windows(Activity activity) {
        // Windows listed after the activity's decor view are the ones opened over it. If the decor
        // view is not listed, indexOf gives -1 and every window is taken.
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        for (View window : all.subList(all.indexOf(activity.getWindow().getDecorView()) + 1, all.size())) {
            if (window.isShown()) {
                windows.add(window);
            }
        }
        return windows;
    }

    // The first visible view of that id (a text box, when typing), or (text:Some text) the nearest clickable view that
    // shows the text, looked for in the showing dialogs and popups first, then in the screen.
    static View find(Activity activity, String name, boolean typing) {
        // getIdentifier gives 0 for an unknown name, and then the platform's ids are tried. For
        // "text:" the id stays 0, which matches no view.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0 && !name.startsWith("text:")) {
            id = activity.getResources().getIdentifier(name, "id", "android");
        }
        List<View> windows = windows(activity);
        // Reversed so that the newest dialog or popup is searched first and the screen last.
        Collections.reverse(windows);
        for (View window : windows) {
            View view = find(window, id, name.startsWith("text:") ? name.substring(5) : null, typing);
            // Walks up to the nearest clickable ancestor or list row. If none exists, the search
            // moves to the next window.
            while (view != null && name.startsWith("text:") && !view.isClickable() && !(view.getParent() instanceof AdapterView)) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View find(View view, int id, String text, boolean typing) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Id 0 never matches. When typing, only an EditText matches. Texts are compared trimmed.
        if (text == null ? id != 0 && view.getId() == id && (!typing || view instanceof EditText)
                : view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id, text, typing);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // Lets the screen's timers, requests and handlers run for a while; returns the next screen it starts, if any.
    // The main looper's clock advances by the time waited, as on a device; each toast shown is printed.
    static Intent settle(Activity activity) throws InterruptedException {
        // The wait is -Dsettle.ms long, 6000 ms by default.
        long end = System.currentTimeMillis() + Long.getLong("settle.ms", 6000L);
        while (System.currentTimeMillis() < end) {
            // Each pass advances the looper clock by 100 ms, so a 6 s settle lets about 6 s of
            // posted timers run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            // toastsShown is static, so each toast is printed once across all screens of the run.
            for (Toast toast : toasts.subList(toastsShown, toasts.size())) {
                System.out.println("  (toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text") + ")");
            }
            toastsShown = toasts.size();
            // Returns as soon as a screen is started, without waiting out the rest of the time.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            // An empty text box prints its hint, so unfilled fields still show.
            System.out.println("  [" + (edit.getText().length() > 0 ? edit.getText() : "hint: " + edit.getHint()) + "]"
                    + (edit.getError() == null ? "" : " (error: " + edit.getError() + ")"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view.isClickable() && (view.getId() >>> 24) == 0x7f && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)) {
            System.out.println("  [" + view.getResources().getResourceEntryName(view.getId())
                    + (view.getContentDescription() == null ? "" : ": " + view.getContentDescription()) + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
