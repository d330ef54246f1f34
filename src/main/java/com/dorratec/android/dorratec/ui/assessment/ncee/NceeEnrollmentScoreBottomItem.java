/*
 * A footer card with two buttons that only invoke callbacks from the owning fragment:
 * add_score_view runs addAction and confirm_btn runs goAction.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class NceeEnrollmentScoreBottomItem extends LayoutItem {
    /**
     * Both actions are called on click without a null check, so the caller has to supply both.
     */
    Action0 addAction;
    Action0 goAction;

    public NceeEnrollmentScoreBottomItem(Fragment fragment, Action0 addAction, Action0 goAction) {
        super(fragment, R.layout.assessment_ncee_enroll_score_bottom_item);
        this.addAction = addAction;
        this.goAction = goAction;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);
        // The listeners are set again on every updateView, so a reused view always triggers this
        // item's actions.
        view.findViewById(R.id.add_score_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAction.call();
            }
        });

        view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAction.call();
            }
        });
    }
}
