/*
 * Shows one program match as a card with the program name and its institute's name, both resolved
 * through the extra helpers from the wrapped program JSON. Tapping the card opens the program
 * screen for that program's id.
 */
package com.dorratec.android.dorratec.ui.search;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.program.ProgramActivity;

public class SearchProgramItem extends CardTopItem {

    ProgramApi.ProgramJson programJson;

    public SearchProgramItem(Fragment fragment, ProgramApi.ProgramJson json) {
        super(fragment, R.layout.item_search_card_program2);
        programJson = json;
    }

    @Override
    public void updateView(View root, Item.ItemContext context) {
        TextView nameTV = (TextView) root.findViewById(R.id.name);
        nameTV.setText(ProgramExtra.getName(programJson));

        // The institute label is found by a raw view id. Its text comes from the institute nested
        // under the program's basic section, so that section must be non-null or this line throws.
        TextView instituteTV = (TextView) root.findViewById(2131624443);
        instituteTV.setText(InstituteExtra.getInstituteName(programJson.basic.institute));

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgramActivity.startActivity(fragment.getActivity(), programJson.id);
            }
        });
    }

}
