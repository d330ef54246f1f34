/*
 * Binds one ranked field-of-study row. It fills the rank number, name and optional logo from a
 * FieldOfStudyExtra, then picks the figure and unit to show from the active SortIndex. The click
 * handler and the value display both switch on the same sortIndex given at construction, so the
 * tap target and the shown figure always belong to the same ranking. A tap on the top area opens
 * the field-of-study screen at a tab chosen per sort. Sorts with no handled case do nothing on tap
 * and show an empty value.
 */
package com.dorratec.android.dorratec.ui.ranking;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.field_of_study.DBFragment;

/**
 * Row item built on CardBottomItem with the view_ranking_item layout. All three fields are fixed
 * at construction and read again on every updateView call.
 */
public class FosItem extends CardBottomItem {

    /**
     * Supplies the name, icon, id and every per-sort figure shown in the row. It must be non-null,
     * because updateView dereferences it without a check.
     */
    private FieldOfStudyExtra fieldOfStudyExtra;
    /**
     * Written verbatim into the rank view, so index 3 shows "3". The caller decides whether
     * counting starts at 0 or 1.
     */
    private int index;
    /**
     * Selects both the tap target and which getter of fieldOfStudyExtra feeds the value. It must
     * be non-null, because a Java switch over a null enum throws.
     */
    private HomeActivity.SortIndex sortIndex;

    public FosItem(Fragment fragment, FieldOfStudyExtra fieldOfStudyExtra, int index, HomeActivity.SortIndex sortIndex) {
        super(fragment, R.layout.view_ranking_item);
        this.index = index;
        this.sortIndex = sortIndex;
        this.fieldOfStudyExtra = fieldOfStudyExtra;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        // The parent bind runs first, so the card's shared parts are set before this row fills its
        // own views.
        super.updateView(view, itemContext);
        ViewGroup topView = (ViewGroup) view.findViewById(R.id.top);
        ((TextView) topView.findViewById(R.id.rank)).setText(String.valueOf(index));
        TextView nameView = (TextView) topView.findViewById(R.id.name);
        ImageView imgView = (ImageView) topView.findViewById(R.id.logo);
        // Both secondary text views are hidden on every bind, so the row shows only the name line.
        topView.findViewById(R.id.english_name).setVisibility(View.GONE);
        topView.findViewById(R.id.description).setVisibility(View.GONE);
        nameView.setText(fieldOfStudyExtra.getName());
        // With a null or empty icon URL the logo view is not touched and keeps whatever the layout
        // or an earlier bind left in it.
        if(!TextUtils.isEmpty(fieldOfStudyExtra.getIconUrl())){
            Utils.loadImageBasedOnNetworkType(fieldOfStudyExtra.getIconUrl(), imgView);
        }

        // setOnClickListener replaces any listener set by an earlier bind of the same view, so the
        // tap always uses this item's id, name and sortIndex.
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The long group of constants at the top falls through to a bare break.
                // SORT_BY_OVERSEAS matches no case at all. For all of these sorts a tap does
                // nothing.
                switch (sortIndex) {
                    case SORT_BY_FIVE_YEAR_SALARY:
                    case INSTITUTE_ENTREPRENEURSHIP_RATIO:
                    case DOMESTIC_POSTGRADUATE_UNDERGRADUATE_RATIO:
                    case EMPLOYMENT_UNDERGRADUATE_RATIO:
                    case INSTITUTES_ENROLL_EXCELLENT_HIGH_STUDENTS_MOST:
                    case INSTITUTES_WITH_HIGHEST_TOEFL_IBT_REQUIREMENT:
                    case INSTITUTES_WITH_HIGHEST_EARLY_ACTION_ADMISSION_EMROLL_RATIO:
                    case MOST_POPULAR_INSTITUTES_AMONG_ADMITTED_APPLICANTS:
                    case INSTITUTES_ENROLL_WAITING_LIST_APPLICANTS_MOST:
                    case INSTITUTES_WITH_HIGHEST_SAT_REQUIREMENT:
                    case INSTITUTES_WITH_HIGHEST_GPA_REQUIREMENT:
                    case INSTITUTES_WITH_HIGHEST_IELTS_REQUIREMENT:
                    case OVERSEA_COLLEGE_WITH_MOST_ABUNDANT_CAMPUS_ACTIVITIES:
                    case SORT_BY_ACCEPTANCE_RATE:
                    case SORT_BY_MAN_PERCENTAGE:
                    case SORT_BY_WOMEN_PERCENTAGE:
                    case SORT_BY_NUM_MASTER_PROGRAMS:
                    case SORT_BY_NUM_UNDERGRAD:
                    case SORT_BY_NATIONAL_KEY_CULTIVATED_DISCIPLINES:
                    case SORT_BY_NATIONAL_KEY_DISCIPLINES:
                    case INSTITUTE_STUDY_ABROAD_RATIO:
                    case INSTITUTE_ACADEMIC_LAB_RATIO:
                    case POSITION_NOT_INTERN_COUNT:
                    case POSITION_INTERN_COUNT:
                    case NUM_CHINA_ACADEMY_OF_SCIENCE_FELLOW:
                    case NUM_PHD_PROGRAMS:
                    case INSTITUTE_OPPORTUNITY_LECTURE_FORUM_RESEARCH_COUNT:
                    case OPPORTUNITY_LECTURE_FORUM_INDUSTRY_COUNT:
                    case OPPORTUNITY_JOB_FAIR_COUNT:
                    case INSTITUTE_NUM_ENROLLED:
                    case INSTITUTE_NUM_TOTAL_APPLIED:
                    case INSTITUTE_NUM_FULL_TIME_FACULTY:
                    case INSTITUTE_NUM_PART_TIME_FACULTY:
                        break;
                    //go to major card
                    case MAJOR_CAREER_EXPECTED_SALARY:
                    case MAJOR_WITH_HIGHEST_SALARY_AFTER_OVERSEA_STUDY:
                    case FOS_CAREER_SALARY_AVERAGE_ANNUAL_GROWTH_RATE:
                    case FOS_GRADUTION_SETTLED_UNDERGRADUATE:
                        // The target class has the same simple name as this package's
                        // HomeActivity, so it must be written fully qualified. The salary and
                        // graduation sorts open its DATABASE tab at the FIELD_OF_STUDY_JOB
                        // sub-tab.
                        com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.startActivity(fragment.getActivity(), fieldOfStudyExtra.getId(),
                                fieldOfStudyExtra.getName(), com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.FieldOfStudyTab.DATABASE.name(), DBFragment.TabIndex.FIELD_OF_STUDY_JOB);
                        break;
                    case MAJOR_OPPORTUNITY_LECTURE_FORUM_RESEARCH_COUNT:
                        // Opportunity sorts use a different startActivity overload that takes
                        // three resource strings before the tab name and opens the OPPORTUNITY
                        // tab. Across the lecture, conference and competition cases only the first
                        // string differs.
                        com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.startActivity(fragment.getActivity(), fieldOfStudyExtra.getId(),
                                fragment.getString(R.string.opportunity_lecture), fragment.getString(R.string.opportunity_recently_updated),
                                fragment.getString(R.string.opportunity_research_training),
                                com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.FieldOfStudyTab.OPPORTUNITY.name());
                        break;
                    case OPPORTUNITY_CONFERENCE_COUNT:
                        com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.startActivity(fragment.getActivity(), fieldOfStudyExtra.getId(),
                                fragment.getString(R.string.opportunity_conference), fragment.getString(R.string.opportunity_recently_updated),
                                fragment.getString(R.string.opportunity_research_training),
                                com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.FieldOfStudyTab.OPPORTUNITY.name());
                        break;
                    case OPPORTUNITY_COMPETITION_COUNT:
                        com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.startActivity(fragment.getActivity(), fieldOfStudyExtra.getId(),
                                fragment.getString(R.string.opportunity_competition), fragment.getString(R.string.opportunity_recently_updated),
                                fragment.getString(R.string.opportunity_research_training),
                                com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.FieldOfStudyTab.OPPORTUNITY.name());
                        break;
                    case OTHER_STUDY_ABROAD_RANK:
                        // The study-abroad rank opens the DATABASE tab at the FIELD_OF_STUDY_STUDY
                        // sub-tab.
                        com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.startActivity(fragment.getActivity(), fieldOfStudyExtra.getId(),
                                fieldOfStudyExtra.getName(), com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.FieldOfStudyTab.DATABASE.name(), DBFragment.TabIndex.FIELD_OF_STUDY_STUDY);
                        break;
                    case FOS_RATIO_FEMALE_TO_MALE:
                    case FOS_CAREER_CIVIL_SERVANT:
                        // The gender-ratio and civil-servant sorts both open the DATABASE tab at
                        // the FIELD_OF_STUDY_INITIAL sub-tab.
                        com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.startActivity(fragment.getActivity(), fieldOfStudyExtra.getId(),
                                fieldOfStudyExtra.getName(), com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.FieldOfStudyTab.DATABASE.name(), DBFragment.TabIndex.FIELD_OF_STUDY_INITIAL);
                        break;
                }

            }
        });
        // value stays null and unit stays empty for every sort without a getter below, which
        // leaves both the value and unit views blank.
        String value = null;
        String unit = "";
        // Only nine cases set a value. They are the same sorts that navigate on tap, except
        // OTHER_STUDY_ABROAD_RANK, which opens a tab but shows no value.
        switch (sortIndex) {
            case SORT_BY_FIVE_YEAR_SALARY:
                break;
            case SORT_BY_ACCEPTANCE_RATE:
                break;
            case SORT_BY_MAN_PERCENTAGE:
                break;
            case SORT_BY_WOMEN_PERCENTAGE:
                break;
            case SORT_BY_NUM_MASTER_PROGRAMS:
                break;
            case SORT_BY_NUM_UNDERGRAD:
                break;
            case SORT_BY_NATIONAL_KEY_DISCIPLINES:
                break;
            case SORT_BY_NATIONAL_KEY_CULTIVATED_DISCIPLINES:
                break;
            case INSTITUTE_ENTREPRENEURSHIP_RATIO:
                break;
            case INSTITUTE_STUDY_ABROAD_RATIO:
                break;
            case DOMESTIC_POSTGRADUATE_UNDERGRADUATE_RATIO:
                break;
            case EMPLOYMENT_UNDERGRADUATE_RATIO:
                break;
            case MAJOR_CAREER_EXPECTED_SALARY:
                // The expected salary string is shown as returned, paired with the yuan unit
                // string.
                value = fieldOfStudyExtra.getFiveYearSalary();
                unit = fragment.getString(R.string.yuan);
                break;
            case OTHER_STUDY_ABROAD_RANK:
                break;
            case POSITION_NOT_INTERN_COUNT:
                break;
            case POSITION_INTERN_COUNT:
                break;
            case INSTITUTE_ACADEMIC_LAB_RATIO:
                break;
            case NUM_CHINA_ACADEMY_OF_SCIENCE_FELLOW:
                break;
            case NUM_PHD_PROGRAMS:
                break;
            case INSTITUTE_OPPORTUNITY_LECTURE_FORUM_RESEARCH_COUNT:
                break;
            case OPPORTUNITY_LECTURE_FORUM_INDUSTRY_COUNT:
                break;
            case OPPORTUNITY_JOB_FAIR_COUNT:
                break;
            case MAJOR_OPPORTUNITY_LECTURE_FORUM_RESEARCH_COUNT:
                // The three opportunity counts share the individual unit string and differ only in
                // which count getter they read.
                value = fieldOfStudyExtra.getOpportunityLectureForumResearchCount();
                unit = fragment.getString(R.string.individual);
                break;
            case OPPORTUNITY_COMPETITION_COUNT:
                value = fieldOfStudyExtra.getOpportunityCompetitionCount();
                unit = fragment.getString(R.string.individual);
                break;
            case OPPORTUNITY_CONFERENCE_COUNT:
                value = fieldOfStudyExtra.getOpportunityConferenceCount();
                unit = fragment.getString(R.string.individual);
                break;
            case INSTITUTES_WITH_HIGHEST_SAT_REQUIREMENT:
                break;
            case INSTITUTES_ENROLL_WAITING_LIST_APPLICANTS_MOST:
                break;
            case INSTITUTES_WITH_HIGHEST_GPA_REQUIREMENT:
                break;
            case INSTITUTES_ENROLL_EXCELLENT_HIGH_STUDENTS_MOST:
                break;
            case MOST_POPULAR_INSTITUTES_AMONG_ADMITTED_APPLICANTS:
                break;
            case INSTITUTES_WITH_HIGHEST_EARLY_ACTION_ADMISSION_EMROLL_RATIO:
                break;
            case INSTITUTES_WITH_HIGHEST_TOEFL_IBT_REQUIREMENT:
                break;
            case INSTITUTES_WITH_HIGHEST_IELTS_REQUIREMENT:
                break;
            case OVERSEA_COLLEGE_WITH_MOST_ABUNDANT_CAMPUS_ACTIVITIES:
                break;
            case MAJOR_WITH_HIGHEST_SALARY_AFTER_OVERSEA_STUDY:
                // This salary is paired with the dollar unit string, unlike
                // MAJOR_CAREER_EXPECTED_SALARY, which uses yuan.
                value = fieldOfStudyExtra.getMajorWithHighestSalaryAfterOverseaStudy();
                unit = fragment.getString(R.string.dollar);
                break;
            case FOS_RATIO_FEMALE_TO_MALE:
                // The female percentage goes through Utils.getPercentNumberByFour and is labelled
                // with a literal "%" unit. If the helper's result already ends in "%", that sign
                // is trimmed below so it does not appear twice.
                value = Utils.getPercentNumberByFour(fieldOfStudyExtra.getFeMalePercentage());
                unit = "%";
                break;
            case FOS_CAREER_CIVIL_SERVANT:
                value = fieldOfStudyExtra.getAvailableJobNumCountryLevel();
                unit = fragment.getString(R.string.person);
                break;
            case FOS_GRADUTION_SETTLED_UNDERGRADUATE:
                // The getter returns a boxed number that floatValue() unboxes, so a null score
                // throws here. The growth-rate case below has the same precondition.
                value = Utils.getPercentNumberByFour(fieldOfStudyExtra.getInstituteGradutionSettledUndergraduateFromFosScore().floatValue());
                unit = "%";
                break;
            case FOS_CAREER_SALARY_AVERAGE_ANNUAL_GROWTH_RATE:
                value = Utils.getPercentNumberByFour(fieldOfStudyExtra.getCareerSalaryAverageAnnualGrowthRate().floatValue());
                unit = "%";
                break;
            case INSTITUTE_NUM_ENROLLED:
                break;
            case INSTITUTE_NUM_TOTAL_APPLIED:
                break;
            case INSTITUTE_NUM_FULL_TIME_FACULTY:
                break;
            case INSTITUTE_NUM_PART_TIME_FACULTY:
                break;
        }
        // Writing "" when no case matched stops a figure from an earlier bind of the same view
        // from staying visible. As an example of the trim, a value of "42.5%" becomes "42.5" next
        // to the unit "%".
        if(value!=null){
            // the unit is shown separately, so drop a trailing percent sign
            value = value.endsWith("%") ? value.substring(0, value.length() - 1) : value;
            ((TextView) view.findViewById(R.id.sort_value)).setText(value);
        }else{
            ((TextView) view.findViewById(R.id.sort_value)).setText("");
        }
        // On every path above unit starts as "" or takes a getString result, so the unit view is
        // always rewritten, and set to "" when no case assigned a unit.
        if(unit!=null)
            ((TextView) view.findViewById(R.id.sort_unit)).setText(unit);
    }
}
