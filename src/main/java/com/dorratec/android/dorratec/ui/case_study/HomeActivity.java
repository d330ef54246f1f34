/*
 * Case-study detail screen. It is started with a case id, hosts a HomeFragment created for that
 * id, and offers a share menu. The share action reads the loaded case and summary from the
 * fragment when the menu is opened. Each of the five share targets records a tracking action,
 * shares the case URL, title, description and thumbnail, and then closes the menu. The fragment
 * field is assigned at the end of onCreate, before any click can run the share listener that uses
 * it.
 */
package com.dorratec.android.dorratec.ui.case_study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.models.CaseExtra;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;

public class HomeActivity extends ShareBaseActivity {
    /**
     * The intent key that carries the case id from startActivity to onCreate.
     */
    private static final String EXTRA_ID = "id";

    private HomeFragment caseFragment;

    /**
     * The only shown way in: the id is stored in the intent and later handed to
     * HomeFragment.createFragment.
     */
    public static void startActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(EXTRA_ID, id);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_study);

        findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        Utils.sendTrackerByEvent("case_content");

        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title text is cleared.
        setTitle("");

        onShare(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the fragment has no case data yet, the click is ignored and no menu opens.
                final CaseExtra caseData = caseFragment.getCaseExtra();
                if (caseData != null) {
                    // The listeners are passed in a fixed order, followed by the case URL. Their
                    // position in the argument list decides which menu entry runs which share.
                    showShareMenu(HomeActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.sendTrackerByAction("share_case_weixin");
                            // The first two entries use the same call and differ only in the last
                            // flag, false here and true in the next one. Both pass a bitmap
                            // thumbnail.
                            WeChatApi.shareWebPage(
                                    getUrl(caseData.getKey()),
                                    getShareTitle(caseData),
                                    getDescription(),
                                    getThumbBmp(),
                                    false
                            );
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.sendTrackerByAction("share_case_friendcircle");
                            WeChatApi.shareWebPage(
                                    getUrl(caseData.getKey()),
                                    getShareTitle(caseData),
                                    getDescription(),
                                    getThumbBmp(),
                                    true
                            );
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.sendTrackerByAction("share_case_weibo");
                            WeiBoApi.shareWebPage(
                                    HomeActivity.this,
                                    getUrl(caseData.getKey()),
                                    getShareTitle(caseData),
                                    getDescription(),
                                    getThumbBmp()
                            );
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.sendTrackerByAction("share_case_qq");
                            // The last two entries pass a thumbnail URL instead of a bitmap.
                            QQApi.shareWebPage(
                                    HomeActivity.this,
                                    getUrl(caseData.getKey()),
                                    getShareTitle(caseData),
                                    getDescription(),
                                    getThumbUrl()
                            );
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.sendTrackerByAction("share_case_qqzone");
                            QQApi.shareToQzone(
                                    HomeActivity.this,
                                    getUrl(caseData.getKey()),
                                    getShareTitle(caseData),
                                    getDescription(),
                                    getThumbUrl()
                            );
                            disappearShareMenu();
                        }
                    }, getUrl(caseData.getKey()));
                }
            }
        });

        // The fragment is created from the id in the starting intent. It is assigned before
        // setFragment, so later share clicks can read it.
        caseFragment = HomeFragment.createFragment(getIntent().getStringExtra(EXTRA_ID));
        setFragment(R.id.content, caseFragment);
    }

    /**
     * The case key is appended directly to a fixed prefix without any encoding.
     */
    public String getUrl(String id) {
        return "https://www.studyportal.example/case/" + id;
    }

    /**
     * The title is the "my case" label, a colon and the field-of-study title, followed by the
     * inherited shareSeparator and the app name.
     */
    private String getShareTitle(CaseExtra caseData) {
        return getResources().getString(R.string.my_case) + ":" + caseData.getFieldOfStudyTitle()
                + shareSeparator + getResources().getString(R.string.app_name);
    }

    /**
     * Shares the fragment's applicant summary. When the summary is null or empty, a fixed site
     * address is used so the shared description is never blank.
     */
    private String getDescription() {
        String content = caseFragment.getContent();
        if (TextUtils.isEmpty(content)) {
            return "https://www.studyportal.example";
        } else {
            return content;
        }
    }

}
