/*
 * Builds one scrolling deck of cards that shows where an institute's graduates go: further study,
 * employment, salary, companies, industries, regions, entrepreneurship, domestic postgraduate
 * study and study abroad. When the view is created it takes the institute and its tag summary from
 * the hosting HomeActivity, then appends items to the deck adapter one section at a time in a
 * fixed order. Each section appears only when its data is non-empty, and most list sections fall
 * back from an undergraduate-only list to an all-degree list with a different title. After the
 * last section it appends either a footer note or an empty-state card, ends the refresh and sends
 * one tracking event. The adapter's load() does nothing, so this single pass in onViewCreated
 * supplies everything the deck shows.
 */
package com.dorratec.android.dorratec.ui.institute.china.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Institute;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.GroupTitle;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.ranking.InstituteItem;

import java.util.LinkedHashMap;
import java.util.List;

public class GraduationFragment extends DeckFragment {

    /**
     * Both fields stay null unless the host activity is this package's HomeActivity, and then
     * onViewCreated adds nothing at all.
     */
    private InstituteExtra institute;
    private TagSummaryExtra tagSummaryExtra;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base setup runs first; every item below is appended through getAdapter() after it.
        super.onViewCreated(view, savedInstanceState);
        // Set true for as long as this view exists; onDestroyView resets it to false before the
        // base teardown.
        isDragging = true;
        // The instanceof check guards the cast. Under any other host the fields stay null and the
        // whole block below is skipped, so no empty card is shown, onRefreshComplete is not called
        // and no event is sent.
        if (getActivity() instanceof HomeActivity) {
            institute = ((HomeActivity) getActivity()).getInstitute();
            tagSummaryExtra = ((HomeActivity) getActivity()).getTagExtra();
        }
        // Both values must be present. isAdded() is also required because the sections below call
        // getString() and getResources(), which need the fragment attached to its activity.
        if (institute != null && tagSummaryExtra != null && isAdded()) {
            // header logo bar
            getAdapter().addItem(new DBHeaderItem(this, tagSummaryExtra, institute));

            // 毕业生去向情况
            LinkedHashMap<Integer, Float> settled = institute.getSettled();
            // A null or empty map hides the whole section. Each section in this method follows the
            // same pattern: a GroupTitle, the content item or items, then a closing white
            // PlaceholderItem.
            if (settled != null && settled.size() > 0) {
                getAdapter().addItem(
                        new GroupTitle(this, R.string.institute_graduation_settled_title, R.dimen.space_30, 0));
                // The second GroupTitle uses the longer constructor to add a note line in the
                // level 3 color at chart font size, directly under the title.
                getAdapter().addItem(
                        new GroupTitle(this, getString(R.string.institute_graduation_settled_note), R.dimen.space_5, R.dimen.space_30,
                                R.color.level_3_color, false, false, R.dimen.chart_font_size
                        )
                );
                // The map's entries go straight to the bar chart, with "%" passed as the value
                // suffix.
                getAdapter().addItem(new VerticalBarCharItem(this, settled, "%"));
                // In this method a closing placeholder passes true. Placeholders that only
                // separate rows inside a section pass false.
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
            }

            // 毕业生就业去向
            LinkedHashMap<Integer, Float> employmentSituation = institute.getEmploymentSituation();
            // This section has no closing placeholder, so the chart item sits directly above
            // whatever section comes next.
            if (employmentSituation != null && employmentSituation.size() > 0) {
                getAdapter().addItem(
                        new GroupTitle(this, R.string.institute_graduation_employment_situation_title, R.dimen.space_30, R.dimen.space_30));
                getAdapter().addItem(
                        new JobPicChartItem(this, employmentSituation)
                );
            }

            // 本科生专注xx学科
            List<Institute.GraduationByDegreeAllFromFieldOfStudies> undergraduateFosList = institute.getUndergraduateFos();
            // The list goes unfiltered into PercentageBarFosItem; only a null or empty list hides
            // the section.
            if (undergraduateFosList != null && undergraduateFosList.size() > 0) {
                getAdapter().addItem(
                        new GroupTitle(this, R.string.institute_graduation_settled_undergradute_fos, R.dimen.space_30, R.dimen.space_30));
                getAdapter().addItem(
                        new PercentageBarFosItem(this, undergraduateFosList)
                );
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
            }

            // 本科生就业年薪
            String undergraduateSalary1 = institute.getEmploymentUndergraduateRatio();
            String undergraduateSalary2 = institute.getFiveYearSalary();
            // The title appears if either string is non-empty, and each of the two rows below is
            // then added on its own. For example, an empty ratio with a non-empty salary gives the
            // title and only the salary row.
            if (!TextUtils.isEmpty(undergraduateSalary1) || !TextUtils.isEmpty(undergraduateSalary2)) {
                getAdapter().addItem(
                        new GroupTitle(this, R.string.institute_graduation_employment_salary, R.dimen.space_30, R.dimen.space_30));
                // The text is read again from the getter rather than from the local copy, so both
                // come from the same source. This row uses the mask drawable, the green color and
                // a note string.
                if (!TextUtils.isEmpty(undergraduateSalary1)) {
                    getAdapter().addItem(new GraduationStudentItem(this, R.drawable.institute_graduate_mask, institute.getEmploymentUndergraduateRatio(),
                            getResources().getString(R.string.institute_graduation_employment_salary_under),
                            getResources().getString(R.string.institute_graduation_employment_salary_under_note),
                            getResources().getColor(R.color.institute_graduation_green)));
                    // This separator passes false, so when only this row is present the section
                    // ends with it and has no true closing placeholder.
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, false));
                }
                if (!TextUtils.isEmpty(undergraduateSalary2)) {
                    // The salary row has no note text (an empty string is passed) and uses the
                    // blue color.
                    getAdapter().addItem(new GraduationStudentItem(this, R.drawable.institute_graduate_money, institute.getFiveYearSalary(),
                            getResources().getString(R.string.occupation_salary), "",
                            getResources().getColor(R.color.overseas_assessment_blue)));
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
                }
            }

            // 毕业生就业去向of公司
            List<Institute.GraduationDistributionOfInstitute> undergraduateCompanies = institute.getUndergraduateCompanies();
            // The all-degree list is read up front but only used when the undergraduate list is
            // null or empty. The industry, area, entrepreneurship, domestic-institute, country and
            // abroad-institute sections below use the same fallback.
            List<Institute.GraduationDistributionOfInstitute> undergraduateCompaniesOfAllDegree = institute.getAllDegreeCompanies();
            // The undergraduate list wins whenever it has at least one entry, even if the
            // all-degree list is larger.
            if (undergraduateCompanies != null && undergraduateCompanies.size() > 0) {
                getAdapter().addItem(new GroupTitle(this, R.string.institute_graduation_employment_under_companies,
                        R.dimen.space_30, R.dimen.space_30));
                getAdapter().addItem(new PercentageBarCompanyItem(this, undergraduateCompanies));
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
            } else if (undergraduateCompaniesOfAllDegree != null && undergraduateCompaniesOfAllDegree.size() > 0) {
                getAdapter().addItem(new GroupTitle(this, R.string.institute_graduation_employment_under_companies_all,
                        R.dimen.space_30, R.dimen.space_30));
                getAdapter().addItem(new PercentageBarCompanyItem(this, undergraduateCompaniesOfAllDegree));
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
            }

            // 毕业生就业去向of产业
            List<Institute.GraduationDistributionOfIndustry> undergraduateIndustries = institute.getUndergraduateIndustries();
            List<Institute.GraduationDistributionOfIndustry> undergraduateIndustriesOfAllDegree = institute.getAllDegreeIndustries();
            if (undergraduateIndustries != null && undergraduateIndustries.size() > 0) {
                getAdapter().addItem(new GroupTitle(this, R.string.institute_graduation_employment_under_industry,
                        R.dimen.space_30, R.dimen.space_30));
                getAdapter().addItem(new PercentageBarIndustryItem(this, undergraduateIndustries));
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
            } else if (undergraduateIndustriesOfAllDegree != null && undergraduateIndustriesOfAllDegree.size() > 0) {
                getAdapter().addItem(new GroupTitle(this, R.string.institute_graduation_employment_under_industry_all,
                        R.dimen.space_30, R.dimen.space_30));
                getAdapter().addItem(new PercentageBarIndustryItem(this, undergraduateIndustriesOfAllDegree));
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
            }

            //毕业生就业去向of地区
            List<Institute.GraduationDistributionOfCustom> undergraduateArea = institute.getUndergraduateArea();
            List<Institute.GraduationDistributionOfCustom> undergraduateAreaOfAllDegree = institute.getAllDegreeArea();
            // Area rows are numbered starting at 1. The title's bottom gap is space_15 rather than
            // space_30, and no closing placeholder follows the rows.
            if (undergraduateArea != null && undergraduateArea.size() > 0) {
                getAdapter().addItem(new GroupTitle(this, R.string.institute_graduation_employment_under_area, R.dimen.space_30, R.dimen.space_15));
                int i = 1;
                for (Institute.GraduationDistributionOfCustom jobArea : undergraduateArea) {
                    // Entries with an empty or null custom name are skipped without consuming a
                    // number. For example, names [A, "", B] produce rows ranked "1" and "2".
                    if (TextUtils.isEmpty(jobArea.custom)) {
                        continue;
                    }
                    // The rank is passed as a string (i + ""), with an empty key and Kind.NONE.
                    // Every row shares the same note string.
                    getAdapter().addItem(new JobAreaItem(this, jobArea.custom, jobArea.ratio, getString(R.string.institute_graduation_employment_under_area_note), i + "", "", JobAreaItem.Kind.NONE));
                    i++;
                }
            } else if (undergraduateAreaOfAllDegree != null && undergraduateAreaOfAllDegree.size() > 0) {
                getAdapter().addItem(new GroupTitle(this, R.string.institute_graduation_employment_under_area_all, R.dimen.space_30, R.dimen.space_15));
                int i = 1;
                // Same skip-and-number rule as the undergraduate loop, applied to the all-degree
                // list.
                for (Institute.GraduationDistributionOfCustom jobArea : undergraduateAreaOfAllDegree) {
                    if (TextUtils.isEmpty(jobArea.custom)) {
                        continue;
                    }
                    getAdapter().addItem(new JobAreaItem(this, jobArea.custom, jobArea.ratio, getString(R.string.institute_graduation_employment_under_area_note), i + "", "", JobAreaItem.Kind.NONE));
                    i++;
                }
            }

            //毕业生创业比例
            Float entrepreneurshipUnder = institute.getEntrepreneurshipUnder();
            Float entrepreneurshipMaster = institute.getEntrepreneurshipMaster();
            Float entrepreneurshipPhd = institute.getEntrepreneurshipPhd();
            // A rate is shown only when it is strictly positive, so zero or negative values hide a
            // row. The title appears if at least one rate passes. For example, under 0.02, master
            // 0, phd 0 gives the title and a single row.
            if (entrepreneurshipUnder > 0 || entrepreneurshipMaster > 0 || entrepreneurshipPhd > 0) {
                getAdapter().addItem(new GroupTitle(this, R.string.institute_graduation_entrepreneurship_title, R.dimen.space_30, 0));
                if (entrepreneurshipUnder > 0) {
                    // Each shown row is preceded by a non-closing placeholder. The single closing
                    // placeholder comes after all three checks.
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, false));
                    // The raw Float is turned into display text by Utils.getPercentNumberByFour
                    // before it reaches the item.
                    getAdapter().addItem(new GraduationStudentItem(this, R.drawable.institute_graduate_read_rate, Utils.getPercentNumberByFour(entrepreneurshipUnder),
                            getResources().getString(R.string.institute_graduation_entrepreneurship_under), "",
                            getResources().getColor(R.color.overseas_assessment_blue)));
                }
                if (entrepreneurshipMaster > 0) {
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, false));
                    getAdapter().addItem(new GraduationStudentItem(this, R.drawable.institute_graduate_read_rate, Utils.getPercentNumberByFour(entrepreneurshipMaster),
                            getResources().getString(R.string.institute_graduation_entrepreneurship_master), "",
                            getResources().getColor(R.color.overseas_assessment_blue)));
                }
                if (entrepreneurshipPhd > 0) {
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, false));
                    getAdapter().addItem(new GraduationStudentItem(this, R.drawable.institute_graduate_read_rate, Utils.getPercentNumberByFour(entrepreneurshipPhd),
                            getResources().getString(R.string.institute_graduation_entrepreneurship_phd), "",
                            getResources().getColor(R.color.overseas_assessment_blue)));
                }
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));

            }

            //创业学生学科分布
            List<Institute.GraduationByDegreeAllFromFieldOfStudies> entrepreneurshipUndergraduateFosList = institute.getEntrepreneurshipUnderFos();
            List<Institute.GraduationByDegreeAllFromFieldOfStudies> entrepreneurshipAllDegreeUndergraduateFosList = institute.getEntrepreneurshipAllDegreeUnderFos();
            // Same undergraduate-first, all-degree-fallback rule as above; the two branches differ
            // only in title string and source list.
            if (entrepreneurshipUndergraduateFosList != null && entrepreneurshipUndergraduateFosList.size() > 0) {
                getAdapter().addItem(
                        new GroupTitle(this, R.string.institute_graduation_entrepreneurship_under_fos, R.dimen.space_30, R.dimen.space_30));
                getAdapter().addItem(
                        new PercentageBarFosItem(this, entrepreneurshipUndergraduateFosList)
                );
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
            } else if (entrepreneurshipAllDegreeUndergraduateFosList != null && entrepreneurshipAllDegreeUndergraduateFosList.size() > 0) {
                getAdapter().addItem(
                        new GroupTitle(this, R.string.institute_graduation_entrepreneurship_under_fos_all, R.dimen.space_30, R.dimen.space_30));
                getAdapter().addItem(
                        new PercentageBarFosItem(this, entrepreneurshipAllDegreeUndergraduateFosList)
                );
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
            }

            //创业学生行业分布
            List<Institute.GraduationDistributionOfIndustry> entrepreneurshipUndergraduateIndustry = institute.getEntrepreneurshipUnderIndustries();
            List<Institute.GraduationDistributionOfIndustry> entrepreneurshipAllDegreeIndustry = institute.getEntrepreneurshipAllIndustries();
            if (entrepreneurshipUndergraduateIndustry != null && entrepreneurshipUndergraduateIndustry.size() > 0) {
                // Industry rows are numbered from 1 and have no closing placeholder, like the area
                // section.
                getAdapter().addItem(new GroupTitle(this, R.string.institute_graduation_entrepreneurship_under_industry, R.dimen.space_30, R.dimen.space_15));
                int i = 1;
                for (Institute.GraduationDistributionOfIndustry jobIndustry : entrepreneurshipUndergraduateIndustry) {
                    // An entry is dropped only when it has neither a custom name nor linked data.
                    // An entry with data but an empty custom name is still shown.
                    if (TextUtils.isEmpty(jobIndustry.custom) && jobIndustry.data == null) {
                        continue;
                    }
                    // The displayed name comes from InstituteExtra.getIndustryName rather than
                    // from custom directly. The entry's key is passed along with Kind.INDUSTRY.
                    getAdapter().addItem(new JobAreaItem(this, InstituteExtra.getIndustryName(jobIndustry), jobIndustry.ratio,
                            getString(R.string.institute_graduation_entrepreneurship_under_industry_note), i + "", jobIndustry.key, JobAreaItem.Kind.INDUSTRY));
                    i++;
                }
            } else if (entrepreneurshipAllDegreeIndustry != null && entrepreneurshipAllDegreeIndustry.size() > 0) {
                getAdapter().addItem(new GroupTitle(this, R.string.institute_graduation_entrepreneurship_under_industry_all, R.dimen.space_30, R.dimen.space_15));
                int i = 1;
                // The fallback loop applies the same filter and numbering to the all-degree list.
                for (Institute.GraduationDistributionOfIndustry jobIndustry : entrepreneurshipAllDegreeIndustry) {
                    if (TextUtils.isEmpty(jobIndustry.custom) && jobIndustry.data == null) {
                        continue;
                    }
                    getAdapter().addItem(new JobAreaItem(this, InstituteExtra.getIndustryName(jobIndustry), jobIndustry.ratio,
                            getString(R.string.institute_graduation_entrepreneurship_under_industry_note), i + "", jobIndustry.key, JobAreaItem.Kind.INDUSTRY));
                    i++;
                }
            }

            //本校毕业生考研分析
            float domesticPostgraduateUndergraduateRatio = institute.getDomesticPostgraduateUndergraduateRatio();
            float domesticPostgraduateRecommendedUndergraduateRatio = institute.getDomesticPostgraduateRecommendedUndergraduateRatio();
            // Same rule as the entrepreneurship rates: a value must be strictly positive to
            // produce a row, and the title appears if either does.
            if (domesticPostgraduateUndergraduateRatio > 0 || domesticPostgraduateRecommendedUndergraduateRatio > 0) {
                getAdapter().addItem(
                        new GroupTitle(this, R.string.institute_graduation_domestic_postgraduate_undergraduate_title, R.dimen.space_30, 0));
                // The note line here has a bottom gap of 0, where the settled and study-abroad
                // notes use space_30.
                getAdapter().addItem(new GroupTitle(this,
                        getString(R.string.institute_graduation_domestic_postgraduate_undergraduate_note),
                        R.dimen.space_5, 0, R.color.level_3_color, false, false, R.dimen.chart_font_size
                ));
                if (domesticPostgraduateUndergraduateRatio > 0) {
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, false));
                    // Both rows in this section use the same master drawable and blue color; only
                    // the value and label differ.
                    getAdapter().addItem(new GraduationStudentItem(this, R.drawable.institute_graduate_master,
                    Utils.getPercentNumberByFour(domesticPostgraduateUndergraduateRatio),
                    getResources().getString(R.string.institute_graduation_domestic_postgraduate_undergraduate), "", getResources().getColor(R.color.overseas_assessment_blue)));
                }
                if (domesticPostgraduateRecommendedUndergraduateRatio > 0) {
                    getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, false));
                    getAdapter().addItem(new GraduationStudentItem(this, R.drawable.institute_graduate_master,
                    Utils.getPercentNumberByFour(domesticPostgraduateRecommendedUndergraduateRatio),
                    getResources().getString(R.string.institute_graduation_domestic_postgraduate_recommended_undergraduate), "", getResources().getColor(R.color.overseas_assessment_blue)));
                }
                // One closing placeholder after both optional rows.
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
            }

            //本校推免生学科分布
            List<Institute.GraduationByDegreeAllFromFieldOfStudies> domesticPostgraduateRecommendUndergraduateFosList = institute.getDomesticPostgraduateRecommendedUndergraduateFos();
            // No all-degree fallback exists for this list; only a null or empty list hides it.
            if (domesticPostgraduateRecommendUndergraduateFosList != null && domesticPostgraduateRecommendUndergraduateFosList.size() > 0) {
                getAdapter().addItem(
                        new GroupTitle(this, R.string.institute_graduation_domestic_postgraduate_recommended_undergraduate_fos, R.dimen.space_30, R.dimen.space_30));
                getAdapter().addItem(
                        new PercentageBarFosItem(this, domesticPostgraduateRecommendUndergraduateFosList)
                );
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
            }

            //本校考研学校
            List<Institute.GraduationDistributionOfInstitute> domesticUndergraduateInstitutes = institute.getDomesticUnderInstitutes();
            List<Institute.GraduationDistributionOfInstitute> domesticUndergraduateInstitutesOfAllDegree = institute.getDomesticAllInstitutes();
            // Domestic institute rows are numbered from 1 and have no closing placeholder after
            // the loop.
            if (domesticUndergraduateInstitutes != null && domesticUndergraduateInstitutes.size() > 0) {
                getAdapter().addItem(new GroupTitle(this, R.string.institute_graduation_domestic_postgraduate_undergraduate_institute, R.dimen.space_30, R.dimen.space_15));
                int i = 1;
                for (Institute.GraduationDistributionOfInstitute jobInstitute : domesticUndergraduateInstitutes) {
                    // An entry is skipped only when both the custom name and the data are missing,
                    // so an entry with only one of them still gets a row and a rank.
                    if (TextUtils.isEmpty(jobInstitute.custom) && jobInstitute.data == null) {
                        continue;
                    }
                    // An InstituteExtra is built only when data is present; otherwise null is
                    // passed along with the custom name. i++ passes the current rank and then
                    // advances it, which matches the separate increment in the area loops.
                    // SortIndex here comes from the ranking package's HomeActivity, which is a
                    // different class from the HomeActivity checked above.
                    getAdapter().addItem(new InstituteItem(this, jobInstitute.data == null ? null : new InstituteExtra(jobInstitute.data), jobInstitute.custom, jobInstitute.ratio, i++, com.dorratec.android.dorratec.ui.ranking.HomeActivity.SortIndex.SORT_BY_ACCEPTANCE_RATE));
                }
            } else if (domesticUndergraduateInstitutesOfAllDegree != null && domesticUndergraduateInstitutesOfAllDegree.size() > 0) {
                getAdapter().addItem(new GroupTitle(this, R.string.institute_graduation_domestic_postgraduate_undergraduate_institute_all, R.dimen.space_30, R.dimen.space_15));
                int i = 1;
                for (Institute.GraduationDistributionOfInstitute jobInstitute : domesticUndergraduateInstitutesOfAllDegree) {
                    if (TextUtils.isEmpty(jobInstitute.custom) && jobInstitute.data == null) {
                        continue;
                    }
                    // The fallback loop uses the same null handling, ranking and sort index as the
                    // undergraduate loop.
                    getAdapter().addItem(new InstituteItem(this, jobInstitute.data == null ? null : new InstituteExtra(jobInstitute.data), jobInstitute.custom, jobInstitute.ratio, i++, com.dorratec.android.dorratec.ui.ranking.HomeActivity.SortIndex.SORT_BY_ACCEPTANCE_RATE));
                }
            }

            //国际前景
            // 毕业生留学国外比例
            LinkedHashMap<Integer, Float> studyAbroad = institute.getStudyAbroad();
            // The study-abroad map is shown the same way as the settled map: title, note line, bar
            // chart with a "%" suffix, then a closing placeholder.
            if (studyAbroad != null && studyAbroad.size() > 0) {
                getAdapter().addItem(
                        new GroupTitle(this, R.string.institute_graduation_study_abroad_overseas_title, R.dimen.space_30, 0));
                getAdapter().addItem(new GroupTitle(this,
                        getString(R.string.institute_graduation_study_abroad_overseas_note),
                        R.dimen.space_5, R.dimen.space_30, R.color.level_3_color, false, false, R.dimen.chart_font_size
                ));
                getAdapter().addItem(new VerticalBarCharItem(this, studyAbroad, "%"));
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
            }

            // 本科生专注xx学科
            List<Institute.GraduationByDegreeAllFromFieldOfStudies> undergraduateFosListForStudyAbroad = institute.getStudyAbroadUndergraduateFos();
            // A single list with no all-degree fallback, like the recommended-student subject
            // list.
            if (undergraduateFosListForStudyAbroad != null && undergraduateFosListForStudyAbroad.size() > 0) {
                getAdapter().addItem(
                        new GroupTitle(this, R.string.institute_graduation_study_abroad_under_fos_title, R.dimen.space_30, R.dimen.space_30));
                getAdapter().addItem(
                        new PercentageBarFosItem(this, undergraduateFosListForStudyAbroad)
                );
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white, true));
            }

            // 留学国家分布
            List<Institute.GraduationDistributionOfCountry> countriesOfDegree = institute.getStudyAbroadCountries();
            List<Institute.GraduationDistributionOfCountry> countriesOfAllDegree = institute.getStudyAbroadAllDegreeCountries();
            // Country rows are numbered from 1, and this loop filters nothing: every entry, even
            // one with an empty custom name, gets a row and uses up a rank.
            if (countriesOfDegree != null && countriesOfDegree.size() > 0) {
                getAdapter().addItem(new GroupTitle(this, R.string.institute_graduation_study_abroad_under_county_title, R.dimen.space_30, R.dimen.space_15));
                int i = 1;
                for (Institute.GraduationDistributionOfCountry country : countriesOfDegree) {
                    // Each row receives the country's key and Kind.INSTITUTE, along with the
                    // shared country note string.
                    getAdapter().addItem(new JobAreaItem(this, country.custom, country.ratio, getString(R.string.institute_graduation_study_abroad_under_county_note), i + "", country.key, JobAreaItem.Kind.INSTITUTE));
                    i++;
                }
            } else if (countriesOfAllDegree != null && countriesOfAllDegree.size() > 0) {
                getAdapter().addItem(new GroupTitle(this, R.string.institute_graduation_study_abroad_under_county_title_all, R.dimen.space_30, R.dimen.space_15));
                int i = 1;
                for (Institute.GraduationDistributionOfCountry country : countriesOfAllDegree) {
                    // The fallback loop applies the same unfiltered numbering to the all-degree
                    // country list.
                    getAdapter().addItem(new JobAreaItem(this, country.custom, country.ratio, getString(R.string.institute_graduation_study_abroad_under_county_note), i + "", country.key, JobAreaItem.Kind.INSTITUTE));
                    i++;
                }
            }

            //留学国外学校分布
            List<Institute.GraduationDistributionOfInstitute> undergraduateInstitutes = institute.getStudyAbroadUnderInstitutes();
            List<Institute.GraduationDistributionOfInstitute> undergraduateInstitutesOfAllDegree = institute.getStudyAbroadAllInstitutes();
            // Abroad institute rows mirror the domestic institute rows, except that they pass
            // SORT_BY_OVERSEAS instead of SORT_BY_ACCEPTANCE_RATE.
            if (undergraduateInstitutes != null && undergraduateInstitutes.size() > 0) {
                getAdapter().addItem(new GroupTitle(this, R.string.institute_graduation_study_abroad_under_institute_title, R.dimen.space_30, R.dimen.space_15));
                int i = 1;
                for (Institute.GraduationDistributionOfInstitute jobInstitute : undergraduateInstitutes) {
                    // The same filter as the domestic loops: a row needs either a custom name or
                    // linked data.
                    if (TextUtils.isEmpty(jobInstitute.custom) && jobInstitute.data == null) {
                        continue;
                    }
                    getAdapter().addItem(new InstituteItem(this, jobInstitute.data == null ? null : new InstituteExtra(jobInstitute.data), jobInstitute.custom, jobInstitute.ratio, i++, com.dorratec.android.dorratec.ui.ranking.HomeActivity.SortIndex.SORT_BY_OVERSEAS));
                }
            } else if (undergraduateInstitutesOfAllDegree != null && undergraduateInstitutesOfAllDegree.size() > 0) {
                getAdapter().addItem(new GroupTitle(this, R.string.institute_graduation_study_abroad_under_institute_title_all, R.dimen.space_30, R.dimen.space_15));
                int i = 1;
                for (Institute.GraduationDistributionOfInstitute jobInstitute : undergraduateInstitutesOfAllDegree) {
                    if (TextUtils.isEmpty(jobInstitute.custom) && jobInstitute.data == null) {
                        continue;
                    }
                    getAdapter().addItem(new InstituteItem(this, jobInstitute.data == null ? null : new InstituteExtra(jobInstitute.data), jobInstitute.custom, jobInstitute.ratio, i++, com.dorratec.android.dorratec.ui.ranking.HomeActivity.SortIndex.SORT_BY_OVERSEAS));
                }
            }

            // footer note when anything besides the header was added, otherwise an empty card
            if (getAdapter().getItems().size() > 1) {
                getAdapter().addItem(
                        new GroupTitle(this, getString(R.string.institute_graduation_note), R.dimen.space_30, R.dimen.space_30,
                                R.color.level_3_color, false, false, R.dimen.chart_font_size
                        )
                );
            } else {
                // The empty card replaces the footer note. It appears only when the host, the data
                // and isAdded() all passed the check above.
                getAdapter().addItem(new CardEmptyItem(this, R.drawable.tip_empty, R.string.institute_graduation_empty));
            }

            // Reached only when the data was present; a skipped block leaves the refresh
            // uncompleted.
            onRefreshComplete();
            // The event is sent once per view creation, and only on the path where content was
            // built.
            Utils.sendTrackerByEvent("institute_in_biye");
        }
    }

    /**
     * Returns a bare instance with no arguments; all of its data is read from the host activity in
     * onViewCreated.
     */
    public static Fragment createFragment() {
        return new GraduationFragment();
    }

    @Override
    public void onDestroyView() {
        // Cleared before the base class tears the view down, undoing the flag set in
        // onViewCreated.
        isDragging = false;
        super.onDestroyView();
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {

        // The adapter is built on the application context rather than the activity. load() is
        // overridden to do nothing, because the items are appended directly in onViewCreated.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }
}
