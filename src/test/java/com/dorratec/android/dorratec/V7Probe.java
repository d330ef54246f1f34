package com.dorratec.android.dorratec;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.nio.file.Files;
import java.nio.file.Paths;
import backend.Backend;

// TEMPORARY scratch probe of helper v7 (delete before handing back): opens each screen of /tmp/v7_screens.txt
// (class|extras per line), prints its texts and the request bodies.
@RunWith(RobolectricTestRunner.class)
public class V7Probe {
    static android.view.View find(android.view.View v, String text) {
        if (v.getVisibility() != android.view.View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v.getId() > 0 && ("#" + v.getResources().getResourceEntryName(v.getId())).equals(text)) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    // renders every item of every list on the screen (off-screen ones too), printing their texts or crash
    static void renderAll(android.view.View v) {
        if (v instanceof android.widget.ListView && ((android.widget.ListView) v).getAdapter() != null) {
            android.widget.ListAdapter a = ((android.widget.ListView) v).getAdapter();
            System.out.println("  << list of " + a.getCount());
            for (int i = 0; i < a.getCount(); i++) {
                try {
                    android.view.View item = a.getView(i, null, (android.view.ViewGroup) v);
                    System.out.print("  #" + i + " " + a.getItem(i).getClass().getSimpleName() + ":");
                    texts(item);
                    System.out.println();
                } catch (Throwable t) {
                    System.out.println("  #" + i + " " + a.getItem(i).getClass().getSimpleName() + " !! " + t);
                    StackTraceElement[] st = t.getStackTrace();
                    for (int k = 0; k < Math.min(3, st.length); k++) System.out.println("      at " + st[k]);
                }
            }
            System.out.println("  >>");
        }
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) renderAll(((android.view.ViewGroup) v).getChildAt(i));
    }

    static void texts(android.view.View v) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) System.out.print(" | " + ((android.widget.TextView) v).getText());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i));
    }

    @Test
    public void probe() throws Exception {
        Backend backend = Backend.start(Paths.get(System.getProperty("backend.data", "stubs/backend/data")));
        DorraTecApplication.getInstance().getPreferences().edit().putString(DorraTecApplication.SITE_URL_KEY, backend.url()).commit();
        int seen = 0;
        for (String line : Files.readAllLines(Paths.get("/tmp/v7_screens.txt"))) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] p = line.split("\\|", -1);
            String screen = "com.dorratec.android.dorratec.ui." + p[0].trim();
            Intent intent = new Intent().setClassName(DorraTecApplication.getInstance(), screen);
            for (String pair : (p.length > 1 ? p[1] : "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                String key = pair.substring(0, eq), value = pair.substring(eq + 1);
                if (value.matches("-?\\d+(\\.\\d+)?")) intent.putExtra(key, (int) Float.parseFloat(value));
                else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
                else intent.putExtra(key, value);
            }
            System.out.println("== SCREEN " + screen + " " + intent.getExtras());
            try {
                Activity activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent).setup().get();
                Intent next = Start.settle(activity);
                if (System.getProperty("v7.all") != null) renderAll(activity.getWindow().getDecorView());
                else Start.printTexts(activity.getWindow().getDecorView());
                System.out.println("NEXT " + next + (next == null ? "" : " " + next.getExtras()));
                for (int c = 2; c < p.length; c++) {
                    android.view.View v = find(activity.getWindow().getDecorView(), p[c].trim());
                    while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null;
                    System.out.println("-- CLICK " + p[c] + (v == null ? " (not found)" : ""));
                    if (v == null) break;
                    v.performClick();
                    next = Start.settle(activity);
                    if (System.getProperty("v7.all") != null) renderAll(activity.getWindow().getDecorView());
                    else Start.printTexts(activity.getWindow().getDecorView());
                    System.out.println("NEXT " + next + (next == null ? "" : " " + next.getExtras()));
                }
            } catch (Throwable t) {
                System.out.println("!! CRASH");
                t.printStackTrace(System.out);
            }
            java.util.List<Backend.Recorded> all = backend.requests();
            for (Backend.Recorded r : all.subList(seen, all.size())) {
                String b = r.body.replaceAll("\\\\n", " ");
                int v = b.indexOf("\"variables\"");
                System.out.println("REQ " + r.method + " " + r.path + " " + (b.length() > 100 ? b.substring(0, 100) : b) + (v > 0 ? " ... " + b.substring(v, Math.min(b.length(), v + 300)) : ""));
            }
            seen = all.size();
        }
        backend.stop();
    }
}
