/*
 * Shows up to three comments under a thread or reply, each with a like counter, and links to the
 * full comment list when there are more. Each updateView clears the container and inflates rows
 * again from the comments list. Likes are toggled on screen at once, with the state kept in each
 * row's tag, and sent to ThreadApi without waiting for a reply. Deleting removes the comment from
 * the shared list, lowers commentsNumber and rebinds, so the next comment moves into view. Tapping
 * someone else's row passes "@name" to action1, for example to start a reply.
 */
package com.dorratec.android.dorratec.ui.reply;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.Api;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.models.UserRefExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.threads.CommentsActivity;

import java.util.List;
import java.util.Locale;

import rx.functions.Action0;
import rx.functions.Action1;

public class CommentsItem extends LayoutItem {

    private List<Thread.Post> comments;
    private LayoutInflater inflater;
    private String threadId;
    private String replyId;
    private Action1<String> action1;
    /**
     * Total shown in the "all comments" label. It starts as the list size and drops by one for
     * each delete made here.
     */
    private int commentsNumber = 0;

    /**
     * Most comment rows drawn inline.
     */
    private final int COUNT = 3;
    private ThreadApi threadApi;

    public CommentsItem(Fragment fragment, String id, String replyId,
                        List<Thread.Post> comments, Action1<String> action1) {
        super(fragment, R.layout.view_reply_comments);
        this.comments = comments;
        this.threadId = id;
        this.replyId = replyId;
        this.action1 = action1;
        inflater = LayoutInflater.from(fragment.getActivity());
        threadApi = new ThreadApi();
        // The list must be non-null here, because size() is called on it directly.
        commentsNumber = comments.size();
    }

    @Override
    public void updateView(final View view, final Item.ItemContext context) {
        super.updateView(view, context);
        final LinearLayout layoutComment = (LinearLayout) view.findViewById(R.id.layout_comments);
        // Rows are rebuilt from scratch on every bind, so a second updateView (such as after a
        // delete) does not duplicate them.
        layoutComment.removeAllViews();
        int index = 0;
        for (final Thread.Post comment : comments) {
            // Stops after three rows. With 5 comments only the first three are inflated and the
            // rest are reached through layout_more_comments.
            if (index == COUNT) {
                break;
            }
            final View rootView = inflater.inflate(R.layout.view_thread_comment, layoutComment, false);
            View layoutProfile = rootView.findViewById(R.id.layout_profile);
            layoutProfile.setVisibility(View.GONE);
            TextView description = (TextView) rootView.findViewById(R.id.title);
            // A comment without content keeps the layout's default title text.
            if (comment.content != null) {
                description.setText(comment.content.body);
                description.setMaxLines(2);
                description.setEllipsize(TextUtils.TruncateAt.END);
            }
            final TextView numLike = (TextView) rootView.findViewById(R.id.comment_number_like);
            final TextView textLike = (TextView) rootView.findViewById(R.id.text_like);
            numLike.setText(String.valueOf(comment.numLike));
            textLike.setTextColor(fragment.getResources().getColor(comment.liked
                    ? R.color.red : R.color.weak_color));
            // The tag holds the current liked state for this row and is updated on each tap. The
            // first value comes from comment.liked.
            rootView.setTag(comment.liked);
            // Rows whose author or profile is missing are still added, but they get no like,
            // mention or delete handlers.
            if (comment.author != null && comment.author.profile != null) {
                final UserRefExtra userProfileExtra = new UserRefExtra(comment.author);

                // Owner means a comment with an id whose author UUID equals the current user's
                // UUID. Owners cannot like or mention themselves, but they can delete.
                final boolean isOwner = comment.id != null && userProfileExtra.getUUID().equals
                        (Utils.getCurrentUUID());
                rootView.findViewById(R.id.layout_liked).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trial users are sent to the login screen instead of liking.
                        if (Utils.isTrialLoggedIn()) {
                            UserAccountActivity.startActivity(fragment.getActivity(),
                                    UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                        } else {
                            if (isOwner) {
                                return;
                            }

                            // Example: a liked comment with 4 likes drops to 3 and turns grey, and
                            // the unlike request is sent. A second tap brings it back to 4 and
                            // red. The requests are subscribed with no handlers, so the screen
                            // does not wait for them.
                            if ((Boolean) rootView.getTag()) {
                                comment.numLike--;
                                threadApi.deleteCommentLike(threadId, comment.id, replyId).subscribe();
                                numLike.setText(String.valueOf(comment.numLike));
                                textLike.setTextColor(fragment.getResources().getColor(R.color.weak_color));
                                rootView.setTag(false);
                            } else {
                                comment.numLike++;
                                Utils.sendTrackerByAction("socialbehavior_askcomment");
                                threadApi.addCommentLike(threadId, comment.id, replyId).subscribe();
                                numLike.setText(String.valueOf(comment.numLike));
                                textLike.setTextColor(fragment.getResources().getColor(R.color.red));
                                rootView.setTag(true);
                            }
                        }
                    }
                });
                // The delete action is shown only to the comment's owner.
                rootView.findViewById(R.id.text_delete).setVisibility(isOwner ? View.VISIBLE : View.GONE);

                rootView.findViewById(R.id.layout_comments).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.isTrialLoggedIn()) {
                            UserAccountActivity.startActivity(fragment.getActivity(),
                                    UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                        } else {
                            if (isOwner) {
                                return;
                            }
                            // Passes the author's name with an @ prefix, for example "@Sam", to
                            // the caller's callback.
                            action1.call(String.format(Locale.getDefault(), "@%s", userProfileExtra.getName()));
                        }
                    }
                });
                rootView.findViewById(R.id.text_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.showDialog(fragment.getActivity(), R.string.action_delete,
                                R.string.delete_qa_title, R.string.action_cancel,
                                R.string.delete_qa_title_ok, null, new Action0() {
                                    @Override
                                    public void call() {
                                        // The local list and count change before the server call
                                        // finishes, so a failed delete still removes the row from
                                        // view.
                                        comments.remove(comment);
                                        commentsNumber--;
                                        threadApi.deleteComment(threadId, comment.id, replyId)
                                                .subscribe(new Action1<Api.EmptyData>() {
                                                    @Override
                                                    public void call(Api.EmptyData emptyData) {
                                                        // The thread is fetched again only when this list
                                                        // belongs to the thread itself (no reply id); the
                                                        // result is not used here.
                                                        if (replyId == null) {
                                                            threadApi.getThread(threadId, false).subscribe();
                                                        }
                                                    }
                                                });
                                        layoutComment.removeView(rootView);
                                        // Rebinding refills the three slots from the shortened
                                        // list. With 5 comments, deleting one leaves 4, and the
                                        // "more" link stays visible because 4 > 3.
                                        updateView(view, context);
                                    }
                                });
                    }
                });
            }
            layoutComment.addView(rootView);
            index++;
        }
        LinearLayout layoutMoreComments = (LinearLayout) view.findViewById(R.id.layout_more_comments);
        // The link to the full comment screen shows only when the count is above three.
        layoutMoreComments.setVisibility(commentsNumber > COUNT ? View.VISIBLE : View.GONE);
        layoutMoreComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentsActivity.startActivity(fragment.getActivity(), threadId, replyId, null);
            }
        });
        TextView textComment = (TextView) view.findViewById(R.id.more_comments);
        textComment.setText(fragment.getString(R.string.all_comments, commentsNumber));
    }
}
