/*
 * Shows an empty-state card with an optional icon, a title and an optional tappable feedback view.
 * The title is resolved once at construction, and updateView fills the views each time the row is
 * bound, after LayoutItem's own binding.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action0;

public class CardEmptyItem extends LayoutItem {
	private int iconId;
	private String title;
	private Action0 action0;

	/**
	 * The int title is a string resource id resolved through the fragment, so the fragment needs
	 * to be attached when this runs.
	 */
	public CardEmptyItem(Fragment fragment, int iconId, int title) {
		this(fragment, iconId, fragment.getString(title));
	}

	public CardEmptyItem(Fragment fragment, int iconId, String title) {
		this(fragment, iconId, title, null);
	}

	public CardEmptyItem(Fragment fragment, int iconId, String title, Action0 action0) {
		super(fragment, R.layout.view_card_empty_item);
		this.iconId = iconId;
		this.title = title;
		this.action0 = action0;
	}

	@Override
	public void updateView(View view, ItemContext itemContext) {
		super.updateView(view, itemContext);
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		// An iconId of -1 means no icon: the image is made INVISIBLE, so it keeps its space in the
		// layout instead of collapsing.
		if (iconId != -1) {
			Utils.loadImageByDrawable(iconId, imageView);
		} else {

			imageView.setVisibility(View.INVISIBLE);
		}
		TextView titleTV = (TextView) view.findViewById(R.id.title);
		titleTV.setText(title);

		TextView textView = (TextView) view.findViewById(R.id.feedback);

		// Without an action the feedback view is removed from layout. With one, the listener is
		// set on every bind, so a recycled row calls this item's action.
		textView.setVisibility(action0 == null?View.GONE:View.VISIBLE);
		if(action0 != null){
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					action0.call();
				}
			});
		}

	}
}
