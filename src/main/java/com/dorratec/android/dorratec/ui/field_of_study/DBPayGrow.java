/*
 * Draws the expected salary series as a single red line chart with touch, drag and scaling
 * switched off. updateView turns the list into chart points whose x labels are simply the list
 * positions. initLineChart then styles the axes and attaches the data.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class DBPayGrow extends LayoutItem {
  private List<Integer> expectedSalary;

  public DBPayGrow(Fragment fragment, List<Integer> expectedSalary) {
    super(fragment, R.layout.view_line_chart);
    this.expectedSalary = expectedSalary;
  }

  /**
   * Leaves only the bottom x axis and the left y axis, both without grid lines, and hides the
   * description and legend.
   */
  private void initLineChart(LineChart chart, ArrayList<String> xVals,
                             ArrayList<Entry> yVals, int color) {
    chart.setDescription("");
    chart.setDrawGridBackground(false);
    chart.setTouchEnabled(false);
    chart.setDragEnabled(false);
    chart.setScaleEnabled(false);

    chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
    chart.getAxisLeft().setDrawGridLines(false);
    chart.getXAxis().setDrawGridLines(false);
    chart.getAxisRight().setEnabled(false);

    LineDataSet dataSet = new LineDataSet(yVals, "");
    dataSet.setLineWidth(1.75f);
    dataSet.setColor(color);

    LineData data = new LineData(xVals, dataSet);
    chart.setData(data);
    chart.getLegend().setEnabled(false);
  }

  @Override
  public void updateView(View view, Item.ItemContext context) {
    LineChart chart = (LineChart) view.findViewById(R.id.line_chart);

    ArrayList<String> xVals = new ArrayList<>();
    ArrayList<Entry> yVals = new ArrayList<>();

    int i = 0;
    // The index is post-incremented, so each entry's x index matches its label; [3000, 4500]
    // yields labels "0", "1" and entries (3000, 0), (4500, 1).
    for (int value : expectedSalary) {
      xVals.add("" + i);
      yVals.add(new Entry(value, i++));
    }
    // The color resource is resolved to a color value because setColor expects a color, not a
    // resource id.
    initLineChart(chart, xVals, yVals, fragment.getResources().getColor(R.color.red));
  }
}
