/*
 * Shared setup for card items that draw a single-series bar chart. Subclasses call updateBarChart
 * to turn off touch, legend, right axis and description and to pad the chart. They then style the
 * axes with updateBarChartXAxis and one of the two Y-axis helpers. Chart data comes from
 * updateBarData, whose values are labelled as percentages, or from updateBarDataNoFormatter, which
 * keeps raw values. The text size for axis labels and bar values is read once at construction from
 * R.dimen.chart_font_size and converted from pixels with px2sp.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;

public class BaseBarChart extends IntervalCardItem {

    /**
     * One integer size is shared by X-axis labels and bar value labels; both constructors compute
     * it the same way.
     */
    private int chartFontSize = 0;

    public BaseBarChart(Fragment fragment, int layoutResourceId) {
        // isTop defaults to false here.
        super(fragment, layoutResourceId, false);
        chartFontSize = Utils.px2sp(fragment.getActivity(),
                fragment.getResources().getDimensionPixelSize(R.dimen.chart_font_size));
    }

    public BaseBarChart(Fragment fragment, int layoutResourceId, boolean isTop) {
        super(fragment, layoutResourceId, isTop);
        chartFontSize = Utils.px2sp(fragment.getActivity(),
                fragment.getResources().getDimensionPixelSize(R.dimen.chart_font_size));
    }

    /**
     * space is added as extra offset on the top, bottom and right, but not on the left.
     */
    public void updateBarChart(BarChart mChart, int space) {
        mChart.setDrawBarShadow(false);
        mChart.setDescription("");
        mChart.setTouchEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        mChart.setExtraBottomOffset(space);
        mChart.setExtraTopOffset(space);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        mChart.getLegend().setEnabled(false);
        mChart.setExtraRightOffset(space);
    }

    public void updateBarChartXAxis(XAxis xAxis, int colorId) {
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextSize(chartFontSize);

        // colorId is a color resource id and is resolved through the fragment's resources.
        xAxis.setTextColor(fragment.getResources().getColor(colorId));

    }

    /**
     * The axis runs from 0 to minValue + space; for example minValue 40 and space 10 give 0 to 50.
     */
    public void updateBarChartYAxis(YAxis yAxis, float minValue, float space) {
        yAxis.setEnabled(true);
        yAxis.setDrawGridLines(false);
        yAxis.setAxisMaxValue(minValue + space);
        yAxis.setAxisMinValue(0);
    }

    public void updateBarChartYAxisMax(YAxis yAxis, float maxValue) {
        yAxis.setEnabled(true);
        yAxis.setDrawGridLines(false);
        // Caps the axis at 100: maxValue 120 gives 0 to 100, while 75 gives 0 to 75.
        yAxis.setAxisMaxValue(maxValue > 100 ? 100 : maxValue);
        yAxis.setAxisMinValue(0);
    }

    public BarData updateBarData(ArrayList<String> barLines, ArrayList<BarEntry> barList,
            int colorId) {
        ArrayList<IBarDataSet> dataSets = null;

        BarDataSet set1;

        set1 = new BarDataSet(barList, "");
        set1.setColor(fragment.getResources().getColor(colorId));
        set1.setValueTextSize(chartFontSize);
        set1.setDrawValues(true);
        // Leaves 60% of each slot as the gap between bars, so bars are narrower than with the 40%
        // used in updateBarDataNoFormatter.
        set1.setBarSpacePercent(60f);
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                    ViewPortHandler viewPortHandler) {
                // Every bar value is labelled as Utils.numberFormat of the value followed by a
                // percent sign.
                return Utils.numberFormat(value) + "%";
            }
        });
        dataSets = new ArrayList<>();
        dataSets.add(set1);
        // barLines supplies the X-axis labels, and each BarEntry's x index points into that list.
        BarData data = new BarData(barLines, dataSets);
        return data;
    }

    /**
     * Same as updateBarData, except it uses the chart library's default value labels and 40% bar
     * spacing.
     */
    public BarData updateBarDataNoFormatter(ArrayList<String> barLines, ArrayList<BarEntry> barList,
            int colorId) {
        ArrayList<IBarDataSet> dataSets = null;

        BarDataSet set1;

        set1 = new BarDataSet(barList, "");
        set1.setColor(fragment.getResources().getColor(colorId));
        set1.setValueTextSize(chartFontSize);
        set1.setDrawValues(true);
        set1.setBarSpacePercent(40f);
        dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(barLines, dataSets);
        return data;
    }
}
