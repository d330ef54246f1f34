/*
 * Shows an assessment report web page in a WebView and turns links inside that page into native
 * screens of the app. startActivity passes the page URL and assessment type as extras, and
 * onCreate reads them, sets up the share button, pull-to-refresh and the WebView clients, then
 * loads the page. shouldOverrideUrlLoading routes each clicked link in order: report links that
 * edit a section, then the full-report link that first asks the user to share, then topic,
 * opportunity, institute and field-of-study links, and finally the WebView's default handling.
 * checkVisit asks the server whether the user has already shared and caches a positive answer in
 * isVisit, which the link handler reads.
 */
package com.dorratec.android.dorratec.ui.assessment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.api.AssessmentApi.VisitJson;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra.AssessmentType;
import com.dorratec.android.dorratec.models.AssessmentExtra.NceeItem;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.ncee.AssessmentNceeActivity;
import com.dorratec.android.dorratec.ui.assessment.ncee.NceeSelectFragment.SelectItem;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity.JumpTo;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity.LaunchItem;
import com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.FieldOfStudyIndex;
import com.dorratec.android.dorratec.ui.institute.DBFragment;
import com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesActivity;
import com.dorratec.android.dorratec.ui.qa.HomeActivity;
import com.dorratec.android.dorratec.ui.qa.QADetailActivity;
import com.google.common.collect.ImmutableMap;
import com.umeng.message.PushAgent;

import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class AssessmentReportViewActivity extends ShareBaseActivity implements OnRefreshListener {
    private static final String ASSESSMENT_TYPE = "assessment_type";
    public static final String EXTRA_URL = "url";
    /**
     * Maps a path fragment of a report link to the section it edits. Guava's ImmutableMap iterates
     * in insertion order, so when a URL contains several keys the first one listed here wins.
     */
    static final ImmutableMap<String, NceeItem> CEPING_URL = new ImmutableMap.Builder<String, NceeItem>()
            .put("/user_info?id=", NceeItem.NCEE_BASE_INFO)
            .put("/interest_location?id=", NceeItem.NCEE_PRIOR_CHOICE_INSTITUTE)
            .put("/interest_field_of_study?id=", NceeItem.NCEE_PRIOR_CHOICE_FIELD_OF_STUDY)
            .put("/preference?id=", NceeItem.NCEE_SELECT)
            .put("/bonus_independent_recuritments?id=", NceeItem.NCEE_ENROLLMENT_SCORE)
            .put("/bonus_general?id=", NceeItem.NCEE_ADD_SCORE)
            .build();

    /**
     * Prefix for tracker action names; a share action appends its channel, so an NCEE report
     * shared to QQ Zone is tracked as "share_ceping_gaokao_qqzone".
     */
    String shareKey;
    WebView webView;
    AssessmentType type;
    /**
     * Becomes true once the server reports a positive visit count for the current type, and
     * nothing here sets it back to false. While it stays false, the full-report link opens the
     * share dialog instead of loading.
     */
    boolean isVisit = false;
    /**
     * Created each time the full-report link is clicked while isVisit is false; checkVisit
     * dismisses it after loading the compared URL.
     */
    ShareDialogFragment shareDialogFragment;

    /**
     * Fetches the visit counts and picks the one that matches type: fos for field-of-study
     * reports, gaokao for NCEE reports. A null count or one of zero or less leaves isVisit
     * unchanged. With a null or empty compareUrl only the flag is updated; otherwise, once isVisit
     * is true, the page switches to compareUrl and the share dialog is closed.
     */
    final void checkVisit(final String compareUrl) {
        unsubscribeWhenStopped(wrapObservable(AssessmentApi.getVisit())
                .subscribe(new Action1<VisitJson>() {
                    @Override
                    public void call(final VisitJson visitJson) {
                        // A response without a visit object changes nothing, so the user keeps
                        // seeing the share dialog on the next click.
                        if (visitJson.visit != null) {
                            switch (type) {
                                case FIELD_OF_STUDY:
                                    if (visitJson.visit.fos != null && visitJson.visit.fos > 0) {
                                        isVisit = true;
                                    }
                                    break;
                                case NCEE:
                                    if (visitJson.visit.gaokao != null && visitJson.visit.gaokao > 0) {
                                        isVisit = true;
                                    }
                                    break;
                            }

                            if (!TextUtils.isEmpty(compareUrl) && isVisit) {
                                webView.loadUrl(compareUrl);
                                shareDialogFragment.dismiss();
                            }
                        }
                    }
                })
        );
    }

    final String getCepingId(String url) {
        int start = url.indexOf("?id=");
        // The check against zero also rejects a URL that begins with "?id=", which then returns
        // null.
        if (start > 0) {
            start += "?id=".length();
        }
        int end = url.indexOf("&");
        if (end <= 0) {
            end = url.length();
        }
        String value = null;
        if (end > 0 && start > 0) {
            value = url.substring(start, end);
        }
        return value;
    }

    /**
     * The type is stored by its string form so onCreate can turn it back with valueOf. A null type
     * adds no extra, and onCreate then closes the screen at once. CLEAR_TOP makes Android reuse an
     * instance already in the task and clear the activities above it.
     */
    public static void startActivity(Activity origin, String url, AssessmentType type) {
        Intent intent = new Intent(origin, AssessmentReportViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (type != null) {
            intent.putExtra(ASSESSMENT_TYPE, type.toString());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
        origin.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The back key first steps back through the WebView's own history, and leaves the screen
        // only when there is no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    PullToRefreshLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_report_view);
        PushAgent.getInstance(this).onAppStart();
        AssessmentApi.invalidateCacheForUrl();

        String typeString = getIntent().getStringExtra(ASSESSMENT_TYPE);
        // Without a type the share key, the share dialog and the link routing cannot be chosen, so
        // the screen closes before any view is set up. valueOf throws for a string that is not a
        // constant name.
        if (TextUtils.isEmpty(typeString)) {
            finish();
            return;
        } else {
            type = AssessmentType.valueOf(typeString);
        }

        String url = getIntent().getStringExtra(EXTRA_URL);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(R.string.result_content);

        // Only the two types handled here set a share key; any other type leaves shareKey null.
        switch (type) {
            case FIELD_OF_STUDY:
                shareKey = "share_ceping_zhuanye_";
                break;
            case NCEE:
                shareKey = "share_ceping_gaokao_";
                break;
        }

        TextView share = (TextView)findViewById(R.id.shareButton);
        share.setText(R.string.share_friends_assess);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAssessment(R.id.shareButton, shareKey, type);
            }
        });

        layout = (PullToRefreshLayout)findViewById(R.id.layout);
        webView = (WebView)layout.findViewById(R.id.web_view);
        // Only the WebView reacts to the pull gesture, and onRefreshStarted reloads the current
        // page.
        ActionBarPullToRefresh.from(this)
                .theseChildrenArePullable(new View[] { webView })
                .listener(this)
                .setup(layout);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Appends the application's own agent string to the WebView default, separated by a space,
        // so requests from this screen carry both.
        settings.setUserAgentString(settings.getUserAgentString() + " " + DorraTecApplication.getInstance().getUserAgentString());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                // Closes the activity when the page's script closes its window.
                finish();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Drives the refresh indicator from page progress, so it also spins for loads that
                // were not started by a pull.
                layout.setRefreshing(newProgress < 100);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Utils.toast(description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                boolean result = false;
                for (Map.Entry<String, NceeItem> entry: CEPING_URL.entrySet()) {
                    // A link counts only if it starts with the site prefix and contains the
                    // section key. A link whose id cannot be read moves on to the next key.
                    if (url.startsWith("https://www.dorratec.com") && url.contains(entry.getKey())) {
                        final String cepingId = getCepingId(url);
                        if (cepingId == null) {
                            continue;
                        }

                        String requiredData = null;
                        // Only the preference section needs extra data, the prior-choice
                        // selection; the other sections pass null.
                        switch (entry.getValue()) {
                            case NCEE_SELECT:
                                requiredData = SelectItem.PRIOR_CHOICE.toString();
                                break;
                        }
                       
                        // A trial account is sent to registration with the report as the place to
                        // return to, instead of editing the section.
                        if (Utils.isTrialLoggedIn()) {
                            UserAccountActivity.startActivity(AssessmentReportViewActivity.this, LaunchItem.LAUNCH_REG, JumpTo.REPORT);
                            result = true;
                        } else {
                            // The report id is stored before the editor starts, so the NCEE editor
                            // works on the same report.
                            AssessmentExtra.setAssessmentID(cepingId);
                            AssessmentNceeActivity.startActivity(AssessmentReportViewActivity.this, entry.getValue(), requiredData, true);
                            result = true;
                        }
                        break;
                    }
                }

                if (!result) {
                    // 分享按钮
                    String requiredUrl = null;
                    // Picks the full-report link for the current type: the top field-of-study list
                    // or the NCEE institute list.
                    switch (type) {
                        case FIELD_OF_STUDY:
                            requiredUrl = "report_top_field_of_studies?";
                            break;
                        case NCEE:
                            requiredUrl = "report_gaokao_institute?";
                            break;
                    }
                    if (url.startsWith("https://www.dorratec.com") && url.contains(requiredUrl)) {
                        // Once isVisit is true the link is left to the WebView, result stays
                        // false, and the report page loads directly.
                        if (!isVisit) {
                            // Checks again in the background, so a share made since the last check
                            // can set isVisit for later clicks.
                            checkVisit(null);
                            shareDialogFragment = new ShareDialogFragment();
                            // The three actions are, in order, WeChat Moments (the final true
                            // argument), QQ Zone, and a callback that checks the visit count again
                            // and loads the clicked URL if sharing has been recorded.
                            shareDialogFragment.setAssessmentType(AssessmentReportViewActivity.this, type, new Action0() {
                                @Override
                                public void call() {
                                    Utils.sendTrackerByAction(shareKey + "friendcircle");
                                    WeChatApi.shareWebPage(getAssessmentUrl(type),
                                            getAssessmentShareTitle(type),
                                            getAssessmentShareContent(type),
                                            getThumbBmp(), true);
                                }
                            }, new Action0() {
                                @Override
                                public void call() {
                                    Utils.sendTrackerByAction(shareKey + "qqzone");
                                    QQApi.shareToQzone(AssessmentReportViewActivity.this,
                                            getAssessmentUrl(type),
                                            getAssessmentShareTitle(type),
                                            getAssessmentShareContent(type),
                                            getThumbUrl());
                                }
                            }, new Action0() {
                                @Override
                                public void call() {
                                    checkVisit(url);
                                }
                            });
                            shareDialogFragment.show(getSupportFragmentManager(), "share");
                            result = true;
                        }
                    } else if (url.startsWith("https://www.dorratec.com/topic")) {
                        // A topic link whose value is empty goes to default handling. A value
                        // starting with "topic" opens the Q&A home, and any other value is taken
                        // as a question id.
                        String id = Utils.getUrlEndValue(url);
                        if (TextUtils.isEmpty(id)) {
                            result = super.shouldOverrideUrlLoading(view, url);
                        } else {
                            if (id.startsWith("topic")) {
                                HomeActivity.startActivity(AssessmentReportViewActivity.this, false);
                            } else {
                                QADetailActivity.startActivity(AssessmentReportViewActivity.this, id);
                            }
                            result = true;
                        }
                    } else if (url.contains("https://www.dorratec.com/program/opportunity/")) {
                        OpportunitiesActivity.startActivity(AssessmentReportViewActivity.this);
                        result = true;
                    } else if (url.startsWith("https://www.dorratec.com/institute")) {
                        // The value is an institute id, optionally followed by a comma and a tab
                        // name. "123,gaokao" opens institute 123 on the NCEE tab, "123,life" on
                        // campus and "123,career" on graduation. A value with no comma opens
                        // institute 123 with a null tab index.
                        String id = Utils.getUrlEndValue(url);
                        if (TextUtils.isEmpty(id)) {
                            result = super.shouldOverrideUrlLoading(view, url);
                        } else {
                            String instituteId = id;
                            if (id.contains(",")) {
                                instituteId = id.substring(0, id.indexOf(","));
                            }
                            DBFragment.TabIndex index = null;
                            if (id.endsWith(",gaokao")) {
                                index = DBFragment.TabIndex.NCEE;
                            }
                            if (id.endsWith(",life")) {
                                index = DBFragment.TabIndex.CAMPUS;
                            }
                            if (id.endsWith(",career")) {
                                index = DBFragment.TabIndex.GRADUATION;
                            }
                            com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(AssessmentReportViewActivity.this,
                                    null,
                                    instituteId,
                                    InstituteIndex.DATABASE,
                                    false,
                                    false,
                                    index);
                            result = true;
                        }
                    } else if (url.startsWith("https://www.dorratec.com/fos")) {
                        // The value is a field-of-study id, optionally followed by a dash and a
                        // tab suffix. "45-abroad-programs" opens field 45 on the study tab,
                        // "45-learn" on research and "45-career" on jobs. Only the text before the
                        // first dash is kept as the id.
                        String id = Utils.getUrlEndValue(url);
                        if (TextUtils.isEmpty(id)) {
                            result = super.shouldOverrideUrlLoading(view, url);
                        } else {
                            String fieldOfStudyId = id;
                            if (id.contains("-")) {
                                fieldOfStudyId = id.substring(0, id.indexOf("-"));
                            }
                            com.dorratec.android.dorratec.ui.field_of_study.DBFragment.TabIndex index = null;
                            if (id.endsWith("-abroad-programs")) {
                                index = com.dorratec.android.dorratec.ui.field_of_study.DBFragment.TabIndex.FIELD_OF_STUDY_STUDY;
                            }
                            if (id.endsWith("-learn")) {
                                index = com.dorratec.android.dorratec.ui.field_of_study.DBFragment.TabIndex.FIELD_OF_STUDY_RESEARCH;
                            }
                            if (id.endsWith("-career")) {
                                index = com.dorratec.android.dorratec.ui.field_of_study.DBFragment.TabIndex.FIELD_OF_STUDY_JOB;
                            }

                            com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.startActivity(AssessmentReportViewActivity.this,
                                    fieldOfStudyId,
                                    null,
                                    FieldOfStudyIndex.DATABASE,
                                    index);
                            result = true;
                        }
                    } else {
                        // Any other link, on or off the site, gets the WebView client's default
                        // handling.
                        result = super.shouldOverrideUrlLoading(view, url);
                    }
                }

                return result;
            }
        });

        // The initial load and visit check run after both clients are set, so the first page load
        // already reports progress to the refresh indicator.
        webView.loadUrl(url);
        checkVisit(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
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
