/*
 * Shows a women against men pie chart for an institute, reusing the layout of the field-of-study
 * ratio card. The intro text and the second chart in that layout are hidden, and the first chart
 * gets two entries through PieChartItem.initPieChart.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.ChinaInstitute;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.PieChartItem;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

public class InstituteDBChinaRatioItem extends PieChartItem {

    private ChinaInstitute institute;

    public InstituteDBChinaRatioItem(Fragment fragment, ChinaInstitute institute) {
        super(fragment, 2130968719);
        this.institute = institute;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        // The layout is shared with FieldOfStudyDBRatio, so its intro text and second chart must
        // be hidden explicitly here.
        TextView introTextView = (TextView) view.findViewById(R.id.field_of_study_db_ratio_intro);
        introTextView.setVisibility(View.GONE);
        PieChart mFeMalePerChart = (PieChart) view.findViewById(R.id.chart1);
        mFeMalePerChart.setVisibility(View.VISIBLE);
        ArrayList<Entry> vals = new ArrayList<>();
        // A women's share of 0 is treated as no data and drawn as an even 50/50 split. The men's
        // value is not read in that case, so 0 women and 100 men also shows 50/50.
        if (institute.getStudentWomenPercentage() == 0) {
            vals.add(new Entry(50, 0));
            vals.add(new Entry(50, 1));
        } else {
            vals.add(new Entry(institute.getStudentWomenPercentage() , 0));
            vals.add(new Entry(institute.getStudentMenPercentage() , 1));
        }
        ArrayList<String> xVals = new ArrayList<String>();
        xVals.add(fragment.getString(2131232123));
        xVals.add(fragment.getString(2131232124));
        initPieChart(mFeMalePerChart, fragment.getString(2131232125), vals, xVals);

        PieChart mScienceChart = (PieChart) view.findViewById(R.id.chart2);
        mScienceChart.setVisibility(View.GONE);
    }
}
