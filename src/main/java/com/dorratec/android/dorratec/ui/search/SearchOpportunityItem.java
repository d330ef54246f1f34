/*
 * Displays one opportunity from the search as a card with a kind tag, a name, a last-update time
 * and an institute name. All of these come from a ProgramOtherExtra that the constructor builds
 * once from the program JSON. Tapping the card opens the program screen for the opportunity's id.
 */
package com.dorratec.android.dorratec.ui.search;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.models.ProgramOtherExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.program.ProgramActivity;

public class SearchOpportunityItem extends CardTopItem {

    ProgramOtherExtra opportunity;

    public SearchOpportunityItem(Fragment fragment, ProgramApi.ProgramJson json) {
        super(fragment, R.layout.item_search_card_program);
        opportunity = new ProgramOtherExtra(json);
    }

    @Override
    public void updateView(View root, Item.ItemContext context) {
        TextView fieldTagTV = (TextView) root.findViewById(R.id.field_tag);
        // getKind yields a string resource id. Zero means there is no kind, and in that case the
        // tag text is not set here.
        int stringId = opportunity.getKind();
        if (stringId != 0) {
            fieldTagTV.setText(fragment.getString(stringId));
        }

        TextView nameTV = (TextView) root.findViewById(R.id.name);
        nameTV.setText(opportunity.getName());

        // The update time is written only when the modified value is non-empty and also formats to
        // a non-empty string. Otherwise the update label is left unchanged.
        if (!TextUtils.isEmpty(opportunity.getModified())) {
            String timeStr = Utils.getTimeStr(fragment.getActivity(), opportunity.getModified());
            if (!TextUtils.isEmpty(timeStr)) {
                TextView updateTV = (TextView) root.findViewById(R.id.update);
                updateTV.setText(timeStr);
            }
        }

        TextView instituteTV = (TextView) root.findViewById(R.id.institute);
        instituteTV.setText(opportunity.getInstituteName());

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgramActivity.startActivity(fragment.getActivity(), opportunity.getId());
            }
        });
    }

}
