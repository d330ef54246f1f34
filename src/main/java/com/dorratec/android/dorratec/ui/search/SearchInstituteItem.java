/*
 * Renders one institute match from the search as a card holding the institute's name, and opens
 * the institute home screen when tapped. The label depends on the device language. In Chinese it
 * is a formatted string resource that combines the name from the institute extra helper with the
 * raw name. In any other language only the raw JSON name is shown.
 */
package com.dorratec.android.dorratec.ui.search;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.institute.HomeActivity;

public class SearchInstituteItem extends CardTopItem {

    InstituteApi.InstituteJson instituteJson;


    public SearchInstituteItem(Fragment fragment, InstituteApi.InstituteJson json) {
        super(fragment, 2130968767);
        this.instituteJson = json;
    }

    @Override
    public void updateView(View root, Item.ItemContext context) {
        TextView textView = (TextView) root.findViewById(R.id.name);
        String text = instituteJson.name;
        if (Utils.isChineseLanguage()) {
            text = fragment.getResources().getString(2131232403, InstituteExtra.getInstituteName(instituteJson), instituteJson.name);
        }
        textView.setText(text);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the institute by its slug with a null first argument and selects the
                // DATABASE index.
                HomeActivity.startActivity(fragment.getActivity(), null, instituteJson.slug, HomeActivity.InstituteIndex.DATABASE);
            }
        });
    }

}
