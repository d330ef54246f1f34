/*
 * Fills a bar chart through the BaseBarChart helpers from a map of string-resource id to fraction.
 * Each entry becomes one bar, labeled by its resolved string, with a height equal to the fraction
 * as a rounded percent. The Y axis maximum is the largest percent rounded up to tens. When the map
 * is null, the chart is hidden instead.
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

public class StudyAbroadBarChartItem extends BaseBarChart {
    /**
     * Keys are string resource ids and values are fractions; the map's iteration order sets the
     * bar order.
     */
    private Map<Integer, Float> dataMap;

    public StudyAbroadBarChartItem(Fragment fragment, Map<Integer, Float> dataMap) {
        super(fragment, R.layout.view_field_of_study_polular_jobs, false);
        this.dataMap = dataMap;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {

        // Both horizontal divider views of the shared layout are hidden on every bind.
        view.findViewById(R.id.line_horizontal).setVisibility(View.GONE);
        view.findViewById(R.id.padding_line_horizontal).setVisibility(View.GONE);

        BarChart mChart = (BarChart) view.findViewById(R.id.bar_chart_jobs);
        if (null != dataMap) {
            updateBarChart(mChart, 10);
            ArrayList<String> labels = new ArrayList<>();
            ArrayList<BarEntry> rates = new ArrayList<>();
            updateBarChartXAxis(mChart.getXAxis(), R.color.level_3_color);
            float maxTmp = 0;
            int index = 0;
            // index counts up from 0 and becomes each bar's x position, matching the order in
            // which labels are added.
            for (Map.Entry<Integer, Float> item : dataMap.entrySet()) {
                labels.add(fragment.getString(item.getKey()));
                // For example, 0.374 gives 37.4. The bar stores 37, while maxTmp keeps the
                // unrounded 37.4.
                float ratio = 100 * item.getValue();
                maxTmp = ratio > maxTmp ? ratio : maxTmp;
                rates.add(new BarEntry(Math.round(ratio), index));
                index++;
            }
            // The axis top is rounded up to tens, so 37.4 becomes 40. If every value is 0, the top
            // is 0.
            updateBarChartYAxisMax(mChart.getAxisLeft(), new BigDecimal(maxTmp).setScale(-1,
                    BigDecimal.ROUND_UP).floatValue());
            mChart.setData(updateBarData(labels, rates, R.color.overseas_assessment_blue));
        } else {
            mChart.setVisibility(View.GONE);
        }
    }
}
