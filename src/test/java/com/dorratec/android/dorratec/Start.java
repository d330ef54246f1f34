package com.dorratec.android.dorratec;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dorratec.android.dorratec.ui.Utils;

import java.nio.file.Paths;
import java.util.List;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: Robolectric hosts the app, the backend stand-in serves it. Without -Dscreen it launches the
 * launcher activity and follows the screens it leads to; with -Dscreen=class.Name [-Dextras=key=value,...] it opens
 * that screen as Gateway.startActivityFromJS does (numbers become int extras, true/false boolean ones, the rest
 * strings). Each screen's visible texts are printed in order, with the ids of clickable views that show no text;
 * -Dclick=id,id... clicks those views of the first screen, in order, once it has loaded; -Dprefs=key=value,... sets
 * preferences first (what the welcome screens would have stored, e.g. interest_choice=ACADEMIC).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private Backend backend;

    @Before
    public void startBackend() {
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
                if (value.matches("-?\\d+(\\.\\d+)?")) {
                    intent.putExtra(key, (int) Float.parseFloat(value));
                } else if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        for (int screens = 0; intent != null && screens < 8; screens++) {
            System.out.println("== screen: " + intent.getComponent().getClassName() + " " + (intent.getExtras() == null ? "" : intent.getExtras()));
            if (intent.getComponent().getClassName().endsWith(".react.activity.HomeActivity")) {
                System.out.println("(the React Native home screen: its JavaScript engine does not run on this JVM)");
                break;
            }
            // the window is shown before the requests' answers run, as on a device
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).create().start().postCreate(null).visible().resume().get();
            intent = settle(activity);
            if (screens == 0 && intent == null) {
                for (String id : System.getProperty("click", "").split(",")) {
                    String[] typed = id.split("=", 2); // id=text types the text into that field instead
                    View view = id.isEmpty() ? null : activity.findViewById(
                            activity.getResources().getIdentifier(typed[0], "id", activity.getPackageName()));
                    if (view != null && typed.length == 2) {
                        System.out.println("  (type " + id + ")");
                        ((TextView) view).setText(typed[1]);
                    } else if (view != null) {
                        System.out.println("  (click " + id + ")");
                        view.performClick();
                        intent = settle(activity);
                    }
                }
            }
            printTexts(activity.getWindow().getDecorView());
            List<Backend.Recorded> requests = backend.requests();
            for (Backend.Recorded request : requests.subList(requestsShown, requests.size())) {
                System.out.println("   (backend got " + request.method + " " + request.path + ")");
            }
            requestsShown = requests.size();
        }
    }

    // Lets the screen's timers, requests and handlers run for a while; returns the next screen it starts, if any.
    static Intent settle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + Long.getLong("settle.ms", 6000L);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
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
            System.out.println("  [" + (edit.getText().length() > 0 ? edit.getText() : "hint: " + edit.getHint()) + "]"
                    + (edit.getError() == null ? "" : " (error: " + edit.getError() + ")"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view.isClickable() && (view.getId() >>> 24) == 0x7f && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)) {
            System.out.println("  [" + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
