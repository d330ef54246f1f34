/*
 * Builds share content for a Q&A tag (link, title and short description) and wires one click
 * handler per share target into the share menu inherited from ShareBaseActivity. onQATagShare
 * creates the handlers. When clicked with a non-null tag, each handler optionally sends an
 * analytics event, calls the matching share API with the derived values and a thumbnail, then
 * closes the menu. The three getters read the tag's fields only at click time, not when the menu
 * is built.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;

public abstract class QATagShareBaseActivity extends ShareBaseActivity {

    public QATagShareBaseActivity() {

    }

    /**
     * Uses the first paragraph of the intro thread when both intro_thread and its content exist.
     * If either is missing, or the paragraph is null or empty, it falls back to the site's home
     * URL, so the share description is always a non-empty string.
     */
    final String getDescription(QATagApi.QAJson.Tag tagEntity) {

        String description = null;

        if (tagEntity.intro_thread != null && tagEntity.intro_thread.content != null) {
            description = tagEntity.intro_thread.content.first_paragraph;
        }

        if (TextUtils.isEmpty(description)) {
            description = "https://www.campus-hub.example";
        }

        return description;
    }

    /**
     * Joins the display name, an optional R.string.iama text and the app's Chinese name with
     * shareSeparator. With is_iama true the result is display_name + sep + iama + sep + app name;
     * otherwise it is display_name + sep + app name. is_iama is a Boolean, so it is checked for
     * null before unboxing.
     */
    final String getTitle(QATagApi.QAJson.Tag tagEntity) {

        String iama;

        if (tagEntity.is_iama != null && tagEntity.is_iama) {
            iama = getResources().getString(R.string.iama) + shareSeparator;
        } else {
            iama = "";
        }

        return tagEntity.display_name + shareSeparator + iama + getResources().getString(R.string.app_name_chinese);
    }

    /**
     * The tag key is placed into the path unchanged, followed by a trailing slash.
     */
    final String getUrl(QATagApi.QAJson.Tag tagEntity) {

        return "https://www.campus-hub.example/topic/tag/" + tagEntity.key + "/";
    }

    /**
     * tag may be null, for example when TagActivity passes the fragment's tag before the first
     * load returns. In that case every handler shares nothing but still closes the menu. isTag
     * only decides whether the analytics events are sent.
     */
    public void onQATagShare(final QATagApi.QAJson.Tag tag, final boolean isTag) {

        View.OnClickListener shareWeChatTimeLineListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tag != null) {

                    if (isTag) {
                        Utils.sendTrackerByEvent("share_qa_tag_weixin");
                    }
                    // This handler and the next pass different values for the final boolean, which
                    // selects the WeChat destination for the page.
                    WeChatApi.shareWebPage(getUrl(tag), getTitle(tag), getDescription(tag),
                            getThumbBmp(), false);
                }

                disappearShareMenu();
            }
        };

        View.OnClickListener shareWeChat = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tag != null) {

                    if (isTag) {
                        Utils.sendTrackerByEvent("share_qa_tag_friendcircle");
                    }
                    WeChatApi.shareWebPage(getUrl(tag), getTitle(tag), getDescription(tag),
                            getThumbBmp(), true);
                }

                disappearShareMenu();
            }
        };

        View.OnClickListener shareWeiBoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tag != null) {

                    if (isTag) {
                        Utils.sendTrackerByEvent("share_qa_tag_weibo");
                    }
                    WeiBoApi.shareWebPage(QATagShareBaseActivity.this, getUrl(tag),
                            getTitle(tag), getDescription(tag), getThumbBmp());
                }

                disappearShareMenu();
            }
        };
        View.OnClickListener shareQQ = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tag != null) {

                    if (isTag) {
                        Utils.sendTrackerByEvent("share_qa_tag_qq");
                    }
                    // Both QQ targets take a thumbnail URL from getThumbUrl(), while WeChat and
                    // Weibo take a bitmap from getThumbBmp().
                    QQApi.shareWebPage(QATagShareBaseActivity.this, getUrl(tag), getTitle(tag),
                            getDescription(tag), getThumbUrl());
                }

                disappearShareMenu();
            }
        };

        View.OnClickListener shareQQZone = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tag != null) {

                    if (isTag) {
                        Utils.sendTrackerByEvent("share_qa_tag_qqzone");
                    }
                    QQApi.shareToQzone(QATagShareBaseActivity.this, getUrl(tag), getTitle(tag),
                            getDescription(tag),
                            getThumbUrl());
                }

                disappearShareMenu();
            }
        };

        // No copy-link handler is built, so that slot of showShareMenu receives null.
        View.OnClickListener copyUrlListener = null;

        showShareMenu(this,
                shareWeChatTimeLineListener,
                shareWeChat,
                shareWeiBoListener,
                shareQQ,
                shareQQZone,
                copyUrlListener);
    }
}
