package com.dorratec.android.dorratec;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.nio.file.Paths;
import backend.Backend;

// scratch probe of helper v7 (to be deleted): opens -Dscreen like Start, prints texts and request bodies.
@RunWith(RobolectricTestRunner.class)
public class V7Probe {
    @Test
    public void probe() throws Exception {
        Backend backend = Backend.start(Paths.get(System.getProperty("backend.data", "stubs/backend/data")));
        DorraTecApplication.getInstance().getPreferences().edit().putString(DorraTecApplication.SITE_URL_KEY, backend.url()).commit();
        Intent intent = new Intent().setClassName(DorraTecApplication.getInstance(), System.getProperty("screen"));
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            if (value.matches("-?\\d+(\\.\\d+)?")) intent.putExtra(key, (int) Float.parseFloat(value));
            else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        Activity activity = Robolectric.buildActivity(Class.forName(System.getProperty("screen")).asSubclass(Activity.class), intent).setup().get();
        Intent next = Start.settle(activity);
        Start.printTexts(activity.getWindow().getDecorView());
        System.out.println("NEXT " + next);
        for (Backend.Recorded r : backend.requests()) {
            String b = r.body.replaceAll("\\\\n", " ");
            int v = b.indexOf("\"variables\"");
            System.out.println("REQ " + r.method + " " + r.path + " " + (b.length() > 140 ? b.substring(0, 140) : b) + (v > 0 ? " ... " + b.substring(v, Math.min(b.length(), v + 400)) : ""));
        }
        backend.stop();
    }
}
