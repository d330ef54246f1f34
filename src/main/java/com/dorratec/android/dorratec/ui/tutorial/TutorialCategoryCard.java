/*
 * Collapsible card for a tutorial category: a header with title, description and an up or down
 * arrow, and, when expanded, a logo and one row per tutorial. isExpand is the card's state.
 * Tapping the header flips it and runs updateView again on the same view, which rebuilds the rows
 * from scratch. Tapping a row opens that tutorial in TutorialActivity.
 */
package com.dorratec.android.dorratec.ui.tutorial;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Tutorial;
import com.dorratec.android.dorratec.models.TutorialExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;

import java.util.Collection;

public class TutorialCategoryCard extends CardBottomItem {
	private final Collection<TutorialExtra> tutorials;
	private final Tutorial.Category category;
	/**
	 * Toggled by header taps and kept on the card object, so a later bind shows the same state.
	 */
	private boolean isExpand;
	private Context mContext;
	private String imageUrl;

	public TutorialCategoryCard(Fragment fragment,
			Collection<TutorialExtra> tutorials, Tutorial.Category category,
			boolean isExpand) {
		super(fragment, R.layout.view_card_tutorial_category, CardBottomItem.LineType.NONE);
		this.tutorials = tutorials;
		this.category = category;
		// Application context, used to inflate the tutorial rows.
		mContext = fragment.getActivity().getApplicationContext();
		this.isExpand = isExpand;
	}

	@Override
	public void updateView(final View view, final Item.ItemContext context) {

		super.updateView(view, context);
		// Reset on each bind so the logo is chosen again from the first tutorial with an image.
		imageUrl = null;
		final ImageView logo = ((ImageView) view.findViewById(R.id.logo));
		TextView title = ((TextView) view.findViewById(R.id.title));
		TextView arrow = ((TextView) view.findViewById(R.id.fa_up));
		TextView description = ((TextView) view.findViewById(R.id.description));
		final ViewGroup items = ((ViewGroup) view.findViewById(R.id.items));
		final View lineView = view.findViewById(R.id.layout_padding_line);
		// The separator line shows only while the card is collapsed.
		lineView.setVisibility(isExpand ? View.GONE : View.VISIBLE);
		title.setText(category.title.localized());
		description.setText(category.description.localized());
		arrow.setText(isExpand ? R.string.fa_angle_up : R.string.fa_angle_down);
		view.findViewById(R.id.title_bg).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isExpand = !isExpand;
						updateView(view, context);
					}
				});
		items.setVisibility(isExpand ? View.VISIBLE : View.GONE);
		logo.setVisibility(isExpand ? View.VISIBLE : View.GONE);
		// Rows are cleared on every bind, so toggling or re-binding never adds duplicate rows.
		items.removeAllViews();
		if (isExpand) {
			for (final TutorialExtra tutorial : tutorials) {
				// The logo comes from the first tutorial with a non-empty image URL; for URLs "",
				// a, b it loads a and ignores b.
				if (TextUtils.isEmpty(imageUrl)) {
					imageUrl = tutorial.getImgUrl();
					Utils.loadImageBasedOnNetworkType(imageUrl, logo);
				}
				View itemView = LayoutInflater.from(mContext).inflate(
						R.layout.view_item_category_tutorial, items, false);
				TextView titleView = ((TextView) itemView
						.findViewById(R.id.title));
				titleView.setText(tutorial.getTitle());
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("bbb", "id=" + tutorial.getId());
						// Passes true for fromList, so the opened tutorial does not add the "more"
						// card.
						TutorialActivity.startActivity(fragment.getActivity(),
								tutorial.getId(), true);
					}
				});
				items.addView(itemView);
			}

		}
	}
}
