/*
 * Card with an intro text and up to two pie charts for a field of study: female against male
 * share, and arts against science share. The two flags given to the constructor decide which
 * charts appear; the data values are not inspected here. Each chart that is shown gets two entries
 * in a fixed order with matching labels, and is drawn through PieChartItem.initPieChart.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudyDetail;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.PieChartItem;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

public class FieldOfStudyDBRatio extends PieChartItem {

    private FieldOfStudyDetail fieldOfStudyDetail;
    /**
     * Set by the caller; when true, the female/male chart is hidden whatever the detail object
     * holds.
     */
    private boolean feMalePercentageEmpty = false;
    private boolean scienceEmpty = false;

    public FieldOfStudyDBRatio(Fragment fragment, FieldOfStudyDetail fieldOfStudyDetail, boolean feMalePercentageEmpty, boolean scienceEmpty) {
        super(fragment, 2130968719);
        this.fieldOfStudyDetail = fieldOfStudyDetail;
        this.feMalePercentageEmpty = feMalePercentageEmpty;
        this.scienceEmpty = scienceEmpty;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        TextView introTextView = (TextView) view.findViewById(R.id.field_of_study_db_ratio_intro);
        introTextView.setText(fieldOfStudyDetail.getRatioIntro());
        PieChart mFeMalePerChart = (PieChart) view.findViewById(R.id.chart1);
        // Visibility is set in both branches, so the result does not depend on the layout's
        // default state for the chart.
        if (!feMalePercentageEmpty) {
            mFeMalePerChart.setVisibility(View.VISIBLE);
            ArrayList<Entry> vals1 = new ArrayList<Entry>();
            // Entry x-indices 0 and 1 pair the female and male values with the first and second
            // labels added to xVals below.
            vals1.add(new Entry(fieldOfStudyDetail.getFeMalePercentage(), 0));
            vals1.add(new Entry(fieldOfStudyDetail.getMalePercentage(), 1));
            ArrayList<String> xVals = new ArrayList<String>();
            xVals.add(fragment.getString(2131232123));
            xVals.add(fragment.getString(2131232124));
            initPieChart(mFeMalePerChart, fragment.getString(2131232125), vals1, xVals);
        } else {
            mFeMalePerChart.setVisibility(View.GONE);
        }

        PieChart mScienceChart = (PieChart) view.findViewById(R.id.chart2);
        if (!scienceEmpty) {
            mScienceChart.setVisibility(View.VISIBLE);
            // Same two-slice pattern as the chart above: arts at index 0 and science at index 1,
            // each matching the label in the same position.
            ArrayList<Entry> vals1 = new ArrayList<Entry>();
            vals1.add(new Entry(fieldOfStudyDetail.getArts(), 0));
            vals1.add(new Entry(fieldOfStudyDetail.getScience(), 1));
            ArrayList<String> xVals = new ArrayList<String>();
            xVals.add(fragment.getString(2131231521));
            xVals.add(fragment.getString(2131231587));
            initPieChart(mScienceChart, fragment.getString(2131231588), vals1, xVals);
        } else {
            mScienceChart.setVisibility(View.GONE);
        }
    }
}
