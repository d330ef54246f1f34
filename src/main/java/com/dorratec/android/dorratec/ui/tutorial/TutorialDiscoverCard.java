/*
 * Binds one tutorial's title and plain-text summary into a deck card built on IntervalCardItem.
 */
package com.dorratec.android.dorratec.ui.tutorial;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.Tutorial;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item;

public class TutorialDiscoverCard extends IntervalCardItem {
    /**
     * Set once in the constructor and read on every updateView, so a rebound view always shows
     * this same tutorial.
     */
    private Tutorial tutorial;
    public TutorialDiscoverCard(Fragment fragment, Tutorial tutorial) {
        super(fragment, R.layout.item_tutorial_discover_card);
        this.tutorial = tutorial;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        // The IntervalCardItem binding runs first, and then the two text views are filled from the
        // tutorial.
        super.updateView(view, itemContext);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView summary = (TextView) view.findViewById(R.id.summary);

        title.setText(tutorial.getTitle());
        summary.setText(tutorial.getSummaryPlain());
    }

}
