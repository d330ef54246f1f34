/*
 * Deck card that shows a tutorial's title and its HTML summary as styled text. Before
 * Html.fromHtml, "<p>" and "</p>\n" are removed, so the summary is rendered without paragraph
 * tags.
 */
package com.dorratec.android.dorratec.ui.tutorial;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.TutorialExtra;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item;

public class TutorialCard extends IntervalCardItem {
	private TutorialExtra tutorial;

	public TutorialCard(Fragment fragment, TutorialExtra tutorial) {
		super(fragment, R.layout.view_card_tutorial_discover_item);
		this.tutorial = tutorial;

	}

	@Override
	public void updateView(View view, Item.ItemContext context) {
		super.updateView(view, context);

		((TextView) view.findViewById(R.id.title)).setText(tutorial.getTitle());
		TextView description = ((TextView) view
				.findViewById(R.id.description));
		String summaryContent = tutorial.getSummaryContent();
		// When the summary is empty, the description view keeps whatever text it already has.
		if (!TextUtils.isEmpty(summaryContent)) {
			description.setText(Html.fromHtml(summaryContent.replaceAll("<p>", "")
					.replaceAll("</p>\n", "")));
		}

	}

}
