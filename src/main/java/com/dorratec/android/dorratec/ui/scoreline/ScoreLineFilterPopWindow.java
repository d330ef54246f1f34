/*
 * Shows a popup of batch and year choices below an anchor view and reports the confirmed pair
 * through a callback. Choices made in the list go to batchTemp and yearTemp; only the finish
 * button copies them to batch and year and calls onFilter, so closing the popup any other way
 * discards them. disappearPopWindow resets the arrow icon and colours the label red while any
 * filter is set, or in the neutral colour otherwise.
 */
package com.dorratec.android.dorratec.ui.scoreline;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.ScoreFilter;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action2;

public class ScoreLineFilterPopWindow {
    private PopupWindow popWindow;
    private Activity activity;
    private View view;

    private TextView icon;
    private TextView text;
    private String batch;
    private String year;
    private String batchTemp;
    private String yearTemp;
    private boolean isShowYear2016;
    private List<String> currentLabel = new ArrayList<>();
    /**
     * Screen height, passed to Utils.showPopWindow along with the anchor view.
     */
    private int screenHeight;


    public ScoreLineFilterPopWindow(Activity activity, View view, TextView icon, TextView label,
                                    String batch, String year, boolean isShowYear2016) {
        this.activity = activity;
        this.view = view;
        this.text = label;
        this.icon = icon;
        this.batch = batch;
        this.year = year;
        this.isShowYear2016 = isShowYear2016;
        screenHeight = Utils.getScreenHeight(activity);
    }

    /**
     * Returns true only when a visible popup was actually dismissed; the icon and colour reset
     * happen either way. popWindow is nulled so a repeat call does nothing more.
     */
    private boolean disappearPopWindow() {
        icon.setText(R.string.fa_angle_down);
        if (batch == null && year == null) {
            text.setTextColor(activity.getResources().getColor(R.color.level_2_color));
            icon.setTextColor(activity.getResources().getColor(R.color.level_2_color));
        } else {
            icon.setTextColor(activity.getResources().getColor(R.color.red));
            text.setTextColor(activity.getResources().getColor(R.color.red));
        }
        boolean disappear = false;
        if (popWindow != null && popWindow.isShowing()) {

            popWindow.dismiss();
            popWindow = null;
            disappear = true;
        }
        return disappear;
    }

    /**
     * Builds and shows the popup, highlights the label and flips the arrow up while it is open;
     * onFilter receives the batch and year confirmed by the finish button, either of which may be
     * null for "all".
     */
    public void showPopWindow(final Action2<String, String> onFilter) {
        final View popContent = activity.getLayoutInflater().inflate(R.layout.view_scoreline_pop, null);
        icon.setTextColor(activity.getResources().getColor(R.color.red));
        text.setTextColor(activity.getResources().getColor(R.color.red));
        // The dismiss action runs disappearPopWindow, so outside taps also restore the label
        // colour from the last confirmed values.
        popWindow = Utils.showPopWindow(popContent, new Action0() {
            @Override
            public void call() {
                disappearPopWindow();
            }
        }, view, R.style.popupAlphaAnimation, screenHeight);
        icon.setText(R.string.fa_angle_up);

        final ListView listView = (ListView) popContent.findViewById(R.id.list);
        final TextView finish = (TextView)popContent.findViewById(R.id.finish);

        List<ScoreFilter> scoreFilters = new ArrayList<>();
        String[] batchFilter = activity.getResources().getStringArray(R.array.score_filter_bacth);
        String[] yearFilter = activity.getResources().getStringArray(R.array.score_filter_year);
        scoreFilters.add(new ScoreFilter(activity.getString(R.string.score_lines_batch), batchFilter));
        scoreFilters.add(new ScoreFilter(activity.getString(R.string.score_lines_year), yearFilter));
        final String batchLabel = activity.getString(R.string.score_lines_batch);
        final String yearLabel = activity.getString(R.string.score_lines_year);
        final String allLabel = activity.getString(R.string.score_filter_all);
        // Pending values start from the confirmed ones, so tapping finish without changes reports
        // the same pair.
        this.batchTemp = this.batch;
        this.yearTemp = this.year;
        // Each row's caption is "<value>-<row label>": a null batch gives the "all" string plus
        // "-" plus the batch label; a set batch is prefixed with the undergraduate string.
        // currentLabel is filled once per window, since each opening builds a new instance.
        currentLabel.add(this.batch == null ? allLabel + "-" + batchLabel :
                activity.getString(R.string.score_filter_undergraduate) + batch + "-" + batchLabel);
        currentLabel.add(this.year == null ? allLabel + "-" + yearLabel : year + "-" + yearLabel);
        ScorelineFilterAdapter adapter = new ScorelineFilterAdapter(activity,
                scoreFilters, this.batch,
                this.year, currentLabel, new Action2<String, String>() {
            @Override
            public void call(String batch, String year) {
                ScoreLineFilterPopWindow.this.batchTemp = batch;
                ScoreLineFilterPopWindow.this.yearTemp = year;
            }
        }, isShowYear2016);
        listView.setAdapter(adapter);

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmed values are set before disappearPopWindow so its colour choice reflects
                // the new filter.
                ScoreLineFilterPopWindow.this.batch = ScoreLineFilterPopWindow.this.batchTemp;
                ScoreLineFilterPopWindow.this.year = ScoreLineFilterPopWindow.this.yearTemp;
                disappearPopWindow();
                onFilter.call(ScoreLineFilterPopWindow.this.batch, ScoreLineFilterPopWindow.this.year);
            }
        });
    }
}
