/*
 * Binds a related program's name and institute into a row and opens HomeActivity for that program
 * when the row is tapped.
 */
package com.dorratec.android.dorratec.ui.program;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

public class OpportunityRelatedItem extends CardBottomLine {

    private ProgramExtra opportunity;

    public OpportunityRelatedItem(Fragment fragment, ProgramExtra opportunity) {
        super(fragment, R.layout.view_opportunity_related);

        this.opportunity = opportunity;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);

        TextView titleText = (TextView) view.findViewById(R.id.text_title);
        // Name and institute are set on every bind, so a recycled view shows this item's program
        // rather than a previous one.
        titleText.setText(opportunity.getName());

        TextView institutionText = (TextView) view.findViewById(R.id.text_institute);
        institutionText.setText(opportunity.getInstituteName());

        view.findViewById(R.id.layout_group_spinner).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The id is read at tap time; a null or empty id makes the tap do nothing instead
                // of launching with no program.
                String programId = opportunity.getId();
                if (!TextUtils.isEmpty(programId)) {
                    HomeActivity.startActivity(fragment.getActivity(), programId);
                }
            }
        });
    }
}
