/*
 * Shows an assessment result page in a WebView, taking its tracker event, share tag and title from
 * the assessment type in the launching Intent, and turns in-page links into native screens.
 * startActivity puts the type name and URL into the Intent. onCreate reads them back, sets up the
 * WebView and pull-to-refresh layout, and loads the URL. The type field is set once in onCreate
 * and read later by the share button, the WebViewClient callbacks and the link router, which
 * checks URL prefixes per assessment type and returns true when it has opened a native screen
 * instead. For NCEE pages, the page's postMessage calls are redirected to the JsInteration bridge,
 * which opens the matching NCEEActivity step.
 */
package com.dorratec.android.dorratec.ui.assessment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.dorratec.android.dorratec.ui.assessment.ncee.NCEEActivity;
import com.dorratec.android.dorratec.ui.assessment.overseas.OverseasActivity;
import com.dorratec.android.dorratec.ui.field_of_study.DBFragment;
import com.dorratec.android.dorratec.ui.institute.HomeActivity;
import com.dorratec.android.dorratec.ui.me.FeedbackActivity;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesActivity;
import com.dorratec.android.dorratec.ui.tutorial.TutorialActivity;
import com.dorratec.android.dorratec.ui.tutorial.TutorialsActivity;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class WebViewActivity extends ShareBaseActivity {
    /**
     * Intent extra key for the page URL; the assessment type travels separately under
     * OverseasActivity.TYPE_KEY.
     */
    public static String URL = "url";

    private WebView webView;
    private PullToRefreshLayout layout;
    /**
     * Analytics tag passed to the share menu from both the toolbar button and the in-page share
     * link; it stays null until the switch in onCreate sets it.
     */
    private String shareGA = null;
    /**
     * Parsed in onCreate; it decides the title, tracking, link routing and whether the postMessage
     * wrapper is injected.
     */
    private AssessmentExtra.AssessmentType type = null;

    /**
     * Stores the enum name rather than the enum, so onCreate must parse it back with valueOf; type
     * must be non-null or name() throws.
     */
    public static void startActivity(Activity activity, AssessmentExtra.AssessmentType type, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(OverseasActivity.TYPE_KEY, type.name());
        intent.putExtra(URL, url);
        // For NCEE, CLEAR_TOP closes any activities above an existing instance of this screen in
        // the task, and NEW_TASK lets it start in a new task when needed.
        if (type == AssessmentExtra.AssessmentType.NCEE) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first, so both the back key and the toolbar back
        // button leave the screen only once the WebView has no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_overseas_webview);
        isFinish(true);

        // Enum.valueOf throws if the extra is missing or is not a constant name, so callers should
        // launch through startActivity.
        type = AssessmentExtra.AssessmentType.valueOf(getIntent().
                getStringExtra(OverseasActivity.TYPE_KEY));

        String ga = null;
        int title = 0;
        // NCEE sets no page-view event, so ga stays null for it and no tracker event is sent
        // below; the share tag and title are set for every listed type.
        switch(type) {
            case OVERSEAS_UNDERGRADUATE:
                ga = "ceping_bachelor_reportpage";
                shareGA = "share_本科测评";
                title = R.string.overseas_assessment_title;
                break;
            case OVERSEAS_MASTER:
                ga = "ceping_master_reportpage";
                shareGA = "share_硕士测评";
                title = R.string.overseas_assessment_title;
                break;
            case OVERSEAS_PHD:
                ga = "ceping_phd_reportpage";
                shareGA = "share_博士测评";
                title = R.string.overseas_assessment_title;
                break;
            case KASC:
                ga = "ceping_career_reportpage";
                shareGA = "share_职业测评";
                title = R.string.assessment_career_web_title;
                break;
            case NCEE:
                shareGA = "share_ceping_gaokao_";
                title = R.string.ncee_title;
                break;
            case FIELD_OF_STUDY:
                shareGA = "share_ceping_zhuanye_";
                ga = "专业测评_result";
                title = R.string.assessment_title_ikasc;
                break;
        }

        if (ga != null) {
            Utils.sendTrackerByEvent(ga);
        }

        // Routes through onBackPressed, so this button also walks the page history first.
        findViewById(R.id.txt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView txtShare = (TextView) findViewById(R.id.text_share);
        txtShare.setVisibility(View.VISIBLE);
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the shareGA and type fields at click time rather than copies of them.
                shareAssessmentMenu(R.id.text_share, shareGA, type, true);
            }
        });

        TextView titleTxt = (TextView) findViewById(R.id.title);
        titleTxt.setText(title);

        final String url = getIntent().getStringExtra(URL);

        layout = (PullToRefreshLayout) findViewById(R.id.root);
        webView = (WebView) layout.findViewById(R.id.web);

        // Only the WebView is pullable; the same layout's refresh indicator is also driven by page
        // load progress in the chrome client below.
        ActionBarPullToRefresh.from(this)
                .theseChildrenArePullable(webView)
                .setup(layout);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Wide viewport together with overview mode makes the page honour its viewport tag and
        // start zoomed out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Keeps the WebView's default agent string and appends the application's agent string
        // after a space.
        settings.setUserAgentString(settings.getUserAgentString() + " " +
                DorraTecApplication.getInstance().getUserAgentString());

        // Exposes JsInteration to page scripts as the global a2Android; only methods marked
        // @JavascriptInterface can be called from JavaScript.
        webView.addJavascriptInterface(new JsInteration(), "a2Android");

        // The mixed content setting exists only from API 21; compatibility mode lets some insecure
        // subresources load on secure pages, as browsers do.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView view) {
                super.onCloseWindow(view);
                // A page that asks to close its window closes this activity.
                finish();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shows the pull-to-refresh spinner while loading and hides it at completion:
                // progress 40 shows it, 100 hides it.
                layout.setRefreshing(newProgress < 100);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // Uses the older error callback, whose description string is shown here as a
                // toast.
                Utils.toast(description);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reinstalls the postMessage wrapper after every finished NCEE page, because each
                // new page gets a fresh window; the page's own function is kept as
                // window.originalPostMessage and each message goes to the bridge as a String.
                if (type == AssessmentExtra.AssessmentType.NCEE) {
                    view.loadUrl("javascript:(window.originalPostMessage = window.postMessage," +
                            "window.postMessage = function(data) {   " +
                            "a2Android.postMessage(String(data));})");
                }
            }

            // Routes links by assessment type. Returning true stops the WebView from loading the
            // URL because a native screen was opened, while super returns false and lets the
            // WebView load it. An overseas link whose value matches no branch falls through the
            // later type checks to the final super call.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //①本科、硕士、博士
                if (type == AssessmentExtra.AssessmentType.OVERSEAS_MASTER
                        || type == AssessmentExtra.AssessmentType.OVERSEAS_PHD
                        || type == AssessmentExtra.AssessmentType.OVERSEAS_UNDERGRADUATE) {
                    //公用的
                    String value = Utils.getUrlEndValue(url);
                    // With no end value no native route applies, so the link loads in the page.
                    if (TextUtils.isEmpty(value)) {
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        // The share and feedback keys are checked on the value before any URL
                        // prefix is tested.
                        if (value.equals("ceping-share")) {
                            shareAssessmentMenu(R.id.text_share, shareGA, type, true);
                            return true;

                        } else if (value.equals("ceping-feedback")) {
                            FeedbackActivity.startActivity(WebViewActivity.this, null,
                                    FeedbackActivity.Kind.CONTENT);
                            return true;

                        } else if (url.startsWith("https://www.portal.example/institute")) {
                            // A value such as 123,x opens institute 123 on its opportunity tab; a
                            // value without a comma is passed whole and opens the default tab.
                            if (value.contains(",")) {
                                String[] instituteValues = value.split(",");
                                String instituteId = instituteValues[0];
                                HomeActivity.startActivity(WebViewActivity.this,
                                        null, instituteId, HomeActivity.InstituteIndex.OPPORTUNITY);
                            } else {
                                HomeActivity.startActivity(WebViewActivity.this, null, value);
                            }
                            return true;

                        } else if (url.startsWith("https://www.portal.example/case")) {
                            // With fos_key in the URL the value is expected to hold a key=value
                            // pair: for fos_key=math, the text after the first '=', math, opens
                            // the case list filtered by it. Otherwise the value is taken as a
                            // single case id.
                            if (url.contains("fos_key")) {
                                //跳转到案例列表
                                String[] caseValues = value.split("=");
                                String key = caseValues[1];
                                com.dorratec.android.dorratec.ui.case_studies.HomeActivity.
                                        startActivity(WebViewActivity.this,  key, null, null, null);
                            } else {
                                //跳转到单个案例
                                com.dorratec.android.dorratec.ui.case_study.HomeActivity.
                                        startActivity(WebViewActivity.this, value);
                            }
                            return true;

                        } else if (url.startsWith("https://www.portal.example/tutorial")) {
                            //tutorial-admission
                            if (value.startsWith("tutorial-")) {
                                //跳转到A学堂
                                TutorialsActivity.startActivity(WebViewActivity.this);
                            } else {
                                // Values starting with tutorial- open the tutorial list; any other
                                // value is passed as one tutorial's id.
                                TutorialActivity.startActivity(WebViewActivity.this, value, true);
                            }
                            return true;
                        } else if (url.startsWith("https://www.portal.example/apply")) {
                            //跳转到院校第一个标签
                            if (url.contains("field_of_study")) {
                                // Splits the whole URL, so the field must follow the URL's first
                                // '='. For a tail field_of_study=cs&page=2, index 1 is cs&page,
                                // and the part before '&' gives cs.
                                String[] applyValues = url.split("=");
                                String key = applyValues[1];
                                String[] fieldOfStudys = key.split("&");

                                String field = fieldOfStudys[0];

                                // An empty field opens nothing, yet true is still returned, so the
                                // page stays where it is.
                                if (!TextUtils.isEmpty(field)) {
                                    com.dorratec.android.dorratec.ui.institutes.HomeActivity.
                                            startActivity(WebViewActivity.this,
                                                    false,
                                                    field,
                                                    getString(R.string.institute_us_univ),
                                                    getString(R.string.institute_us_univ_all_united_states),
                                                    null,
                                                    false);
                                }
                            } else {
                                // Without a field, the institute list opens with the
                                // institute_rank_us_news_national string as its tag.
                                String tag = getString(R.string.institute_rank_us_news_national);
                                com.dorratec.android.dorratec.ui.institutes.HomeActivity.
                                        startActivity(WebViewActivity.this,
                                                false,
                                                null,
                                                getString(R.string.institute_us_univ),
                                                getString(R.string.institute_us_univ_all_united_states),
                                                tag,
                                                false);
                            }

                            return true;
                        } else if (url.startsWith("https://www.portal.example/program")) {
                            //跳转到项目首页
                            //只显示博士项目
                            String label = getString(R.string.opportunity_phd);
                            // Every program link opens the opportunity list with the PhD label,
                            // whatever the URL's value.
                            OpportunitiesActivity.startOpportunityActivity(WebViewActivity.this,
                                    label, null, true);
                            return true;
                        } else if (url.startsWith("https://www.portal.example/topic")) {
                            //thread home
                            //跳tag或者topic线，是tag还是topic通过tag-或者topic-标识
                            if (value.startsWith("tag")) {
                                // Every tag value except tag-cat-misc opens the same fixed tag;
                                // tag-cat-misc opens the threads home for the misc category.
                                if (!value.equals("tag-cat-misc")) {
                                    //跳tag详情线
                                    com.dorratec.android.dorratec.ui.tag.HomeActivity.
                                            startActivity(WebViewActivity.this, "申请案例分享");
                                } else {
                                    //跳tag classify线
                                    String commuType = "misc";
                                    com.dorratec.android.dorratec.ui.threads.home.HomeActivity.
                                            startActivity(WebViewActivity.this, false, commuType);
                                }
                                return true;
                            } else {
                                //跳topic线
                                com.dorratec.android.dorratec.ui.thread.HomeActivity.
                                        startActivity(WebViewActivity.this, value);
                                return true;
                            }
                        }
                    }
                }

                //② 高考
                if (type == AssessmentExtra.AssessmentType.NCEE) {
                    // NCEE routes only institute and fos links; every other URL reaches the final
                    // super call and loads in the page.
                    if (url.startsWith("https://www.portal.example/institute")) {
                        String value = Utils.getUrlEndValue(url);
                        if (TextUtils.isEmpty(value)) {
                            return super.shouldOverrideUrlLoading(view, url);
                        } else {
                            String _id = value;
                            //跳转到院校第一个标签
                            com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.HomeNavigation navigation =
                                    com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.HomeNavigation.INFO;
                            // The suffix after the comma picks the tab: 123,gaokao opens 123 on
                            // the NCEE tab, 123,life on ACADEMIC and 123,career on GRADUATION. Any
                            // other suffix keeps the whole value as the id with the INFO tab.
                            if (value.contains(",")) {
                                String[] instituteValues = value.split(",");

                                if (instituteValues[1].equals("gaokao")) {
                                    _id = instituteValues[0];
                                    navigation = com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.HomeNavigation.NCEE;
                                }
                                if (instituteValues[1].equals("life")) {
                                    _id = instituteValues[0];
                                    navigation = com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.HomeNavigation.ACADEMIC;
                                }
                                if (instituteValues[1].equals("career")) {
                                    _id = instituteValues[0];
                                    navigation = com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.HomeNavigation.GRADUATION;
                                }
                            }
                            com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.
                                    startActivity(WebViewActivity.this, null, _id, navigation);
                            return true;
                        }
                    }
                    // A fos link with an end value opens that field of study; an empty value lets
                    // the page load it.
                    if (url.startsWith("https://www.portal.example/fos")) {
                        //跳转到专业
                        String value = Utils.getUrlEndValue(url);
                        if (TextUtils.isEmpty(value)) {
                            return super.shouldOverrideUrlLoading(view, url);
                        } else {
                            com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.
                                    startActivity(WebViewActivity.this, value, null);
                            return true;
                        }
                    }
                }

                //③ 专业测评
                if (type == AssessmentExtra.AssessmentType.FIELD_OF_STUDY) {
                    //专业
                    if (url.startsWith("https://www.portal.example/fos")) {

                        String value = Utils.getUrlEndValue(url);
                        if (TextUtils.isEmpty(value)) {
                            return super.shouldOverrideUrlLoading(view, url);
                        }

                        // A value such as math-learn is split at '-': index 0 is the field key and
                        // index 1 picks the database tab. A suffix other than learn, abroad or
                        // career, or a value with no '-', falls through and opens the field with
                        // the whole value.
                        if (value.contains("-")) {
                            String[] fieldOfStudy = value.split("-");
                            //deal with field of stuyd research-learn
                            if (fieldOfStudy[1].equals("learn")) {
                                com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.
                                        startActivity(WebViewActivity.this, fieldOfStudy[0],
                                                null,
                                                com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.FieldOfStudyTab.DATABASE.name(),
                                                DBFragment.TabIndex.FIELD_OF_STUDY_RESEARCH);

                                return true;
                            }

                            //把fied of study分三类，一类是field of study abroad取study，一类是field of study research
                            // 取learn，另外一类是field of study career取job
                            if (fieldOfStudy[1].equals("abroad")) {
                                com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.
                                        startActivity(WebViewActivity.this, fieldOfStudy[0],
                                                null,
                                                com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.FieldOfStudyTab.DATABASE.name(),
                                                DBFragment.TabIndex.FIELD_OF_STUDY_STUDY);
                                return true;
                            }

                            if (fieldOfStudy[1].equals("career")) {
                                com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.
                                        startActivity(WebViewActivity.this, fieldOfStudy[0],
                                                null,
                                                com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.FieldOfStudyTab.DATABASE.name(),
                                                DBFragment.TabIndex.FIELD_OF_STUDY_JOB);
                                return true;
                            }

                        }

                        com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.
                                startActivity(WebViewActivity.this, value, null);
                        return true;
                    }

                    // Any non-empty topic value opens a single thread here, with none of the tag
                    // handling used in the KASC branch.
                    if (url.startsWith("https://www.portal.example/topic")) {
                        String value = Utils.getUrlEndValue(url);
                        if (TextUtils.isEmpty(value)) {
                            return super.shouldOverrideUrlLoading(view, url);
                        } else {
                            //跳topic线
                            com.dorratec.android.dorratec.ui.thread.HomeActivity.
                                    startActivity(WebViewActivity.this, value);
                            return true;
                        }
                    }

                    // Either NCEE introduction prefix opens the native intro step with false as
                    // its flag, while the bridge in JsInteration passes true.
                    if (url.startsWith("https://www.portal.example/ceping/gaokao-score-m") || url.startsWith("https://www.portal.example/ceping-cn/v2/introduction")) {
                        NCEEActivity.startActivity(WebViewActivity.this, AssessmentExtra.NceeItem.NCEE_INTRO, false);
                        return true;
                    }

                }

                //kasc
                if (type == AssessmentExtra.AssessmentType.KASC) {

                    //问答
                    if (url.startsWith("https://www.portal.example/topic")) {
                        String value = Utils.getUrlEndValue(url);
                        if (TextUtils.isEmpty(value)) {
                            return super.shouldOverrideUrlLoading(view, url);

                        } else {
                            // For tag values the id is the text after the last '-', so tag-cat-42
                            // gives 42; a tag value with no '-' gives the whole value, since
                            // lastIndexOf returns -1 and the substring starts at 0.
                            if (value.startsWith("tag")) {
                                //跳tag 问答列表
                                String tagId = value.substring(value.lastIndexOf("-") + 1, value.length());
                                com.dorratec.android.dorratec.ui.course_core.HomeActivity.
                                        startActivity(WebViewActivity.this,
                                                tagId, null,
                                                com.dorratec.android.dorratec.ui.course_core.HomeActivity.CourseCoreTab.QA);
                                return true;
                            } else if(value.startsWith("topic")) {
                                //threads home
                                com.dorratec.android.dorratec.ui.threads.home.HomeActivity.
                                        startActivity(WebViewActivity.this, false);
                                return true;
                            } else {
                                //跳topic线
                                com.dorratec.android.dorratec.ui.thread.HomeActivity.
                                        startActivity(WebViewActivity.this, value);
                                return true;
                            }
                        }
                    }

                    //tip service
                    if (url.contains("/opportunity/?degree=")) {
                        String value = Utils.getUrlEndValue(url);
                        if (TextUtils.isEmpty(value)) {
                            return super.shouldOverrideUrlLoading(view, url);
                        } else {
                            // This local String named type shadows the type field inside this
                            // block; for a value ending degree=intern it holds intern. Values
                            // other than intern, entry_level and job_fair fall through to the
                            // final super call.
                            String type = value.substring(value.lastIndexOf("=") + 1, value.length());

                            if (type.equals("intern")) {
                                //只显示实习项目
                                String label = getString(R.string.opportunity_internship);
                                OpportunitiesActivity.startOpportunityActivity(WebViewActivity.this,
                                        label, true);
                                return true;
                            }
                            if (type.equals("entry_level")) {
                                //只显示全职工作
                                String label = getString(R.string.opportunity_full_time_job);
                                OpportunitiesActivity.startOpportunityActivity(WebViewActivity.this,
                                        label, true);
                                return true;
                            }
                            if (type.equals("job_fair")) {
                                //只显示招聘会
                                String label = getString(R.string.opportunity_job_fair);
                                OpportunitiesActivity.startOpportunityActivity(WebViewActivity.this,
                                        label, true);
                                return true;
                            }
                        }
                    }



                }

                // Reached when no route matched for this type, so the WebView loads the URL
                // itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Also runs the wrapper once before the page URL is loaded; onPageFinished repeats it for
        // every page that loads.
        if (type == AssessmentExtra.AssessmentType.NCEE) {
            webView.loadUrl("javascript:(window.originalPostMessage = window.postMessage," +
                    "window.postMessage = function(data) {   " +
                    "a2Android.postMessage(String(data));})");
        }

        // Loads the URL from the Intent; links tapped on it are then routed by
        // shouldOverrideUrlLoading above.
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guards the case where onCreate ended before the WebView was found; removing child views
        // before destroy releases the WebView's resources together with the activity.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Bridge object that page scripts see as a2Android; it reaches the outer activity through
     * WebViewActivity.this, so it holds that activity for as long as the WebView holds it.
     */
    public class JsInteration {

        @JavascriptInterface
        public void postMessage(String data) {
            // Each known string opens NCEEActivity at the matching step with true, and any other
            // string is ignored. The injected wrapper converts every message with String(data)
            // before calling this. The WebView calls this method on its own background thread, not
            // the UI thread.
            if(data.equals("basic_info")) {
                NCEEActivity.startActivity(WebViewActivity.this, AssessmentExtra.NceeItem.NCEE_BASE_INFO, true);
            } else if (data.equals("preferred_province")) {
                NCEEActivity.startActivity(WebViewActivity.this, AssessmentExtra.NceeItem.NCEE_AREA, true);
            } else if (data.equals("preferred_fos")) {
                NCEEActivity.startActivity(WebViewActivity.this,
                        AssessmentExtra.NceeItem.NCEE_SELECT_FIELD_OF_STUDY, true);
            } else if (data.equals("preferred_kind")) {
                NCEEActivity.startActivity(WebViewActivity.this, AssessmentExtra.NceeItem.NCEE_STRATEGY, true);
            } else if (data.equals("zizhuzhaosheng")) {
                NCEEActivity.startActivity(WebViewActivity.this,
                        AssessmentExtra.NceeItem.NCEE_SELF, true);
            } else if (data.equals("jiafenxiang")) {
                NCEEActivity.startActivity(WebViewActivity.this, AssessmentExtra.NceeItem.NCEE_SCORE, true);
            }
        }
    }
}
