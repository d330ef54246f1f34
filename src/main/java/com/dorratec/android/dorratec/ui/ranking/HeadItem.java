/*
 * Binds the header row above a ranking list. One text view names the kind of entity being ranked
 * and the other names the measure the list is sorted by. Both texts are fixed string resources
 * chosen from the constructor's kind string and SortIndex, so the header changes only when those
 * inputs change.
 */
package com.dorratec.android.dorratec.ui.ranking;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

/**
 * Header item built on LayoutItem with the view_ranking_head layout. It resolves its strings
 * through the fragment it inherits.
 */
public class HeadItem extends LayoutItem {

    /**
     * Chooses the measure label. It must be non-null, because a switch on a null enum throws.
     */
    private HomeActivity.SortIndex sortIndex;
    /**
     * Compared with equals against "field_of_study", "institute" and "company". It must be
     * non-null, since equals is called on it.
     */
    private String kind;

    public HeadItem(Fragment fragment, HomeActivity.SortIndex sortIndex, String kind) {
        super(fragment, R.layout.view_ranking_head);
        this.sortIndex = sortIndex;
        this.kind = kind;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        // The parent bind runs before the two labels are set.
        super.updateView(view, itemContext);
        TextView kindView = (TextView) view.findViewById(R.id.kind);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        // The three checks are separate ifs with no else. A kind matching none of them leaves the
        // kind view's text as the layout or an earlier bind set it.
        if (kind.equals("field_of_study"))
            kindView.setText(R.string.ranks_kind_fos);
        if (kind.equals("institute"))
            kindView.setText(R.string.ranks_kind_institute);
        if (kind.equals("company"))
            kindView.setText(R.string.ranks_kind_company);
        // name starts empty, so three sorts show a blank measure label: SORT_BY_ACCEPTANCE_RATE,
        // OTHER_STUDY_ABROAD_RANK and SORT_BY_OVERSEAS, which has no case here.
        String name = "";
        switch (sortIndex) {
            case SORT_BY_FIVE_YEAR_SALARY:
                name = this.fragment.getString(R.string.salary);
                break;
            case SORT_BY_ACCEPTANCE_RATE:
                break;
            case SORT_BY_MAN_PERCENTAGE:
                name = this.fragment.getString(R.string.boy_proportion);
                break;
            case SORT_BY_WOMEN_PERCENTAGE:
                name = this.fragment.getString(R.string.girl_proportion);
                break;
            case SORT_BY_NUM_MASTER_PROGRAMS:
                name = this.fragment.getString(R.string.master_points);
                break;
            case SORT_BY_NUM_UNDERGRAD:
                name = this.fragment.getString(R.string.undergraduates);
                break;
            // Several sorts share the number label. They are both national-key counts plus the
            // competition, conference, lecture-research and campus-activity counts further down.
            case SORT_BY_NATIONAL_KEY_CULTIVATED_DISCIPLINES:
            case SORT_BY_NATIONAL_KEY_DISCIPLINES:
                name = this.fragment.getString(R.string.number);
                break;
            case INSTITUTE_STUDY_ABROAD_RATIO:
                name = this.fragment.getString(R.string.rank_study_rate);
                break;
            case INSTITUTE_ENTREPRENEURSHIP_RATIO:
                name = this.fragment.getString(R.string.rank_entrepreneurship_rate);
                break;
            case DOMESTIC_POSTGRADUATE_UNDERGRADUATE_RATIO:
                name = this.fragment.getString(R.string.rank_entrance_rate);
                break;
            case EMPLOYMENT_UNDERGRADUATE_RATIO:
            // FOS_GRADUTION_SETTLED_UNDERGRADUATE reuses the rank_employment_rate label of
            // EMPLOYMENT_UNDERGRADUATE_RATIO.
            case FOS_GRADUTION_SETTLED_UNDERGRADUATE:
                name = this.fragment.getString(R.string.rank_employment_rate);
                break;
            case MAJOR_CAREER_EXPECTED_SALARY:
            case MAJOR_WITH_HIGHEST_SALARY_AFTER_OVERSEA_STUDY:
                name = this.fragment.getString(R.string.salary);
                break;
            case INSTITUTE_ACADEMIC_LAB_RATIO:
                name = this.fragment.getString(R.string.rank_lab_index);
                break;
            // POSITION_NOT_INTERN_COUNT and NUM_CHINA_ACADEMY_OF_SCIENCE_FELLOW use
            // rank_person_number. POSITION_INTERN_COUNT, NUM_PHD_PROGRAMS and the lecture and
            // job-fair counts use rank_number instead.
            case POSITION_NOT_INTERN_COUNT:
                name = this.fragment.getString(R.string.rank_person_number);
                break;
            case POSITION_INTERN_COUNT:
                name = this.fragment.getString(R.string.rank_number);
                break;
            case NUM_CHINA_ACADEMY_OF_SCIENCE_FELLOW:
                name = this.fragment.getString(R.string.rank_person_number);
                break;
            case OPPORTUNITY_LECTURE_FORUM_INDUSTRY_COUNT:
            case OPPORTUNITY_JOB_FAIR_COUNT:
            case INSTITUTE_OPPORTUNITY_LECTURE_FORUM_RESEARCH_COUNT:
                name = this.fragment.getString(R.string.rank_number);
                break;
            case NUM_PHD_PROGRAMS:
                name = this.fragment.getString(R.string.rank_number);
                break;
            case INSTITUTES_WITH_HIGHEST_SAT_REQUIREMENT:
                name = this.fragment.getString(R.string.ranking_sat);
                break;
            // Four admission-related sorts share the ranking_admission_ratio label.
            case INSTITUTES_ENROLL_WAITING_LIST_APPLICANTS_MOST:
            case INSTITUTES_WITH_HIGHEST_EARLY_ACTION_ADMISSION_EMROLL_RATIO:
            case MOST_POPULAR_INSTITUTES_AMONG_ADMITTED_APPLICANTS:
            case INSTITUTES_ENROLL_EXCELLENT_HIGH_STUDENTS_MOST:
                name = this.fragment.getString(R.string.ranking_admission_ratio);
                break;
            case INSTITUTES_WITH_HIGHEST_GPA_REQUIREMENT:
                name = this.fragment.getString(R.string.ranking_gpa);
                break;
            case INSTITUTES_WITH_HIGHEST_IELTS_REQUIREMENT:
                name = this.fragment.getString(R.string.ranking_ielts);
                break;
            case INSTITUTES_WITH_HIGHEST_TOEFL_IBT_REQUIREMENT:
                name = this.fragment.getString(R.string.ranking_ibt);
                break;
            case OTHER_STUDY_ABROAD_RANK:
                break;
            case OPPORTUNITY_COMPETITION_COUNT:
                name = this.fragment.getString(R.string.number);
                break;
            case OPPORTUNITY_CONFERENCE_COUNT:
                name = this.fragment.getString(R.string.number);
                break;
            case MAJOR_OPPORTUNITY_LECTURE_FORUM_RESEARCH_COUNT:
                name = this.fragment.getString(R.string.number);
                break;
            case OVERSEA_COLLEGE_WITH_MOST_ABUNDANT_CAMPUS_ACTIVITIES:
                name = this.fragment.getString(R.string.number);
                break;
            // Reuses girl_proportion, which matches the female percentage that FosItem shows for
            // this sort.
            case FOS_RATIO_FEMALE_TO_MALE:
                name = this.fragment.getString(R.string.girl_proportion);
                break;
            case FOS_CAREER_CIVIL_SERVANT:
                name = this.fragment.getString(R.string.rank_career_civil_servant);
                break;
            case FOS_CAREER_SALARY_AVERAGE_ANNUAL_GROWTH_RATE:
                name = this.fragment.getString(R.string.rank_career_salary_average_annual_growth_rate);
                break;
            case INSTITUTE_NUM_ENROLLED:
                name = this.fragment.getString(R.string.rank_num_enrolled);
                break;
            case INSTITUTE_NUM_TOTAL_APPLIED:
                name = this.fragment.getString(R.string.rank_num_total_applied);
                break;
            case INSTITUTE_NUM_FULL_TIME_FACULTY:
                name = this.fragment.getString(R.string.rank_num_full_time_faculty);
                break;
            case INSTITUTE_NUM_PART_TIME_FACULTY:
                name = this.fragment.getString(R.string.rank_num_part_time_faculty);
                break;

        }
        // Always written, so a blank name also clears text left by an earlier bind.
        nameView.setText(name);
    }
}
