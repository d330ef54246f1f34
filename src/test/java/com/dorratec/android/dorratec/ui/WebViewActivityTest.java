/*
 * Opens WebViewActivity with only a URL extra that points at the test backend, and checks that the
 * web view loads that URL and that the URL also becomes the title.
 */
package com.dorratec.android.dorratec.ui;

import android.content.Intent;
import android.webkit.WebView;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void opensTheUrlTitledByItsAddressWhenNoTitleIsGiven() throws Exception {
        backend.write("api/page.json", "{\"a\":1}");
        // The base comes from the stored site URL preference, so the page path is appended to
        // whatever address the test backend configured.
        String url = DorraTecApplication.getInstance().getPreferences()
                .getString(DorraTecApplication.SITE_URL_KEY, null) + "/api/page/";
        Intent intent = new Intent(DorraTecApplication.getInstance(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, url);
        // No title extra is given, which is the case where the activity falls back to the URL.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Robolectric's shadow records the last URL loaded into the web view with id web.
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals(url, activity.getTitle().toString());
    }
}
