/*
 * A tab bar with two modes: study tabs (institute, case, offer) with a spinner group, or
 * opportunity tabs (opportunity, program). setListener must run before updateView, because it
 * binds the TextView fields and picks the mode. A tap on a tab restyles it through updateView,
 * then passes its index to the caller's tab action. A tap on the bar itself hands the title,
 * spinner text, a layout and the current index to the spinner action. studyTabIndex is the shared
 * state that the spinner click reads and that updateView guards on.
 */
package com.dorratec.android.dorratec.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;

import rx.functions.Action1;
import rx.functions.Action4;

public class FieldOfStudyDBStudyTabView extends LinearLayout {

    private TextView textInstitute;
    private TextView textCase;
    private TextView textOffer;
    TextView title;

    private TextView textOpportunity;
    private TextView textProgram;

    public enum StudyTabIndex {INSTITUTE, CASE, OFFER, OPPORTUNITY, PROGRAM}

    /**
     * Starts as INSTITUTE in every constructor. Because updateView returns early on an unchanged
     * index, a first updateView(INSTITUTE, ...) does nothing, so the initial INSTITUTE look comes
     * only from the inflated layout.
     */
    StudyTabIndex studyTabIndex;

    public FieldOfStudyDBStudyTabView(Context context) {
        super(context);
        studyTabIndex = StudyTabIndex.INSTITUTE;
    }

    public FieldOfStudyDBStudyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        studyTabIndex = StudyTabIndex.INSTITUTE;
    }

    public FieldOfStudyDBStudyTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        studyTabIndex = StudyTabIndex.INSTITUTE;
    }

    public void setListener(boolean opportunityMode, final Action4<TextView, TextView, LinearLayout, StudyTabIndex> spinnerAction,
                            final Action1<StudyTabIndex> tabAction) {
        // Uses this view's layout_root_bar child as the layout handed to the spinner action;
        // findViewById gives null if no such child exists, and that null is what gets passed.
        setListener(opportunityMode, spinnerAction, tabAction, (LinearLayout) findViewById(R.id.layout_root_bar));
    }

    public void setListener(boolean opportunityMode, final Action4<TextView, TextView, LinearLayout, StudyTabIndex> spinnerAction,
                            final Action1<StudyTabIndex> tabAction, final LinearLayout layout) {
        // With opportunityMode true, only the opportunity layout is shown and both the study
        // layout and the spinner group are hidden; with false, the reverse.
        findViewById(R.id.layout_study).setVisibility(opportunityMode ? GONE : VISIBLE);
        findViewById(R.id.layout_opportunity).setVisibility(opportunityMode ? VISIBLE : GONE);
        findViewById(R.id.layout_spinner_group).setVisibility(opportunityMode ? GONE : VISIBLE);

        // The views are looked up here rather than in the constructors. So calling updateView with
        // a different index before setListener dereferences null fields.
        title = (TextView) findViewById(R.id.text_title);
        textInstitute = (TextView) findViewById(R.id.text_institute);
        textCase = (TextView) findViewById(R.id.text_case);
        textOffer = (TextView) findViewById(R.id.text_offer);

        textOpportunity = (TextView) findViewById(R.id.text_opportunity);
        textProgram = (TextView) findViewById(R.id.text_program);

        final TextView textSpinner = (TextView) findViewById(R.id.text_spinner);
        // studyTabIndex is read when the click happens, not when the listener is registered, so
        // the spinner action always sees the tab selected at that moment.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerAction.call(title, textSpinner, layout, studyTabIndex);
            }
        });
        textInstitute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null title makes updateView fall back to the tab's default string resource.
                // For example, tapping Case while Institute is selected shows the all_background
                // string and highlights Case.
                updateView(StudyTabIndex.INSTITUTE, null);
                tabAction.call(StudyTabIndex.INSTITUTE);
            }
        });
        textCase.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateView(StudyTabIndex.CASE, null);
                tabAction.call(StudyTabIndex.CASE);
            }
        });
        textOffer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateView(StudyTabIndex.OFFER, null);
                tabAction.call(StudyTabIndex.OFFER);
            }
        });
        textProgram.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateView(StudyTabIndex.PROGRAM, null);
                tabAction.call(StudyTabIndex.PROGRAM);
            }
        });
        textOpportunity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateView(StudyTabIndex.OPPORTUNITY, null);
                tabAction.call(StudyTabIndex.OPPORTUNITY);
            }
        });
    }

    /**
     * The early return also drops titleString. For example, updateView(CASE, "X") while CASE is
     * already selected leaves the title as it was.
     */
    public void updateView(StudyTabIndex newIndex, final String titleString) {
        if (studyTabIndex == newIndex)
            return;
        // Only OPPORTUNITY hides the spinner group, so switching to PROGRAM makes it visible
        // again, even in opportunity mode.
        findViewById(R.id.layout_spinner_group).setVisibility(newIndex == StudyTabIndex.OPPORTUNITY ? GONE : VISIBLE);
        // The index is stored before styling, so any later early return compares against the new
        // tab.
        studyTabIndex = newIndex;
        switch (newIndex) {
            case INSTITUTE:
                // The selected study tab gets a white background and red text; the other two get
                // normal_bg_color and level_2_color. The opportunity and program tabs are not
                // touched in this case.
                title.setText(titleString == null ? getResources().getString(R.string.institute_global_rank) : titleString);
                textInstitute.setBackgroundColor(getResources().getColor(R.color.white));
                textInstitute.setTextColor(getResources().getColor(R.color.red));
                textCase.setBackgroundColor(getResources().getColor(R.color.normal_bg_color));
                textCase.setTextColor(getResources().getColor(R.color.level_2_color));
                textOffer.setBackgroundColor(getResources().getColor(R.color.normal_bg_color));
                textOffer.setTextColor(getResources().getColor(R.color.level_2_color));
                break;
            case OFFER:
                title.setText(titleString == null ? getResources().getString(R.string.decision_all) : titleString);
                textInstitute.setBackgroundColor(getResources().getColor(R.color.normal_bg_color));
                textInstitute.setTextColor(getResources().getColor(R.color.level_2_color));
                textCase.setBackgroundColor(getResources().getColor(R.color.normal_bg_color));
                textCase.setTextColor(getResources().getColor(R.color.level_2_color));
                textOffer.setBackgroundColor(getResources().getColor(R.color.white));
                textOffer.setTextColor(getResources().getColor(R.color.red));
                break;
            case CASE:
                title.setText(titleString == null ? getResources().getString(R.string.all_background) : titleString);
                textInstitute.setBackgroundColor(getResources().getColor(R.color.normal_bg_color));
                textInstitute.setTextColor(getResources().getColor(R.color.level_2_color));
                textCase.setBackgroundColor(getResources().getColor(R.color.white));
                textCase.setTextColor(getResources().getColor(R.color.red));
                textOffer.setBackgroundColor(getResources().getColor(R.color.normal_bg_color));
                textOffer.setTextColor(getResources().getColor(R.color.level_2_color));
                break;
            case OPPORTUNITY:
                // OPPORTUNITY neither sets the title nor reads titleString, so the previous title
                // text stays. Only the opportunity and program pair is restyled here.
                textOpportunity.setBackgroundColor(getResources().getColor(R.color.white));
                textOpportunity.setTextColor(getResources().getColor(R.color.red));
                textProgram.setBackgroundColor(getResources().getColor(R.color.normal_bg_color));
                textProgram.setTextColor(getResources().getColor(R.color.level_2_color));

                break;
            case PROGRAM:
                // PROGRAM's default title reuses the institute_global_rank string, the same
                // default as INSTITUTE. Only the opportunity and program pair is restyled, so the
                // study tabs keep their previous colors.
                title.setText(titleString == null ? getResources().getString(R.string.institute_global_rank) : titleString);
                textOpportunity.setBackgroundColor(getResources().getColor(R.color.normal_bg_color));
                textOpportunity.setTextColor(getResources().getColor(R.color.level_2_color));
                textProgram.setBackgroundColor(getResources().getColor(R.color.white));
                textProgram.setTextColor(getResources().getColor(R.color.red));
                break;
        }
    }
}
