/*
 * Renders one card with up to two donut charts: a female/male student split and an arts/science
 * split, each drawn only when its flag is set. The constructor stores the figures and flags for
 * the R.layout.view_field_of_study_ratio layout. updateView fills the intro text, builds two-entry
 * data for each enabled chart, styles it through initPieChart and writes the percentage labels
 * beside it.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;

public class PieChartItem extends CardBottomLine {

    /**
     * When true, updateView shows the female/male chart and its labels; when false it hides only
     * that chart view.
     */
    private boolean feMalePercentageEmpty = false;
    /**
     * When true, the arts/science group is shown; when false the whole art_science container is
     * hidden.
     */
    private boolean scienceEmpty = false;

    private float arts;
    private float science;
    private float male;
    private float female;
    private String intro;

    /**
     * Gender-only card: arts and science are zero, the gender flag is true and the science flag
     * false.
     */
    public PieChartItem(Fragment fragment, String intro, float male, float female) {
        this(fragment, intro, male, female, 0f, 0f, true, false);
    }


    public PieChartItem(Fragment fragment, String intro, float male, float female, float arts, float science,
                        boolean feMalePercentageEmpty, boolean scienceEmpty) {
        super(fragment, R.layout.view_field_of_study_ratio);

        this.intro = intro;
        this.male = male;
        this.female = female;
        this.arts = arts;
        this.science = science;
        this.feMalePercentageEmpty = feMalePercentageEmpty;
        this.scienceEmpty = scienceEmpty;

    }

    /**
     * Styles the chart as a donut with no rotation, tap highlight, slice text, value labels or
     * legend, then binds the entries. Colors are assigned by entry index, so entry 0 gets the
     * female color and entry 1 the male color, and the arts/science chart reuses these same two
     * colors.
     */
    private void initPieChart(PieChart pieChart, String title, ArrayList<Entry> entryArrayList, ArrayList<String> xValues) {

        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");

        pieChart.setCenterText(title);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        // Hole radius 58 and transparent circle radius 61 leave a thin translucent white band of 3
        // around the hole.
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);

        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);

        pieChart.setDrawSliceText(false);

        PieDataSet dataSet = new PieDataSet(entryArrayList, "");

        ArrayList<Integer> colors = new ArrayList<Integer>();

        colors.add(fragment.getResources().getColor(R.color.field_of_study_female));
        colors.add(fragment.getResources().getColor(R.color.field_of_study_male));

        dataSet.setColors(colors);

        // Each label is paired with the entry whose x index matches its position, 0 or 1.
        PieData data = new PieData(xValues, dataSet);
        data.setDrawValues(false);
        pieChart.setData(data);

        Legend l = pieChart.getLegend();
        l.setEnabled(false);
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {

        TextView txt_intro = (TextView) view.findViewById(R.id.txt_intro);

        // A null intro hides the text view instead of leaving an empty line.
        txt_intro.setVisibility(intro == null ? View.GONE : View.VISIBLE);

        txt_intro.setText(intro);

        PieChart pieChart = (PieChart) view.findViewById(R.id.pie_chart_male);

        if (feMalePercentageEmpty) {

            pieChart.setVisibility(View.VISIBLE);

            ArrayList<Entry> entryArrayList = new ArrayList<Entry>();
            // Female is index 0 so it takes the first color set in initPieChart.
            entryArrayList.add(new Entry(female, 0));
            entryArrayList.add(new Entry(male, 1));

            ArrayList<String> xValues = new ArrayList<String>();
            xValues.add(fragment.getString(R.string.student_female));
            xValues.add(fragment.getString(R.string.student_male));

            // Null center text leaves the donut center blank even though center text drawing is
            // enabled.
            initPieChart(pieChart, null, entryArrayList, xValues);

            TextView male_title = (TextView) view.findViewById(R.id.male_title);
            male_title.setText(R.string.student_ratio_title);

            final TextView female_number = (TextView) view.findViewById(R.id.female_number);
            // The same string resource serves as the slice label and as a format pattern, here
            // filled with the value passed through Utils.getPercentNumber.
            female_number.setText(fragment.getResources().getString(R.string.student_female, Utils.getPercentNumber(female)));

            final TextView male_number = (TextView) view.findViewById(R.id.male_number);
            male_number.setText(fragment.getResources().getString(R.string.student_male, Utils.getPercentNumber(male)));

        } else {
            pieChart.setVisibility(View.GONE);
        }

        PieChart artPieChart = (PieChart) view.findViewById(R.id.pie_chart_science_art);

        // Unlike the gender branch, this toggles the whole art_science container rather than just
        // the chart.
        if (scienceEmpty) {

            view.findViewById(R.id.art_science).setVisibility(View.VISIBLE);

            ArrayList<Entry> entryArrayList = new ArrayList<Entry>();
            // Arts at index 0 takes the female color and science at index 1 the male color.
            entryArrayList.add(new Entry(arts, 0));

            entryArrayList.add(new Entry(science, 1));

            ArrayList<String> xValues = new ArrayList<String>();
            xValues.add(fragment.getString(R.string.field_of_study_arts));
            xValues.add(fragment.getString(R.string.field_of_study_science));
            initPieChart(artPieChart, null, entryArrayList, xValues);

            TextView art_title = (TextView) view.findViewById(R.id.art_title);
            art_title.setText(R.string.field_of_study_science_vs_art);

            final TextView art_number = (TextView) view.findViewById(R.id.art_number);
            art_number.setText(fragment.getResources().getString(R.string.field_of_study_arts, Utils.getPercentNumber(arts)));

            final TextView science_number = (TextView) view.findViewById(R.id.science_number);
            science_number.setText(fragment.getResources().getString(R.string.field_of_study_science, Utils.getPercentNumber(science)));
        } else {
            view.findViewById(R.id.art_science).setVisibility(View.GONE);
        }

    }
}
