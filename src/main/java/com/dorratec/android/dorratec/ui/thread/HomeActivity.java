/*
 * Screen that shows one question thread: it reads the thread id and a share flag from its launch
 * intent, hosts a HomeFragment that loads and renders the thread, and adds a share menu to the
 * title bar. The share handlers pull the loaded ThreadExtra from the fragment at tap time and
 * build the link, title and description through the three private helpers, so sharing does nothing
 * until the fragment has data. The static launch helpers set both extras that onCreate reads.
 */
package com.dorratec.android.dorratec.ui.thread;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.threads.ShareQADialog;

public class HomeActivity extends ShareBaseActivity {

    public static final String EXTRA_ID = "id";
    public static final String SHARE = "qa_share";
    private HomeFragment qaDetailFragment;

    /**
     * Share description: the thread body converted from HTML to text through Utils.fromHtml, or
     * the site's fixed address when the body is empty.
     */
    private String getDescription(ThreadExtra threadData) {
        if (TextUtils.isEmpty(threadData.getThreadContent())) {
            return "https://www.qa-portal.example";
        } else {
            return Utils.fromHtml(threadData.getThreadContent(), this);
        }
    }

    /**
     * Share title joined with shareSeparator: for a regular thread with tags it is title, first
     * tag name and app name (for example "How to apply" + sep + "Visas" + sep + app name); for a
     * showcase thread, a thread with no tags or an empty first tag name, it is just title and app
     * name.
     */
    private String getShareTitle(ThreadExtra threadData) {
        String mainTag = null;
        if (!threadData.isShowCase()) {
            if (threadData.getTags() != null && threadData.getTags().size() > 0) {
                mainTag = ThreadExtra.getTagName(threadData.getTags().get(0));
            }
        }
        return TextUtils.isEmpty(mainTag) ?
                threadData.getTitle() + shareSeparator + getResources().getString(R.string.app_name) :
                threadData.getTitle() + shareSeparator + mainTag + shareSeparator + getResources().getString(R.string.app_name);
    }

    /**
     * Topic page link built from the thread id; it is passed to every share target and to the
     * share menu itself.
     */
    private String getUrl(ThreadExtra threadData) {
        return "https://www.qa-portal.example/topic/" + threadData.getId() + "/";
    }

    public static void startActivity(Activity activity, String id) {
        startActivity(activity, id, false);
    }

    /**
     * Puts the id and share flag into the intent; the one-argument overload passes false, so no
     * share prompt appears.
     */
    public static void startActivity(Activity activity, String id, boolean share) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(SHARE, share);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_thread);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        // Title is cleared here; HomeFragment sets the real one once the thread loads.
        setTitle("");
        String threadId = getIntent().getStringExtra(EXTRA_ID);
        boolean isShare = getIntent().getBooleanExtra(SHARE, false);
        onShare(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // qaDetailFragment is assigned further down in onCreate, but this only runs on a
                // tap, after that; a null result means the thread has not loaded yet and the tap
                // is ignored.
                final ThreadExtra threadData = qaDetailFragment.getThreadData();
                if (threadData != null) {
                    showShareMenu(HomeActivity.this,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.sendTrackerByAction("share_question_weixin");
                                    // The last argument is what separates this handler from the
                                    // friend-circle one below, which passes true with the same
                                    // other arguments.
                                    WeChatApi.shareWebPage(getUrl(threadData),
                                            getShareTitle(threadData),
                                            getDescription(threadData),
                                            getThumbBmp(),
                                            false);
                                    disappearShareMenu();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.sendTrackerByAction("share_question_friendcircle");
                                    WeChatApi.shareWebPage(getUrl(threadData),
                                            getShareTitle(threadData),
                                            getDescription(threadData),
                                            getThumbBmp(),
                                            true);
                                    disappearShareMenu();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.sendTrackerByAction("share_question_weibo");
                                    WeiBoApi.shareWebPage(HomeActivity.this,
                                            getUrl(threadData),
                                            getShareTitle(threadData),
                                            getDescription(threadData),
                                            getThumbBmp());
                                    disappearShareMenu();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.sendTrackerByAction("share_question_qq");
                                    // The QQApi targets take a thumbnail URL from getThumbUrl,
                                    // whereas the other targets take the bitmap from getThumbBmp.
                                    QQApi.shareWebPage(HomeActivity.this,
                                            getUrl(threadData),
                                            getShareTitle(threadData),
                                            getDescription(threadData),
                                            getThumbUrl());
                                    disappearShareMenu();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.sendTrackerByAction("share_question_qqzone");
                                    QQApi.shareToQzone(HomeActivity.this,
                                            getUrl(threadData),
                                            getShareTitle(threadData),
                                            getDescription(threadData),
                                            getThumbUrl());
                                    disappearShareMenu();
                                }
                            },
                            getUrl(threadData));
                }
            }
        });
        qaDetailFragment = HomeFragment.createFragment(threadId);
        setFragment(R.id.content, qaDetailFragment);
        // Shown after the fragment is set, on top of the screen, when the caller asked for the
        // share prompt.
        if (isShare) {
            new ShareQADialog(this).show();
        }
    }
}
