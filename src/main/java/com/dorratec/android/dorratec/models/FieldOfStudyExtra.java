/*
 * Wraps one field-of-study record from the API, held in json, and turns its nested data into
 * values ready for display: lists, strings, percentages, resource ids and storage URLs. Nearly
 * every getter first checks isFieldOfStudyDataEmpty and then a nested part, and returns null, an
 * empty string or zero when something is absent, so callers can test the result to hide a section.
 * Instances also act as rows in a major picker. getMajorsDataList mixes placeholder rows that have
 * no record with real majors; the placeholders are told apart by otherTitleId, the irrelevant flag
 * or a set category. Category keys from CATEGORIES index the two resource maps.
 */
package com.dorratec.android.dorratec.models;

import android.content.Context;
import android.text.TextUtils;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Career;
import com.dorratec.android.dorratec.api.models.CourseCore;
import com.dorratec.android.dorratec.api.models.FieldOfStudy;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Institute;
import com.dorratec.android.dorratec.api.models.Person;
import com.dorratec.android.dorratec.ui.Utils;
import com.google.common.collect.ImmutableMap;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FieldOfStudyExtra {

    /**
     * Fixed display order of the category keys; getMajorsDataList walks this list, so reordering
     * it reorders the picker rows.
     */
    public static final List<String> CATEGORIES = Arrays.asList(
            "natural_sciences",
            "engineering_and_technology",
            "agriculture_category",
            "medicine_category",
            "social_sciences",
            "arts_and_humanities",
            "business_and_management"
    );

    /**
     * Maps a category key to its label resource. Unlike the icon map it also holds "all"; any
     * other key falls back to the placeholder string in getCategoryStringResource.
     */
    public static final Map<String, Integer> CATEGORY_STRING_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("all", R.string.course_cores_all_major)
            .put("natural_sciences", R.string.natural_sciences)
            .put("engineering_and_technology", R.string.engineering_and_technology)
            .put("agriculture_category", R.string.agriculture_category)
            .put("medicine_category", R.string.medicine_category)
            .put("social_sciences", R.string.social_sciences)
            .put("arts_and_humanities", R.string.arts_and_humanities)
            .put("business_and_management", R.string.business_and_management)
            .build();

    /**
     * Maps a category key to its icon; keys without an entry, including "all", get the transparent
     * color in getCategoryIconResource.
     */
    public static final Map<String, Integer> CATEGORY_ICON_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("natural_sciences", R.drawable.ic_fos_natural_sciences)
            .put("engineering_and_technology", R.drawable.ic_fos_engineering_and_technology)
            .put("agriculture_category", R.drawable.ic_fos_agriculture_category)
            .put("medicine_category", R.drawable.ic_fos_medicine_category)
            .put("social_sciences", R.drawable.ic_fos_social_sciences)
            .put("arts_and_humanities", R.drawable.ic_fos_arts_and_humanities)
            .put("business_and_management", R.drawable.ic_fos_business_and_management)
            .build();

    /**
     * The wrapped API record; null marks a placeholder row or missing data, and
     * isFieldOfStudyDataEmpty tests exactly that.
     */
    FieldOfStudy json;

    // used in handling majors
    private boolean isSelected;
    /**
     * Becomes true only through setCategory and is never reset.
     */
    private boolean isCategory;
    private boolean irrelevant;
    /**
     * String resource for a placeholder row's title; 0 means none was set.
     */
    private int otherTitleId = 0;
    /**
     * Raw category key passed to setCategory, later resolved to a label by getCategoryName.
     */
    private String setCategory;

    public FieldOfStudyExtra() {

    }

    public FieldOfStudyExtra (FieldOfStudy json) {
        this.json = json;
    }

    public FieldOfStudyExtra (FieldOfStudy json, List<GraphQLError> errors) {
        this.json = json;

        // json is assigned first so that getId can return its key for the error report; with a
        // null record the id sent is null.
        if (errors != null) {
            Utils.sendGraphQLError(errors, getId());
        }
    }

    public boolean isIrrelevant(){
        return irrelevant;
    }

    public boolean isCategory(){
        return isCategory;
    }

    public void setCategory(String category) {
        this.isCategory = true;
        this.setCategory = category;
    }

    public String getSetCategory() {
        return setCategory;
    }

    public void setOtherTitleId(int id){
        this.otherTitleId = id;
    }

    public int getOtherTitleId(){
        return otherTitleId;
    }

    /**
     * Builds the picker rows in a fixed order: the optional "all majors", "irrelevant" and
     * "institute overall" placeholders, in that order, then one major per category following
     * CATEGORIES. For example, hasAllMajor and hasOverall set, with sections only for
     * "medicine_category" and "social_sciences", gives four rows: all, overall, the first medicine
     * major and the first social-sciences major.
     */
    public static List<FieldOfStudyExtra> getMajorsDataList (Map<String,List<FieldOfStudyExtra>> majorSections, boolean hasAllMajor,boolean hasIrrelevant,
                                                             boolean hasOverall) {
        List<FieldOfStudyExtra> ret = new ArrayList<>();

        if(hasAllMajor){
            FieldOfStudyExtra allMajor = new FieldOfStudyExtra();
            allMajor.setOtherTitleId(R.string.all_majors);
            ret.add(allMajor);
        }
        if(hasIrrelevant){
            FieldOfStudyExtra irrelevantMajor = new FieldOfStudyExtra();
            // The irrelevant row carries both the flag and its title resource, so it can be
            // detected through isIrrelevant as well as by its title.
            irrelevantMajor.setIrrelevant(true, R.string.major_irrelevant);
            ret.add(irrelevantMajor);
        }
        if(hasOverall){
            FieldOfStudyExtra allResultsInInstitute = new FieldOfStudyExtra();
            allResultsInInstitute.setOtherTitleId(R.string.institute_overall);
            ret.add(allResultsInInstitute);
        }

        for (String category : FieldOfStudyExtra.CATEGORIES) {
            // Categories missing from the map are skipped; a list that is present must hold at
            // least one entry, because only its first element is taken.
            List<FieldOfStudyExtra> majors = majorSections.get(category);
            if (majors != null) {
                ret.add(majors.get(0));
            }
        }

        return ret;
    }

    public String getId () {
        // Placeholder rows have no record, so their id is null.
        return isFieldOfStudyDataEmpty() ? null : json.key;
    }

    public String getCategory () {

        return isFieldOfStudyDataEmpty() ? null : json.category2;
    }

    public void setIrrelevant(boolean irrelevant, int otherTitleId){
        this.irrelevant = irrelevant;
        this.otherTitleId = otherTitleId;
    }

    public int getCategoryStringResource () {
        // getCategory is null for placeholder rows; Guava's ImmutableMap.get returns null for a
        // null key, so such rows fall back to the placeholder string.
        Integer ret = CATEGORY_STRING_RESOURCES.get(getCategory());
        return ret == null ? R.string.placeholder : ret;
    }

    public int getCategoryIconResource () {
        Integer ret = CATEGORY_ICON_RESOURCES.get(getCategory());
        return ret == null ? android.R.color.transparent : ret;
    }

    /**
     * Returns null rather than an empty list when there is nothing to show; most list getters
     * below follow the same rule.
     */
    public List<FieldOfStudy.DataStudiesSubfields> getSubFields() {
        return isFieldOfStudyDataEmpty() || json.data.studies == null ||
                json.data.studies.subfields == null || json.data.studies.subfields.size() <= 0 ?
                null : json.data.studies.subfields;
    }

    /**
     * Unlike getSubFields, an empty subfield list produces an empty wrapped list, not null; null
     * comes back only when the record or its subfields are missing.
     */
    public List<DataStudiesSubfieldsExtra> getDataStudiesSubfields() {
        List<DataStudiesSubfieldsExtra> ret = null;
        if (!isFieldOfStudyDataEmpty() && json.data.studies != null && json.data.studies.subfields != null) {
            ret = new ArrayList<>();
            for (FieldOfStudy.DataStudiesSubfields dataStudiesSubfields : json.data.studies.subfields) {
               ret.add(new DataStudiesSubfieldsExtra(dataStudiesSubfields));
            }
        }
        return ret;
    }

    /**
     * Wraps each course core in a CourseCoreExtra, keeping source order; returns null when any
     * level of the path is missing.
     */
    public List<CourseCoreExtra> getCourse() {
        List<CourseCoreExtra> ret = null;
        if (!isFieldOfStudyDataEmpty() && json.data != null && json.data.studies != null
                && json.data.studies.courseCores != null) {
            ret = new ArrayList<>();
            for (CourseCore courseCore : json.data.studies.courseCores) {
                ret.add(new CourseCoreExtra(courseCore));
            }
        }
        return ret;
    }

    public String getSubFieldsOverview() {
        return isFieldOfStudyDataEmpty() || json.data.studies == null ? null:
                json.data.studies.subfieldsOverview;
    }

    public String getJournalSummaryLink() {
        return isFieldOfStudyDataEmpty() || json.data.studies == null ? null:
                json.data.studies.journalSummaryLink;
    }

    public List<FieldOfStudy.DataStudiesJournals> getJournals() {
        return isFieldOfStudyDataEmpty() || json.data.studies == null ||
                json.data.studies.journals == null || json.data.studies.journals.size() <= 0 ?
                null : json.data.studies.journals;
    }

    public List<FieldOfStudy.DataStudiesSkills> getSkills() {
        return isFieldOfStudyDataEmpty() || json.data.studies == null ||
                json.data.studies.skills == null || json.data.studies.skills.size() <= 0 ?
                null : json.data.studies.skills;
    }
    public String getHistory() {
        return isFieldOfStudyDataEmpty() ? null : json.history;
    }

    public List<FieldOfStudy.Homologies> getHomologies() {
        return isFieldOfStudyDataEmpty() || json.homologies == null ||
                json.homologies.size() <= 0 ? null : json.homologies;
    }

    public List<Person> getProfessors() {
        return isFieldOfStudyDataEmpty() || json.data.studies == null ||
                json.data.studies.professors == null || json.data.studies.professors.size() <= 0 ?
                null : json.data.studies.professors;
    }

    public String getSalaryOverview() {
        return isFieldOfStudyDataEmpty() || json.data.career == null ? null:
                json.data.career.salaryOverview;
    }

    public List<FieldOfStudy.DataCareerRegionDistribution> getRegionDistribution() {
        return isFieldOfStudyDataEmpty() || json.data.career == null ||
                json.data.career.regionDistribution == null ||
                json.data.career.regionDistribution.size() <= 0 ? null : json.data.career.regionDistribution;
    }

    public List<Person> getCelebrities() {
        return isFieldOfStudyDataEmpty() || json.celebrities == null || json.celebrities.size() <= 0 ?
                null : json.celebrities;
    }

    public List<FieldOfStudy.RelatedSubfields> getRelatedSubFields() {
        return isFieldOfStudyDataEmpty() ? null : json.relatedSubfields;
    }

    /**
     * Checks json directly instead of calling isFieldOfStudyDataEmpty; returns null when the
     * record or its item list is missing, otherwise one InstituteExtra per item in order.
     */
    public List<InstituteExtra> getRankedInstitute() {
        List<InstituteExtra> instituteList = new ArrayList<>();
        if (json == null || json.rankedInstitute == null ||
                json.rankedInstitute.items == null) {
            instituteList = null;
        } else {
            for (Institute institute : json.rankedInstitute.items) {
                instituteList.add(new InstituteExtra(institute));
            }
        }
        return instituteList;
    }

    public List<FieldOfStudy.HotTopics> getHotTopics(){
        return isFieldOfStudyDataEmpty() || json.hotTopics == null || json.hotTopics.size() <= 0 ?
                null : json.hotTopics;
    }

    /**
     * Keys are the impression text and values are the image. LinkedHashMap keeps source order; if
     * two entries share the same text, the later image replaces the earlier one but the entry
     * stays in its first position.
     */
    public Map<String, String> getFirstImpressions() {
        Map<String, String> firstImpressions = null;
        if (!isFieldOfStudyDataEmpty() && json.firstImpressions != null && json.firstImpressions.size() > 0) {
            firstImpressions = new LinkedHashMap<>();
            for (FieldOfStudy.FirstImpressions firstImpression : json.firstImpressions) {
                firstImpressions.put(firstImpression.content, firstImpression.image);
            }
        }
        return firstImpressions;
    }

    public List<com.dorratec.android.dorratec.api.models.Thread.Ref> getMisunderstandings() {
        return isFieldOfStudyDataEmpty() || json.misunderstandings == null ||
                json.misunderstandings.size() <= 0 ? null : json.misunderstandings;
    }

    public List<com.dorratec.android.dorratec.api.models.Thread.Ref> getInterviews(){
        return isFieldOfStudyDataEmpty() || json.interviews == null ||
                json.interviews.size() <= 0 ? null : json.interviews;
    }

    public List<com.dorratec.android.dorratec.api.models.Thread.Ref> getMajorAnalysis(){
        return isFieldOfStudyDataEmpty() || json.majorAnalysis == null ||
                json.majorAnalysis.size() <= 0 ? null : json.majorAnalysis;
    }

    public List<com.dorratec.android.dorratec.api.models.Thread.Ref> getComments(){
        return isFieldOfStudyDataEmpty() || json.comments == null ||
                json.comments.size() <= 0 ? null : json.comments;
    }

    public List<FieldOfStudy.DataCareerEmployers> getEmployers() {
        return isFieldOfStudyDataEmpty() || json.data.career == null || json.data.career.employers == null ||
                json.data.career.employers.size() <= 0 ? null : json.data.career.employers;
    }

    public List<CareerExtra> getCareers() {
        List<CareerExtra> ret = null;
        if (!isFieldOfStudyDataEmpty() && json.data != null && json.data.career != null
                && json.data.career.relatedCareers != null && json.data.career.relatedCareers.size() > 0) {
            ret = new ArrayList<>();
            for (Career career : json.data.career.relatedCareers) {
                ret.add(new CareerExtra(career));
            }
        }
        return ret;
    }

    public String getApplicationIntro() {
        return isFieldOfStudyDataEmpty() || json.data.application == null ? null:
                json.data.application.overview;
    }

    public String getCareerIntro() {
        return isFieldOfStudyDataEmpty() || json.data.career == null ? null:
                json.data.career.overview;
    }

    public String getCareerEmploymentIntro() {
        return isFieldOfStudyDataEmpty() || json.data.career == null ? null :
                json.data.career.introEmployment;
    }

    public String getCareerGraduateIntro() {
        return isFieldOfStudyDataEmpty() || json.data.career == null ? null :
                json.data.career.introGraduate;
    }

    /**
     * Scales a fraction to a whole percent. For example, 0.853 becomes 85.3, which formats as
     * "85%". A rate of exactly zero is treated as missing and yields null.
     */
    public String getCareerEmploymentRate() {
        return isFieldOfStudyDataEmpty() || json.data.career == null ||
                json.data.career.rateEmployment.floatValue() == 0.0f ? null :
                floatFormat(json.data.career.rateEmployment * 100);
    }

    /**
     * A graduate count of zero is treated as missing and yields null; otherwise the result is the
     * plain decimal string.
     */
    public String getCareerGraduateNumber() {
        return isFieldOfStudyDataEmpty() || json.data.career == null ||
                json.data.career.numGraduate == 0 ? null : json.data.career.numGraduate + "";
    }

    public List<FieldOfStudy.DataCareerIndustryAfterGraduation> getIndustryAfterGraduation() {
        return  isFieldOfStudyDataEmpty() || json.data.career == null ||
                json.data.career.industryAfterGraduation == null ||
                json.data.career.industryAfterGraduation.size() <= 0 ? null :
                json.data.career.industryAfterGraduation;
    }

    /**
     * Returns 0 when the statistic is absent, so a missing value and a real zero rate look the
     * same.
     */
    public Float getCareerSalaryAverageAnnualGrowthRate(){
        return json == null || json.stat == null ||
                json.stat.careerSalaryAverageAnnualGrowthRate == null ?
                0f : json.stat.careerSalaryAverageAnnualGrowthRate;
    }


    /**
     * Returns the first entry whose year is 2017; an empty string means no data or no such year.
     */
    public String getAvailableJobNumCountryLevel(){
        if (json == null || json.data == null || json.data.career == null||json.data
                .career.gongwuyuan== null) {
            return "";
        }
        for (FieldOfStudy.DataCareerGongwuyuan data : json.data.career.gongwuyuan) {
            if (data.year != null && data.year == 2017) {
                return data.availableJobNumCountryLevel.toString();
            }
        }
        return "";
    }

    /**
     * Returns null when there is no salary data at all, and an empty string when data exists but
     * has no matching entry or no average.
     */
    public String getAnnualSalaryAveragePrice () {
        if (isFieldOfStudyDataEmpty() || json.data.career == null ||
                json.data.career.salaryInfos == null || json.data.career.salaryInfos.size() == 0) {
            return null;
        }

        FieldOfStudy.DataCareerSalaryInfos targetSalary = null;
        for (FieldOfStudy.DataCareerSalaryInfos salary : json.data.career.salaryInfos) {
            // Only the first entry with stat year 2013 and work country "us" is used; the loop
            // stops at that match.
            if (salary.statYear == 2013) {
                if (salary.workCountry.equals("us")) {
                    targetSalary = salary;
                    break;
                }
            }
        }

        // intValue truncates the price, so 51234.9 becomes "51234".
        return targetSalary != null && targetSalary.annualSalaryAverage != null ?
                (targetSalary.annualSalaryAverage.price.intValue() + "") : "";
    }

    /**
     * Uses the same 2013 and "us" selection as getAnnualSalaryAveragePrice but returns an empty
     * string, never null, when nothing is found.
     */
    public String getMajorWithHighestSalaryAfterOverseaStudy(){
        if (json == null || json.data == null || json.data.career == null||
                json.data.career.salaryInfos == null || json.data.career.salaryInfos.size() <= 0) {
            return "";
        }

        FieldOfStudy.DataCareerSalaryInfos targetSalary = null;
        for (FieldOfStudy.DataCareerSalaryInfos salary : json.data.career.salaryInfos) {
            if (salary.statYear == 2013) {
                if (salary.workCountry.equals("us")) {
                    targetSalary = salary;
                    break;
                }
            }
        }

        if (targetSalary != null) {
            return "" + targetSalary.annualSalaryAverage.price.intValue();
        } else {
            return "";
        }
    }

    /**
     * Returns the element at index 5, so at least six values are required; a list of exactly five
     * yields "". For example, a list of ten values returns its sixth value.
     */
    public String getFiveYearSalary () {
        if (json == null || json.data == null ||
                json.data.career == null || json.data.career.expectedSalary == null ||
                json.data.career.expectedSalary.size() <= 5) {
            return "";
        }

        return json.data.career.expectedSalary.get(5) + "";
    }

    /**
     * Returns the raw list unchanged, which may be null or empty.
     */
    public List<Integer> getExpectedSalary () {
        return isFieldOfStudyDataEmpty() || json.data.career == null ? null :
                json.data.career.expectedSalary;
    }

    /**
     * The three opportunity counts each return an empty string when absent and the decimal count
     * otherwise, so a stored zero shows as "0".
     */
    public String getOpportunityConferenceCount() {
        return json == null || json.stat == null ||
                json.stat.opportunityConferenceCount == null ? "" :
                "" + json.stat.opportunityConferenceCount ;
    }

    public String getOpportunityLectureForumResearchCount() {
        return json == null || json.stat == null ||
                json.stat.opportunityLectureForumResearchCount == null ? "" :
                "" + json.stat.opportunityLectureForumResearchCount ;
    }

    public String getOpportunityCompetitionCount() {
        return json == null || json.stat == null ||
                json.stat.opportunityCompetitionCount == null ? "" :
                "" + json.stat.opportunityCompetitionCount ;
    }

    /**
     * Returns 0 when the score is absent, so a missing score looks the same as a real zero.
     */
    public Float getInstituteGradutionSettledUndergraduateFromFosScore() {
        return json == null || json.stat == null ||
                json.stat.instituteGradutionSettledUndergraduateFromFosScore == null ?
                0F : json.stat.instituteGradutionSettledUndergraduateFromFosScore ;
    }
    /**
     * Returns the label for the category set via setCategory, or an empty string.
     */
    public String getCategoryName(Context context) {
        if (TextUtils.isEmpty(setCategory)) {
            return "";
        } else {
            String category = getSetCategory();
            // Looks up the label for the key stored by setCategory.
            int ret = CATEGORY_STRING_RESOURCES.get(category);
            // A resource id of 0 gives an empty string; otherwise the category label is inserted
            // into the opportunity_category format string.
            return ret == 0
                    ? ""
                    : context.getString(R.string.opportunity_category, context.getString(ret));
        }
    }

    public String getName() {
        // Returns an empty string instead of null, so callers can show the name without a null
        // check; localized() chooses which language form to show.
        return isFieldOfStudyDataEmpty() || json.name == null ? "" : json.name.localized();
    }

    public String getEnglishName() {
        return isFieldOfStudyDataEmpty() || json.name == null ? "" : json.name.en;
    }

    public String getChinaName() {
        return isFieldOfStudyDataEmpty() || json.name == null ? "" : json.name.cn;
    }

    public String getNationalMajors() {
        // Joins the list into one comma-separated string through getStringByList; null means no
        // record or no list.
        return isFieldOfStudyDataEmpty() || json.nationalCollegeEntranceExamMajors == null ? null:
                getStringByList(json.nationalCollegeEntranceExamMajors);
    }

    public String getRelatedDepartments() {
        return isFieldOfStudyDataEmpty() || json.relatedDepartments == null ? null :
                getStringByList(json.relatedDepartments);
    }

    /**
     * Prefixes each item with a comma and then drops the first character. For example, ["a","b"]
     * builds ",a,b" and returns "a,b". An empty list returns "". The result has no spaces, unlike
     * joinFieldOfStudyNames.
     */
    public String getStringByList(List<String> relatedDepartments) {
        String values = "";
        for (String str : relatedDepartments) {
            values += "," + str;
        }
        return !TextUtils.isEmpty(values) ? values.substring(1, values.length()) : values;
    }

    public String getIntroduction() {
        // Returns an empty string, not null, when the overview path is missing.
        return  isFieldOfStudyDataEmpty() || json.data == null || json.data.studies == null ? "":
                json.data.studies.overview;
    }

    public float getFeMalePercentage () {
       // isFeMalePercentageEmpty returns true when the ratio is positive, so the stored ratio
       // comes back only when it is above zero; zero or a negative ratio gives 0.
       return !isFeMalePercentageEmpty() ? 0 : json.ratioFemaleToMale;
    }

    public float getMalePercentage () {
        // The boxed value is never null here, so the result is 1 minus the female share: a share
        // of 0.3 gives 0.7. When the female share is 0, this returns 1.
        Float ret = getFeMalePercentage();
        return ret == null ? 0 : 1 - ret;
    }

    public float getScience () {
        // Follows the same rule as getFeMalePercentage: the stored science ratio comes back only
        // when it is positive, otherwise 0.
        return !isScienceEmpty() ? 0 : json.ratioScienceToArt;
    }

    public float getArts () {
        // The arts share is the complement of the science share: 0.6 gives 0.4, and a science
        // share of 0 gives 1.
        Float ret = getScience();
        return ret == null ? 0 : 1 - ret;
    }

    public boolean isSelected () {
        return isSelected;
    }

    public String getRatioIntro() {
        return isFieldOfStudyDataEmpty() ? "" : json.ratioIntro;
    }

    public void setSelected (boolean selected) {
        this.isSelected = selected;
    }

    public String getIconUrl () {
        // Builds the path from the record's key. For example, key "physics" gives
        // "field_of_study/icons/ic_physics.png", which Utils.buildStorageUrl turns into a full
        // URL.
        return Utils.buildStorageUrl(String.format("field_of_study/icons/ic_%s.png", json.key));
    }

    public static String getIconUrl (String id) {
        // Static form for callers that hold only an id; an empty or null id gives null instead of
        // a URL.
        return TextUtils.isEmpty(id) ? null : Utils.buildStorageUrl(String.format("field_of_study/icons/ic_%s.png", id));
    }

    public static String floatFormat(Float value) {
        // The "0" pattern keeps no decimals and rounds with DecimalFormat's default half-even
        // mode, so 42.7 gives "43%".
        DecimalFormat decimalFormat = new DecimalFormat("0");
        return decimalFormat.format(value) + "%";
    }

    public boolean isFeMalePercentageEmpty () {
        // Returns true when there is no record or when the female ratio is above zero;
        // getFeMalePercentage relies on this exact condition.
        return isFieldOfStudyDataEmpty() || json.ratioFemaleToMale > 0;
    }

    public boolean isScienceEmpty () {
        // Returns true when there is no record or when the science ratio is above zero, which
        // getScience relies on.
        return isFieldOfStudyDataEmpty() || json.ratioScienceToArt > 0;
    }

    public boolean isFieldOfStudyDataEmpty () {
        return json == null;
    }

    /**
     * Joins the names with ", " in list order; entries without a record add an empty name, which
     * still produces a separator.
     */
    public static String joinFieldOfStudyNames(List<FieldOfStudyExtra> fields) {
        List<String> names = new ArrayList<>();
        for (FieldOfStudyExtra field : fields) {
            names.add(field.getName());
        }
        return TextUtils.join(", ", names);
    }
}
