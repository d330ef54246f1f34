/*
 * Builds the institute overview card as a grid of summary tiles. Each Institute.SummaryItem from
 * the institute becomes an InstituteSummaryGridItem with its title, HTML content and an icon
 * drawable chosen through a fixed icon-key map. A new adapter is filled and attached each time the
 * card is bound.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Institute;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.annotation.Nullable;

public class DBSummaryGrid extends CardTopItem {
    private InstituteExtra institute;

    /**
     * Maps the icon keys carried by summary items to bundled drawables; keys not listed here get
     * no icon.
     */
    public static final Map<String, Integer> INSTITUTE_SUMMARY_ICON_MAP =
            new ImmutableMap.Builder<String, Integer>()
                    .put("IconCampus", R.drawable.overview_campus)
                    .put("IconStudentBody", R.drawable.overview_student_body)
                    .put("IconAdmissionStatistics",
                            R.drawable.overview_admission_statistics)
                    .put("IconStandardTest",
                            R.drawable.overview_standard_test)
                    .put("IconTuitionCost", R.drawable.overview_tuition_cost)
                    .put("IconHistoryCulture",
                            R.drawable.overview_history_culture)
                    .put("IconFacts", R.drawable.overview_facts)
                    .put("IconAlumni", R.drawable.overview_alumni)
                    .put("IconSports", R.drawable.overview_sports)
                    .build();

    public DBSummaryGrid(Fragment fragment, InstituteExtra institute) {
        super(fragment, R.layout.item_institute_overview);
        this.institute = institute;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);

        ExpandableHeightGridView grid = (ExpandableHeightGridView) view
                .findViewById(R.id.grid);
        // Switching the grid to expanded mode lets it take its full content height, since it sits
        // inside a scrolling deck of cards.
        grid.setExpanded(true);
        InstituteSummaryGridItem.Adapter adapter = new InstituteSummaryGridItem.Adapter(
                view.getContext());

        // Guava's Collections2.transform gives a lazy view, so the mapping runs while addAll
        // iterates it, once per summary item.
        adapter.addAll(Collections2.transform(institute.getSummaryItems(),
                new Function<Institute.SummaryItem, InstituteSummaryGridItem>() {
                    @Nullable
                    @Override
                    public InstituteSummaryGridItem apply(
                            @Nullable Institute.SummaryItem summaryItem) {
                        // An unknown or null icon key returns null from the map and is passed on
                        // as 0, the value used for no icon.
                        Integer icon = INSTITUTE_SUMMARY_ICON_MAP.get(summaryItem.icon);
                        return new InstituteSummaryGridItem(fragment,
                                summaryItem.title, summaryItem.contentHTML,
                                icon != null ? icon : 0);
                    }
                }));
        grid.setAdapter(adapter);
    }
}
