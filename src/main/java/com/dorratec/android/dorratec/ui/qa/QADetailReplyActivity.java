/*
 * Shows one answer to a question: the launch intent carries the question id and answer id, a
 * hosted fragment loads the question, and the fragment calls back setTitle and setBottomBar once
 * it finds the matching answer. The share button reads the fragment's loaded data when tapped and
 * builds a URL, title and description from it for five share targets. setBottomBar copies the like
 * count, like flag and comment count into fields that its click listeners later change, and
 * setLikedTitle redraws the title-bar like label. setBottomBar relies on onCreate having run,
 * because setLikedTitle writes to views looked up there.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.models.QAExtra;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.threads.CommentsActivity;
import com.dorratec.android.dorratec.ui.threads.add.AddCommentActivity;

public class QADetailReplyActivity extends ShareBaseActivity {

    /**
     * Keys shared by the launch intent and the fragment arguments; the fragment reads its
     * arguments with these same constants, so both sides change together.
     */
    public static final String EXTRA_ID = "id";
    public static final String REPLY_ID = "reply_id";

    QADetailReplyFragment qaDetailReplyFragment;
    String id;
    private String replyId;

    /**
     * Like state copied from the shown answer by setBottomBar and then flipped locally by the like
     * button; it stays at 0 and false until the fragment delivers data.
     */
    int likedNumber = 0;
    boolean liked = false;
    /**
     * Decides on click whether the comment button opens the add-comment screen (zero) or the
     * comment list (one or more).
     */
    int commentsNumber = 0;

    private TextView likedIcon;
    private TextView likedFont;

    /**
     * id is the question id, used for loading, liking and commenting; reply_id picks which of that
     * question's answers is shown.
     */
    public static void startActivity(Activity activity, String id, String reply_id) {
        Intent intent = new Intent(activity, QADetailReplyActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(REPLY_ID, reply_id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        Utils.sendTrackerByEvent("qa_answer");
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts empty; the fragment sets it to a title with the answer author's name once data
        // arrives.
        setTitle("");
        id = getIntent().getStringExtra(EXTRA_ID);
        replyId = getIntent().getStringExtra(REPLY_ID);
        // setLikedTitle writes to these two views, so they must be found before any setBottomBar
        // call.
        likedIcon = (TextView) findViewById(R.id.left_icon);
        likedFont = (TextView) findViewById(R.id.left_font);

        onImageOperation(isCanShare(QADetailReplyActivity.this), R.drawable.ic_header_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken from the fragment when the share button is tapped; before loading finishes
                // it is null, and then each target below only closes the menu.
                final QAExtra qaData = qaDetailReplyFragment.getQaData();
                showShareMenu(QADetailReplyActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (qaData != null) {
                            Utils.sendTrackerByAction("share_answer_weixin");
                            // The two WeChat targets differ only in this final flag, which matches
                            // their separate tracker actions.
                            WeChatApi.shareWebPage(getUrl(qaData),
                                    getShareTitle(qaData),
                                    getDescription(qaData),
                                    getThumbBmp(), false);
                        }
                        disappearShareMenu();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (qaData != null) {
                            Utils.sendTrackerByAction("share_answer_friendcircle");
                            WeChatApi.shareWebPage(getUrl(qaData),
                                    getShareTitle(qaData),
                                    getDescription(qaData),
                                    getThumbBmp(), true);
                        }
                        disappearShareMenu();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (qaData != null) {
                            Utils.sendTrackerByAction("share_answer_weibo");
                            WeiBoApi.shareWebPage(
                                    QADetailReplyActivity.this,
                                    getUrl(qaData),
                                    getShareTitle(qaData),
                                    getDescription(qaData),
                                    getThumbBmp());
                        }
                        disappearShareMenu();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (qaData != null) {
                            Utils.sendTrackerByAction("share_answer_qq");
                            // Both QQ targets pass a thumbnail URL from getThumbUrl, while the
                            // WeChat and Weibo targets pass the bitmap from getThumbBmp.
                            QQApi.shareWebPage(
                                    QADetailReplyActivity.this,
                                    getUrl(qaData),
                                    getShareTitle(qaData),
                                    getDescription(qaData),
                                    getThumbUrl());
                        }
                        disappearShareMenu();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (qaData != null) {
                            Utils.sendTrackerByAction("share_answer_qqzone");
                            QQApi.shareToQzone(
                                    QADetailReplyActivity.this,
                                    getUrl(qaData),
                                    getShareTitle(qaData),
                                    getDescription(qaData),
                                    getThumbUrl());
                        }
                        disappearShareMenu();
                    }
                }, (String) null);
            }
        });

        // Created last; it loads data on resume and then calls back into setTitle and setBottomBar
        // on this activity.
        qaDetailReplyFragment = QADetailReplyFragment.createFragment(id, replyId);
        setFragment(R.id.frag_layout, qaDetailReplyFragment);
    }

    /**
     * Scans the question's replies for the one whose id equals replyId and uses its HTML body
     * converted to text; with a null replyId, no match or an empty body, the fixed site address is
     * used instead.
     */
    final String getDescription(QAExtra data) {
        String target;
        QATagApi.Threads.Replies destReplies = null;
        for (QATagApi.Threads.Replies replies : data.getReplies()) {
            if (replyId != null
                    && replies.id != null
                    && replies.id.equals(replyId)) {
                destReplies = replies;
                break;
            }
        }
        target = "https://www.qa-portal.example";
        if (destReplies != null
                && destReplies.content != null
                && !TextUtils.isEmpty(destReplies.content.body)) {
            target = Utils.fromHtml(destReplies.content.body, this);
        }
        return target;
    }

    /**
     * Joins title, separator, first tag's display name, separator and app name, where the
     * separator is shareSeparator; with no tags or an empty first tag name the tag part and one
     * separator are dropped, e.g. title Q with tag T gives Q, separator, T, separator, app name.
     */
    final String getShareTitle(QAExtra data) {
        String country = null;
        if (data.getTags() != null && data.getTags().size() > 0) {
            country = data.getTags().get(0).display_name;
        }
        String target = TextUtils.isEmpty(country) ?
                data.getTitle() + shareSeparator + getResources().getString(R.string.app_name) :
                data.getTitle() + shareSeparator + country + shareSeparator + getResources().getString(R.string.app_name);
        return target;
    }

    /**
     * Points to the question's topic page, built from the question id, not to the individual
     * answer.
     */
    final String getUrl(QAExtra data) {
        return "https://www.qa-portal.example/topic/" + data.getId() + "/";
    }


    /**
     * Called by the fragment with the matched answer on every load, so the counts and listeners
     * are reset from fresh data each time; a null argument leaves the bar as it was.
     */
    public void setBottomBar(final QATagApi.Threads.Replies replies) {

        String uuid = Utils.getCurrentUUID();
        // True only when the answer, its author, the current uuid and the author's uuid are all
        // present and the two uuids are equal; any missing piece counts as someone else's answer.
        final boolean isMineQuestion = !(replies == null
                || replies.author == null
                || TextUtils.isEmpty(uuid)
                || replies.author.uuid == null
                || !replies.author.uuid.equals(uuid));

        if (replies != null) {
            //赞 titlebar
            if (replies.num_like != null) {
                likedNumber = replies.num_like;
            } else {
                likedNumber = 0;
            }
            // The flag is overwritten only when the server sends a value; a null keeps whatever
            // was stored before.
            if (replies.liked != null) {
                liked = replies.liked;
            }
            setLikedTitle(likedNumber, liked);


            //评论 数量
            if (replies.num_comments != null) {
                commentsNumber = replies.num_comments;
            } else {
                commentsNumber = 0;
            }
            ((TextView) findViewById(R.id.comments_count))
                    .setText(getResources().getString(R.string.qa_add_comments, "" + commentsNumber));

            //评论
            findViewById(R.id.qa_comment_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String authorName = null;
                    if (replies.author != null) {
                        authorName = replies.author.name;
                    }
                    // With no comments the tap goes to writing one, sending trial users to login
                    // first; otherwise it opens the comment list, with no login check on that
                    // path.
                    if(commentsNumber == 0) {
                        if (Utils.isTrialLoggedIn()) {
                            UserAccountActivity.startActivity(
                                    QADetailReplyActivity.this,
                                    UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                                    UserAccountActivity.JumpTo.NONE);
                        } else {
                            Utils.sendTrackerByAction("socialbehavior_askcomment_pre");
                            AddCommentActivity.startActivity(QADetailReplyActivity.this,
                                    id, replies.id, authorName, false);
                        }
                    }else{
                        CommentsActivity.startActivity(QADetailReplyActivity.this,id,replies.id,authorName);
                    }
                }
            });

            final boolean finalIsMineQuestion = isMineQuestion;
            //赞的图像
            findViewById(R.id.qa_like_layout).setBackgroundResource(isMineQuestion ? R.drawable.qa_like_color_background_shadow : R.drawable.qa_like_background_shadow);
            //赞
            findViewById(R.id.qa_like_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //不是我自己，才可以点赞
                    if (!finalIsMineQuestion) {
                        if (Utils.isTrialLoggedIn()) {
                            UserAccountActivity.startActivity(
                                    QADetailReplyActivity.this,
                                    UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                                    UserAccountActivity.JumpTo.NONE);
                        } else {
                            // Count and flag change at once and the request is started with a bare
                            // subscribe(), so the display neither waits for nor reacts to the
                            // server; e.g. 5 likes, not liked, one tap gives 6 and liked.
                            if (liked) {// 取消对该回答赞同
                                likedNumber--;
                                QATagApi.deleteQAReplyLike(id, replies.id).subscribe();
                            } else {// 点赞
                                likedNumber++;
                                Utils.sendTrackerByAction("socialbehavior_answerlike");
                                QATagApi.addQAReplyLike(id, replies.id).subscribe();
                            }
                            liked = !liked;
                            setLikedTitle(likedNumber, liked);
                        }
                    }
                }
            });
        }
    }


    /**
     * Uses its parameters rather than the fields; the count is passed as text into the liked or
     * not-liked format string, and the icon text switches between two string resources.
     */
    public void setLikedTitle(int likedNumber, boolean liked) {
        int liked_string_id = liked ?
                R.string.qa_like :
                R.string.qa_no_like;
        likedFont.setText(getResources().getString(liked_string_id, "" + likedNumber));
        likedIcon.setText(liked ?
                R.string.qa_like_icon :
                R.string.qa_no_like_icon);

    }
}
