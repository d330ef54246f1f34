/*
 * Fills one row of a ranking list from an institute record and the chosen sort metric, or shows a
 * placeholder row when there is no institute. The constructors only store fields; updateView reads
 * them to set the rank badge, names, logo, description and a metric value with its unit. The same
 * sortIndex picks both the metric shown and the screen a tap opens, so a new sort key usually
 * needs a case in the click switch and in the value switch. The click listener reads the captured
 * institute and sortIndex when the tap happens, not when the view is bound.
 */
package com.dorratec.android.dorratec.ui.ranking;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;

import java.util.List;

/**
 * Row card built on the view_ranking_item layout, which the constructors pass to CardBottomItem.
 * The fragment used for strings and for starting activities is the one given to the superclass.
 */
public class InstituteItem extends CardBottomItem {

    /**
     * May be null only through the second constructor; updateView picks the placeholder branch or
     * the institute branch on this.
     */
    private InstituteExtra institute;
    /**
     * Rank number to display; zero or negative hides the rank view entirely.
     */
    private int index;
    /**
     * Drives three switches in updateView; it must be non-null, because a switch on a null enum
     * throws NullPointerException.
     */
    private HomeActivity.SortIndex sortIndex;
    /**
     * Fraction used for the percentage metrics, shown multiplied by 100; stays 0 with the first
     * constructor, so every ratio > 0 check fails and those percentages show blank.
     */
    private float ratio;
    /**
     * Label that replaces the institute name when non-empty; null with the first constructor.
     */
    private String custom;

    /**
     * Takes the rank from the institute, so institute must be non-null here; ratio stays 0 and
     * custom stays null.
     */
    public InstituteItem(Fragment fragment, InstituteExtra institute, HomeActivity.SortIndex sortIndex) {
        super(fragment, R.layout.view_ranking_item);
        this.institute = institute;
        this.index = institute.getRankingNumber();
        this.sortIndex = sortIndex;
    }

    /**
     * Lets the caller set the rank and ratio directly and accepts a null institute, which produces
     * the placeholder row.
     */
    public InstituteItem(Fragment fragment, InstituteExtra institute, String custom,
                         float ratio, int index, HomeActivity.SortIndex sortIndex) {
        super(fragment, R.layout.view_ranking_item);
        this.institute = institute;
        this.index = index;
        this.sortIndex = sortIndex;
        this.ratio = ratio;
        this.custom = custom;
    }

    /**
     * Sets every field of the row on each call, including clearing or hiding the ones that do not
     * apply, so no value from an earlier bind stays visible on the same view.
     */
    @Override
    public void updateView(View view, Item.ItemContext context) {

        ViewGroup top = (ViewGroup) view.findViewById(R.id.top);

        TextView number = (TextView) top.findViewById(R.id.rank);
        // For example, index 3 shows "3", while index 0 hides the badge instead of showing "0".
        if (index > 0) {
            number.setVisibility(View.VISIBLE);
            number.setText(String.valueOf(index));
        } else {
            number.setVisibility(View.GONE);
        }
        TextView nameView = (TextView) top.findViewById(R.id.name);
        ImageView logo = (ImageView) top.findViewById(R.id.logo);
        TextView nameView1 = (TextView) top.findViewById(R.id.english_name);
        TextView description = (TextView) top.findViewById(R.id.description);

        // Placeholder row: only the custom label and, when ratio is positive, a percentage with
        // its type label are shown.
        if (institute == null) {
            TextView sortValueView = ((TextView) view.findViewById(R.id.sort_value));
            // For example, ratio 0.256 passes 25.6 to Utils.numberFormat; a zero or negative ratio
            // leaves the value and the "%" unit empty.
            sortValueView.setText(ratio > 0 ? Utils.numberFormat(ratio * 100) : "");
            TextView tvView = ((TextView) view.findViewById(R.id.sort_unit));
            tvView.setText(ratio > 0 ? "%" : "");
            String instituteType = "";
            // Only the two percentage sort keys get a type label; any other sortIndex leaves it
            // empty.
            switch (sortIndex) {
                case SORT_BY_ACCEPTANCE_RATE:
                    instituteType = fragment.getString(R.string.institute_graduation_domestic_postgraduate_institute);
                    break;
                case SORT_BY_OVERSEAS:
                    instituteType = fragment.getString(R.string.institute_graduation_domestic_postgraduate_overseas);
                    break;
            }
            ((TextView) view.findViewById(R.id.sort_type)).setText(ratio > 0 ? instituteType : "");
            // Removes any listener an earlier bind may have left on this view, so tapping the
            // placeholder opens nothing.
            top.setOnClickListener(null);
            nameView.setText(TextUtils.isEmpty(custom) ? "" : custom);
            Utils.loadImageByDrawable(R.drawable.institute_default, logo);
            // The English name and the description are cleared so that text from an earlier
            // institute bind does not remain.
            nameView1.setText("");
            description.setText("");
        } else {
            // A non-empty custom label takes priority over the institute's own name.
            nameView.setText(TextUtils.isEmpty(custom) ? institute.getInstituteName() : custom);
            top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes by sortIndex to one of three detail activities, each given the
                    // institute slug; the target screen opens on the section that matches the
                    // metric.
                    switch (sortIndex) {
                        case EMPLOYMENT_UNDERGRADUATE_RATIO:
                        case DOMESTIC_POSTGRADUATE_UNDERGRADUATE_RATIO:
                        case INSTITUTE_ENTREPRENEURSHIP_RATIO: //创业
                        case INSTITUTE_STUDY_ABROAD_RATIO: //出国留学
                        case SORT_BY_FIVE_YEAR_SALARY: {
                            // Graduation-related metrics open the China navigation screen on its
                            // GRADUATION section.
                            com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.startActivity(fragment.getActivity(), null, institute.getSlug(),
                                    com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.HomeNavigation.GRADUATION);
                            break;
                        }
                        case SORT_BY_NATIONAL_KEY_DISCIPLINES:
                        case NUM_PHD_PROGRAMS: //博士硕士专业数
                        case SORT_BY_NUM_MASTER_PROGRAMS:
                        case NUM_CHINA_ACADEMY_OF_SCIENCE_FELLOW: //中科院院士
                        case SORT_BY_NATIONAL_KEY_CULTIVATED_DISCIPLINES: //国家级重点学科
                        case INSTITUTE_ACADEMIC_LAB_RATIO: //研究比例
                            // Academic counts and ratios open the China navigation screen on its
                            // ACADEMIC section.
                            com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.startActivity(fragment.getActivity(), null,
                                    institute.getSlug(), com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.HomeNavigation.ACADEMIC);
                            break;
                        case SORT_BY_ACCEPTANCE_RATE: //录取比例
                        case SORT_BY_WOMEN_PERCENTAGE:
                        case SORT_BY_MAN_PERCENTAGE:
                        case SORT_BY_NUM_UNDERGRAD:
                            // Admission and enrolment figures open the China navigation screen on
                            // its INFO section.
                            com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.startActivity(fragment.getActivity(), null,
                                    institute.getSlug(), com.dorratec.android.dorratec.ui.institute.china.navigation.HomeActivity.HomeNavigation.INFO);
                            break;
                        // The three opportunity cases open the OPPORTUNITY section and pass two
                        // tab labels; they differ only in which labels are sent.
                        case OPPORTUNITY_JOB_FAIR_COUNT: //招聘会
                            com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(fragment.getActivity(), institute.getSlug(),
                                    com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex.OPPORTUNITY,
                                    fragment.getString(R.string.opportunity_job_fair), null, fragment.getString(R.string.opportunity_industry_employment));
                            break;
                        case OPPORTUNITY_LECTURE_FORUM_INDUSTRY_COUNT: //企业宣讲
                            com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(fragment.getActivity(), institute.getSlug(),
                                    com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex.OPPORTUNITY,
                                    fragment.getString(R.string.opportunity_lecture), null, fragment.getString(R.string.opportunity_industry_employment));
                            break;
                        case INSTITUTE_OPPORTUNITY_LECTURE_FORUM_RESEARCH_COUNT: //宣讲
                            com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(fragment.getActivity(), institute.getSlug(),
                                    com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex.OPPORTUNITY,
                                    fragment.getString(R.string.opportunity_lecture), null, fragment.getString(R.string.opportunity_research_training));
                            break;
                        // Both position counts open the company screen instead, with the same
                        // slug.
                        case POSITION_INTERN_COUNT://offerInternship
                        case POSITION_NOT_INTERN_COUNT://position
                            com.dorratec.android.dorratec.ui.company.HomeActivity.startActivity(fragment.getActivity(), institute.getSlug());
                            break;
                        case INSTITUTES_WITH_HIGHEST_IELTS_REQUIREMENT:
                        case INSTITUTES_WITH_HIGHEST_TOEFL_IBT_REQUIREMENT:
                        case INSTITUTES_WITH_HIGHEST_SAT_REQUIREMENT:
                        case INSTITUTES_WITH_HIGHEST_GPA_REQUIREMENT:
                        case INSTITUTES_ENROLL_EXCELLENT_HIGH_STUDENTS_MOST:
                        case MOST_POPULAR_INSTITUTES_AMONG_ADMITTED_APPLICANTS:
                        case INSTITUTES_ENROLL_WAITING_LIST_APPLICANTS_MOST:
                        case INSTITUTES_WITH_HIGHEST_EARLY_ACTION_ADMISSION_EMROLL_RATIO:
                            // Application requirement rankings open the APPLICATION section of the
                            // institute screen.
                            com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(fragment.getActivity(), null,
                                    institute.getSlug(), com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex.APPLICATION);
                            break;
                        // Any other sortIndex, including SORT_BY_OVERSEAS, opens the institute
                        // screen without a section argument.
                        default:
                            com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(fragment.getActivity(), null,
                                    institute.getSlug());
                            break;
                    }
                }
            });
            // Position rankings show the company icon; every other ranking shows the institute's
            // full logo.
            String logoUrl = (sortIndex == HomeActivity.SortIndex.POSITION_INTERN_COUNT ||
                    sortIndex == HomeActivity.SortIndex.POSITION_NOT_INTERN_COUNT) ? institute.getCompanyIconUrl() : institute.getFullLogoUrl();
            // A null or empty URL falls back to the bundled default drawable instead of a network
            // load.
            if (TextUtils.isEmpty(logoUrl)) {
                Utils.loadImageByDrawable(R.drawable.institute_default, logo);
            } else {
                Utils.loadImageBasedOnNetworkType(logoUrl, logo);
            }
            // The second name line is shown only when Utils reports a Chinese UI language, and is
            // hidden otherwise.
            if (Utils.isChineseLanguage()) {
                nameView1.setVisibility(View.VISIBLE);
                nameView1.setText(institute.getName());
            } else
                nameView1.setVisibility(View.GONE);
            description.setText(institute.getDescription(fragment.getActivity()));
            // The defaults set what a case that assigns nothing shows: a null value displays
            // empty, "" clears the unit, and a null type hides the type label.
            String value = null;
            String tvValue = "";
            String instituteType = null;
            switch (sortIndex) {
                // Both percentage keys need ratio > 0; otherwise value stays null and the row
                // shows no figure.
                case SORT_BY_ACCEPTANCE_RATE:
                    if (ratio > 0) {
                        value = Utils.numberFormat(ratio * 100);
                        instituteType = fragment.getString(R.string.institute_graduation_domestic_postgraduate_institute);
                        tvValue = "%";
                    }
                    break;
                case SORT_BY_OVERSEAS:
                    if (ratio > 0) {
                        value = Utils.numberFormat(ratio * 100);
                        instituteType = fragment.getString(R.string.institute_graduation_domestic_postgraduate_overseas);
                        tvValue = "%";
                    }
                    break;
                // Each count or amount case pairs a getter's string with a localized unit
                // resource.
                case SORT_BY_FIVE_YEAR_SALARY: {
                    tvValue = fragment.getString(R.string.yuan);
                    value = institute.getFiveYearSalary();
                    break;
                }
                case SORT_BY_NUM_MASTER_PROGRAMS: {
                    tvValue = fragment.getString(R.string.person);
                    value = institute.getMaster();
                    break;
                }
                case SORT_BY_NATIONAL_KEY_DISCIPLINES: {
                    tvValue = fragment.getString(R.string.individual);
                    // Shows how many disciplines are in the list; a null list shows "0" rather
                    // than blank.
                    List<String> discipline = institute.getNationalKeyDisciplines();
                    value = discipline != null ? String.valueOf(discipline.size()) : "0";
                    break;
                }
                case NUM_CHINA_ACADEMY_OF_SCIENCE_FELLOW: {
                    tvValue = fragment.getString(R.string.person);
                    value = institute.getChinaScienceFellow();
                    break;
                }
                case NUM_PHD_PROGRAMS: {
                    tvValue = fragment.getString(R.string.individual);
                    value = institute.getPHD();
                    break;
                }
                case SORT_BY_NATIONAL_KEY_CULTIVATED_DISCIPLINES: {
                    tvValue = fragment.getString(R.string.individual);
                    List<String> discipline = institute.getNationalKeyCultivatedDisciplines();
                    value = discipline != null ? String.valueOf(discipline.size()) : "0";
                    break;
                }
                case EMPLOYMENT_UNDERGRADUATE_RATIO: {
                    tvValue = "%";
                    value = institute.getEmploymentUndergraduateRatio();
                    // Strips a trailing percent sign, since "%" goes in the unit view: "85%"
                    // becomes "85", and any string without one becomes "0". The getter must return
                    // non-null here, because endsWith is called on it.
                    value = value.endsWith("%") ? value.substring(0, value.length() - 1) : "0";
                    break;
                }
                case SORT_BY_WOMEN_PERCENTAGE: {
                    tvValue = "%";
                    // This local ratio is a String and shadows the float field of the same name
                    // inside this case.
                    String ratio = Utils.getPercentNumber(institute.getStudentWomenPercentage());
                    value = ratio.endsWith("%") ? ratio.substring(0, ratio.length() - 1) : "0";
                    break;
                }
                case SORT_BY_MAN_PERCENTAGE: {
                    tvValue = "%";
                    // The male share is derived as one minus the female fraction: 0.42 gives 0.58,
                    // which is then formatted and stripped of "%" like the case above.
                    String ratio = Utils.getPercentNumber(1 - institute.getStudentWomenPercentage());
                    value = ratio.endsWith("%") ? ratio.substring(0, ratio.length() - 1) : "0";
                    break;
                }
                case SORT_BY_NUM_UNDERGRAD: {
                    tvValue = fragment.getString(R.string.person);
                    value = String.valueOf(institute.getUndergrad());
                    break;
                }
                case DOMESTIC_POSTGRADUATE_UNDERGRADUATE_RATIO: {
                    tvValue = "%";
                    // Uses the ByFour variant of the percent formatter, then strips the "%" in the
                    // same way as the other ratio cases.
                    value = Utils.getPercentNumberByFour(institute.getDomesticPostgraduateUndergraduateRatio());
                    value = value.endsWith("%") ? value.substring(0, value.length() - 1) : "0";
                    break;
                }
                case INSTITUTE_ENTREPRENEURSHIP_RATIO: {
                    tvValue = "%";
                    value = institute.getInstituteEntrepreneurshipRatio();
                    value = value.endsWith("%") ? value.substring(0, value.length() - 1) : "0";
                    break;
                }
                case INSTITUTE_STUDY_ABROAD_RATIO: {
                    tvValue = "%";
                    value = institute.getInstituteStudyAbroadRatio();
                    value = value.endsWith("%") ? value.substring(0, value.length() - 1) : "0";
                    break;
                }
                // No unit is set, so the unit view shows the empty default.
                case INSTITUTE_ACADEMIC_LAB_RATIO: {
                    value = institute.getInstituteAcademicLabRatio();
                    break;
                }
                case INSTITUTE_OPPORTUNITY_LECTURE_FORUM_RESEARCH_COUNT: {
                    tvValue = fragment.getString(R.string.individual);
                    value = institute.getOpportunityLectureForumResearchCount();
                    break;
                }
                case OPPORTUNITY_LECTURE_FORUM_INDUSTRY_COUNT: {
                    tvValue = fragment.getString(R.string.individual);
                    value = institute.getOpportunityLectureForumIndustryCount();
                    break;
                }
                case OPPORTUNITY_JOB_FAIR_COUNT: {
                    tvValue = fragment.getString(R.string.individual);
                    value = institute.getOpportunityJobFairCount();
                    break;
                }
                case POSITION_NOT_INTERN_COUNT: {
                    tvValue = fragment.getString(R.string.person);
                    value = institute.getPositionNotInternCount();
                    break;
                }
                case POSITION_INTERN_COUNT: {
                    tvValue = fragment.getString(R.string.individual);
                    value = institute.getPositionInternCount();
                    break;
                }
                case INSTITUTES_ENROLL_EXCELLENT_HIGH_STUDENTS_MOST:
                    // floatValue requires the boxed value to be non-null; no unit is set, so any
                    // "%" the formatter adds stays inside the value text.
                    value = Utils.getPercentNumberByFour(institute.getHighSchoolClassTop10().floatValue());
                    break;
                case INSTITUTES_ENROLL_WAITING_LIST_APPLICANTS_MOST: {
                    value = (institute.getInstitutesEnrollWaitingListApplicantsMost());
                    break;
                }
                case INSTITUTES_WITH_HIGHEST_EARLY_ACTION_ADMISSION_EMROLL_RATIO:
                    value = (institute.getInstitutesWithHighestEarlyActionAdmissionEnrollRatio());
                    break;
                case INSTITUTES_WITH_HIGHEST_GPA_REQUIREMENT:
                    value = (institute.getInstitutesWithHighestGPARequirement());
                    break;
                case INSTITUTES_WITH_HIGHEST_IELTS_REQUIREMENT:
                    value = (institute.getInstitutesWithHighestIELTSRequirement());
                    break;
                case INSTITUTES_WITH_HIGHEST_SAT_REQUIREMENT:
                    value = (institute.getInstitutesWithHighestSATRequirement());
                    break;
                case INSTITUTES_WITH_HIGHEST_TOEFL_IBT_REQUIREMENT:
                    value = (institute.getInstitutesWithHighestTOEFLibtRequirement());
                    break;
                case MOST_POPULAR_INSTITUTES_AMONG_ADMITTED_APPLICANTS: {
                    // Same handling as the high-school case: the formatted percentage keeps its
                    // own sign and the unit is left empty.
                    value = Utils.getPercentNumberByFour(institute.getPercentAdmittedWhoEnroll().floatValue());
                    break;
                }
                // The remaining count cases each pair a getter's string with a localized unit
                // resource, as the cases above do.
                case OVERSEA_COLLEGE_WITH_MOST_ABUNDANT_CAMPUS_ACTIVITIES:
                    tvValue = fragment.getString(R.string.individual);
                    value = (institute.getOverseaCollegesWithMostAbundantCampusActivities());
                    break;
                case INSTITUTE_NUM_ENROLLED:
                    tvValue = fragment.getString(R.string.person);
                    value = institute.getNumEnrolled();
                    break;
                case INSTITUTE_NUM_TOTAL_APPLIED:
                    tvValue = fragment.getString(R.string.person);
                    value = institute.getNumTotalApplied();
                    break;
                case INSTITUTE_NUM_PART_TIME_FACULTY:
                    tvValue = fragment.getString(R.string.person);
                    value = institute.getNumPartTimeFaculty();
                    break;
                case INSTITUTE_NUM_FULL_TIME_FACULTY:
                    tvValue = fragment.getString(R.string.person);
                    value = institute.getNumFullTimeFaculty();
                    break;
            }
            ((TextView) view.findViewById(R.id.sort_value)).setText(value != null ? value : "");
            if (tvValue != null)
                ((TextView) view.findViewById(R.id.sort_unit)).setText(tvValue);
            TextView sortTv = ((TextView) view.findViewById(R.id.sort_type));
            // Only the two percentage sort keys with a positive ratio set instituteType, so every
            // other row hides the type label.
            if (instituteType != null) {
                sortTv.setText(instituteType);
                sortTv.setVisibility(View.VISIBLE);
            } else {
                sortTv.setVisibility(View.GONE);
            }
        }

    }

}
