/*
 * Detail screen for a single case. It hosts a HomeFragment from this package and builds share
 * content from the case that fragment has loaded. The case id arrives as an intent extra and is
 * handed to the fragment's arguments. The share button does nothing until the fragment has a case.
 * After that it opens a menu of five targets, and each target logs a tracker action, shares the
 * case page URL with a title, a description and a thumbnail, then closes the menu.
 */
package com.dorratec.android.dorratec.ui.case_study.gaokao;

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
     * Intent extra key written by startActivity and read in onCreate.
     */
    private static final String EXTRA_ID = "id";

    /**
     * Assigned at the end of onCreate; the share listeners read it.
     */
    private HomeFragment caseFragment;

    /**
     * Builds the page URL by appending the key to a fixed base, with no encoding.
     */
    public String getUrl(String key) {
        String url = "https://www.case-portal.example/case/";
        return url + key;
    }

    /**
     * Uses the card text as the description, falling back to the site's base address when that
     * text is empty or null.
     */
    private String getDescription() {
        String description = caseFragment.getContent();
        if (TextUtils.isEmpty(description)) {
            description = "https://www.case-portal.example";
        }
        return description;
    }

    /**
     * Builds the title as the case_gaokao_title text, a colon, the institute name, then
     * shareSeparator and the app name.
     */
    private String getShareTitle(CaseExtra caseExtra) {
        return getResources().getString(R.string.case_gaokao_title) + ":" +
                caseExtra.getInstitute().getInstituteName() + shareSeparator +
                getResources().getString(R.string.app_name);
    }

    /**
     * The id passed here becomes the fragment's case id through EXTRA_ID.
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
        // The title bar's back control just closes this activity.
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTitle(R.string.case_gaokao);

        onShare(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null until the fragment's first load finishes, so a share tap before then
                // does nothing.
                final CaseExtra caseExtra = caseFragment.getCaseExtra();
                if (caseExtra != null) {
                    showShareMenu(
                            HomeActivity.this,

                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.sendTrackerByAction("share_case_weixin");
                                    // The first two targets differ only in their tracker action
                                    // and this last boolean, which is false here and true in the
                                    // next one.
                                    WeChatApi.shareWebPage(
                                            getUrl(caseExtra.getKey()), getShareTitle(caseExtra),
                                            getDescription(), getThumbBmp(), false);
                                    disappearShareMenu();
                                }
                            },

                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.sendTrackerByAction("share_case_friendcircle");
                                    WeChatApi.shareWebPage(
                                            getUrl(caseExtra.getKey()), getShareTitle(caseExtra),
                                            getDescription(), getThumbBmp(), true);
                                    disappearShareMenu();
                                }
                            },

                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.sendTrackerByAction("share_case_weibo");
                                    WeiBoApi.shareWebPage(
                                            HomeActivity.this,
                                            getUrl(caseExtra.getKey()), getShareTitle(caseExtra),
                                            getDescription(), getThumbBmp());
                                    disappearShareMenu();
                                }
                            },

                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.sendTrackerByAction("share_case_qq");
                                    // The last two targets pass a thumbnail URL, while the first
                                    // three pass a bitmap.
                                    QQApi.shareWebPage(HomeActivity.this,
                                            getUrl(caseExtra.getKey()), getShareTitle(caseExtra),
                                            getDescription(), getThumbUrl());
                                    disappearShareMenu();
                                }
                            },

                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.sendTrackerByAction("share_case_qqzone");
                                    QQApi.shareToQzone(
                                            HomeActivity.this,
                                            getUrl(caseExtra.getKey()), getShareTitle(caseExtra),
                                            getDescription(), getThumbUrl());
                                    disappearShareMenu();
                                }
                            }, getUrl(caseExtra.getKey()));
                }
            }
        });

        // The fragment is created after the listeners are set up. Listeners only fire on taps
        // after onCreate returns, so caseFragment is set by the time they run.
        caseFragment = HomeFragment.createFragment(getIntent().getStringExtra(EXTRA_ID));
        setFragment(R.id.content, caseFragment);
    }
}
