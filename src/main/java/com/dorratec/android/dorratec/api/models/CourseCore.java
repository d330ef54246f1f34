/*
 * Holds one course-core record as Gson reads it: names and texts as LocalizedString, thread lists
 * as Thread.Ref entries, and links out to FieldOfStudy, Book, Course and other CourseCore records.
 * The nested FirstImpressions, Homologies and HotTopics classes have the same JSON shape as
 * FieldOfStudy's classes of those names but are separate Java types, so values from one cannot be
 * assigned to the other.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseCore {
    public static class FirstImpressions {
        @SerializedName("content")
        public String content;
        @SerializedName("image")
        public String image;
    }

    public static class Homologies {
        @SerializedName("common_word")
        public String commonWord;
        @SerializedName("field_of_study_word")
        public String fieldOfStudyWord;
    }

    public static class HotTopics {
        @SerializedName("explanation")
        public String explanation;
        @SerializedName("title")
        public String title;
    }

    /**
     * Despite the name, each entry wraps a whole FieldOfStudy under field_of_study, not a key
     * string; plain keys come in fieldOfStudyKeys instead.
     */
    public static class RelatedFieldOfStudyKeys {
        @SerializedName("field_of_study")
        public FieldOfStudy fieldOfStudy;
    }

    public static class Skills {
        @SerializedName("content")
        public String content;
        @SerializedName("title")
        public String title;
    }

    @SerializedName("comments")
    public List<Thread.Ref> comments;
    @SerializedName("course_analysis")
    public List<Thread.Ref> courseAnalysis;
    @SerializedName("field_of_studies")
    public List<FieldOfStudy> fieldOfStudies;
    /**
     * These keys and the FieldOfStudy objects in fieldOfStudies are read from separate JSON keys;
     * nothing here ties the two lists to the same order or length.
     */
    @SerializedName("field_of_study_keys")
    public List<String> fieldOfStudyKeys;
    @SerializedName("first_impressions")
    public List<FirstImpressions> firstImpressions;
    /**
     * followedCourseCores and prerequisiteCourseCores hold full CourseCore records, so the type
     * nests inside itself as deep as the JSON goes.
     */
    @SerializedName("followed_course_cores")
    public List<CourseCore> followedCourseCores;
    @SerializedName("homologies")
    public List<Homologies> homologies;
    @SerializedName("hot_topics")
    public List<HotTopics> hotTopics;
    @SerializedName("interviews")
    public List<Thread.Ref> interviews;
    @SerializedName("introduction")
    public LocalizedString introduction;
    @SerializedName("misunderstandings")
    public List<Thread.Ref> misunderstandings;
    @SerializedName("name")
    public LocalizedString name;
    @SerializedName("other_names")
    public List<LocalizedString> otherNames;
    @SerializedName("prerequisite_course_cores")
    public List<CourseCore> prerequisiteCourseCores;
    @SerializedName("related_books")
    public List<Book> relatedBooks;
    @SerializedName("related_courses")
    public List<Course> relatedCourses;
    @SerializedName("related_field_of_study_keys")
    public List<RelatedFieldOfStudyKeys> relatedFieldOfStudyKeys;
    @SerializedName("skills")
    public List<Skills> skills;
    @SerializedName("slug")
    public String slug;
    @SerializedName("syllabus")
    public LocalizedString syllabus;
}
