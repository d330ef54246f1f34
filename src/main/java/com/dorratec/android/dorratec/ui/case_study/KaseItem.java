/*
 * Builds a case-study card from one KaseExtra record. Two private builders turn the record's
 * background into lists of "label: value" entries: one lists schools (undergraduate, then master)
 * and one lists scores (GPA, TOEFL, GRE, GMAT). updateView joins each list with a spaced
 * full-width bar, colours every label through setSpannableStyle, and fills the field, degree, term
 * and tag views from KaseExtra. getContent reuses the same builders with comma joins to produce
 * one plain string, and tapping the card opens CaseStudyActivity for the case id.
 */
package com.dorratec.android.dorratec.ui.case_study;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Kase;
import com.dorratec.android.dorratec.models.KaseExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

public class KaseItem extends IntervalCardItem {
    /**
     * Source of every text on the card; it is read again on each bind, so changes to it appear the
     * next time updateView runs.
     */
    KaseExtra kaseExtra;
    /**
     * Separator for the on-card lines; callers that ask for the comma form get a plain comma
     * instead.
     */
    private String separatorValue = " ｜ ";

    public KaseItem(Fragment fragment, KaseExtra kaseExtra) {
        super(fragment, R.layout.view_case_study, true);

        this.kaseExtra = kaseExtra;
    }

    /**
     * Returns score entries in the order GPA, TOEFL, GRE, GMAT, each added only when present and
     * non-zero, joined by a comma or the bar; gives an empty string when none qualify. Exam scores
     * are read only inside the background check, so a record with no background yields no scores
     * at all.
     */
    private String getApplicantBackgroundText(Context context, boolean comma) {
        Kase.Background background = kaseExtra.getData().background;
        List<String> undergradSummaryText = new ArrayList<String>();

        if (background != null) {
            Kase.BackgroundUndergrad undergrad = background.undergrad;

            if (undergrad != null) {
                Kase.ScoreWithScale gpa = undergrad.gpa;
                // A score of 0 is treated as no GPA given, so no entry is added.
                if (gpa != null && gpa.score.floatValue() != 0.0f) {
                    // With a zero scale the score is shown alone; otherwise both numbers are shown
                    // as score/scale, each in its own string form.
                    String gpaText = gpa.scale.floatValue() == 0 ?
                            Double.toString(gpa.score.floatValue()) :
                            String.format("%s/%s", gpa.score, gpa.scale);
                    undergradSummaryText.add(context.getString(R.string.um_gpa) + ": " + gpaText);
                }
            }

            Kase.Exam exam = kaseExtra.getData().exam;

            if (exam != null) {
                Kase.ExamToefl examToefl = exam.toefl;
                // Each exam total counts only when above zero, so a total of 0 adds no entry for
                // that exam.
                if (examToefl != null && examToefl.total.intValue() > 0) {
                    undergradSummaryText.add(context.getString(R.string.kase_exam_toefl) +
                            ": " + Integer.toString(examToefl.total.intValue()));
                }
                Kase.ExamGre examGre = exam.gre;
                if (examGre != null && examGre.total.intValue() > 0) {
                    undergradSummaryText.add(context.getString(R.string.um_gre) +
                            ": " + Integer.toString(examGre.total.intValue()));
                }
                Kase.ExamGmat examGamt = exam.gmat;
                if (examGamt != null && examGamt.total.intValue() > 0) {
                    undergradSummaryText.add(context.getString(R.string.um_gmat) +
                            ": " + Integer.toString(examGamt.total.intValue()));
                }
            }
        }
        // Joining an empty list gives an empty string, which callers test with TextUtils.isEmpty
        // to hide the line.
        if (comma)
            return Joiner.on(",").join(undergradSummaryText);
        else
            return Joiner.on(separatorValue).join(undergradSummaryText);
    }

    /**
     * Returns at most two entries, the undergraduate institute and then the master institute, each
     * as its label plus the institute name, or its level when the name is empty. An institute with
     * neither is left out, and the result is joined like getApplicantBackgroundText.
     */
    private String getApplicantBackgroundUndergrad(Context context, boolean comma) {
        List<String> displayValue = new ArrayList<String>();

        if (kaseExtra.getData().background != null) {
            Kase.BackgroundUndergrad undergrad = kaseExtra.getData().background.undergrad;

            if (undergrad != null) {
                Kase.BackgroundUndergradInstitute institute = undergrad.institute;

                if (institute != null) {
                    String value = null;
                    if (!TextUtils.isEmpty(institute.name))
                        value = institute.name;
                    else if (!TextUtils.isEmpty(institute.level))
                        value = institute.level;

                    if (!TextUtils.isEmpty(value))
                        displayValue.add(context.getString(R.string.kase_from) + ": " + value);
                }
            }

            Kase.BackgroundMaster master = kaseExtra.getData().background.master;

            if (master != null) {
                Kase.BackgroundMasterInstitute masterInstitute = master.institute;

                if (masterInstitute != null) {
                    String value = null;
                    if (!TextUtils.isEmpty(masterInstitute.name))
                        value = masterInstitute.name;
                    else if (!TextUtils.isEmpty(masterInstitute.level))
                        value = masterInstitute.level;

                    if (!TextUtils.isEmpty(value))
                        displayValue.add(context.getString(R.string.um_then_to) + ": " + value);
                }
            }
        }

        if (comma)
            return Joiner.on(",").join(displayValue);
        else
            return Joiner.on(separatorValue).join(displayValue);
    }

    /**
     * Colours only the first occurrence of the label dark gray, and nothing when it is absent. The
     * span ends one character past the label so the colon after it is coloured too: a 3-letter
     * label at index 0 gets the span 0 to 4.
     */
    private void setSpannableStyle(SpannableStringBuilder spanText, String text, String toBeSearched) {
        int index = text.indexOf(toBeSearched);
        if (index >= 0) {
            spanText.setSpan(new ForegroundColorSpan(0xff333333), index, index + toBeSearched.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Joins the school text and the score text with a comma, or returns whichever one is
     * non-empty; returns null when both are empty, so callers must handle null.
     */
    public String getContent() {
        String undergrad = getApplicantBackgroundUndergrad(fragment.getActivity(), true);
        SpannableStringBuilder undergradBuilder = new SpannableStringBuilder(undergrad);
        setSpannableStyle(undergradBuilder, undergrad, fragment.getActivity().getString(R.string.kase_from));
        setSpannableStyle(undergradBuilder, undergrad, fragment.getActivity().getString(R.string.um_then_to));
        undergrad = undergradBuilder.toString();

        String background = getApplicantBackgroundText(fragment.getActivity(), true);
        SpannableStringBuilder builder = new SpannableStringBuilder(background);
        setSpannableStyle(builder, background, fragment.getActivity().getString(R.string.um_gpa));
        setSpannableStyle(builder, background, fragment.getActivity().getString(R.string.kase_exam_toefl));
        setSpannableStyle(builder, background, fragment.getActivity().getString(R.string.um_gre));
        setSpannableStyle(builder, background, fragment.getActivity().getString(R.string.um_gmat));
        background = builder.toString();

        String content = null;
        if (!TextUtils.isEmpty(undergrad)) {
            if (!TextUtils.isEmpty(background)) {
                content = undergrad + "," + background;
            } else {
                content = undergrad;
            }
        } else if (!TextUtils.isEmpty(background)) {
            content = background;
        }

        return content;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        view.findViewById(R.id.view_case_study_card).setVisibility(View.VISIBLE);
        // The whole card opens the detail screen for this case's id.
        view.findViewById(R.id.view_case_study_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaseStudyActivity.startActivity(fragment.getActivity(), kaseExtra.getId());
            }
        });
        ImageView logoImageView = (ImageView) view.findViewById(R.id.kase_research_field_icon);
        TextView fieldOfStudyTitleView = (TextView) view.findViewById(R.id.case_study_card_field_title);

        // Icon and field title are set only when non-null; otherwise the views keep what they
        // already show.
        String iconPath = kaseExtra.getFieldOfStudyIcon();
        if (iconPath != null)
            Utils.loadImageBasedOnNetworkType(iconPath, logoImageView);

        String title = kaseExtra.getFieldOfStudyTitle();
        if (title != null)
            fieldOfStudyTitleView.setText(title);

        TextView degreeTitleView = (TextView) view.findViewById(R.id.case_study_card_degree_title);
        // Degree and term arrive as string resource IDs and are resolved here before being
        // formatted into the card's templates.
        String degreeName = view.getContext().getString(kaseExtra.getDegreeStringResource());
        degreeTitleView.setText(fragment.getResources().getString(R.string.kase_degree, degreeName));

        TextView termTitleView = (TextView) view.findViewById(R.id.case_study_card_term_title);
        // Year comes first and the resolved term name second, matching the argument order of the
        // year-and-term template.
        termTitleView.setText(fragment.getResources().getString(R.string.demographic_year_and_term,
                kaseExtra.getYear(), fragment.getResources().getString(kaseExtra.getTermStringResource())));


        TextView tagsView = (TextView) view.findViewById(R.id.case_study_card_tags_title);

        String summaryTags;
        List<String> tags = kaseExtra.getSummaryTags();
        // Tags are joined with a comma and space; an empty list leaves the tag line blank.
        summaryTags = Joiner.on(", ").join(tags);
        tagsView.setText(summaryTags);
        // This divider is hidden on every bind regardless of content.
        view.findViewById(R.id.divider).setVisibility(View.GONE);

        TextView kaseBackgroundUndergrad = (TextView) view.findViewById(R.id.case_study_card_undergrad_background);
        String undergradSummaryText = getApplicantBackgroundUndergrad(view.getContext(), false);
        // The school line is hidden when neither institute produced an entry.
        if (TextUtils.isEmpty(undergradSummaryText)) {
            kaseBackgroundUndergrad.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(undergradSummaryText);
            setSpannableStyle(builder, undergradSummaryText, view.getContext().getString(R.string.kase_from));
            setSpannableStyle(builder, undergradSummaryText, view.getContext().getString(R.string.um_then_to));
            kaseBackgroundUndergrad.setText(builder);
        }
        TextView kaseBackground = (TextView) view.findViewById(R.id.case_study_card_background);
        String backgroundText = getApplicantBackgroundText(view.getContext(), false);
        if (TextUtils.isEmpty(backgroundText)) {
            kaseBackground.setVisibility(View.GONE);
        } else {
            // Made visible explicitly here, so a line hidden on an earlier bind appears again once
            // scores exist.
            kaseBackground.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder(backgroundText);
            setSpannableStyle(builder, backgroundText, view.getContext().getString(R.string.um_gpa));
            setSpannableStyle(builder, backgroundText, view.getContext().getString(R.string.kase_exam_toefl));
            setSpannableStyle(builder, backgroundText, view.getContext().getString(R.string.um_gre));
            setSpannableStyle(builder, backgroundText, view.getContext().getString(R.string.um_gmat));
            kaseBackground.setText(builder);
        }
        View divider = view.findViewById(R.id.case_study_card_divider);
        // The card divider is hidden only when both the school line and the score line are empty.
        if (TextUtils.isEmpty(undergradSummaryText) && TextUtils.isEmpty(backgroundText)) {
            divider.setVisibility(View.GONE);
        }

    }
}
