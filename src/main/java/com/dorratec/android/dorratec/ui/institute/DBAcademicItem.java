/*
 * Fills an institute card with three rows, each pairing a value read from an InstituteExtra with a
 * fixed label. The card is a CardTopItem, and the base updateView runs first.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class DBAcademicItem extends CardTopItem {

    private InstituteExtra institute = null;

    public DBAcademicItem(Fragment fragment, InstituteExtra institute) {
        super(fragment, 2130968815);
        this.institute = institute;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        // The base class binds its part of the card first. The int overloads of setText below load
        // string resources, while the getter results are set directly as text. The institute must
        // be non-null here.
        super.updateView(view, itemContext);
        ((TextView)view.findViewById(2131624504)).setText(institute.getChinaScienceFellow());
        ((TextView)view.findViewById(2131624505)).setText(2131231670);

        ((TextView)view.findViewById(R.id.phd_title)).setText(institute.getPHD());
        ((TextView)view.findViewById(R.id.phd_content)).setText(2131231746);

        ((TextView)view.findViewById(R.id.master_title)).setText(institute.getMaster());
        ((TextView)view.findViewById(R.id.master_content)).setText(2131231729);
    }

}
