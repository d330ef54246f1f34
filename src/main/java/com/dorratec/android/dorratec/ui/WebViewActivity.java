/*
 * Each launch overload builds its Intent through intent(), and onCreate reads those extras back to
 * set the title, configure the WebView and, if sharing is on, add the share button. The webView
 * field is assigned in onCreate and later used by onBackPressed, so back handling needs onCreate
 * to have run. The title shown here is also the share title's fallback, because the share click
 * reads getTitle() when it is pressed.
 */
package com.dorratec.android.dorratec.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;

/**
 * Shows a web page in the app. The title bar shows the title given, else the page's own title, else its address.
 * A page opened to be shared (share on, or with share texts) has a share button that shares the page: its share
 * title is the one given or the page's title, its description the one given or the address, and its picture for
 * QQ the image address given or the app's logo.
 */
public class WebViewActivity extends ShareBaseActivity {
    /**
     * Extra keys for the launch Intent. Only the two share overloads put EXTRA_SHARE_TITLE and
     * EXTRA_SHARE_DESCRIPTION; the other overloads leave them absent, so they read back as null.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_SHARE = "share";
    public static final String EXTRA_SHARE_TITLE = "share_title";
    public static final String EXTRA_SHARE_DESCRIPTION = "share_description";

    private WebView webView;

    /**
     * Plain page: title and image are null and sharing is off, so the title starts as the URL and
     * then follows the page's own title.
     */
    public static void startActivity(Activity activity, String url) {
        startActivity(activity, url, null, null);
    }

    public static void startActivity(Activity activity, String url, String title, String image) {
        startActivity(activity, url, title, image, false);
    }

    public static void startActivity(Activity activity, String url, String title, String image, boolean share) {
        activity.startActivity(intent(activity, url, title, image, share));
    }

    /**
     * Sharing is always on here, and both share texts go in alongside the base extras.
     */
    public static void startActivity(Activity activity, String url, String title, String image, String shareTitle,
                                     String shareDescription) {
        activity.startActivity(intent(activity, url, title, image, true)
                .putExtra(EXTRA_SHARE_TITLE, shareTitle)
                .putExtra(EXTRA_SHARE_DESCRIPTION, shareDescription));
    }

    /**
     * Sharing is on but no share title is given, so the share title falls back to whatever title
     * is showing when the button is pressed.
     */
    public static void startActivityShare(Activity activity, String url, String title, String image,
                                          String shareDescription) {
        activity.startActivity(intent(activity, url, title, image, true)
                .putExtra(EXTRA_SHARE_DESCRIPTION, shareDescription));
    }

    /**
     * Null title or image are stored as null extras. TextUtils.isEmpty treats null as empty, so
     * the fallbacks in onCreate cover both null and "".
     */
    private static Intent intent(Activity activity, String url, String title, String image, boolean share) {
        return new Intent(activity, WebViewActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_IMAGE, image)
                .putExtra(EXTRA_SHARE, share);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history and closes the screen only when there is no
        // earlier page. The title bar's back button calls finish() directly and skips this.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final Intent intent = getIntent();
        final String url = intent.getStringExtra(EXTRA_URL);
        final String title = intent.getStringExtra(EXTRA_TITLE);
        // The starting title is the one given, else the URL; onReceivedTitle may replace it later,
        // but only when no title was given.
        setTitle(TextUtils.isEmpty(title) ? url : title);

        webView = (WebView) findViewById(R.id.web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The app's own agent string is appended to the WebView default, so the server sees both.
        settings.setUserAgentString(settings.getUserAgentString() + " " +
                DorraTecApplication.getInstance().getUserAgentString());
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    setTitle(pageTitle);
                }
            }
        });

        if (intent.getBooleanExtra(EXTRA_SHARE, false)) {
            onShare(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Extras and getTitle() are read at click time. With no share title given, a
                    // click before the page title arrives shares the URL as the title; a click
                    // after it arrives shares the page title.
                    String shareTitle = intent.getStringExtra(EXTRA_SHARE_TITLE);
                    String description = intent.getStringExtra(EXTRA_SHARE_DESCRIPTION);
                    String image = intent.getStringExtra(EXTRA_IMAGE);
                    shareWebPage(null, url,
                            TextUtils.isEmpty(shareTitle) ? getTitle().toString() : shareTitle,
                            TextUtils.isEmpty(description) ? url : description,
                            TextUtils.isEmpty(image) ? getThumbUrl() : image);
                }
            });
        }

        // The page loads only after both clients are set, so the first page's title reaches
        // onReceivedTitle.
        webView.loadUrl(url);
    }
}
