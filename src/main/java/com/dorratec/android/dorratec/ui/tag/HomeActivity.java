/*
 * Hosts the tag detail screen. A static startActivity call puts the tag id and a QuestionType
 * ordinal into the intent, and onCreate reads them back, sends a tracking event chosen by that
 * type, and places a HomeFragment built from the id in the content area. The share button asks
 * that fragment for its loaded TagSummaryExtra and hands it to onQATagShare, which opens the share
 * menu with one listener per target. getUrl, getTitle and getDescription build the link, title and
 * text that every target receives. Sharing does nothing until the fragment has loaded the summary.
 */
package com.dorratec.android.dorratec.ui.tag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;

public class HomeActivity extends ShareBaseActivity {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TYPE = "type";

    /**
     * Uses the tag's first paragraph as the share text; when it is null or empty, the site's fixed
     * address is used instead, so each target still gets non-empty text.
     */
    private String getDescription(TagSummaryExtra tag) {
        String desc = tag.getFirstParagraph();
        if (TextUtils.isEmpty(desc)) {
            desc = "https://www.campusqa.example";
        }
        return desc;
    }

    /**
     * Joins the display name, then the hunt-for-question label and a separator only when isIama()
     * holds, then the app name; e.g. a tag named Math with isIama false gives Math, separator, app
     * name.
     */
    private String getTitle(TagSummaryExtra tag) {
        String append = "";
        if (tag.isIama()) {
            append = getResources().getString(R.string.qa_hunt_for_question) + shareSeparator;
        }
        return tag.getDisplayName() + shareSeparator + append + getResources().getString(R.string.app_name);
    }

    /**
     * The tag key becomes a single path segment of the shared link, followed by a trailing slash.
     */
    private String getUrl(TagSummaryExtra tag) {
        return "https://www.campusqa.example/topic/tag/" + tag.getKey() + "/";
    }

    /**
     * Travels through the intent as its ordinal and is read back with values()[ordinal], so the
     * constant order is part of the contract between startActivity and onCreate.
     */
    public enum QuestionType {
        TAG, HUNT_FOR_QUESTION
    }

    /**
     * Always launches in TAG mode.
     */
    public static void startActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, QuestionType.TAG.ordinal());
        activity.startActivity(intent);
    }

    /**
     * A null type leaves the extra unset, so onCreate falls back to TAG.
     */
    public static void startActivity(Activity activity, String id, QuestionType type) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(EXTRA_ID, id);
        if (type != null) {
            intent.putExtra(EXTRA_TYPE, type.ordinal());
        }
        activity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.home_line).setVisibility(View.VISIBLE);

        // The title bar's back control closes this activity.
        initTitleView(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        String id = getIntent().getStringExtra(EXTRA_ID);
        // A missing extra defaults to TAG's ordinal; the stored int must be a valid ordinal, or
        // the array lookup below throws.
        int type = getIntent().getIntExtra(EXTRA_TYPE, QuestionType.TAG.ordinal());
        QuestionType questionType = QuestionType.values()[type];
        switch (questionType) {
            case TAG:
                Utils.sendTrackerByEvent("qa_tag_content");
                break;
            case HUNT_FOR_QUESTION:
                Utils.sendTrackerByEvent("qa_aq_content");
                break;
        }
        // Kept final so the share listener can read the summary later; getTagSummary returns null
        // until the fragment's tag request succeeds.
        final HomeFragment qaTagDetailFragment = HomeFragment.createFragment(id);
        onShare(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onQATagShare(qaTagDetailFragment.getTagSummary());
            }
        });
        setFragment(R.id.content, qaTagDetailFragment);
    }

    /**
     * A null summary is ignored. Otherwise five listeners are passed in this order: WeChatApi chat
     * share, WeChatApi share with the last flag true, WeiBoApi, QQApi, QQApi Qzone, then the link.
     * Each listener logs its event, shares, and closes the menu.
     */
    public void onQATagShare(final TagSummaryExtra tag) {
        if (tag != null) {
            showShareMenu(HomeActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.sendTrackerByEvent("share_qa_tag_weixin");
                    WeChatApi.shareWebPage(getUrl(tag), getTitle(tag), getDescription(tag),
                            getThumbBmp(), false);
                    disappearShareMenu();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.sendTrackerByEvent("share_qa_tag_friendcircle");
                    // Same call as the first listener except that the final boolean is true.
                    WeChatApi.shareWebPage(getUrl(tag), getTitle(tag), getDescription(tag),
                            getThumbBmp(), true);
                    disappearShareMenu();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.sendTrackerByEvent("share_qa_tag_weibo");
                    WeiBoApi.shareWebPage(HomeActivity.this, getUrl(tag), getTitle(tag),
                            getDescription(tag), getThumbBmp());
                    disappearShareMenu();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.sendTrackerByEvent("share_qa_tag_qq");
                    // The QQApi targets take a thumbnail URL, not the bitmap the other targets
                    // use.
                    QQApi.shareWebPage(HomeActivity.this, getUrl(tag), getTitle(tag), getDescription(tag),
                            getThumbUrl());
                    disappearShareMenu();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.sendTrackerByEvent("share_qa_tag_qqzone");
                    QQApi.shareToQzone(HomeActivity.this, getUrl(tag), getTitle(tag),
                            getDescription(tag), getThumbUrl());
                    disappearShareMenu();
                }
            }, getUrl(tag));
        }
    }
}
