/*
 * Draws a bar chart from a map whose keys are string resource ids for the labels and whose values
 * are fractions shown as percentages. Labels and bars are built together in the map's iteration
 * order, and the counter i ties each bar to its label. A null map hides the chart.
 */
package com.dorratec.android.dorratec.ui.institute.china.navigation;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.field_of_study.BaseBarChart;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

public class BarChartItem extends BaseBarChart {

    private Map<Integer, Float> dataMap;

    public BarChartItem(Fragment fragment, Map<Integer, Float> dataMap) {
        super(fragment, R.layout.view_field_of_study_polular_jobs, false);
        this.dataMap = dataMap;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        view.findViewById(R.id.line_horizontal).setVisibility(View.GONE);
        view.findViewById(R.id.padding_line_horizontal).setVisibility(View.GONE);
        BarChart barChart = (BarChart) view.findViewById(R.id.bar_chart_jobs);
        if (dataMap != null) {
            updateBarChart(barChart, 10);
            ArrayList<String> labels = new ArrayList<>();
            ArrayList<BarEntry> entries = new ArrayList<>();
            updateBarChartXAxis(barChart.getXAxis(), R.color.level_3_color);
            int i = 0;
            float max = 0;
            for (Map.Entry<Integer, Float> entry : dataMap.entrySet()) {
                labels.add(fragment.getString(entry.getKey()));
                // Fractions become percentages, so 0.234 gives 23.4; the bar value is rounded to
                // 23, while max keeps the unrounded 23.4.
                float value = entry.getValue() * 100;
                max = value > max ? value : max;
                entries.add(new BarEntry(Math.round(value), i));
                i++;
            }
            // round the axis maximum up to the next multiple of ten
            max = new BigDecimal(max).setScale(-1, BigDecimal.ROUND_UP).floatValue();
            // With a max of 23.4 the axis top becomes 30. A value such as 40 stays 40, and an
            // empty map leaves the top at 0.
            updateBarChartYAxisMax(barChart.getAxisLeft(), max);
            barChart.setData(updateBarData(labels, entries, R.color.overseas_assessment_blue));
        } else {
            barChart.setVisibility(View.GONE);
        }
    }
}
