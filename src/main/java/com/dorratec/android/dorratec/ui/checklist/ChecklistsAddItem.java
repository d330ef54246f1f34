/*
 * Binds a card with one or two tappable actions. The left action is always shown and runs its
 * Action0 on tap. The right action appears only when both a title resource and an action were
 * given, and a tap on it sends trial-login users to the login screen instead of running the
 * action.
 */
package com.dorratec.android.dorratec.ui.checklist;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity.JumpTo;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity.LaunchItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class ChecklistsAddItem extends LayoutItem {
    Action0 leftAction0;
    private int leftTitleId;
    private int rightTitleId;
    Action0 rightAction0;

    /**
     * Pass 0 or null for the right title or action to get a single-action card.
     */
    public ChecklistsAddItem(Fragment fragment, int leftTitle, Action0 leftAction0, int rightTitle, Action0 rightAction0) {
        super(fragment, R.layout.view_add_checklists);

        this.leftTitleId = leftTitle;
        this.rightTitleId = rightTitle;
        this.leftAction0 = leftAction0;
        this.rightAction0 = rightAction0;
    }

    @Override
    public void updateView(View v, ItemContext context) {
        ((TextView) v.findViewById(R.id.checklist_card_add_title_left)).setText(leftTitleId);
        v.findViewById(R.id.checklist_card_add_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftAction0.call();
            }
        });
        // Both the title and the action are required; with either missing, no text or listener is
        // set on the right side.
        if (rightTitleId != 0 && rightAction0 != null) {
            ((TextView) v.findViewById(R.id.checklist_card_add_title_right)).setText(rightTitleId);
            v.findViewById(R.id.checklist_card_add_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the right action checks for a trial login; the left action always runs
                    // directly.
                    if (Utils.isTrialLoggedIn()) {
                        UserAccountActivity.startActivity(fragment.getActivity(), LaunchItem.LAUNCH_LOGIN, JumpTo.NONE);
                    } else {
                        rightAction0.call();
                    }
                }
            });
        }
        // Visibility is set outside the branch, so if this view is bound again without a right
        // action, the button and its divider are hidden.
        v.findViewById(R.id.checklist_card_add_right).setVisibility(rightTitleId != 0 && rightAction0 != null ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.checklist_card_divider).setVisibility(rightTitleId != 0 && rightAction0 != null ? View.VISIBLE : View.GONE);
    }
}
