/*
 * Renders the item_qa_add_question row. A tap sends a user with a trial login to the login page,
 * and anyone else to AskQuestionActivity, which opens prefilled with the current search value.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.threads.add.AskQuestionActivity;

// The "ask a question" row on top of the Q&A search: asks with what was searched as the title.
public class QAAddQuestionItem extends LayoutItem {

    public QAAddQuestionItem(Fragment fragment) {
        super(fragment, R.layout.item_qa_add_question);
    }

    @Override
    public void updateView(View view, ItemContext context) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trial logins go to the login page with LAUNCH_LOGIN and JumpTo.NONE instead of
                // to the question form.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(fragment.getActivity(),
                            UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                } else {
                    // The query is read at tap time, and only when the host is a QASearchFragment;
                    // any other fragment passes null.
                    String query = fragment instanceof QASearchFragment
                            ? ((QASearchFragment) fragment).getSearchValue() : null;
                    AskQuestionActivity.startActivity(fragment.getActivity(), null, null, query);
                }
            }
        });
    }
}
