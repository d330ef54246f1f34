/*
 * Draws a ring chart with a matching legend from a map of job categories to percentages.
 * updateView walks the map once. For each entry it inflates a legend row and collects the slice
 * value, label and color under the same index. It then hands the three lists to initPieChart.
 */
package com.dorratec.android.dorratec.ui.institute.china.navigation;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class JobPicChartItem extends LayoutItem {
    /**
     * Keys are string resource ids for the category names and also keys into
     * InstituteExtra.JOB_COLOR; values are percentages. Insertion order sets both slice order and
     * legend order.
     */
    private LinkedHashMap<Integer, Float> hashMap;

    public JobPicChartItem(Fragment fragment, LinkedHashMap<Integer, Float> hashMap) {
        super(fragment, R.layout.view_foreign_institute_student_diversity);
        this.hashMap = hashMap;
    }

    private void initPieChart(PieChart pieChart, String centerText, ArrayList<Entry> entries, ArrayList<String> values, ArrayList<Integer> colors) {
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");
        pieChart.setCenterText(centerText);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        // The hole and transparent circle both sit at radius 80, leaving a thin ring; values are
        // treated as percentages, and labels, drawn values and the legend are all off.
        pieChart.setHoleRadius(80);
        pieChart.setTransparentCircleRadius(80f);
        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setDrawSliceText(false);
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        PieData data = new PieData(values, dataSet);
        data.setDrawValues(false);
        pieChart.setData(data);
        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);
        LinearLayout other_list = (LinearLayout) view.findViewById(R.id.layout_list);
        // Cleared first so that binding the same view again does not stack duplicate legend rows.
        other_list.removeAllViews();
        PieChart studyFieldRatioChart = (PieChart) view.findViewById(R.id.pie_chart);
        ArrayList<Entry> entries = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        int j = 0;
        for (Map.Entry<Integer, Float> job_item : hashMap.entrySet()) {
            View view_other = LayoutInflater.from(fragment.getActivity().getApplicationContext())
                    .inflate(R.layout.view_foreign_institute_student_diversity_item, other_list, false);
            // Legend text is the category name, a full-width colon, the value formatted by
            // Utils.numberFormat, and a percent sign.
            String name = fragment.getString(job_item.getKey()) + "：" + Utils.numberFormat(job_item.getValue()) + "%";
            // Every key needs a JOB_COLOR entry; a missing one returns null, and unboxing it for
            // getColor throws.
            int color = fragment.getActivity().getResources().getColor(InstituteExtra.JOB_COLOR.get(job_item.getKey()));
            TextView txtView = (TextView) view_other.findViewById(R.id.text);
            txtView.setText(name);
            txtView.setTextSize(12f);
            TextView col = (TextView) view_other.findViewById(R.id.color);
            col.setTextColor(color);
            // j is the slice index and keeps entries, labels and colors aligned; slices are sized
            // by each value's share of the total, so values 30 and 10 fill 75% and 25% of the
            // ring.
            entries.add(new Entry(job_item.getValue(), j));
            xVals.add(fragment.getString(job_item.getKey()));
            colors.add(color);
            other_list.addView(view_other);
            j++;
        }
        initPieChart(studyFieldRatioChart, null, entries, xVals, colors);
    }
}
