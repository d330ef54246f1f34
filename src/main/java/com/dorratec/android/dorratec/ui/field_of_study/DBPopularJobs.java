/*
 * Shows industries after graduation as a bar chart, one bar per industry, labelled with its name
 * and sized by its percentage. It follows the same steps and layout as DBPopularCity. It hides the
 * separators, configures the chart and axes through BaseBarChart helpers, collects bars while
 * tracking the tallest, then sets the data. A null list hides the chart.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.FieldOfStudy;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class DBPopularJobs extends BaseBarChart {
  private List<FieldOfStudy.DataCareerIndustryAfterGraduation> industryAfterGraduation;

  public DBPopularJobs(Fragment fragment,
                       List<FieldOfStudy.DataCareerIndustryAfterGraduation> industryAfterGraduation) {
    super(fragment, R.layout.view_field_of_study_polular_jobs, false);
    this.industryAfterGraduation = industryAfterGraduation;
  }

  @Override
  public void updateView(View view, Item.ItemContext context) {
    view.findViewById(R.id.line_horizontal).setVisibility(View.GONE);
    view.findViewById(R.id.padding_line_horizontal).setVisibility(View.GONE);

    BarChart mChart = (BarChart) view.findViewById(R.id.bar_chart_jobs);
    if (industryAfterGraduation != null) {
      updateBarChart(mChart, 10);

      ArrayList<String> xVals = new ArrayList<>();
      ArrayList<BarEntry> yVals = new ArrayList<>();
      updateBarChartXAxis(mChart.getXAxis(), R.color.title_color);
      float maxValue = 0;
      int i = 0;
      // Bars take consecutive x indexes in list order, matching the label positions in xVals.
      for (FieldOfStudy.DataCareerIndustryAfterGraduation industry : industryAfterGraduation) {
        xVals.add(industry.name);
        // Scaled by 100, so a percentage of 0.2 gives a bar of 20; the maximum found is passed to
        // the y axis helper.
        float value = industry.percentage * 100;
        if (value > maxValue) {
          maxValue = value;
        }
        yVals.add(new BarEntry(value, i));
        ++i;
      }

      updateBarChartYAxis(mChart.getAxisLeft(), maxValue, 5.0f);

      mChart.setData(updateBarData(xVals, yVals, R.color.red));
    } else {
      mChart.setVisibility(View.GONE);
    }
  }
}
