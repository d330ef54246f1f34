/*
 * Deck card placed at the end of a tutorial opened from outside a list; tapping it opens
 * TutorialsActivity. updateView only sets the click listener and does not call the base
 * updateView.
 */
package com.dorratec.android.dorratec.ui.tutorial;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item;

public class TutorialMoreItem extends IntervalCardItem {

	public TutorialMoreItem(Fragment fragment) {
		super(fragment, R.layout.view_card_tutorial_more);
	}

	@Override
	public void updateView(View view, Item.ItemContext context) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TutorialsActivity.startActivity(fragment.getActivity());
			}
		});
	}
}
