/*
 * Checks that A2Locale.setPreferredLanguage changes the resumed activity's locale and the
 * application's locale, that getConstants reports the chosen language afterwards, and that each
 * call answers its callback.
 */
package com.dorratec.android.dorratec.react.modules;

import android.app.Activity;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class A2LocaleTest {
    @Test
    public void switchesTheLanguageAndReportsItAsThePreferredOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext ctx = new ReactApplicationContext(DorraTecApplication.getInstance());
        ctx.onHostResume(activity);
        A2Locale module = new A2Locale(ctx);
        // A one-element array lets the lambdas increment a counter that the test can read
        // afterwards.
        int[] answered = {0};

        module.setPreferredLanguage("Chinese", args -> answered[0]++);
        // "Chinese" maps to simplified Chinese on the activity and to "zh-cn" as the application
        // locale.
        assertEquals(Locale.SIMPLIFIED_CHINESE, activity.getResources().getConfiguration().locale);
        assertEquals("zh-cn", DorraTecApplication.getInstance().getLocale());
        // The constant key is spelled preferedLanguage, exactly as the module exposes it.
        assertEquals("Chinese", module.getConstants().get("preferedLanguage"));

        module.setPreferredLanguage("English", args -> answered[0]++);
        assertEquals(Locale.US, activity.getResources().getConfiguration().locale);
        assertEquals("English", module.getConstants().get("preferedLanguage"));
        // Two calls must give exactly two callback answers, one each.
        assertEquals(2, answered[0]);
    }
}
