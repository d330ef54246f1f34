/*
 * Draws a bar chart of region popularity from the detail, one bar per region in list order, or
 * hides the chart when there is no distribution list. The BaseBarChart helpers configure the
 * chart, the x axis, the y axis scaled to the largest value, and the data set. updateView calls
 * them in that order and sets the data last.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.models.FieldOfStudyDetail;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FieldOfStudyDBPopularCity
        extends BaseBarChart {
    private FieldOfStudyDetail fieldOfStudyDetail;

    public FieldOfStudyDBPopularCity(Fragment fragment, FieldOfStudyDetail fieldOfStudyDetail) {
        super(fragment, 2130968718);
        this.fieldOfStudyDetail = fieldOfStudyDetail;
    }

    public void updateView(View view, Item.ItemContext context) {
        BarChart chart = (BarChart) view.findViewById(2131624285);
        List<FieldOfStudyApi.FieldOfStudyDetailJson.RegionDistribution> regionDistributions = this.fieldOfStudyDetail.getRegionDistribution();

        if (regionDistributions != null) {
            updateBarChart(chart, 10);
            ArrayList<String> names = new ArrayList<String>();
            ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
            XAxis xAxis = chart.getXAxis();
            updateBarChartXAxis(xAxis);
            YAxis yAxis = chart.getAxisLeft();
            int i = 0;
            float maxValue = 0.0F;
            Iterator<FieldOfStudyApi.FieldOfStudyDetailJson.RegionDistribution> iterator = regionDistributions.iterator();
            while (iterator.hasNext()) {
                FieldOfStudyApi.FieldOfStudyDetailJson.RegionDistribution regionDistribution = iterator.next();
                String name = regionDistribution.name;
                names.add(name);
                // The value is scaled by 100, so 0.35 becomes a bar of 35.0.
                float value = regionDistribution.popularity_percentage * 100.0F;
                // Keeps the largest bar for sizing the y axis. It starts at 0, so an empty list or
                // non-positive values pass 0.
                if (value > maxValue)
                    maxValue = value;
                // The x index i matches the position in names, so each label lines up with its
                // bar.
                BarEntry barEntry = new BarEntry(value, i);
                entries.add(barEntry);
                i += 1;

            }


            updateBarChartYAxis(yAxis, maxValue);
            // The last argument is a color resource id used for the bars.
            BarData barData = updateBarData(names, entries, 2131558483);
            chart.setData(barData);
            return;
        }

        // The chart is hidden only for a null list; an empty list still shows a chart with no
        // bars.
        chart.setVisibility(View.GONE);
    }
}
