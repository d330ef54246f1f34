/*
 * Turns an ordered map from group key to share into a pie chart and a coloured text legend built
 * by hand. One pass over the map fills the chart's values, names and colours and adds a legend
 * line for each group. All of these are indexed by the same counter, so slice, name and colour
 * line up. Known keys get translated names from NAMES; other keys are shown as they are.
 */
package com.dorratec.android.dorratec.ui.institute.foreign;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

// The students by background (shares 0..1): a pie and a line for each group.
public class StudentDiversityItem extends CardBottomItem {
    /**
     * Keys not in this map keep their raw key as the label.
     */
    private static final Map<String, Integer> NAMES = ImmutableMap.of(
            "asian", R.string.foreign_institute_diversity_asian,
            "black", R.string.foreign_institute_diversity_black,
            "hispanic", R.string.foreign_institute_diversity_hispanic,
            "white", R.string.foreign_institute_diversity_white,
            "other", R.string.foreign_institute_diversity_other);
    /**
     * Colours are assigned by position in the map and repeat after five groups, so a sixth group
     * gets the first colour again.
     */
    private static final int[] COLORS = {0xff4a90e2, 0xff50e3c2, 0xfff5a623, 0xffd0021b, 0xff9b9b9b};

    /**
     * A LinkedHashMap keeps insertion order, which fixes the order of slices, legend lines and
     * colours.
     */
    private LinkedHashMap<String, Float> diversity;

    public StudentDiversityItem(Fragment fragment, LinkedHashMap<String, Float> diversity) {
        super(fragment, R.layout.view_foreign_institute_student_diversity, LineType.PADDING);
        this.diversity = diversity;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);
        LinearLayout legend = (LinearLayout) view.findViewById(R.id.legend);
        // Cleared first, so binding the same view again doesn't append a second set of lines.
        legend.removeAllViews();
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        int i = 0;
        for (Map.Entry<String, Float> entry : diversity.entrySet()) {
            Integer nameId = NAMES.get(entry.getKey());
            String name = nameId == null ? entry.getKey() : fragment.getString(nameId);
            int color = COLORS[i % COLORS.length];
            // The running index i is the entry's x index, which pairs it with names[i] in PieData.
            values.add(new Entry(entry.getValue(), i));
            names.add(name);
            colors.add(color);
            TextView line = new TextView(view.getContext());
            line.setTextColor(color);
            // Example: 0.25 is passed to numberFormat as 25 and followed by a percent sign, after
            // two spaces.
            line.setText(name + "  " + Utils.numberFormat(entry.getValue() * 100) + "%");
            legend.addView(line);
            i++;
        }
        PieChart chart = (PieChart) view.findViewById(R.id.chart);
        chart.setDescription("");
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        // Slice text, slice values and the chart's own legend are all turned off, because the
        // hand-built legend already shows each name and share.
        chart.setDrawSliceText(false);
        chart.setRotationEnabled(false);
        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setColors(colors);
        PieData data = new PieData(names, dataSet);
        data.setDrawValues(false);
        chart.setData(data);
        chart.getLegend().setEnabled(false);
    }
}
