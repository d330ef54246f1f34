/*
 * Lists an institute's rankings as rows, one for each known ranking source the institute has, each
 * showing the rank, a description and previous/next buttons that open the neighbouring institute
 * in that ranking. updateView walks the description map in its insertion order, skips sources
 * missing from the institute's data and inflates a row for each remaining source. Both buttons in
 * every row share this item as listener and carry the row's RankingItem as their tag, so onClick
 * reads the tag and the clicked view's id to pick which neighbour id to open.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

public class InstituteSummaryRankingItem extends LayoutItem implements View.OnClickListener {

	/**
	 * Maps each ranking key to its description string; ImmutableMap keeps insertion order, which
	 * sets both the row order and the position index used for the background.
	 */
	public static final Map<String, Integer> INSTITUTE_RANKING_DESCRIPTION_MAP
		= new ImmutableMap.Builder<String, Integer>()
		.put("qs", R.string.ranking_qs)
		.put("times", R.string.ranking_times)
		.put("arwu", R.string.ranking_arwu)
		.put("usnews_global", R.string.ranking_us_global)
		.put("usnews", R.string.ranking_us)
		.put("usnews_liberal_arts_college", R.string.ranking_us_liberal_arts)
		.put("usnews_school_engineering", R.string.ranking_us_engineering_programs)
		.put("usnews_school_law", R.string.ranking_us_law)
		.put("usnews_school_business", R.string.ranking_us_business)
		.put("usnews_school_medical_primary_care", R.string.ranking_us_medical_primary_care)
		.put("usnews_school_medical_research", R.string.ranking_us_medical_research)
		.put("usnews_school_fine_arts", R.string.ranking_us_fine_arts)
		.put("cn_china15", R.string.ranking_china)
		.put("cn_zonghelei15", R.string.ranking_zonghelei15)
		.put("cn_ligonglei15", R.string.ranking_ligonglei15)
		.put("cn_caijinglei15", R.string.ranking_caijinglei15)
		.put("cn_shifanlei15", R.string.ranking_shifanlei15)
		.put("cn_yiyaolei15", R.string.ranking_yiyaolei15)
		.put("cn_zhengfalei15", R.string.ranking_zhengfalei15)
		.put("cn_yuyanlei15", R.string.ranking_yuyanlei15)
		.put("cn_nonglinlei15", R.string.ranking_nonglinlei15)
		.put("cn_minzulei15", R.string.ranking_minzulei15)
		.put("cn_yishulei15", R.string.ranking_yishulei15)
		.put("cn_tiyulei15", R.string.ranking_tiyulei15)
		.build();

	/**
	 * Number of leading map positions whose rank keeps the default background; from the fifth
	 * position on, the rank gets college_ranking_background.
	 */
	private int DEFAULT_NORMAL_NUMBER = 4;
	private HashMap<String, InstituteApi.InstituteJson.RankingItem> ranking;

	public InstituteSummaryRankingItem(
		final Fragment fragment,
		HashMap<String, InstituteApi.InstituteJson.RankingItem> ranking
	) {
		super(fragment, R.layout.item_layout_type);

		this.ranking = ranking;
	}

	@Override
	public void onClick(View v) {
		InstituteApi.InstituteJson.RankingItem rankingItem =
			(InstituteApi.InstituteJson.RankingItem) v.getTag();
		String instituteId = null;
		// Any view other than previous or next leaves instituteId null, and so does a missing
		// neighbour id; in both cases nothing is opened.
		switch (v.getId()) {
			case R.id.previous:
				instituteId = rankingItem.prevDocId;
				break;
			case R.id.next:
				instituteId = rankingItem.nextDocId;
				break;
		}

		if (instituteId != null) {
			HomeActivity.startActivity(
				fragment.getActivity(),
				instituteId,
				null,
				HomeActivity.InstituteIndex.DATABASE
			);
		}
	}

	@Override
	public void updateView(View view, ItemContext context) {
		ViewGroup layout = (ViewGroup) view.findViewById(R.id.content);
		// Clearing first keeps rows from piling up when the same view is bound again.
		layout.removeAllViews();

		int index = 0;
		for (final String key : INSTITUTE_RANKING_DESCRIPTION_MAP.keySet()) {
			// The index is counted before the skip, so it tracks the source's position in the map
			// rather than the number of rows shown. For example, an institute ranked only in
			// "arwu" (position 3) and "usnews_school_law" (position 8) gets a first row that keeps
			// the default background and a second row, at 8 > 4, that gets the other one.
			index++;
			if (!ranking.keySet().contains(key)) {
				continue;
			}

			InstituteApi.InstituteJson.RankingItem rankingItem = ranking.get(key);

			View rankingLayout = LayoutInflater.from(view.getContext())
				.inflate(R.layout.item_college_ranking_information, layout, false);

			final TextView textNumber = (TextView) rankingLayout.findViewById(R.id.number);
			// String.valueOf turns the rank into text; an integer passed straight to setText would
			// be taken as a string resource id.
			textNumber.setText(String.valueOf(rankingItem.number));
			// Rankings past the first few in the map get a different background
			if (index > DEFAULT_NORMAL_NUMBER) {
				textNumber.setBackgroundResource(R.drawable.college_ranking_background);
			}
			((TextView) rankingLayout.findViewById(R.id.description)).setText(
				INSTITUTE_RANKING_DESCRIPTION_MAP.get(key));
			layout.addView(rankingLayout);

			View next = rankingLayout.findViewById(R.id.next);
			next.setOnClickListener(this);
			// The tag is how onClick finds this row's ranking data.
			next.setTag(rankingItem);

			TextView previous = (TextView) rankingLayout.findViewById(R.id.previous);
			// First place is drawn with grayed previous text, but the button still gets the
			// listener and tag below.
			if (rankingItem.number == 1) {
				previous.setTextColor(fragment.getResources().getColor(R.color.color_dark_gray));
			}
			previous.setOnClickListener(this);
			previous.setTag(rankingItem);
		}
	}
}
