/*
 * Wraps one parsed course detail response and joins its course_core entry with the lookup maps in
 * its related section. Lists of question-and-answer comments in course_core become thread objects
 * through related.threads, keyed by thread id. Slug lists for prerequisite and follow-on courses
 * become course objects through related.course_cores. Books and online courses are copied out of
 * their maps into lists. Getters first call isCourseDataEmpty(), which is true when the response,
 * its intergration object or course_core is null, and then return null or "" for a missing part.
 * Getters that read related require it to be non-null whenever course_core is.
 */
package com.dorratec.android.dorratec.models;

import android.text.TextUtils;

import com.dorratec.android.dorratec.api.CourseApi;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseDetail {
    /**
     * Parsed response read by every getter, set once by the constructor.
     */
    CourseApi.CourseDetailJson json;

    public CourseDetail(CourseApi.CourseDetailJson json) {
        this.json = json;
    }

    /**
     * Turns a list of comments into threads: it looks up each comment's thread_id in
     * related.threads, keeps the comments' order and skips ids with no entry. For example,
     * comments with ids a, b and c against a map holding a and c give [thread a, thread c]. It
     * returns null when the comments or the thread map are null, and an empty list for an empty
     * comment list.
     */
    private List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread> getThreadData(List<FieldOfStudyApi.FieldOfStudyDetailJson.QAComment> qaComments) {
        List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread> threadList = null;
        if (qaComments != null) {
            HashMap<String, FieldOfStudyApi.FieldOfStudyDetailJson.Thread> threads = this.json.intergration.related.threads;
            if (threads != null) {
                threadList = new ArrayList<FieldOfStudyApi.FieldOfStudyDetailJson.Thread>();
                for (FieldOfStudyApi.FieldOfStudyDetailJson.QAComment comment : qaComments) {
                    FieldOfStudyApi.FieldOfStudyDetailJson.Thread thread = threads.get(comment.thread_id);
                    if (thread != null) {
                        threadList.add(thread);
                    }
                }
            }
        }

        return threadList;
    }

    /**
     * Get AdvancedCourses
     *
     * @return List<CourseApi.CourseDetailJson.CourseCores> or null
     */
    public List<CourseApi.CourseDetailJson.CourseCores> getAdvancedCourses() {
        List<CourseApi.CourseDetailJson.CourseCores> advancedCoursesList = null;

        // Follow-on course slugs are stored in a map keyed by this course's own slug, so getId()
        // selects this course's entry.
        if (!isCourseDataEmpty()
                && this.json.intergration.related.followed_course_core_slugs != null
                && this.json.intergration.related.followed_course_core_slugs.get(this.getId()) != null
                && this.json.intergration.related.course_cores != null) {
            HashMap<String, CourseApi.CourseDetailJson.CourseCores> courseCoresHashMap = this.json.intergration.related.course_cores;
            advancedCoursesList = new ArrayList<CourseApi.CourseDetailJson.CourseCores>();
            for (String courseKey : this.json.intergration.related.followed_course_core_slugs.get(this.getId())) {
                // HashMap.get gives null for a slug with no entry, so the list can hold null
                // elements; order follows the slug list.
                advancedCoursesList.add(courseCoresHashMap.get(courseKey));
            }
        }

        return advancedCoursesList;
    }
    /**
     * Get CourseSyllabusAnalysis
     *
     * @return List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread> or null
     */
    public List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread>  getAnalysis() {
        if (!isCourseDataEmpty() && this.json.intergration.course_core.course_analysis != null) {
            // The analysis comments resolve to threads through getThreadData, which can still
            // return null when related.threads is missing.
            return getThreadData(this.json.intergration.course_core.course_analysis);
        }

        return null;
    }

    /**
     * Get Comments
     *
     * @return List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread> or null
     */
    public List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread>  getComments() {
        if (!isCourseDataEmpty() && this.json.intergration.course_core.comments != null) {
            // Comments resolve the same way, so a missing thread map gives null even though
            // comments exist.
            return getThreadData(this.json.intergration.course_core.comments);
        }

        return null;
    }

    /**
     * Get CourseBook
     *
     * @return List<Book> or null
     */
    public List<CourseApi.CourseDetailJson.Book> getCourseBook() {
        List<CourseApi.CourseDetailJson.Book> bookList = null;
        if (!isCourseDataEmpty() && this.json.intergration.related.books != null) {
            HashMap<String, CourseApi.CourseDetailJson.Book> books = this.json.intergration.related.books;
            // Copies the map's values into a new list; HashMap gives no fixed order, so the order
            // of books can differ between runs.
            bookList = new ArrayList<CourseApi.CourseDetailJson.Book>(books.values());
        }

        return bookList;
    }



    /**
     * Get Course Skills
     *
     * @return List<Skills> or null
     */
    public List<CourseApi.CourseDetailJson.Skills> getCourseSkills() {
        // Skills list returned as parsed, or null.
        if (!isCourseDataEmpty() && this.json.intergration.course_core.skills != null) {
            return this.json.intergration.course_core.skills;
        }

        return null;
    }

    public String getEnglishName() {
        // Reads the "en-us" entry directly instead of the current locale, so the result is null
        // when that key is absent, and "" when there is no name map.
        return !isCourseDataEmpty() && this.json.intergration.course_core.name != null
                ? this.json.intergration.course_core.name.get("en-us") : "";
    }

    /**
     * Get FieldOfStudies
     *
     * @return HashMap<String, FieldOfStudy>
     */
    public HashMap<String, CourseApi.CourseDetailJson.FieldOfStudy> getFieldOfStudies() {
        // Requires field_of_study_keys to exist but returns the whole related.field_of_studies map
        // without filtering by those keys; callers pair it with getFieldOfStudiesKey.
        if (!isCourseDataEmpty()
                && this.json.intergration.course_core.field_of_study_keys != null
                && this.json.intergration.related.field_of_studies != null) {
            return this.json.intergration.related.field_of_studies;
        }

        return null;
    }

    /**
     * Get FieldOfStudiesKey
     *
     * @return List<String> or null
     */
    public List<String> getFieldOfStudiesKey() {
        if (!isCourseDataEmpty() && this.json.intergration.course_core.field_of_study_keys != null) {
            // Keys that index into the map from getFieldOfStudies.
            return this.json.intergration.course_core.field_of_study_keys;
        }

        return null;
    }

    /**
     * Get FirstImpressions
     *
     * @return List<FieldOfStudyDetailJson.FirstImpression> or null
     */
    public List<FieldOfStudyApi.FieldOfStudyDetailJson.FirstImpression> getFirstImpressions() {
        // Returns the parsed field directly, so the result can be null even when course data is
        // present.
        return isCourseDataEmpty() ? null : this.json.intergration.course_core.first_impressions;
    }

    /**
     * Get Homologies
     *
     * @return List<FieldOfStudyDetailJson.HomoLog> or null
     */
    public List<FieldOfStudyApi.FieldOfStudyDetailJson.HomoLog> getHomologies() {
        // Same as getFirstImpressions: null either from the empty check or from an absent field.
        return isCourseDataEmpty() ? null : this.json.intergration.course_core.homologies;
    }

    /**
     * Get HotTopics
     *
     * @return List<FieldOfStudyDetailJson.HotTopic> or null
     */
    public List<FieldOfStudyApi.FieldOfStudyDetailJson.HotTopic> getHotTopics() {
        // Hot topics list as parsed, possibly null.
        return isCourseDataEmpty() ? null : this.json.intergration.course_core.hot_topics;
    }
    /**
     * Get Id
     *
     * @return Id
     */
    public String getId() {
        // No guard: it requires isCourseDataEmpty() to be false, and getAdvancedCourses relies on
        // it only after that check.
        return this.json.intergration.course_core.slug;
    }
    /**
     * Get Interviews
     *
     * @return List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread> or null
     */
    public List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread>  getInterviews() {
        if (!isCourseDataEmpty() && this.json.intergration.course_core.interviews != null) {
            // Interview comments resolve to threads through getThreadData.
            return getThreadData(this.json.intergration.course_core.interviews);
        }

        return null;
    }
    /**
     * Get Introduction
     *
     * @return Introduction
     */
    public String getIntroduction() {
        // Resolves the localized introduction map to the current locale's text, or "" when it is
        // absent.
        return !isCourseDataEmpty() && this.json.intergration.course_core.introduction != null ?
                Utils.getCurrentLocaleValue(this.json.intergration.course_core.introduction) : "";
    }
    public List<FieldOfStudyApi.FieldOfStudyDetailJson.Thread>  getMisunderstandings() {
        if (!isCourseDataEmpty() && this.json.intergration.course_core.misunderstandings != null) {
            // Misunderstanding comments resolve to threads through getThreadData.
            return getThreadData(this.json.intergration.course_core.misunderstandings);
        }

        return null;
    }

    /**
     * Get Name
     *
     * @return name
     */
    public String getName() {
        // Localized name for the current locale, unlike getEnglishName, which always reads
        // "en-us".
        return !isCourseDataEmpty() && this.json.intergration.course_core.name != null ?
                Utils.getCurrentLocaleValue(this.json.intergration.course_core.name) : "";
    }
    /**
     * Get OnLineCoures
     *
     * @return List<CourseApi.CourseDetailJson.Courses> or null
     */
    public List<CourseApi.CourseDetailJson.Courses> getOnLineCoures() {
        List<CourseApi.CourseDetailJson.Courses> coursesList = null;

        if (!isCourseDataEmpty() && this.json.intergration.related.courses != null) {
            HashMap<String, CourseApi.CourseDetailJson.Courses> courses = this.json.intergration.related.courses;
            // Like getCourseBook, this copies the map's values into a new list in no fixed order.
            coursesList = new ArrayList<CourseApi.CourseDetailJson.Courses>(courses.values());
        }

        return coursesList;
    }

    public String getOtherNames() {
        // Other names are joined into one string by getStringByList, or "" when there are none.
        return !isCourseDataEmpty()&& this.json.intergration.course_core.other_names != null ?
                getStringByList(this.json.intergration.course_core.other_names) : "";
    }
    /**
     * Get PrerequisiteCourse
     *
     * @return List<CourseApi.CourseDetailJson.CourseCores> or null
     */
    public List<CourseApi.CourseDetailJson.CourseCores> getPrerequisiteCourse() {
        List<CourseApi.CourseDetailJson.CourseCores> coursesList = null;

        // Each prerequisite slug is looked up in related.course_cores; a slug with no entry adds
        // null, and the list follows the slug order.
        if (!isCourseDataEmpty() && this.json.intergration.course_core.prerequisite_course_core_slugs != null
                && this.json.intergration.related.course_cores != null) {
            HashMap<String, CourseApi.CourseDetailJson.CourseCores> courseCoresHashMap = this.json.intergration.related.course_cores;
            coursesList = new ArrayList<CourseApi.CourseDetailJson.CourseCores>();
            for (String courseKey : this.json.intergration.course_core.prerequisite_course_core_slugs) {
                coursesList.add(courseCoresHashMap.get(courseKey));
            }
        }

        return coursesList;
    }

    /**
     * Resolves each map to the current locale and joins the results with "、". Every item is
     * prefixed with the separator, and the leading one is then cut off. For example, two maps
     * resolving to "X" and "Y" build "、X、Y", which becomes "X、Y". An empty list gives "".
     */
    public String getStringByList(List<HashMap<String,String>> stringList){
       String str = "";
       for(HashMap<String,String> list : stringList){
           str += "、" + Utils.getCurrentLocaleValue(list);
       }
        if(!TextUtils.isEmpty(str)){
            str =  str.substring(1,str.length());
        }
        return str;
    }

    /**
     * Get StudyMajor
     *
     * @return List<CourseApi.CourseDetailJson.RelatedFieldOfStudyKeys> or null
     */
    public List<CourseApi.CourseDetailJson.RelatedFieldOfStudyKeys> getStudyMajor() {
        if (!isCourseDataEmpty() && this.json.intergration.course_core.related_field_of_study_keys != null) {
            return this.json.intergration.course_core.related_field_of_study_keys;
        }

        return null;
    }
    /**
     * Get Syllabus
     *
     * @return Syllabus
     */
    public String getSyllabus() {
        return !isCourseDataEmpty() && this.json.intergration.course_core.syllabus != null ?
                Utils.getCurrentLocaleValue(this.json.intergration.course_core.syllabus ): "";
    }

    /**
     * Check if course data is empty
     *
     * @return empty or not
     */
    public boolean isCourseDataEmpty() {
        // Guard used by every getter except getId and getStringByList; it checks course_core but
        // not related.
        return this.json == null || this.json.intergration == null || this.json.intergration.course_core == null;
    }

}
