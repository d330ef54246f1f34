/*
 * Shows the assessment report page at the URL passed in the launching intent, inside a
 * JavaScript-enabled WebView wrapped in a pull-to-refresh layout. startActivity packs the
 * education level and URL into the intent. onCreate reads them back to choose the tracker label,
 * the share label and the assessment type used by the share button. Page load progress drives the
 * refresh indicator, a pull reloads the page, and back steps through the WebView history before
 * the activity closes.
 */
package com.dorratec.android.dorratec.ui.assessment.overseas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class WebViewActivity extends ShareBaseActivity implements OnRefreshListener {
    /**
     * Intent extra key for the report URL.
     */
    public static String URL="url";
    private WebView webView;
    PullToRefreshLayout layout;
    /**
     * Both are set in onCreate from the education level and used by the share button's click
     * handler.
     */
    String shareGA=null;
    AssessmentExtra.AssessmentType type=null;

    /**
     * The education level travels as its enum name and is restored with valueOf in onCreate, so
     * every launch must go through this method or provide the same extra.
     */
    public static void startActivity(Activity activity,IntroductionActivity.Education education,String url){
        Intent intent=new Intent(activity,WebViewActivity.class);
        intent.putExtra(IntroductionActivity.EDUCATION_KEY,education.name());
        intent.putExtra(URL,url);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
            // Back first walks the page history; only when the WebView has nothing to go back to
            // does the activity close.
            if (webView!=null&&webView.canGoBack()){
                webView.goBack();
            }else {
                super.onBackPressed();
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assessment_overseas_webview_activity);
        statusBarColor=R.color.ApplyBlue;
        isFinish(true);
        // Enum.valueOf throws if the extra is missing or is not a constant name, so the intent
        // must carry EDUCATION_KEY.
        IntroductionActivity.Education education = IntroductionActivity.Education.valueOf(getIntent().getStringExtra(IntroductionActivity.EDUCATION_KEY));
        String label=null;
        switch (education){
            case UNDERGRADUATE:
                label= "\u672c\u79d1\u6d4b\u8bc4_report_page";
                shareGA="share_\u672c\u79d1\u6d4b\u8bc4";
                type= AssessmentExtra.AssessmentType.OVERSEAS_UNDERGRADUATE;
                break;
            case MASTER:
                label="\u7855\u58eb\u6d4b\u8bc4_report_page";
                shareGA="share_\u7855\u58eb\u6d4b\u8bc4";
                type=AssessmentExtra.AssessmentType.OVERSEAS_MASTER;
                break;
            case PHD:
                label="\u535a\u58eb\u6d4b\u8bc4_report_page";
                shareGA="share_\u535a\u58eb\u6d4b\u8bc4";
                type=AssessmentExtra.AssessmentType.OVERSEAS_PHD;
                break;
        }
        Utils.sendTrackerByEvent(label);
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The action bar's next view is reused as the share button for this screen.
        TextView share= (TextView) findViewById(R.id.action_bar_next);
        share.setText(R.string.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAssessment(R.id.action_bar_next,shareGA,type);
            }
        });
        String url=getIntent().getStringExtra(URL);
        layout= (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        webView= (WebView) layout.findViewById(R.id.webview);
        // Only the WebView is pullable; a pull calls onRefreshStarted on this activity.
        ActionBarPullToRefresh.from(this).theseChildrenArePullable(this.webView).listener(this).setup(layout);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Keeps the default WebView user agent and appends the app's own string after a space.
        settings.setUserAgentString(settings.getUserAgentString() +
                " " + DorraTecApplication.getInstance().getUserAgentString());


        webView.setWebChromeClient(new WebChromeClient(){


            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                // A page that closes its window with JavaScript also closes this activity.
                finish();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The refresh indicator also serves as the load indicator: it shows while progress
                // is below 100 and clears at 100, so a pull-triggered reload stops it on its own.
                layout.setRefreshing(newProgress < 100);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors only show the description as a toast; the WebView stays on whatever
                // it shows.
                Utils.toast(description);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The home button closes the activity directly, skipping the page history that the
            // back key walks.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onRefreshStarted(View view) {
        webView.reload();
    }
}
