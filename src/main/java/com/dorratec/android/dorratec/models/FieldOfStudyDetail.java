/*
 * Caches the full detail payload for one field of study as a single ORMLite row. The key of the
 * nested field_of_study becomes the primary key, and the whole FieldOfStudyDetailJson goes into
 * one column through a custom persister. Most getters first call isFieldOfStudyDataEmpty to guard
 * the outer json, fos_integration and field_of_study levels, then check deeper levels, returning
 * null or an empty string when a part is absent. Key lists inside field_of_study (career keys,
 * course slugs, comment thread ids) are resolved against lookup maps under
 * fos_integration.related, keeping key order and dropping keys with no entry. Ratios are exposed
 * as floats defaulting to 0, and several values are formatted into percentage or comma-joined
 * strings.
 */
package com.dorratec.android.dorratec.models;

import android.text.TextUtils;

import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.utils.JsonFieldType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@DatabaseTable(tableName = "field_of_study_detail")
public class FieldOfStudyDetail {

    public static final String COLUMN_ID = "_id";

    /**
     * Set by the JSON constructor or by ORMLite on load; getId reads the key from the payload
     * instead of this field.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id = null;

    /**
     * ORMLite converts this field to and from the column through FieldOfStudyDetailJsonFieldType,
     * which it obtains via that class's static getSingleton.
     */
    @DatabaseField(columnName = "json", persisterClass = FieldOfStudyDetailJsonFieldType.class)
    FieldOfStudyApi.FieldOfStudyDetailJson json;

    /**
     * No-argument constructor ORMLite needs to build instances when reading rows.
     */
    public FieldOfStudyDetail() {
    }

    /**
     * The payload must carry fos_integration.field_of_study, since its key becomes the primary
     * key; without it this constructor throws.
     */
    public FieldOfStudyDetail(FieldOfStudyApi.FieldOfStudyDetailJson json) {
        this.json = json;
        this.id = json.fos_integration.field_of_study.key;
    }

    /**
     * Rounds to a whole number with DecimalFormat's default half-even rounding and appends a
     * percent sign; for example, 85.7 gives "86%". The argument must be non-null.
     */
    public static String floatFormat(Float f) {
        return new DecimalFormat("0").format(f) + "%";
    }

    /**
     * Takes a nested field-of-study object rather than this instance's payload. A null object or
     * null name map gives an empty string; otherwise it returns the current locale's entry via
     * Utils.getCurrentLocaleValue.
     */
    public static String getName(FieldOfStudyApi.FieldOfStudyDetailJson.FieldOfStudy fieldOfStudy) {
        return fieldOfStudy != null && fieldOfStudy.name != null ? Utils.getCurrentLocaleValue(fieldOfStudy.name) : "";
    }

    // Resolves each comment's thread id against the related threads; unknown ids are skipped.
    private List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread> getThreadData(List<FieldOfStudyApi.FieldOfStudyDetailJson.QAComment> qaList) {
        // Callers must ensure json.fos_integration.related is non-null, as getComments and the
        // other thread getters check before calling. A null comment list or null threads map gives
        // null; for example, ids [t1, t9] with only t1 in the map give a one-element list.
        if(qaList != null && json.fos_integration.related.threads != null) {
            HashMap<String, FieldOfStudyApi.FieldOfStudyDetailJson.Thread> threads = json.fos_integration.related.threads;
            List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread> threadList = new ArrayList<FieldOfStudyApi.FieldOfStudyDetailJson.Thread>();
            for (FieldOfStudyApi.FieldOfStudyDetailJson.QAComment qaComment : qaList) {
                FieldOfStudyApi.FieldOfStudyDetailJson.Thread thread = threads.get(qaComment.thread_id);
                if(thread != null) {
                    threadList.add(thread);
                }
            }
            return threadList;
        }
        return null;
    }


    /**
     * Null when any level down to data.application is missing.
     */
    public String getApplicationIntro() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data != null && json.fos_integration.field_of_study.data.application != null ? json.fos_integration.field_of_study.data.application.overview : null;
    }

    /**
     * Complement of the science ratio; for example, 0.7 gives about 0.3. When the ratio is
     * missing, getScience returns 0f, so this returns 1f.
     */
    public float getArts() {
        Float required = getScience();
        return required == null ? 0f : 1f - required;
    }

    public String getCareerEmploymentIntro() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data != null && json.fos_integration.field_of_study.data.career != null ? json.fos_integration.field_of_study.data.career.intro_employment : null;
    }

    public String getCareerEmploymentRate() {
        // The rate is multiplied by 100 before formatting, so 0.857 becomes 85.7 and then "86%".
        // Null when career or the rate is missing.
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data != null && json.fos_integration.field_of_study.data.career != null && json.fos_integration.field_of_study.data.career.rate_employment != null ? floatFormat(json.fos_integration.field_of_study.data.career.rate_employment * 100f) : null;
    }

    public String getCareerGraduateIntro() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data != null && json.fos_integration.field_of_study.data.career != null ? json.fos_integration.field_of_study.data.career.intro_graduate : null;
    }

    public String getCareerGraduateNumber() {
        // Converts num_graduate to text by string concatenation; null only when a level above it
        // is missing.
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data != null && json.fos_integration.field_of_study.data.career != null ? json.fos_integration.field_of_study.data.career.num_graduate + "" : null;
    }

    public String getCareerIntro() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data != null && json.fos_integration.field_of_study.data.career != null ? json.fos_integration.field_of_study.data.career.overview : null;
    }

    /**
     * Resolves related_career_keys through the related.careers map in key order, dropping keys
     * with no entry. For example, keys [a, b, c] with only a and c in the map give [A, C]. Null
     * when the keys or the map are missing; an empty list when none match.
     */
    public List<FieldOfStudyApi.FieldOfStudyDetailJson.RelatedCareer> getCareers() {
        if(!isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data != null
                && json.fos_integration.field_of_study.data.career != null
                && json.fos_integration.field_of_study.data.career.related_career_keys != null) {
            HashMap<String, FieldOfStudyApi.FieldOfStudyDetailJson.RelatedCareer> relatedCareerHashMap = json.fos_integration.related != null ? json.fos_integration.related.careers : null;
            List<String> careerKeys = json.fos_integration.field_of_study.data.career.related_career_keys;
            if(relatedCareerHashMap != null) {
                List<FieldOfStudyApi.FieldOfStudyDetailJson.RelatedCareer> relatedCareers =  new ArrayList<FieldOfStudyApi.FieldOfStudyDetailJson.RelatedCareer>();
                for(String key : careerKeys) {
                    FieldOfStudyApi.FieldOfStudyDetailJson.RelatedCareer c = relatedCareerHashMap.get(key);
                    if(c != null) {
                        relatedCareers.add(c);
                    }
                }
                return relatedCareers;
            }
        }
        return null;
    }

    /**
     * Looks up category_2 in the shared map from FieldOfStudy; a missing payload or a null or
     * unknown category gives the fallback 2131232049.
     */
    public int getCategoryStringResource() {
        int stringResource;
        if (isFieldOfStudyDataEmpty()) {
            stringResource = 2131232049;
        } else {
            Integer resource = FieldOfStudy.CATEGORY_STRING_RESOURCES.get(json.fos_integration.field_of_study.category_2);
            stringResource = resource == null ? 2131232049 : resource;
        }
        return stringResource;
    }

    public List<FieldOfStudyApi.FieldOfStudyDetailJson.Celebrity> getCelebrities() {
        return json != null && json.fos_integration.field_of_study != null ? json.fos_integration.field_of_study.celebrities : null;
    }

    public List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread> getComments() {
        // The related check comes first because getThreadData reads related.threads without
        // checking related itself.
        return json != null && json.fos_integration.related != null && !isFieldOfStudyDataEmpty() ? getThreadData(json.fos_integration.field_of_study.comments) : null;
    }

    /**
     * Same resolution as getCareers, but over data.studies.course_core_slugs and the
     * related.course_cores map.
     */
    public List<FieldOfStudyApi.FieldOfStudyDetailJson.Course> getCourse() {
        if(!isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data != null
                && json.fos_integration.field_of_study.data.studies != null
                && json.fos_integration.field_of_study.data.studies.course_core_slugs != null) {
            HashMap<String, FieldOfStudyApi.FieldOfStudyDetailJson.Course> relatedCareerHashMap = json.fos_integration.related != null ? json.fos_integration.related.course_cores : null;
            List<String> courseSlugs = json.fos_integration.field_of_study.data.studies.course_core_slugs;
            if(relatedCareerHashMap != null) {
                List<FieldOfStudyApi.FieldOfStudyDetailJson.Course> course =  new ArrayList<FieldOfStudyApi.FieldOfStudyDetailJson.Course>();
                for(String key : courseSlugs) {
                    FieldOfStudyApi.FieldOfStudyDetailJson.Course c = relatedCareerHashMap.get(key);
                    if(c != null) {
                        course.add(c);
                    }
                }
                return course;
            }
        }
        return null;
    }

    /**
     * Joins the current-locale value of each map with commas and no spaces. A comma is prefixed to
     * every item and the first character then stripped, so two items give "x,y" and an empty list
     * gives an empty string. The list must be non-null.
     */
    public String getCoursePrerequisites(List<HashMap<String,String>> prerequisites) {
        String result = "";
        for(HashMap<String,String> item : prerequisites) {
            result += "," + Utils.getCurrentLocaleValue(item);
        }
        if(!TextUtils.isEmpty(result)) {
            result = result.substring(1,result.length());
        }
        return result;
    }

    /**
     * Localized names of getCourse in the same order; null whenever getCourse is null.
     */
    public List<String> getCourseStr() {
        List<FieldOfStudyApi.FieldOfStudyDetailJson.Course> course = getCourse();
        if(course == null) {
            return null;
        }
        List<String> courseNames = new ArrayList<String>();
        for(FieldOfStudyApi.FieldOfStudyDetailJson.Course c : course) {
            courseNames.add(Utils.getCurrentLocaleValue(c.name));
        }
        return courseNames;
    }

    public List<FieldOfStudyApi.FieldOfStudyDetailJson.Employer> getEmployers() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data.career != null ? json.fos_integration.field_of_study.data.career.employers : null;
    }

    public String getEnglishName() {
        // Reads the "en-us" entry of the name map directly instead of the current locale; empty
        // string when the payload or name map is missing.
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.name != null ? json.fos_integration.field_of_study.name.get("en-us") : "";
    }

    public List<String> getExpectedSalary() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data.career != null ? json.fos_integration.field_of_study.data.career.expected_salary : null;
    }

    public float getFeMalePercentage() {
        // The emptiness check also covers a null ratio, so the Float is never unboxed while null;
        // 0f stands for missing.
        return isFeMalePercentageEmpty() ? 0f : json.fos_integration.field_of_study.ratio_female_to_male;
    }

    public List<FieldOfStudyApi.FieldOfStudyDetailJson.FirstImpression> getFirstImpressions() {
        return isFieldOfStudyDataEmpty() ? null : json.fos_integration.field_of_study.first_impressions;
    }

    public String getHistory() {
        return isFieldOfStudyDataEmpty() ? null : json.fos_integration.field_of_study.history;
    }

    public List<FieldOfStudyApi.FieldOfStudyDetailJson.HomoLog> getHomologies() {
        return isFieldOfStudyDataEmpty() ? null : json.fos_integration.field_of_study.homologies;
    }

    public List<FieldOfStudyApi.FieldOfStudyDetailJson.HotTopic> getHotTopics() {
        return isFieldOfStudyDataEmpty() ? null : json.fos_integration.field_of_study.hot_topics;
    }


    public String getId() {
        // Reads the key from the payload, not the id column, so it needs json with field_of_study
        // present.
        return json.fos_integration.field_of_study.key;
    }

    public List<FieldOfStudyApi.FieldOfStudyDetailJson.IndustryAfterGraduation> getIndustryAfterGraduation() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data.career != null ? json.fos_integration.field_of_study.data.career.industry_after_graduation : null;
    }

    public List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread> getInterviews() {
        return json != null && json.fos_integration.related != null && !isFieldOfStudyDataEmpty() ? getThreadData(json.fos_integration.field_of_study.interviews) : null;
    }

    public String getIntroduction() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data != null
                && json.fos_integration.field_of_study.data.studies != null
                ? json.fos_integration.field_of_study.data.studies.overview
                : "";
    }

    public String getJournalSummaryLink() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data.studies != null ? json.fos_integration.field_of_study.data.studies.journal_summary_link : null;
    }

    public List<FieldOfStudyApi.FieldOfStudyDetailJson.Journal> getJournals() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data.studies != null ? json.fos_integration.field_of_study.data.studies.journals : null;
    }

    public List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread> getMajorAnalysis() {
        return json != null && json.fos_integration.related != null && !isFieldOfStudyDataEmpty() ? getThreadData(json.fos_integration.field_of_study.major_analysis) : null;
    }

    /**
     * Complement of the female ratio; for example, 0.4 gives 0.6. A missing ratio gives 0 from
     * getFeMalePercentage and so 1 here.
     */
    public float getMalePercentage() {
        Float required = getFeMalePercentage();
        return required == null ? 0f : 1f - required;
    }

    public List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread> getMisunderstandings() {
        return json != null && json.fos_integration.related != null && !isFieldOfStudyDataEmpty() ? getThreadData(json.fos_integration.field_of_study.misunderstandings) : null;
    }

    public String getName() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.name != null
                ? Utils.getCurrentLocaleValue(json.fos_integration.field_of_study.name)
                : "";
    }

    public String getNationalMajors() {
        return json != null && json.fos_integration.field_of_study != null && json.fos_integration.field_of_study.national_college_entrance_exam_majors != null ? getStringByList(json.fos_integration.field_of_study.national_college_entrance_exam_majors) : null;
    }

    public List<FieldOfStudyApi.FieldOfStudyDetailJson.Celebrity> getProfessors() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data.studies != null ? json.fos_integration.field_of_study.data.studies.professors : null;
    }

    /**
     * Turns each ranked institute JSON into an Institute via Institute.createTransient, in payload
     * order. Null when the ranked list is missing; empty when it has no entries.
     */
    public List<Institute> getRankInstitute() {
        List<Institute> rankInstitute = null;
        if (json != null && json.fos_integration.ranked_institute != null && json.fos_integration.ranked_institute.institutes != null) {
            rankInstitute = new ArrayList<>();
            for (InstituteApi.InstituteJson instituteJson : json.fos_integration.ranked_institute.institutes) {
                rankInstitute.add(Institute.createTransient(instituteJson));
            }
        }
        return rankInstitute;
    }

    public String getRatioIntro() {
        // Empty string only when the payload is missing; a present field_of_study with no
        // ratio_intro gives null.
        return isFieldOfStudyDataEmpty() ? "" : json.fos_integration.field_of_study.ratio_intro;
    }

    public List<FieldOfStudyApi.FieldOfStudyDetailJson.RegionDistribution> getRegionDistribution() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data.career != null ? json.fos_integration.field_of_study.data.career.region_distribution : null;
    }

    public String getRelatedDepartments() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.related_departments != null ? getStringByList(json.fos_integration.field_of_study.related_departments) : null;
    }

    public List<FieldOfStudyApi.FieldOfStudyDetailJson.RelatedSubField> getRelatedSubFields() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.related_subfields != null ? json.fos_integration.field_of_study.related_subfields : null;
    }

    public String getSalaryOverview() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data.career != null ? json.fos_integration.field_of_study.data.career.salary_overview : null;
    }

    public float getScience() {
        return isScienceEmpty() ? 0f : json.fos_integration.field_of_study.ratio_science_to_art;
    }

    public List<FieldOfStudyApi.FieldOfStudyDetailJson.Skill> getSkills() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data.studies != null ? json.fos_integration.field_of_study.data.studies.skills : null;
    }

    /**
     * Same comma joining as getCoursePrerequisites, using each string as is; for example, [a, b]
     * gives "a,b". The list must be non-null, which getNationalMajors and getRelatedDepartments
     * check first.
     */
    public String getStringByList(List<String> list) {
        String result = "";
        for(String item : list) {
            result += "," + item;
        }
        if(!TextUtils.isEmpty(result)) {
            result = result.substring(1,result.length());
        }
        return result;
    }

    public List<FieldOfStudyApi.FieldOfStudyDetailJson.SubField> getSubFields() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data.studies != null ? json.fos_integration.field_of_study.data.studies.subfields : null;
    }

    public String getSubFieldsOverview() {
        return !isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data.studies != null ? json.fos_integration.field_of_study.data.studies.subfields_overview : null;
    }

    public List<String> getSubFieldsStr() {
        // Collects subfield names as stored, without locale selection, in list order.
        if(!isFieldOfStudyDataEmpty() && json.fos_integration.field_of_study.data.studies != null && json.fos_integration.field_of_study.data.studies.subfields != null) {
            List<String> result = new ArrayList<String>();
            for(FieldOfStudyApi.FieldOfStudyDetailJson.SubField item : json.fos_integration.field_of_study.data.studies.subfields) {
                result.add(item.name);
            }
            return result;
        }
        return null;
    }

    public boolean isFeMalePercentageEmpty() {
        return isFieldOfStudyDataEmpty() || json.fos_integration.field_of_study.ratio_female_to_male == null;
    }

    /**
     * Guard for the three outer levels that most getters call first. Deeper levels such as data,
     * career or studies are checked by each getter itself.
     */
    public boolean isFieldOfStudyDataEmpty() {
        return this.json == null || this.json.fos_integration == null || this.json.fos_integration.field_of_study == null;
    }

    public boolean isScienceEmpty() {
        return isFieldOfStudyDataEmpty() || json.fos_integration.field_of_study.ratio_science_to_art == null;
    }

    /**
     * Persister named by the json column; ORMLite obtains it through the static getSingleton,
     * which returns the one instance created when the class loads.
     */
    public static class FieldOfStudyDetailJsonFieldType extends JsonFieldType<FieldOfStudyApi.FieldOfStudyDetailJson> {

        private static final JsonFieldType instance = new FieldOfStudyDetailJsonFieldType();

        /**
         * Passes the payload class up to JsonFieldType.
         */
        protected FieldOfStudyDetailJsonFieldType() {
            super(FieldOfStudyApi.FieldOfStudyDetailJson.class);
        }

        public static JsonFieldType getSingleton() {
            return instance;
        }
    }
}
