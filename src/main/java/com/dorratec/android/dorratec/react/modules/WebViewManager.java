/*
 * A React Native view manager that registers an Android WebView under the name "RCTWebViewAndroid"
 * and routes its link clicks to JavaScript. The "source" prop stores a page kind and loads raw
 * HTML and/or a URL. The WebViewClient then checks each navigation against kind-specific path
 * prefixes: matching links are cancelled and reported as an "onWebviewClick" device event, and all
 * others load normally. For the "ncee" kind, an injected script redirects window.postMessage to
 * the "a2Android" bridge, which forwards each message as a "topChange" event. The fields webView,
 * reactContext and kind are shared by every view this manager creates, and each new instance
 * overwrites them.
 */
package com.dorratec.android.dorratec.react.modules;

import app.text.PathUtils;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.ui.Utils;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

public class WebViewManager extends SimpleViewManager<WebView> {
    /**
     * Overwritten in createViewInstance, so it always holds the most recently created view;
     * JsInteration reads its id to address events.
     */
    public WebView webView;
    public ThemedReactContext reactContext;

    /**
     * 发送事件
     */
    private void sendEvent(ThemedReactContext context, WebView view, String url) {
        // The payload carries the clicked url plus canGoBack, read from the view at the moment of
        // the click, so JavaScript can update back-button state without querying the view.
        WritableMap event = new WritableNativeMap();
        event.putString("url", url);
        event.putBoolean("canGoBack", view.canGoBack());
        // This is a global device event rather than a view-scoped one, so any JavaScript listener
        // for "onWebviewClick" receives clicks from every WebView this manager created.
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onWebviewClick", event);
    }
    /**
     * Set only from the "source" prop; while it is null, shouldOverrideUrlLoading intercepts
     * nothing and every link loads in place.
     */
    public String kind;
    @Override
    public WebView createViewInstance(final ThemedReactContext reactContext) {
        this.reactContext=reactContext;
        webView = new WebView(reactContext);
        // MATCH_PARENT in both directions lets the WebView fill whatever box React Native lays it
        // out in.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // Keeps the platform user agent and appends the application's own string after a space, so
        // pages can recognise the app while still seeing a normal browser agent.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + DorraTecApplication.instance.getUserAgentString());
        // Exposes JsInteration to page scripts as window.a2Android, which the injected postMessage
        // wrapper calls.
        webView.addJavascriptInterface(new JsInteration(),"a2Android");

        final int version = Build.VERSION.SDK_INT;
        // Compatibility mode lets an HTTPS page load some insecure subresources that the stricter
        // default would block.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Navigation replaces the page's window object, which drops the injected wrapper.
                // Re-running the script after every finished load keeps postMessage redirected on
                // each new page.
                if ("ncee".equals(kind)) {
                    view.loadUrl("javascript:(window.originalPostMessage = window.postMessage,window.postMessage = function(data) {   a2Android.postMessage(String(data));})");
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Logs through PathUtils and does not change what the WebView shows.
                PathUtils.logError("url: ", view, "receive error");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request){
                String url = request.getUrl().toString();
                Log.i("WebView", "shouldOverrideUrlLoading: " + url);


                // The branches below compare kind with literal strings; this early return keeps
                // those equals calls from running on null.
                if (kind == null) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                if(kind.equals("career")) {
                    // For "career", links under /topic, /a2career or /course_core go to JavaScript
                    // only when Utils.getUrlEndValue finds a non-empty value; otherwise the
                    // WebView follows the link itself.
                    if (PathUtils.startsWithSiteUrl(new StringBuilder(),"/topic",url)
                            || PathUtils.startsWithSiteUrl(new StringBuilder(),"/a2career",url)
                            || PathUtils.startsWithSiteUrl(new StringBuilder(),"/course_core",url)) {

                        String value = Utils.getUrlEndValue(url);
                        if (TextUtils.isEmpty(value)) {
                            return super.shouldOverrideUrlLoading(view, request);
                        }

                        sendEvent(reactContext,view, url);
                        // Returning true cancels the load, so the WebView stays on the current
                        // page and JavaScript decides what to open.
                        return true;

                    }

                    // This check uses a plain substring, so the query fragment matches anywhere in
                    // the URL, not only after the site prefix.
                    if(url.contains("/opportunity/?degree=")) {
                        String value = Utils.getUrlEndValue(url);
                        if (TextUtils.isEmpty(value)) {
                            return super.shouldOverrideUrlLoading(view, request);
                        }

                        sendEvent(reactContext,view, url);
                        return true;

                    }
                }


                if(kind.equals("overseas")){
                    // For "overseas", the end value is required before any test. A URL whose end
                    // value is "ceping-share" or "ceping-feedback" matches even without a listed
                    // site prefix.
                    String value = Utils.getUrlEndValue(url);
                    if (TextUtils.isEmpty(value)) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                    if(value.equals("ceping-share") || value.equals("ceping-feedback")
                            ||  PathUtils.startsWithSiteUrl(new StringBuilder(),"/institute",url)
                            || PathUtils.startsWithSiteUrl(new StringBuilder(),"/case",url)
                            || PathUtils.startsWithSiteUrl(new StringBuilder(),"/tutorial",url)
                            || PathUtils.startsWithSiteUrl(new StringBuilder(),"/apply",url)
                            || PathUtils.startsWithSiteUrl(new StringBuilder(),"/program",url)
                            || PathUtils.startsWithSiteUrl(new StringBuilder(),"/topic",url)
                            || PathUtils.startsWithSiteUrl(new StringBuilder(),"/plus",url)
                            ) {
                        sendEvent(reactContext,view, url);
                        return true;
                    }

                }

                if(kind.equals("ncee")){

                    // For "ncee", three groups of links are intercepted, each with the same
                    // non-empty end-value guard: school pages (/institute or /m_i), /fos pages,
                    // and any URL containing "recommend".
                    if( PathUtils.startsWithSiteUrl(new StringBuilder(),"/institute",url) || PathUtils.startsWithSiteUrl(new StringBuilder(),"/m_i",url) ) {

                        String value = Utils.getUrlEndValue(url);
                        if (TextUtils.isEmpty(value)) {
                            return super.shouldOverrideUrlLoading(view, request);
                        }

                        sendEvent(reactContext,view, url);
                        return true;

                    }

                    if(PathUtils.startsWithSiteUrl(new StringBuilder(),"/fos",url) ) {

                        String value = Utils.getUrlEndValue(url);
                        if (TextUtils.isEmpty(value)) {
                            return super.shouldOverrideUrlLoading(view, request);
                        }

                        sendEvent(reactContext,view, url);
                        return true;

                    }

                    if (url.contains("recommend")) {
                        String value = Utils.getUrlEndValue(url);
                        if (TextUtils.isEmpty(value)) {
                            return super.shouldOverrideUrlLoading(view, request);
                        }
                        sendEvent(reactContext,view, url);
                        super.shouldOverrideUrlLoading(view, request);
                        // The result of the super call is ignored; returning true still cancels
                        // the load.
                        return true;

                    }

                }

                if(kind.equals("fos")){

                    if( PathUtils.startsWithSiteUrl(new StringBuilder(),"/fos",url) ) {

                        String value = Utils.getUrlEndValue(url);
                        if (TextUtils.isEmpty(value)) {
                            return super.shouldOverrideUrlLoading(view, request);
                        }

                        sendEvent(reactContext,view, url);
                        return true;

                    }
                    // Unlike the /fos test above, these prefixes are intercepted without checking
                    // the end value.
                    if(PathUtils.startsWithSiteUrl(new StringBuilder(),"/topic",url)
                        || PathUtils.startsWithSiteUrl(new StringBuilder(),"/ceping/gaokao-score-m",url)
                            || PathUtils.startsWithSiteUrl(new StringBuilder(),"/ceping-cn/v2/introduction",url)
                            ){
                        sendEvent(reactContext,view, url);
                        return true;
                    }
                }

                // "career_gaokao" intercepts /topic and /a2career with no end-value check, whereas
                // "career" requires one.
                if(kind.equals("career_gaokao")) {
                    if (PathUtils.startsWithSiteUrl(new StringBuilder(),"/topic",url)
                            || PathUtils.startsWithSiteUrl(new StringBuilder(),"/a2career",url) ) {

                        sendEvent(reactContext,view, url);
                        return true;

                    }
                }

                if(kind.equals("other")) {
                    if (PathUtils.startsWithSiteUrl(new StringBuilder(),"/topic",url)
                            ||PathUtils.startsWithSiteUrl(new StringBuilder(),"/institute",url)
                            ||PathUtils.startsWithSiteUrl(new StringBuilder(),"/school",url)

                            ) {
                        sendEvent(reactContext,view, url);
                        return true;

                    }
                }
                // Reached for unknown kinds and for links that no branch claimed; the default
                // WebViewClient lets the WebView load the URL itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

        });

        return webView;
    }

    @Override
    public String getName() {
        return "RCTWebViewAndroid";
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Maps the JavaScript command name "goBack" to id 1, which receiveCommand switches on.
        return MapBuilder.of("goBack", 1);
    }

    @Override
    public void receiveCommand(WebView root, int commandId, @Nullable ReadableArray args) {
        // Ids other than 1 match no case and are silently ignored.
        switch (commandId) {
            case 1:
                root.goBack();
                break;
        }
    }

    /**
     * 接受页面过来的参数 kind、html 和url
     */
    @ReactProp(name = "source")
    public void setUrl(WebView view, ReadableMap source) {
    	// Kind is read before any load starts, so shouldOverrideUrlLoading and onPageFinished
    	// already see the new kind when the page begins navigating.
    	if(source.hasKey("kind")) {
			this.kind = source.getString("kind");
            if (!TextUtils.isEmpty(this.kind) && this.kind.equals("ncee")){
                // Runs the wrapper against whatever page is currently loaded; later pages get it
                // again from onPageFinished.
                view.loadUrl("javascript:(window.originalPostMessage = window.postMessage,window.postMessage = function(data) {   a2Android.postMessage(String(data));})");
            }
		}
        if(source.hasKey("html")) {
            String html=source.getString("html");
            // A null base URL loads the HTML without a real origin, so relative links in it have
            // nothing to resolve against.
            view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
        if(source.hasKey("url")) {
        	// If the map has both "html" and "url", the URL load is issued second and replaces the
        	// HTML.
        	view.loadUrl(source.getString("url"));
        }
    }

    /**
     * Bridge object exposed to page scripts as a2Android; it has one method, which the injected
     * wrapper calls with each stringified message.
     */
    public class JsInteration {
        @JavascriptInterface
        public void postMessage(String msg) {
            // Called from our JavaScript over on our web page
            WritableMap event = new WritableNativeMap();
            // The message is forwarded as-is under "message", with no parsing.
            event.putString("message", msg);
            // Sends "topChange" to the view id of the shared webView field, so with several
            // instances the event goes to the most recently created view, not necessarily the page
            // that posted it.
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
					webView.getId(),
                    "topChange",
                    event);
        }

    }


}
