/*
 * Renders the item_admission_offer row with the related_offers title and opens AdmissionActivity
 * from the hosting fragment's activity when tapped.
 */
package com.dorratec.android.dorratec.ui.offer;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.offers.AdmissionActivity;

/** Heads the offers list when there are offers of students like the user: a tap shows them. */
public class AdmissionOfferItem extends LayoutItem {

    public AdmissionOfferItem(Fragment fragment) {
        super(fragment, R.layout.item_admission_offer);
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        ((TextView) view.findViewById(R.id.title)).setText(R.string.related_offers);
        // The row needs no data, since its title is a string resource; the activity is fetched
        // from the fragment when tapped, not when bound.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdmissionActivity.startActivity(fragment.getActivity());
            }
        });
    }
}
