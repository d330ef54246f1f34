/*
 * Shows one advertisement image as a deck card and opens the advertisement's link in
 * WebViewActivity when the image is tapped.
 */
package com.dorratec.android.dorratec.ui.programs;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.OpportunityTopic;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class AdvertisementItem extends LayoutItem {

    /**
     * Read on every bind and on every click, and dereferenced without a check, so it must be
     * non-null.
     */
    private OpportunityTopic.Advertisements advertisement;

    public AdvertisementItem(Fragment fragment, OpportunityTopic.Advertisements advertisement) {
        super(fragment, R.layout.view_card_advertisement);
        this.advertisement = advertisement;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);
        ImageView image = (ImageView) view.findViewById(R.id.image_icon);
        Utils.loadImageBasedOnNetworkType(advertisement.imgURL, image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty url makes the tap do nothing, so an advertisement without a link
                // is shown but is not clickable.
                if (!TextUtils.isEmpty(advertisement.url)) {
                    WebViewActivity.startActivity(fragment.getActivity(), advertisement.url);
                }
            }
        });
    }
}
