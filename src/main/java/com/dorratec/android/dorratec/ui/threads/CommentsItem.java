/*
 * Renders one comment of a thread as a card. The card shows the author name and avatar, the body
 * text with an optional badge image at its front, the like count, the time and an owner-only
 * delete. Clicking like flips the local like state at once, sends the like or unlike request and
 * redraws the same view. Clicking reply hands an @name prefix to the onReply callback, and trial
 * logins are sent to the login screen instead of liking or replying. Delete, after confirmation,
 * lowers the comment count and reports it through onCountChanged, and a successful delete that
 * leaves the count at zero or below finishes the activity.
 */
package com.dorratec.android.dorratec.ui.threads;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.Api;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.models.UserRefExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

import java.util.Locale;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;

public class CommentsItem extends CardBottomLine {
    private com.dorratec.android.dorratec.api.models.Thread.Post comments;
    private UserRefExtra userProfileExtra = null;
    /**
     * Called with the new comment count and this item after a confirmed delete, but only while the
     * count stays above zero.
     */
    private Action2<Integer, CommentsItem> onCountChanged;
    private Action1<String> onReply;
    /**
     * Local like state and count, seeded from the post and then changed in place by the like
     * button without waiting for the server.
     */
    private boolean isLiked = false;
    private int likedNumber = 0;
    /**
     * Passed to every like, unlike and delete request; when it is null, a successful delete also
     * reloads the thread.
     */
    private String replyId;
    private String threadId;
    private boolean isOwner;
    private ThreadApi threadApi;
    private boolean isGolden;
    /**
     * Comment count given by the caller; each confirmed delete lowers it by one, and once a delete
     * succeeds with it at zero or below the hosting activity is closed.
     */
    private int commentsNumber;
    /**
     * Pixel size of the badge drawable drawn over the "pic" placeholder, read once from dimension
     * resources in the constructor.
     */
    private int width = 0;
    private int height = 0;

    public CommentsItem(Fragment fragment, String threadId, String replyId, int commentsNumber, com.dorratec.android.dorratec.api.models.Thread.Post comments, boolean isGolden, Action2<Integer, CommentsItem> onCountChanged, Action1<String> onReply) {
        super(fragment, R.layout.view_thread_comment);
        this.comments = comments;
        this.onCountChanged = onCountChanged;
        this.onReply = onReply;
        this.replyId = replyId;
        this.threadId = threadId;
        this.isGolden = isGolden;
        this.commentsNumber = commentsNumber;

        // A null liked or numLike on the post leaves the defaults false and 0.
        if (comments.liked != null) {
            isLiked = comments.liked;
        }

        if (comments.numLike != null) {
            likedNumber = comments.numLike;
        }

        // Without an author profile no extra is built, so updateView does not set the name or
        // avatar and the reply prefix is empty.
        if (comments.author != null && comments.author.profile != null) {
            userProfileExtra = new UserRefExtra(comments.author);
        }

        // Owner only when the post has an id and its author UUID equals the current user's; this
        // chooses between showing the delete text and the edit layout.
        isOwner = (comments.id != null && userProfileExtra != null && userProfileExtra.getUUID().equals(Utils.getCurrentUUID()));
        threadApi = new ThreadApi();
        width = (int) fragment.getResources().getDimension(R.dimen.space_35);
        height = (int) fragment.getResources().getDimension(R.dimen.space_15);
    }

    @Override
    public void updateView(final View view, final Item.ItemContext itemContext) {
        if (userProfileExtra != null) {
            ((TextView) view.findViewById(R.id.name)).setText(userProfileExtra.getName());
            ImageView imageHead = (ImageView) view.findViewById(R.id.img_head);
            String imageUrl = AccountExtra.getAvatarUrl(userProfileExtra.getAvatarKey(), 128);
            // An empty avatar URL falls back to the bundled account icon instead of a network
            // load.
            if (TextUtils.isEmpty(imageUrl)) {
                Utils.loadImageByDrawable(R.drawable.ic_left_account, imageHead);
            } else {
                Utils.loadImageBasedOnNetworkType(imageUrl, imageHead);
            }
        }

        TextView textViewTitle = (TextView) view.findViewById(R.id.title);
        if (comments.content != null) {
            view.findViewById(R.id.hot_comment).setVisibility(isGolden ? View.VISIBLE : View.GONE);
            // "pic" is a placeholder that the golden badge image replaces
            StringBuilder content = new StringBuilder();
            // For a golden comment with body "Nice", the text becomes "picNice", and the span over
            // indices 0 to 3 draws the badge in place of those three letters.
            content.append(isGolden ? "pic" : "").append(comments.content.body);
            SpannableString spannableString = new SpannableString(content.toString());
            if (isGolden) {
                Drawable drawableRadius = fragment.getResources().getDrawable(R.drawable.white_radius);
                // ImageSpan draws the drawable at its bounds, so they are set to the width and
                // height read in the constructor.
                drawableRadius.setBounds(new Rect(0, 0, width, height));
                ImageSpan imageSpan = new ImageSpan(drawableRadius);
                spannableString.setSpan(imageSpan, 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            textViewTitle.setText(spannableString);
        }

        ((TextView) view.findViewById(R.id.comment_number_like)).setText(String.valueOf(likedNumber));
        ((TextView) view.findViewById(R.id.text_like)).setTextColor(fragment.getResources().getColor(isLiked ? R.color.red : R.color.weak_color));
        view.findViewById(R.id.layout_liked).setVisibility(View.VISIBLE);

        if (comments.modified != null) {
            String time = Utils.getTimeStr(fragment.getActivity(), comments.modified);
            if (!TextUtils.isEmpty(time)) {
                ((TextView) view.findViewById(R.id.time)).setText(time);
            }
        }

        // Owners get the delete text and an INVISIBLE edit layout that still takes up space;
        // others see the edit layout and no delete text.
        view.findViewById(R.id.layout_edit_comment).setVisibility(isOwner ? View.INVISIBLE : View.VISIBLE);
        view.findViewById(R.id.text_delete).setVisibility(isOwner ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.layout_liked).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trial accounts go to the login screen and the like state is left untouched.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                } else {
                    // State and count change before the request is sent, and the request is
                    // subscribed with no handlers, so the display neither waits for nor reacts to
                    // the server.
                    if (isLiked) {
                        isLiked = false;
                        likedNumber--;
                        threadApi.deleteCommentLike(threadId, comments.id, replyId).subscribe();
                    } else {
                        isLiked = true;
                        likedNumber++;
                        Utils.sendTrackerByAction("socialbehavior_askcomment");
                        threadApi.addCommentLike(threadId, comments.id, replyId).subscribe();
                    }

                    // Redraws this same view to show the new count and color, which also sets all
                    // click listeners again.
                    updateView(view, itemContext);
                }
            }
        });

        view.findViewById(R.id.layout_comments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                } else {
                    // Hands "@name" to the reply callback, or an empty string when the author is
                    // unknown.
                    onReply.call(userProfileExtra != null ? String.format(Locale.getDefault(), "@%s", userProfileExtra.getName()) : "");
                }
            }
        });

        view.findViewById(R.id.text_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showDialog(fragment.getActivity(), R.string.action_delete, R.string.delete_qa_title, R.string.action_cancel, R.string.delete_qa_title_ok, null, new Action0() {
                    @Override
                    public void call() {
                        // The count is lowered as soon as the user confirms, before the delete
                        // request returns.
                        commentsNumber--;
                        threadApi.deleteComment(threadId, comments.id, replyId).subscribe(new Action1<Api.EmptyData>() {
                            @Override
                            public void call(Api.EmptyData data) {
                                // Deleting a comment with no reply id also reloads the thread; the
                                // result of that reload is not used here.
                                if (replyId == null) {
                                    threadApi.getThread(threadId, false).subscribe();
                                }
                                // Runs only on success, so the screen closes after the server
                                // accepts the delete; for example, with a count of 1 the confirm
                                // drops it to 0 and success finishes the activity.
                                if (commentsNumber <= 0) {
                                    fragment.getActivity().finish();
                                }
                            }
                        });

                        // Runs right after subscribing rather than after success, so the caller
                        // gets the new count whatever the request's outcome; at zero the callback
                        // is skipped and closing the activity takes over.
                        if (commentsNumber > 0) {
                            onCountChanged.call(commentsNumber, CommentsItem.this);
                        }
                    }
                });
            }
        });
    }
}
