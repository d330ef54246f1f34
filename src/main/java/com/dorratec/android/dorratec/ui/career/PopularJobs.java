/*
 * Shows a bar chart of yearly values, one bar per list entry, with an optional title. updateView
 * relies on BaseBarChart helpers to style the chart and axes and to build the bar data. Bars are
 * labelled with consecutive years counted up from a fixed starting year. When the list is null the
 * chart is hidden instead.
 */
package com.dorratec.android.dorratec.ui.career;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.field_of_study.BaseBarChart;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class PopularJobs extends BaseBarChart
{

    private List<Integer> yearSalary;
    private String title;

    public PopularJobs (Fragment fragment , List<Integer> yearSalary , String title)
    {
        super(fragment , R.layout.view_field_of_study_polular_jobs , false);
        this.yearSalary = yearSalary;
        this.title = title;
    }

    @Override
    public void updateView (View view , Item.ItemContext itemContext)
    {
        // Both separator lines are hidden for this card, whatever the layout sets.
        view.findViewById(R.id.line_horizontal).setVisibility(View.GONE);
        view.findViewById(R.id.padding_line_horizontal).setVisibility(View.GONE);

        if (title != null)
        {
            final TextView titleView = (TextView) view.findViewById(R.id.title);
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        final BarChart barChart =
                (BarChart) view.findViewById(R.id.bar_chart_jobs);
        if (yearSalary != null)
        {
            updateBarChart(barChart , 10);
            ArrayList<String> xValues = new ArrayList<String>();
            ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
            updateBarChartXAxis(barChart.getXAxis() , R.color.title_color);
            int count = 0;
            // max tracks the largest value so the left axis can be scaled to fit the tallest bar.
            float max = 0;
            int year = 2012;
            for (Integer key : yearSalary)
            {
                // Years increase by one per entry, so the n-th value (counting from zero) is
                // labelled with the start year plus n.
                xValues.add("" + year);
                max = key > max ? key : max;
                year++;
                // count is the bar's x index and matches the label added at the same position in
                // xValues.
                yValues.add(new BarEntry(key , count));
                count++;
            }
            updateBarChartYAxis(barChart.getAxisLeft() , max , 1000f);
            BarData barData = updateBarDataNoFormatter(
                    xValues , yValues , R.color.sea_yellow);
            barChart.setData(barData);
        } else
        {
            // A null list hides only the chart; a given title is still shown.
            barChart.setVisibility(View.GONE);
        }
    }
}
