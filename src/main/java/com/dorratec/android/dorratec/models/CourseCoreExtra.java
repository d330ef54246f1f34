/*
 * Wraps one CourseCore response and hands its fields to callers in display-ready form. Absent or
 * empty lists and maps come back as null, and absent strings come back as "". Every accessor
 * except getSlug first checks isCourseDataEmpty, so a wrapper around a null course can still be
 * queried. Several getters turn nested course, book and field lists into maps keyed by slug, URL
 * or field key. The two-argument constructor reports any GraphQL errors together with the course
 * slug.
 */
package com.dorratec.android.dorratec.models;

import android.text.TextUtils;

import com.dorratec.android.dorratec.api.models.Book;
import com.dorratec.android.dorratec.api.models.Course;
import com.dorratec.android.dorratec.api.models.CourseCore;
import com.dorratec.android.dorratec.api.models.FieldOfStudy;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.LocalizedString;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseCoreExtra {
    private CourseCore json;

    public CourseCoreExtra(CourseCore json) {
        this(json, null);
    }

    public CourseCoreExtra(CourseCore json, List<GraphQLError> errors) {
        this.json = json;
        if (errors != null) {
            // The slug is read only when json is non-null, because getSlug dereferences json
            // without a check; with no data the error is reported with a null slug.
            Utils.sendGraphQLError(errors, isCourseDataEmpty() ? null : getSlug());
        }
    }

    public Map<String, String> getAdvancedCourses() {
        Map<String, String> courseList = null;
        if (!isCourseDataEmpty() && json.followedCourseCores != null &&
                json.followedCourseCores.size() > 0) {
            // The map is keyed by slug, so a repeated slug keeps the name of its last occurrence,
            // and iteration order is unspecified.
            courseList = new HashMap<>();
            for (CourseCore courseCore : json.followedCourseCores) {
                courseList.put(courseCore.slug, courseCore.name.localized());
            }
        }
        return courseList;
    }

    public List<Thread.Ref> getAnalysis() {
        // Returns the list held by the response itself, not a copy, so callers and the wrapper
        // share it.
        return !isCourseDataEmpty() && json.courseAnalysis != null
                && json.courseAnalysis.size() > 0 ? json.courseAnalysis : null;
    }

    public List<Thread.Ref> getComments() {
        return !isCourseDataEmpty() && json.comments != null
                && json.comments.size() > 0 ? json.comments : null;
    }

    public List<Book> getCourseBook() {
        List<Book> bookList = null;
        if (!isCourseDataEmpty() && json.relatedBooks != null &&
                json.relatedBooks.size() > 0) {
            bookList = new ArrayList<>();
            for (Book book : json.relatedBooks) {
                // Books without a kind are dropped, so if none has a kind the result is an empty
                // list rather than null.
                if (book.kind!=null) {
                    bookList.add(book);
                }
            }
        }
        return bookList;
    }

    public List<CourseCore.Skills> getCourseSkills() {
        return !isCourseDataEmpty() && json.skills != null
                && json.skills.size() > 0 ? json.skills : null;
    }

    public String getEnglishName() {
        return !isCourseDataEmpty() && json.name != null ? json.name.en : "";
    }

    public List<FieldOfStudyExtra> getFieldOfStudies() {
        List<FieldOfStudyExtra> bookList = null;
        // There is no size check here, so an empty fieldOfStudies yields an empty list, not null.
        if (!isCourseDataEmpty() && json.fieldOfStudies != null) {
            bookList = new ArrayList<>();
            for (FieldOfStudy fieldOfStudy : json.fieldOfStudies) {
                bookList.add(new FieldOfStudyExtra(fieldOfStudy));
            }
        }
        return bookList;
    }

    public List<String> getFieldOfStudiesKey() {
        List<String> fieldOfStudyKeys = null;
        if (!isCourseDataEmpty()) {
            // This passes the response list through unchanged, and it is null whenever the
            // response lacks it.
            fieldOfStudyKeys = json.fieldOfStudyKeys;
        }
        return fieldOfStudyKeys;
    }

    public Map<String, String> getFirstImpressions() {
        Map<String, String> content = null;
        if (!isCourseDataEmpty() && json.firstImpressions != null &&
                json.firstImpressions.size() > 0) {
            // The LinkedHashMap keeps the impressions in response order; keyed by content text, a
            // repeated text keeps the image of its last entry.
            content = new LinkedHashMap<>();
            for (CourseCore.FirstImpressions impressions : json.firstImpressions) {
                content.put(impressions.content, impressions.image);
            }
        }
        return content;
    }

    public List<CourseCore.Homologies> getHomologies() {
        return !isCourseDataEmpty() && json.homologies != null && json.homologies.size() > 0
                ? json.homologies : null;
    }

    public List<CourseCore.HotTopics> getHotTopics() {
        return !isCourseDataEmpty() && json.hotTopics != null && json.hotTopics.size() > 0
                ? json.hotTopics : null;
    }

    public List<Thread.Ref> getInterviews() {
        return !isCourseDataEmpty() && json.interviews != null && json.interviews.size() > 0
                ? json.interviews : null;
    }

    public String getIntroduction() {
        return !isCourseDataEmpty() && json.introduction != null ? json.introduction.localized()
                : "";
    }

    public List<Thread.Ref> getMisunderstandings() {
        return !isCourseDataEmpty() && json.misunderstandings != null &&
                json.misunderstandings.size() > 0
                ? json.misunderstandings : null;
    }

    public String getName() {
        return !isCourseDataEmpty() && json.name != null ? json.name.localized() : "";
    }

    public Map<String, String> getOnLineCourses() {
        Map<String, String> courseList = null;
        if (!isCourseDataEmpty() && json.relatedCourses != null && json.relatedCourses.size() > 0) {
            courseList = new HashMap<>();
            for (Course course : json.relatedCourses) {
                // Courses without any website are skipped, and the first website's URL becomes the
                // key.
                if (course.websites != null && !course.websites.isEmpty()) {
                    courseList.put(course.websites.get(0).url, course.name.localized());
                }
            }
        }
        return courseList;
    }

    public String getOtherNames() {
        String otherNames = "";
        if (!isCourseDataEmpty() && json.otherNames != null) {
            for (LocalizedString str : json.otherNames) {
                // Each name is prefixed with "、" and the first character is cut off afterwards;
                // for names A and B this gives "、A、B" and then "A、B", while an empty list stays
                // "".
                otherNames += "、" + str.localized();
            }
            // drop the leading separator
            if (!TextUtils.isEmpty(otherNames)) {
                otherNames = otherNames.substring(1, otherNames.length());
            }
        }
        return otherNames;
    }

    public Map<String, String> getPrerequisiteCourse() {
        Map<String, String> courseList = null;
        if (!isCourseDataEmpty() && json.prerequisiteCourseCores != null &&
                json.prerequisiteCourseCores.size() > 0) {
            courseList = new HashMap<>();
            for (CourseCore courseCore : json.prerequisiteCourseCores) {
                courseList.put(courseCore.slug, courseCore.name.localized());
            }
        }
        return courseList;
    }

    public String getSlug() {
        // Throws NullPointerException when json is null, so it may only be called when
        // isCourseDataEmpty is false, as the constructor does.
        return json.slug;
    }

    public Map<String, String> getStudyMajor() {
        Map<String, String> courseList = null;
        if (!isCourseDataEmpty() && json.relatedFieldOfStudyKeys != null) {
            courseList = new HashMap<>();
            for (CourseCore.RelatedFieldOfStudyKeys key : json.relatedFieldOfStudyKeys) {
                // Null entries and entries without a fieldOfStudy are skipped; an empty source
                // list yields an empty map, not null.
                if (key!=null && key.fieldOfStudy!=null) {
                    courseList.put(key.fieldOfStudy.key, key.fieldOfStudy.name.localized());
                }
            }
        }
        return courseList;
    }

    public String getSyllabus() {
        return !isCourseDataEmpty() && json.syllabus != null ? json.syllabus.localized() : "";
    }

    public boolean isCourseDataEmpty() {
        // A null wrapped object is the only case treated as empty; a course with all fields null
        // is not.
        return json == null;
    }
}
