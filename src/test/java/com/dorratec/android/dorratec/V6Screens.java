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

// TEMPORARY (helper v6): opens several screens in one run and prints request bodies. Delete before handing back.
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h4000dp")
public class V6Screens {
    static void lists(android.view.View v) {
        if (v instanceof android.widget.ListView) {
            android.widget.ListView l = (android.widget.ListView) v;
            StringBuilder b = new StringBuilder();
            if (l.getAdapter() != null) for (int i = 0; i < l.getAdapter().getCount(); i++) b.append(l.getAdapter().getItem(i) == null ? "null" : l.getAdapter().getItem(i).getClass().getSimpleName()).append(' ');
            System.out.println("  {list " + l.getResources().getResourceEntryName(l.getId()) + " vis=" + l.getVisibility() + " h=" + l.getHeight() + " children=" + l.getChildCount() + " items=" + b + "}");
            for (int i = 0; i < l.getChildCount(); i++) System.out.println("     child " + i + " h=" + l.getChildAt(i).getHeight());
            if (false) for (android.view.ViewParent q = l.getParent(); q instanceof android.view.View; q = q.getParent()) { android.view.View qv = (android.view.View) q; System.out.println("     ^ " + qv.getClass().getSimpleName() + " " + (qv.getId() > 0 ? qv.getResources().getResourceEntryName(qv.getId()) : "") + " h=" + qv.getHeight() + " mh=" + qv.getMeasuredHeight()); }
        }
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) lists(((android.view.ViewGroup) v).getChildAt(i));
    }

    @Test
    public void run() throws Exception {
        for (String line : Files.readAllLines(Paths.get("/tmp/v6/screens.txt"))) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] p = line.split("\\|", -1);
            Backend backend = Backend.start(Paths.get(p.length > 2 ? p[2].trim() : "stubs/backend/data"));
            DorraTecApplication.getInstance().getPreferences().edit()
                    .putString(DorraTecApplication.SITE_URL_KEY, backend.url()).commit();
            try {
                Intent intent = new Intent().setClassName(DorraTecApplication.getInstance(), p[0].trim());
                for (String pair : (p.length > 1 ? p[1] : "").split(",")) {
                    int eq = pair.indexOf('=');
                    if (eq <= 0) continue;
                    String key = pair.substring(0, eq).trim(), value = pair.substring(eq + 1);
                    if (value.matches("-?\\d+")) intent.putExtra(key, Integer.parseInt(value));
                    else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
                    else intent.putExtra(key, value);
                }
                System.out.println("== screen: " + line);
                Activity activity = Robolectric.buildActivity(Class.forName(p[0].trim()).asSubclass(Activity.class), intent).setup().get();
                Intent next = Start.settle(activity);
                if (next != null) System.out.println("  -> started " + next.getComponent().getClassName() + " " + next.getExtras());
                Start.printTexts(activity.getWindow().getDecorView());
                lists(activity.getWindow().getDecorView());
            } catch (Throwable t) {
                System.out.println("!! CRASH " + line);
                t.printStackTrace(System.out);
            } finally {
                for (Backend.Recorded r : backend.requests()) {
                    String b = r.body == null ? "" : r.body.replaceAll("\\s+", " ");
                    System.out.println("   (backend got " + r.method + " " + r.path + " " + (b.length() > 300 ? b.substring(0, 300) : b) + ")");
                }
                backend.stop();
            }
        }
    }
}
