/*
 * Hosts the detail screen for one reply in a thread. The thread id and reply id arrive as intent
 * extras and are handed to a HomeFragment, which loads and lists the reply. The title bar's share
 * button reads the fragment's loaded thread to build the share targets. Each of the five menu
 * targets logs a tracker action, sends the same URL, title and description to its service, and
 * then closes the menu.
 */
package com.dorratec.android.dorratec.ui.reply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.api.models.Thread.FullPost;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;

public class HomeActivity extends ShareBaseActivity {
    public static final String EXTRA_ID = "id";
    public static final String REPLY_ID = "reply_id";
    private HomeFragment qaDetailReplyFragment;
    private String id;
    private String replyId;

    /**
     * Packs both ids under the same keys that onCreate reads back and passes on to the fragment.
     */
    public static void startActivity(Activity activity, String threadId, String replyId) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(EXTRA_ID, threadId);
        intent.putExtra(REPLY_ID, replyId);
        activity.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        Utils.sendTrackerByEvent("qa_answer");
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("");
        // Both ids are read before the fragment is created. That way the same values reach the
        // fragment arguments and getDescription, which matches replyId against the thread's
        // replies.
        id = getIntent().getStringExtra(EXTRA_ID);
        replyId = getIntent().getStringExtra(REPLY_ID);
        onShare(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment fills this only after a successful load, so a tap before then finds
                // null and opens no menu.
                final ThreadExtra threadData = qaDetailReplyFragment.getThreadData();
                if (threadData != null) {
                    showShareMenu(HomeActivity.this, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Utils.sendTrackerByAction("share_answer_weixin");
                            // The final false here, versus true in the next listener, is the only
                            // difference between the two WeChat targets.
                            WeChatApi.shareWebPage(getUrl(threadData), getShareTitle(threadData), getDescription(threadData), getThumbBmp(), false);
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Utils.sendTrackerByAction("share_answer_friendcircle");
                            WeChatApi.shareWebPage(getUrl(threadData), getShareTitle(threadData), getDescription(threadData), getThumbBmp(), true);
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Utils.sendTrackerByAction("share_answer_weibo");
                            WeiBoApi.shareWebPage(HomeActivity.this, getUrl(threadData), getShareTitle(threadData),
                                    getDescription(threadData), getThumbBmp());
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Utils.sendTrackerByAction("share_answer_qq");
                            // The QQ calls take a thumbnail URL from getThumbUrl, while the WeChat
                            // and Weibo calls take a bitmap from getThumbBmp.
                            QQApi.shareWebPage(HomeActivity.this, getUrl(threadData), getShareTitle(threadData), getDescription(threadData), getThumbUrl());
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Utils.sendTrackerByAction("share_answer_qqzone");
                            QQApi.shareToQzone(HomeActivity.this, getUrl(threadData), getShareTitle(threadData), getDescription(threadData), getThumbUrl());
                            disappearShareMenu();
                        }
                    }, getUrl(threadData));
                }
            }
        });
        // Assigned after the share listener is registered, which works because the listener only
        // reads this field when tapped, after onCreate has finished.
        qaDetailReplyFragment = HomeFragment.createFragment(id, replyId);
        setFragment(R.id.content, qaDetailReplyFragment);
    }

    // Uses the body of the shown reply as description, or the site address when there is none.
    private String getDescription(ThreadExtra threadData) {
        String desc = "https://www.share-host.example";
        FullPost fullPost = null;
        // Linear scan for the reply whose id equals replyId, where the first match wins. A null
        // replyId matches nothing, so the fallback is kept.
        for (FullPost reply : threadData.getReplies()) {
            if (replyId != null && reply.id != null && reply.id.equals(replyId)) {
                fullPost = reply;
                break;
            }
        }
        if (fullPost != null && fullPost.content != null && !TextUtils.isEmpty(fullPost.content.body)) {
            // The stored body is HTML and is converted by Utils.fromHtml before use as share text.
            desc = Utils.fromHtml(fullPost.content.body, this);
        }
        return desc;
    }

    private String getUrl(ThreadExtra threadData) {
        // Links point at the thread's page, not at the reply, so every reply of one thread shares
        // the same URL.
        return "https://www.share-host.example/topic/" + threadData.getId() + "/";
    }

    /**
     * Joins the title, the first tag's name and the app name with shareSeparator, dropping the tag
     * part when there are no tags or the first tag's name is empty. For example, title T, tag X
     * and app name A give T, sep, X, sep, A.
     */
    private String getShareTitle(ThreadExtra threadData) {
        String tag = null;
        if (threadData.getTags() != null && threadData.getTags().size() > 0) {
            tag = ThreadExtra.getTagName(threadData.getTags().get(0));
        }
        return TextUtils.isEmpty(tag) ? threadData.getTitle() + shareSeparator + getResources().getString(R.string.app_name)
                : threadData.getTitle() + shareSeparator + tag + shareSeparator + getResources().getString(R.string.app_name);
    }

}
