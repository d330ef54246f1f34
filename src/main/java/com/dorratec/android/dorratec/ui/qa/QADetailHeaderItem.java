/*
 * Renders the header card of a question detail screen: the title, an optional HTML description,
 * the answer count, like controls, and buttons to invite, answer and comment. The constructor
 * copies the liked flag and like count out of the QAExtra into fields. The like and unlike
 * handlers change those fields, fire the matching API call without waiting for its result, then
 * call updateView again on the same view so visibility and counts redraw from the new state. When
 * the signed-in account is the question's author, the like controls are hidden and a delete button
 * with a confirmation dialog can appear instead.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.Api.EmptyData;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.models.QAExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.threads.AnswerActivity;
import com.dorratec.android.dorratec.ui.threads.CommentsActivity;
import com.dorratec.android.dorratec.ui.threads.add.AddCommentActivity;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import rx.functions.Action0;
import rx.functions.Action1;

public class QADetailHeaderItem extends CardTopItem {

    /**
     * Source question; its id, title, content, author, replies and tags are read each time
     * updateView runs.
     */
    QAExtra qa;
    /**
     * Like state seeded from qa in the constructor and afterwards changed only by the like and
     * unlike handlers, never by a server response.
     */
    boolean liked = false;
    /**
     * Displayed like count, adjusted by one per tap; e.g. 5 becomes 6 after a like and returns to
     * 5 after an unlike.
     */
    int likesNumber = 0;
    /**
     * Refreshed from qa at the start of each updateView; the add-comments handler reads it to
     * choose between writing a first comment and opening the existing list.
     */
    int commentsNumber = 0;

    public QADetailHeaderItem(Fragment fragment, QAExtra qa) {
        super(fragment, R.layout.qa_detail_header_item);
        this.qa = qa;
        this.liked = qa.getLiked();
        this.likesNumber = qa.getLikesNumber();
    }

    @Override
    public void updateView(final View view, final ItemContext itemContext) {
        TextView questionView = (TextView) view.findViewById(R.id.question);
        questionView.setText(qa.getTitle());
        commentsNumber = qa.getCommentsNumber();
        HtmlTextView descriptionView = (HtmlTextView) view.findViewById(R.id.description);
        // TextUtils.isEmpty covers both null and "", so either hides the description instead of
        // leaving a blank block.
        if (!TextUtils.isEmpty(qa.getContent())) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setTextFromHtml(qa.getContent(), fragment.getActivity());
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        TextView answersNumberView = (TextView) view.findViewById(R.id.answersNumber);
        // The answer count shown here is the comments number, concatenated into a String before it
        // is passed to the format resource.
        answersNumberView.setText(fragment.getString(R.string.qa_answers_number, "" + commentsNumber));

        final TextView likesNumberView = (TextView) view.findViewById(R.id.likesNumber);

        View like = view.findViewById(R.id.like);
        View unlike = view.findViewById(R.id.unlike);

        final TextView delete = (TextView) view.findViewById(R.id.delete);
        // Hidden by default because updateView reruns on the same view after like taps, so every
        // visibility must be set explicitly on each pass.
        delete.setVisibility(View.GONE);

        // The author can only delete an unanswered question and cannot like their own question
        if ((qa.getAuthorUUID() != null) && (itemContext.getAccount() != null)
                && qa.getAuthorUUID().equals(itemContext.getAccount().getUuid())) {
            // Delete is offered only while replies are null or empty; a question with even one
            // reply keeps the button hidden.
            if ((qa.getReplies() == null) || qa.getReplies().size() == 0) {
                delete.setVisibility(View.VISIBLE);
            }
            like.setVisibility(View.GONE);
            unlike.setVisibility(View.GONE);
            likesNumberView.setVisibility(View.GONE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showDialog(fragment.getActivity(), R.string.dialog_button_ok,
                            R.string.qa_delete_prompt, R.string.dialog_button_cancel, R.string.qa_delete_confirm,
                            null, new Action0() {
                                @Override
                                public void call() {
                                    // The delete request is sent only from the dialog's Action0
                                    // callback, not directly on tap.
                                    QATagApi.deleteSchoolQuestion(qa.getId())
                                            .subscribe(new Action1<EmptyData>() {
                                                @Override
                                                public void call(EmptyData emptyData) {
                                                    // The fragment may be detached by the time the
                                                    // response arrives, so getActivity is checked before
                                                    // the screen is closed.
                                                    if (fragment.getActivity() != null) {
                                                        fragment.getActivity().finish();
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                }
                                            });
                                }
                            });
                }
            });
        } else {
            // Exactly one of like and unlike is visible: liked true shows unlike, liked false
            // shows like.
            like.setVisibility(liked ? View.GONE : View.VISIBLE);
            unlike.setVisibility(liked ? View.VISIBLE : View.GONE);
            likesNumberView.setVisibility(View.VISIBLE);
            // The count comes from the likesNumber field rather than from qa, so it includes taps
            // made since this item was built.
            likesNumberView.setText(fragment.getResources().getString(R.string.qa_likes_number, likesNumber));
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trial-logged-in users are sent to the login screen instead of liking; the
                    // same check guards unlike, invite, answer and writing a first comment.
                    if (Utils.isTrialLoggedIn()) {
                        UserAccountActivity.startActivity(fragment.getActivity(),
                                UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                    } else {
                        Utils.sendTrackerByAction("focus_ask");
                        // Count and flag change before the request completes, and the response is
                        // not observed; the recursive updateView then redraws this view and
                        // rebinds every listener.
                        likesNumber++;
                        QATagApi.addQALike(qa.getId())
                                .subscribe();
                        liked = true;
                        updateView(view, itemContext);
                    }
                }
            });
            unlike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isTrialLoggedIn()) {
                        UserAccountActivity.startActivity(fragment.getActivity(),
                                UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                    } else {
                        // Mirror of the like handler: decrements by one, e.g. 6 back to 5, sends
                        // the removal and redraws.
                        likesNumber--;
                        QATagApi.deleteQALike(qa.getId())
                                .subscribe();
                        liked = false;
                        updateView(view, itemContext);
                    }
                }
            });
        }

        View invite = view.findViewById(R.id.invite_answering);
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(fragment.getActivity(),
                            UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                } else {
                    // 相关邀请
                    Utils.sendTrackerByAction("socialbehavior_answerinvite_pre");
                    QAInviteActivity.startActivity(fragment.getActivity(), qa.getId(), qa.getTagsByString());
                }
            }
        });

        View answer = view.findViewById(R.id.answer);
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(fragment.getActivity(),
                            UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                } else {
                    AnswerActivity.startActivity(fragment.getActivity(), qa.getId());
                }
            }
        });

        view.findViewById(R.id.add_comments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With zero comments the tap opens the composer for a first comment; otherwise it
                // opens the existing comment list, and that branch has no trial-login check.
                if (commentsNumber == 0) {
                    if (Utils.isTrialLoggedIn()) {
                        UserAccountActivity.startActivity(fragment.getActivity(),
                                UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                    } else {
                        Utils.sendTrackerByAction("socialbehavior_askcomment_pre");
                        AddCommentActivity.startActivity(fragment.getActivity(), qa.getId(), null, qa.getAuthorName(), false);
                    }
                } else {
                    Utils.sendTrackerByAction("socialbehavior_answer_pre");
                    CommentsActivity.startActivity(fragment.getActivity(), qa.getId(), null, qa.getAuthorName());
                }
            }
        });
    }

}
