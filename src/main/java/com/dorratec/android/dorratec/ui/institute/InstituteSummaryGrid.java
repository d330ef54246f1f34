/*
 * Builds a deck item that shows an institute's summary items as a grid of icon tiles inside the
 * shared item layout. createView inflates the summary view, converts each of the institute's
 * summary items into a grid tile using the icon map, hands the tiles to an adapter, and nests the
 * finished grid inside the view built by the parent class. updateView only defers to the parent,
 * so the grid is filled once, when the view is created.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.annotation.Nullable;

public class InstituteSummaryGrid extends LayoutItem {

	/**
	 * Maps the icon name sent with a summary item to its drawable; createView falls back to
	 * resource id 0 for any name not listed here.
	 */
	public static final Map<String, Integer> INSTITUTE_SUMMARY_ICON_MAP = new ImmutableMap.Builder<String, Integer>()
			.put("IconCampus", R.drawable.campus_icon)
			.put("IconStudentBody", R.drawable.student_body_icon)
			.put("IconAdmissionStatistics", R.drawable.admission_statistics_icon)
			.put("IconStandardTest", R.drawable.standard_test_icon)
			.put("IconTuitionCost", R.drawable.tuition_cost_icon)
			.put("IconHistoryCulture", R.drawable.history_culture_icon)
			.put("IconFacts", R.drawable.facts_icon)
			.put("IconAlumni", R.drawable.alumni_icon)
			.put("IconSports", R.drawable.sports_icon)
			.build();

	private Institute institute;

	public InstituteSummaryGrid(
		final Fragment fragment,
		Institute institute
	) {
		super(fragment, R.layout.item_layout_type);

		this.institute = institute;
	}

	@Override
	public View createView(Context context, ViewGroup parent) {
		View instituteSummaryView = LayoutInflater
			.from(context)
			.inflate(R.layout.view_institute_summary, parent, false);

		final ExpandableHeightGridView gridView = (ExpandableHeightGridView) instituteSummaryView
				.findViewById(R.id.institute_summary_items);
		gridView.setExpanded(true);

		final InstituteSummaryGridItem.Adapter adapter = new InstituteSummaryGridItem.Adapter(context);

		// Collections2.transform gives a lazy view, and addAll walks it once, so each summary item
		// is converted to a tile as it is added.
		adapter
			.addAll(Collections2
				.transform(
					institute.getSummaryItems(),
					new Function<InstituteApi.InstituteJson.SummaryItem,
						InstituteSummaryGridItem>() {
						@Nullable
						@Override
						public InstituteSummaryGridItem apply(
							@Nullable InstituteApi.InstituteJson.SummaryItem input
						) {
							// For example, "IconCampus" yields campus_icon, while an unlisted name
							// yields null and the tile gets icon 0.
							Integer icon = INSTITUTE_SUMMARY_ICON_MAP.get(input.icon);
							return new InstituteSummaryGridItem(fragment, input.title, input.content,
								icon != null ? icon : 0);
						}
					})
			);

		gridView.setAdapter(adapter);

		// The parent view is created after the grid is ready, and the summary view goes into its
		// content container, so the caller receives the parent's view rather than the inflated
		// summary.
		View itemLayoutView = super.createView(context, parent);

		((ViewGroup) itemLayoutView.findViewById(R.id.content))
				.addView(instituteSummaryView);

		return itemLayoutView;
	}

	@Override
	public void updateView(View view, ItemContext context) {
		super.updateView(view, context);
	}
}
