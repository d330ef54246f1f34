/*
 * Shows a display-only line chart of a list of integer values, with an optional title above it.
 * updateView turns each value into one point whose x label is a two-unit bucket built from its
 * position, then hands the points to initLineChart. initLineChart turns off touch, drag, scaling,
 * grid lines, the right axis and the legend. When the list is null the chart is left without data.
 */
package com.dorratec.android.dorratec.ui.career;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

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

public class LineChartItem extends LayoutItem
{

    private List<Integer> salary;
    private String title;

    public LineChartItem (Fragment fragment , List<Integer> list , String title)
    {
        super(fragment , R.layout.view_line_chart);
        this.salary = list;
        this.title = title;
    }

    /**
     * Takes x labels and y entries of equal length that are paired by index. The data set label is
     * empty because the legend is disabled.
     */
    private void initLineChart (
            LineChart lineChart , ArrayList<String> xValues , ArrayList<Entry> yValues ,
            int color
    )
    {
        lineChart.setDescription("");
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getAxisRight().setEnabled(false);
        LineDataSet lineDataSet = new LineDataSet(yValues, "");
        lineDataSet.setLineWidth(1.75f);
        lineDataSet.setColor(color);
        LineData mLineData = new LineData(xValues, lineDataSet);
        lineChart.setData(mLineData);
        lineChart.getLegend().setEnabled(false);
    }

    @Override
    public void updateView (View view , Item.ItemContext itemContext)
    {
        super.updateView(view , itemContext);
        // The title view is only touched when a title was given.
        if (title != null)
        {
            final TextView titleView = (TextView) view.findViewById(R.id.title);
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        final LineChart lineChart = (LineChart) view.findViewById(R.id.line_chart);
        if (salary != null)
        {
            final ArrayList<String> xValues = new ArrayList<String>();
            final ArrayList<Entry> yValues = new ArrayList<Entry>();
            int index = 0;
            for (Integer key : salary)
            {
                // Labels step by two per position: index 0 gives "0-2", index 1 gives "2-4", index
                // 2 gives "4-6".
                xValues.add((index * 2 + "-" + (index + 1) * 2));
                // Entry takes the value first and the x index second, so each value lines up with
                // the label added just above it.
                yValues.add(new Entry(key , index));
                index++;
            }
            initLineChart(lineChart , xValues , yValues ,
                    fragment.getResources().getColor(R.color.normal_blue));
        }

    }
}
