/*
 * Bar chart card that plots the share of graduates in each industry for one field of study, and
 * hides the chart when the detail has no such list. updateView gets the list and applies the
 * shared chart and x-axis setup from BaseBarChart. It then builds one label and one bar per item
 * in list order, and sets the left axis from the tallest bar.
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
import java.util.List;

public class FieldOfStudyDBPolularJobs extends BaseBarChart {

    private FieldOfStudyDetail fieldOfStudyDetail;

    public FieldOfStudyDBPolularJobs(Fragment fragment, FieldOfStudyDetail fieldOfStudyDetail) {
        super(fragment, 2130968716);
        this.fieldOfStudyDetail = fieldOfStudyDetail;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {

        BarChart mChart = (BarChart) view.findViewById(2131624276);
        // A null list hides the chart. An empty list still configures the chart, and because maxY
        // stays 0 the axis is given 10 as its top.
        List<FieldOfStudyApi.FieldOfStudyDetailJson.IndustryAfterGraduation> industry_after_graduation = fieldOfStudyDetail.getIndustryAfterGraduation();
        if (industry_after_graduation != null) {

            updateBarChart(mChart, 0);
            ArrayList<String> xVals = new ArrayList<String>();
            ArrayList<BarEntry> yVals = new ArrayList<>();
            XAxis xAxis = mChart.getXAxis();
            updateBarChartXAxis(xAxis);
            int index = 0;
            float maxY = 0;
            for (FieldOfStudyApi.FieldOfStudyDetailJson.IndustryAfterGraduation item : industry_after_graduation) {
                xVals.add(item.name);
                // Percentages arrive as fractions, so scaling by 100 turns 0.35 into 35. The
                // largest scaled value is kept so the axis can leave headroom above the tallest
                // bar.
                float value = item.percentage * 100f;
                if (value > maxY) {
                    maxY = value;
                }
                // The running index ties each bar to the label at the same position in xVals, so
                // the two lists must grow together.
                yVals.add(new BarEntry(item.percentage.floatValue() * 100f, index++));
            }

            YAxis leftAxis = mChart.getAxisLeft();
            // Adds 10 above the tallest bar: a peak of 35 passes 45 as the axis maximum.
            updateBarChartYAxis(leftAxis, maxY + 10f, 0);
            BarData data = updateBarData(xVals, yVals, 2131558453);
            mChart.setData(data);
        } else {
            mChart.setVisibility(View.GONE);
        }

    }
}
