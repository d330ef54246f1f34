/*
 * Shows an integer star count on a RatingBar in a card-bottom row.
 */
package com.dorratec.android.dorratec.ui.institute.foreign;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RatingBar;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;

// The institute's selectivity as filled stars.
public class StarItem extends CardBottomItem {
    private int stars;

    public StarItem(Fragment fragment, int stars) {
        super(fragment, R.layout.view_foreign_institute_star, LineType.PADDING);
        this.stars = stars;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);
        RatingBar star = (RatingBar) view.findViewById(R.id.star);
        // The int becomes the rating directly; the number of stars and the step size come from the
        // RatingBar in the layout.
        star.setRating(stars);
    }
}
