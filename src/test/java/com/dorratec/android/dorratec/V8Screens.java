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

// TEMPORARY (helper v8): opens several screens in one run. Delete before handing back.
@RunWith(RobolectricTestRunner.class)
public class V8Screens {
    @Test
    public void run() throws Exception {
        Backend backend = Backend.start(Paths.get(System.getProperty("backend.data", "stubs/backend/data")));
        DorraTecApplication.getInstance().getPreferences().edit()
                .putString(DorraTecApplication.SITE_URL_KEY, backend.url()).commit();
        int seen = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("v8.list", "/tmp/v8/screens.txt")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] p = line.split("\\|", -1);
            Intent intent = new Intent().setClassName(DorraTecApplication.getInstance(), p[0].trim());
            for (String pair : (p.length > 1 ? p[1].trim() : "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                String key = pair.substring(0, eq), value = pair.substring(eq + 1);
                if (value.matches("-?\\d+(\\.\\d+)?")) intent.putExtra(key, (int) Float.parseFloat(value));
                else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
                else intent.putExtra(key, value);
            }
            if (p.length > 2 && p[2].contains("=")) {
                String[] kv = p[2].trim().split("=", 2);
                DorraTecApplication.getInstance().getPreferences().edit().putString(kv[0], kv[1]).commit();
            }
            System.out.println("== screen: " + p[0] + " " + intent.getExtras());
            try {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                Intent next = Start.settle(activity);
                if (next != null) System.out.println("  -> started " + next.getComponent() + " " + next.getExtras());
                Start.printTexts(activity.getWindow().getDecorView());
            } catch (Throwable t) {
                System.out.println("!! CRASH " + p[0]);
                t.printStackTrace(System.out);
            }
            java.util.List<Backend.Recorded> all = backend.requests();
            for (Backend.Recorded r : all.subList(seen, all.size())) {
                String b = r.body == null ? "" : r.body.replaceAll("\\s+", " ");
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("(query|mutation) ?(\\w+)").matcher(b);
                String op = m.find() ? m.group(2) : "";
                int v = b.indexOf("variables");
                System.out.println("   (backend got " + r.method + " " + r.path + " " + op + " " + (v >= 0 ? b.substring(v, Math.min(b.length(), v + 200)) : b.length() < 200 ? b : "") + ")");
            }
            seen = all.size();
        }
        backend.stop();
    }
}
