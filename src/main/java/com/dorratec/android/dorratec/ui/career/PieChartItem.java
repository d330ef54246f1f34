/*
 * Draws a donut chart of shares across five education levels and builds a matching text legend
 * beside it. updateView pairs the i-th value in data with the i-th label and color from fixed
 * five-item lists. It adds one legend row per value showing the label and its percentage. It then
 * passes the same lists to initPieChart, which turns off slice text, values, rotation, tap
 * highlight and the chart's own legend, so only the custom rows label the slices.
 */
package com.dorratec.android.dorratec.ui.career;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;

public class PieChartItem extends CardBottomLine
{

    private Context mContext;
    /**
     * Values are read as fractions of one; each is multiplied by 100 for the legend text.
     */
    private ArrayList<Float> data;

    public PieChartItem (Fragment fragment , ArrayList<Float> data)
    {
        super(fragment , R.layout.view_pic_chart);
        this.data = data;
        mContext = fragment.getActivity().getApplicationContext();
    }

    private void initPieChart (
            PieChart pieChart , String centerText , ArrayList<Entry> yValues ,
            ArrayList<String> xValues , ArrayList<Integer> colors
    )
    {
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");
        pieChart.setCenterText(centerText);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        // The hole radius is slightly smaller than the translucent ring radius, so a thin white
        // ring shows around the hole.
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setDrawSliceText(false);
        PieDataSet dataSet = new PieDataSet(yValues, "");
        dataSet.setColors(colors);
        PieData pieData = new PieData(xValues, dataSet);
        pieData.setDrawValues(false);
        pieChart.setData(pieData);
        pieChart.getLegend().setEnabled(false);
    }

    @Override
    public void updateView (View view , Item.ItemContext itemContext)
    {
        super.updateView(view , itemContext);
        PieChart pieChart = (PieChart) view.findViewById(R.id.pie_chart);
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        LinearLayout layout_root = (LinearLayout) view.findViewById(R.id.root_view);
        // Cleared first so rebinding does not duplicate legend rows.
        layout_root.removeAllViews();
        ArrayList<String> xValues = new ArrayList<String>();
        // The label order here must match the order of values in data and of the colors below,
        // since all three lists are read by the same index.
        xValues.add(fragment.getString(R.string.career_high_school));
        xValues.add(fragment.getString(R.string.career_junior_college));
        xValues.add(fragment.getString(R.string.career_bachelor));
        xValues.add(fragment.getString(R.string.career_master));
        xValues.add(fragment.getString(R.string.career_doctorate));
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(fragment.getResources().getColor(R.color.career_pic_chart_green));
        colors.add(fragment.getResources().getColor(R.color.career_pic_chart_blue));
        colors.add(fragment.getResources().getColor(R.color.red));
        colors.add(fragment.getResources().getColor(R.color.career_pic_chart_dark_blue));
        colors.add(fragment.getResources().getColor(R.color.career_pic_chart_purple));
        // Labels and colors have five entries each, so data is expected to hold no more than five
        // values.
        for (int i = 0; i < data.size(); i++)
        {
            yValues.add(new Entry(data.get(i) , i));
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.view_pic_chart_content_item, null);
            TextView text = (TextView) linearLayout.findViewById(R.id.number);
            View view_cicle = linearLayout.findViewById(R.id.color);
            view_cicle.setBackgroundColor(colors.get(i));
            // The int cast truncates: a value of 0.357 shows as "35%", not "36%".
            text.setText(xValues.get(i) + ":" +
                    ((int) (data.get(i).floatValue() * 100)) + "%");
            layout_root.addView(linearLayout);
        }

        // A null center text leaves the hole empty.
        initPieChart(pieChart , null , yValues , xValues , colors);
    }

}
