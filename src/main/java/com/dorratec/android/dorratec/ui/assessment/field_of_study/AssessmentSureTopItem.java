/*
 * Binds a header row with an optional title, a progress bar and a percentage label. The bar's
 * value depends on which assessment stage the row stands for. Fixed stages get constant values,
 * ABILITY maps a fraction into a band, and EDUCATIONAL steps up from 90 by index. updateView
 * stores the bar and label in fields so updateProgressBar can change them later; calls made before
 * the first bind are ignored.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class AssessmentSureTopItem extends LayoutItem {

    public enum ProgressBarItem {
        INTEREST, KNOWLEDGE, SKILL, CERTIFICATION, ABILITY, EDUCATIONAL
    }

    private ProgressBarItem progressBarItem;
    private ProgressBar progressBar;
    private int title = 0;
    private TextView txtProgress;
    private int index = 0;
    /**
     * Fraction used only by ABILITY and by updateProgressBar; the shorter constructors set it and
     * index to 0.
     */
    private float progress = 0.0f;

    public AssessmentSureTopItem(Fragment fragment, int title, ProgressBarItem progressBarItem) {
        this (fragment, title, progressBarItem,  0, 0.0f);
    }

    public AssessmentSureTopItem(Fragment fragment, int title, ProgressBarItem progressBarItem, float progress) {
        this (fragment, title, progressBarItem,  0, progress);
    }

    public AssessmentSureTopItem(Fragment fragment, int title, ProgressBarItem progressBarItem, int index, float progress) {
        super(fragment, R.layout.item_assessment_sure_top);
        this.title = title;
        this.progressBarItem = progressBarItem;
        this.index = index;
        this.progress = progress;
    }

    // 目前占比例 BaseLeft ~ BaseRight
    // baseLeft 50 baseRight 90
    private int getCurrentProgress(float progress) {
        // Maps the fraction linearly onto 50..90 and truncates toward zero. For example, 0.5 gives
        // (int)(0.5*40)+50 = 70, 0 gives 50 and 1 gives 90.
        int baseLeft = 50;
        int baseRight = 90;
        return (int) ( progress * (baseRight - baseLeft)) + baseLeft;
    }

    public void updateProgressBar(float progress) {
        // Only acts once updateView has stored the views, and then writes to whichever view was
        // bound last.
        if ( progressBar != null && txtProgress != null ) {
            progressBar.setProgress(getCurrentProgress(progress));
            // The label reads its value back from the bar, so it shows what the bar actually
            // holds.
            txtProgress.setText(progressBar.getProgress() + "%");
        }
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Falls back to a real string resource when title is 0, so setText never gets id 0; the
        // title is then hidden on the next line.
        titleView.setText(title == 0 ? R.string.assessmentSureTop : title);
        titleView.setVisibility(title == 0 ? View.GONE : View.VISIBLE);
        txtProgress = (TextView) view.findViewById(R.id.txtProgress);

        switch (progressBarItem) {
            case INTEREST:
                progressBar.setProgress(0);
                break;
            case KNOWLEDGE:
                progressBar.setProgress(10);
                break;
            case SKILL:
                progressBar.setProgress(30);
                break;
            case CERTIFICATION:
                progressBar.setProgress(40);
                break;
            case ABILITY:
                progressBar.setProgress(getCurrentProgress(progress));
                break;
            case EDUCATIONAL:
                // For example, index 1 gives 95 and index 2 gives 100.
                progressBar.setProgress(90 + index*5 );
                break;
        }
        txtProgress.setText(progressBar.getProgress() + "%");
    }
}
