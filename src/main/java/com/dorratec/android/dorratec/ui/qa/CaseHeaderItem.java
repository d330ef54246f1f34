/*
 * Binds the question header card: the title, the HTML body, the comment count and a tap target.
 * The body view is hidden when the content is null or empty. Tapping the card sends the user to
 * add the first comment or to the existing comments, depending on the count read during binding.
 * Users with a trial login are sent to the login screen instead of adding a comment.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.QAExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.threads.CommentsActivity;
import com.dorratec.android.dorratec.ui.threads.add.AddCommentActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity.JumpTo;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity.LaunchItem;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class CaseHeaderItem extends CardTopItem {

    QAExtra qa;
    /**
     * This value is refreshed on every bind and read later by the click listener, so a tap acts on
     * the count shown when the view was last bound.
     */
    int commentsNumber = 0;

    public CaseHeaderItem(Fragment fragment, QAExtra qa) {
        super(fragment, R.layout.item_qa_question_title);
        this.qa = qa;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        ((TextView) view.findViewById(R.id.name)).setText(qa.getTitle());
        commentsNumber = qa.getCommentsNumber();

        final HtmlTextView contentView = (HtmlTextView) view.findViewById(R.id.qa_question_content);
        // TextUtils.isEmpty treats null as empty, so a missing body also collapses the view.
        if (!TextUtils.isEmpty(qa.getContent())) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setTextFromHtml(qa.getContent(), fragment.getActivity());
        } else {
            contentView.setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.comment_num)).setText(fragment.getString(R.string.qa_question_comment_num, "" + commentsNumber));

        View add = view.findViewById(R.id.editLayout);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 0 comments the tap opens the add-comment screen, and trial users go to
                // login first. With 1 or more comments it opens the comment list without any login
                // check.
                if (commentsNumber == 0) {

                    if (Utils.isTrialLoggedIn()) {
                        UserAccountActivity.startActivity(fragment.getActivity(), LaunchItem.LAUNCH_LOGIN, JumpTo.NONE);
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
