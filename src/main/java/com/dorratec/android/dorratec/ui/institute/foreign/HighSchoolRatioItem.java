/*
 * Shows three donut charts with percentage captions for the top50, top25 and top10 fractions. Each
 * chart has two slices, the fraction and its remainder to 1, in a blue and a light blue.
 * initPieChart applies the same styling to each chart and turns off labels, values, rotation and
 * tap highlight, so only the slice sizes and the caption show.
 */
package com.dorratec.android.dorratec.ui.institute.foreign;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;

public class HighSchoolRatioItem extends CardBottomItem {

    /**
     * Fractions in the 0 to 1 range; each one becomes a slice paired with 1 minus itself.
     */
    private float top50;
    private float top25;
    private float top10;

    /**
     * The arguments come in the order top50, top25, top10, opposite to the order the fields are
     * assigned.
     */
    public HighSchoolRatioItem(Fragment fragment, float top50, float top25, float top10) {
        super(fragment, R.layout.view_foreign_institute_high_school_ratio, LineType.PADDING);
        this.top10 = top10;
        this.top25 = top25;
        this.top50 = top50;
    }

    /**
     * Sets the chart style and loads one two-slice dataset; colors are applied to slices in the
     * order of the entries.
     */
    private void initPieChart(PieChart pieChart, String centerText, ArrayList<Entry> values, ArrayList<String> xValues, ArrayList<Integer> color) {
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");
        pieChart.setCenterText(centerText);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        // In MPAndroidChart these radii are percentages of the chart radius, so the faded ring
        // shows as a band from 58 to 61 percent.
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setDrawSliceText(false);

        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setColors(color);

        PieData data = new PieData(xValues, dataSet);
        // Slice values and slice text are both hidden, so the TextView caption is the only number
        // shown.
        data.setDrawValues(false);

        pieChart.setData(data);
        pieChart.getLegend().setEnabled(false);
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);
        PieChart day50 = (PieChart) view.findViewById(R.id.top_50_pic);
        PieChart day25 = (PieChart) view.findViewById(R.id.top_25_pic);
        PieChart day10 = (PieChart) view.findViewById(R.id.top_10_pic);
        TextView day50Text = (TextView) view.findViewById(R.id.top_50_text);
        TextView day25Text = (TextView) view.findViewById(R.id.top_25_text);
        TextView day10Text = (TextView) view.findViewById(R.id.top_10_text);
        // The caption is built from the fraction times 100; for top25 = 0.3 it formats 30 and
        // appends "%".
        day50Text.setText(Utils.numberFormat(top50 * 100) + "%");
        day25Text.setText(Utils.numberFormat(top25 * 100) + "%");
        day10Text.setText(Utils.numberFormat(top10 * 100) + "%");

        ArrayList<Entry> day50Entry = new ArrayList<>();
        // With top50 = 0.3 the slices are 0.3 and 0.7; because percent values are on, the chart
        // draws them as a share of their total.
        day50Entry.add(new Entry(top50, 0));
        day50Entry.add(new Entry(1 - top50, 1));
        ArrayList<Entry> day25Entry = new ArrayList<>();
        day25Entry.add(new Entry(top25, 0));
        day25Entry.add(new Entry(1 - top25, 1));
        ArrayList<Entry> day10Entry = new ArrayList<>();
        day10Entry.add(new Entry(top10, 0));
        day10Entry.add(new Entry(1 - top10, 1));

        // The first color goes to the fraction slice and the second to its remainder, matching the
        // entry order.
        ArrayList<Integer> color = new ArrayList<>();
        color.add(fragment.getActivity().getResources().getColor(R.color.blue_color));
        color.add(fragment.getActivity().getResources().getColor(R.color.light_blue_color));
        // The two x labels only pair up with the two entries; slice text and legend are off, so
        // they are never drawn.
        ArrayList<String> xValues = new ArrayList<>();
        xValues.add("1");
        xValues.add("2");
        initPieChart(day50, null, day50Entry, xValues, color);
        initPieChart(day25, null, day25Entry, xValues, color);
        initPieChart(day10, null, day10Entry, xValues, color);
    }
}
