/*
 * Empty-list card for opportunity searches that need a location but have none. It reuses the
 * shared location-empty layout item and rewrites its title and action so the user is told GPS is
 * needed and can open the location settings.
 */
package com.dorratec.android.dorratec.ui.opportunity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LocationEmptyLayoutItem;

import rx.functions.Action0;

public class OpportunityLocationEmptyItem extends LocationEmptyLayoutItem {
	public OpportunityLocationEmptyItem(Fragment fragment) {
		super(fragment, R.layout.item_opportunity_empty);
	}

	@Override
	public void updateView(View view, Item.ItemContext context) {
		// 更改空页标题和前往定位设置的操作
		TextView emptyTextView = (TextView) view.findViewById(R.id.text_empty);
		// The title and the action label come from this fragment's string resources.
		changeTitle(emptyTextView,
				fragment.getString(R.string.opportunity_need_gps),
				fragment.getString(R.string.go_to_opportunity_setting),
				new Action0() {
					@Override
					public void call() {
						Utils.goInLocationSettings(fragment.getActivity());
					}
				});
	}
}
