/*
 * Renders the student summary card with two pie charts. One shows the female/male split; the other
 * shows graduate, undergraduate and foreign students, each as a share of their combined total. The
 * constructor stores the figures and computes two flags that decide which chart is shown.
 * updateView binds text rows and chart data into view_institute_ratio, and both charts get their
 * common styling from initPieChart. An optional intro text sits above the charts.
 */
package com.dorratec.android.dorratec.ui.institute.china.navigation;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;

public class InfoPieChartItem extends IntervalCardItem {

    private String intro;
    private float male;
    private float female;
    /**
     * Counts are kept as float so the share divisions in updateView are floating point; with int
     * fields, 1000 / 4000 would give 0.
     */
    private float undergrad;
    private float grad;
    private float foreign;
    /**
     * True when the female share is positive; it controls the female/male chart.
     */
    private boolean feMalePercentageEmpty = false;
    /**
     * True when any of the three counts is positive; it controls the student-type chart, so the
     * shares are only divided out when at least one count is positive.
     */
    private boolean scienceEmpty = false;

    public InfoPieChartItem(Fragment fragment, String intro, float male, float female, int undergrad, int grad, int foreign) {
        super(fragment, R.layout.view_institute_ratio);
        this.intro = intro;
        this.male = male;
        this.female = female;
        this.undergrad = undergrad;
        this.grad = grad;
        this.foreign = foreign;
        this.feMalePercentageEmpty = (female > 0);
        this.scienceEmpty = (undergrad > 0 || grad > 0 || foreign > 0);
    }


    /**
     * Values are shown as percentages, with a white hole of radius 58 inside a transparent ring at
     * 61. Rotation, tap highlight, slice labels, drawn values and the legend are all off, because
     * the card's TextViews serve as the legend. entries, values and colors are matched by index.
     */
    private void initPieChart(PieChart pieChart, String centerText, ArrayList<Entry> entries, ArrayList<String> values, ArrayList<Integer> colors) {
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");
        pieChart.setCenterText(centerText);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setDrawSliceText(false);
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        PieData data = new PieData(values, dataSet);
        data.setDrawValues(false);
        pieChart.setData(data);
        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        TextView txtView = (TextView) view.findViewById(R.id.txt_intro);
        // A null intro hides the text view; InfoFragment passes null here.
        txtView.setVisibility(intro == null ? View.GONE : View.VISIBLE);
        txtView.setText(intro);

        PieChart ratioChart = (PieChart) view.findViewById(R.id.pie_chart_male);
        if (feMalePercentageEmpty) {//男女比例
            ratioChart.setVisibility(View.VISIBLE);
            ArrayList<Entry> entries = new ArrayList<Entry>();
            // Female is slot 0 and male slot 1, in the same order as the labels and colors below;
            // female 0.4 and male 0.6 give slices of 40% and 60%.
            entries.add(new Entry(female, 0));
            entries.add(new Entry(male, 1));
            ArrayList<String> xVals = new ArrayList<String>();
            xVals.add(fragment.getString(R.string.student_female));
            xVals.add(fragment.getString(R.string.student_male));
            TextView title = (TextView) view.findViewById(R.id.male_title);
            title.setText(R.string.student_ratio_title);
            TextView female_number = (TextView) view.findViewById(R.id.female_number);
            // Utils.getPercentNumber formats each share into the label's format string.
            female_number.setText(fragment.getResources().getString(R.string.student_female, Utils.getPercentNumber(female)));
            TextView male_number = (TextView) view.findViewById(R.id.male_number);
            male_number.setText(fragment.getResources().getString(R.string.student_male, Utils.getPercentNumber(male)));
            ArrayList<Integer> colors = new ArrayList<Integer>();
            colors.add(fragment.getResources().getColor(R.color.field_of_study_female));
            colors.add(fragment.getResources().getColor(R.color.field_of_study_male));
            initPieChart(ratioChart, null, entries, xVals, colors);
        } else {
            // Hidden when the female share is zero or less, even if the male share is positive.
            ratioChart.setVisibility(View.GONE);
        }

        PieChart studyFieldRatioChart = (PieChart) view.findViewById(R.id.pie_chart_science_art);
        if (scienceEmpty) {//学生比例
            view.findViewById(R.id.art_science).setVisibility(View.VISIBLE);
            view.findViewById(R.id.other_list).setVisibility(View.VISIBLE);
            ArrayList<Entry> entries = new ArrayList<Entry>();
            ArrayList<String> xVals = new ArrayList<String>();
            ArrayList<Integer> colors = new ArrayList<Integer>();
            // Each count is divided by the total: undergrad 3000, grad 1000 and foreign 0 give a
            // total of 4000 and slices of grad 0.25, undergrad 0.75 and foreign 0.
            entries.add(new Entry(grad / (undergrad + grad + foreign), 0));
            entries.add(new Entry(undergrad / (undergrad + grad + foreign), 1));
            entries.add(new Entry(foreign / (undergrad + grad + foreign), 2));
            xVals.add(fragment.getString(R.string.institute_gradautes));
            xVals.add(fragment.getString(R.string.institute_undergradautes));
            xVals.add(fragment.getString(R.string.institute_foreign_students));

            TextView title = (TextView) view.findViewById(R.id.art_title);
            title.setText(R.string.institute_student_proportion);
            TextView art = (TextView) view.findViewById(R.id.art_number);
            // Counts are cast back to int for the text labels.
            art.setText(fragment.getResources().getString(R.string.institute_undergradautes, (int) undergrad));
            TextView science = (TextView) view.findViewById(R.id.science_number);
            science.setText(fragment.getResources().getString(R.string.institute_gradautes, (int) grad));
            TextView other = (TextView) view.findViewById(R.id.other_number);
            other.setText(fragment.getResources().getString(R.string.institute_foreign_students, (int) foreign));

            TextView art_color = (TextView) view.findViewById(R.id.art_color);
            // The undergraduate label takes the male color and the graduate label the female
            // color, matching slot 1 and slot 0 in the colors list below.
            art_color.setTextColor(fragment.getResources().getColor(R.color.field_of_study_male));

            TextView science_color = (TextView) view.findViewById(R.id.science_color);
            science_color.setTextColor(fragment.getResources().getColor(R.color.field_of_study_female));

            colors.add(fragment.getResources().getColor(R.color.field_of_study_female));
            colors.add(fragment.getResources().getColor(R.color.field_of_study_male));
            // Foreign students, slot 2, use the green color.
            colors.add(fragment.getResources().getColor(R.color.institute_student_green));
            initPieChart(studyFieldRatioChart, null, entries, xVals, colors);
        } else {
            // Hidden when all three counts are zero or less.
            view.findViewById(R.id.art_science).setVisibility(View.GONE);
        }
    }
}
