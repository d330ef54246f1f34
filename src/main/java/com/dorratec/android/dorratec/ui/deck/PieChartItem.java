/*
 * Base deck item that gives subclasses one helper to set up a donut pie chart and fill it with
 * data. The chart uses percent values, a white center hole with a caption, no rotation, no tap
 * highlight and no legend. Slice colours come from the two deck health colours.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.graphics.Color;
import android.support.v4.app.Fragment;

import com.dorratec.android.dorratec.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;

public class PieChartItem extends LayoutItem {

    public PieChartItem(Fragment fragment, int layout) {
        super(fragment, layout);
    }

    /**
     * valsPie and xValsPie are passed together to PieData, so they are expected to line up entry
     * by entry. The fragment must be attached, because its resources are read for the colours.
     */
    protected void initPieChart(PieChart mChart, String centerText, ArrayList<Entry> valsPie, ArrayList<String> xValsPie) {
        // Together with the PercentFormatter below, each slice shows its share of the total. For
        // example, entries of 3 and 1 show as 75% and 25%.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");
        mChart.setCenterText(centerText);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        // The transparent circle is a little larger than the hole, 61 against 58, so it shows as a
        // thin pale ring around the hole.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);

        PieDataSet dataSet = new PieDataSet(valsPie, "");

        ArrayList<Integer> colors = new ArrayList<>();

        // The first entry gets the healthy colour and the second the unhealthy one, so callers
        // should put values in that order.
        colors.add(fragment.getResources().getColor(R.color.deck_healthy_bg));
        colors.add(fragment.getResources().getColor(R.color.deck_unhealthy_bg));

        dataSet.setColors(colors);

        PieData data = new PieData(xValsPie, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);
        Legend l = mChart.getLegend();
        l.setEnabled(false);
    }

}
