/*
 * Fills one card with out-of-state and in-state costs: tuition and fees, books and supplies, and
 * total on campus. Either side may be null. updateView hides the layout for a missing side and
 * writes whole-number text into the three fields of any side that is present.
 */
package com.dorratec.android.dorratec.ui.institute.foreign;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Program;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;

public class CostItem extends CardBottomItem {
    private Program.InfoCostOutOfState outOfState;
    private Program.InfoCostInState inState;


    /**
     * Either argument may be null; AbroadFragment creates this item only when at least one of them
     * is present.
     */
    public CostItem(Fragment fragment, Program.InfoCostOutOfState outOfState, Program.InfoCostInState inState) {
        super(fragment, R.layout.view_foreign_institute_cost, CardBottomItem.LineType.PADDING);
        this.outOfState = outOfState;
        this.inState = inState;
    }

    @Override
    public void updateView(View rootView, Item.ItemContext itemContext) {
        super.updateView(rootView, itemContext);

        LinearLayout layoutOutOfState = (LinearLayout) rootView.findViewById(R.id.out_layout);
        LinearLayout layoutInState = (LinearLayout) rootView.findViewById(R.id.in_layout);

        // Visibility is set in both branches, so the result does not depend on the layout's
        // default state.
        if (outOfState != null) {
            layoutOutOfState.setVisibility(View.VISIBLE);

            TextView tuitionOutOfState = (TextView) rootView.findViewById(R.id.out_state_tuition_fees);
            // intValue turns each amount into plain whole-number text with no grouping or currency
            // sign. All three amounts must be non-null when their side is present.
            tuitionOutOfState.setText(outOfState.tuitionAndFees.intValue() + "");

            TextView booksOutOfState = (TextView) rootView.findViewById(R.id.out_state_textbook);
            booksOutOfState.setText(outOfState.booksAndSupplies.intValue() + "");

            TextView totalOutOfState = (TextView) rootView.findViewById(R.id.out_state_all);
            totalOutOfState.setText(outOfState.totalOnCampus.intValue() + "");

        } else {
            layoutOutOfState.setVisibility(View.GONE);
        }

        if (inState != null) {
            layoutInState.setVisibility(View.VISIBLE);

            TextView tuitionInState = (TextView) rootView.findViewById(R.id.state_tuition_fees);
            tuitionInState.setText(inState.tuitionAndFees.intValue() + "");

            TextView booksInState = (TextView) rootView.findViewById(R.id.state_textbook);
            booksInState.setText(inState.booksAndSupplies.intValue() + "");

            TextView totalInState = (TextView) rootView.findViewById(R.id.state_all);
            totalInState.setText(inState.totalOnCampus.intValue() + "");

        } else {
            layoutInState.setVisibility(View.GONE);
        }

    }
}
