/*
 * Builds query parameter maps for two course endpoints and passes each map to the shared PlainApi
 * instance, together with the class the response should be mapped to and the common cache TTL,
 * getting back an RxJava Observable of that type. getCourseDetail runs a search with optional
 * filters, and getCourseDetailJson fetches one course core and its related entities by slug. The
 * nested static classes only describe JSON shapes through Gson @SerializedName keys, and several
 * fields reuse types declared in FieldOfStudyApi.
 */
package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class CourseApi {
    /**
     * Each optional argument is added only when TextUtils.isEmpty is false, so null and "" both
     * leave that key out of the query. For example, ("x", "20", null, "") yields {q=x, size=20}.
     */
    public static Observable<CourseDetail> getCourseDetail(String ak, String size, String from, String fieldOfStudyKey) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(ak)) {
            params.put("q", ak);
        }
        if (!TextUtils.isEmpty(from)) {
            params.put("from", from);
        }
        if (!TextUtils.isEmpty(fieldOfStudyKey)) {
            params.put("field_of_studies", fieldOfStudyKey);
        }
        // size is put unconditionally, so a null or empty size still appears in the map, and
        // HashMap accepts the null value.
        params.put("size", size);

        // Both requests use the same cache TTL constant, so a change to
        // PlainApi.COMMON_CACHE_TTL_SEC affects how long search results and course detail are
        // cached.
        return PlainApi.getInstance().getJsonObservableFromGo("/course_core/search",
            params, CourseDetail.class, PlainApi.COMMON_CACHE_TTL_SEC);
    }

    public static Observable<CourseDetailJson> getCourseDetailJson(String courseSlug) {
        Map<String, String> params = new HashMap<>();

        // The slug is not checked, so a null or empty courseSlug is still sent under the "slug"
        // key.
        params.put("slug", courseSlug);
        return PlainApi.getInstance().getJsonObservableFromGo("/course_core/intergration",
                params, CourseDetailJson.class, PlainApi.COMMON_CACHE_TTL_SEC);
    }

    /**
     * Shape of the search response: a list of cores, each with a slug plus name and introduction
     * stored as string-to-string maps.
     */
    public static class CourseDetail {

        @SerializedName("cores")
        public List<Cores> cores;

        public static class Cores {
            @SerializedName("slug")
            public String slug;

            /**
             * Gson fills these maps from JSON objects, so keys are whatever property names the
             * server sends, and the map is null when the key is absent.
             */
            @SerializedName("name")
            public HashMap<String, String> name;

            @SerializedName("introduction")
            public HashMap<String, String> introduction;
        }
    }

    public static class CourseDetailJson {
        @SerializedName("intergration")
        public Intergration intergration;

        public static class Book {
            @SerializedName("kind")
            public String kind;

            @SerializedName("image")
            public String image;

            @SerializedName("author")
            public List<Name> author;

            @SerializedName("slug")
            public String slug;

            @SerializedName("name")
            public HashMap<String, String> name;

            @SerializedName("course_core_slugs")
            public List<String> course_core_slugs;
        }

        public static class CourseCore {
            @SerializedName("name")
            public HashMap<String, String> name;

            @SerializedName("slug")
            public String slug;

            @SerializedName("other_names")
            public List<HashMap<String, String>> other_names;

            @SerializedName("search_keywords")
            public List<String> search_keywords;

            @SerializedName("related_field_of_study_keys")
            public List<RelatedFieldOfStudyKeys> related_field_of_study_keys;

            @SerializedName("related_career_keys")
            public List<String> related_career_keys;

            @SerializedName("skills")
            public List<Skills> skills;

            @SerializedName("introduction")
            public HashMap<String, String> introduction;

            @SerializedName("prerequisite_course_core_slugs")
            public List<String> prerequisite_course_core_slugs;

            @SerializedName("field_of_study_keys")
            public List<String> field_of_study_keys;

            /**
             * These fields reuse FieldOfStudyApi's nested types, so editing those classes also
             * changes how course core JSON is parsed here.
             */
            @SerializedName("hot_topics")
            public List<FieldOfStudyApi.FieldOfStudyDetailJson.HotTopic> hot_topics;

            @SerializedName("course_analysis")
            public List<FieldOfStudyApi.FieldOfStudyDetailJson.QAComment> course_analysis;

            @SerializedName("comments")
            public List<FieldOfStudyApi.FieldOfStudyDetailJson.QAComment> comments;

            @SerializedName("misunderstandings")
            public List<FieldOfStudyApi.FieldOfStudyDetailJson.QAComment> misunderstandings;

            @SerializedName("interviews")
            public List<FieldOfStudyApi.FieldOfStudyDetailJson.QAComment> interviews;

            @SerializedName("first_impressions")
            public List<FieldOfStudyApi.FieldOfStudyDetailJson.FirstImpression> first_impressions;

            @SerializedName("homologies")
            public List<FieldOfStudyApi.FieldOfStudyDetailJson.HomoLog> homologies;

            @SerializedName("professors")
            public List<Professors> professors;

            @SerializedName("syllabus")
            public HashMap<String, String> syllabus;
        }

        public static class CourseCores {
            @SerializedName("slug")
            public String slug;

            @SerializedName("name")
            public HashMap<String, String> name;

            @SerializedName("introduction")
            public HashMap<String, String> introduction;
        }

        public static class Courses {
            @SerializedName("websites")
            public List<Web> websites;

            @SerializedName("course_core_slugs")
            public List<String> course_core_slugs;

            @SerializedName("slug")
            public String slug;

            @SerializedName("level")
            public String level;

            @SerializedName("end_date")
            public String end_date;

            /**
             * Boolean wrappers rather than primitives, so a missing key leaves null instead of
             * false. Callers must null-check before unboxing.
             */
            @SerializedName("is_self_paced")
            public Boolean is_self_paced;

            @SerializedName("name")
            public HashMap<String, String> name;

            @SerializedName("certificate")
            public Boolean certificate;

            @SerializedName("start_date")
            public String start_date;
        }

        public static class Data {
            @SerializedName("studies")
            public Studies studies;
        }

        public static class FieldOfStudy {
            @SerializedName("name")
            public HashMap<String, String> name;

            @SerializedName("data")
            public Data data;
        }

        public static class Intergration {
            @SerializedName("course_core")
            public CourseCore course_core;

            @SerializedName("related")
            public Related related;
        }

        public static class Name {
            @SerializedName("name")
            public String name;
        }

        public static class Professors {
            @SerializedName("name")
            public String name;

            @SerializedName("introduction")
            public String introduction;

            @SerializedName("website")
            public String website;
        }

        /**
         * Every entry here is a map keyed by the JSON object's property names, so lookups need the
         * exact key string the server used.
         */
        public static class Related {
            @SerializedName("course_cores")
            public HashMap<String, CourseCores> course_cores;

            @SerializedName("courses")
            public HashMap<String, Courses> courses;

            @SerializedName("books")
            public HashMap<String, Book> books;

            @SerializedName("threads")
            public HashMap<String, FieldOfStudyApi.FieldOfStudyDetailJson.Thread> threads;

            @SerializedName("followed_course_core_slugs")
            public HashMap<String, List<String>> followed_course_core_slugs;

            @SerializedName("field_of_studies")
            public HashMap<String, FieldOfStudy> field_of_studies;
        }

        public static class RelatedFieldOfStudyKeys {
            @SerializedName("field_of_study_key")
            public String field_of_study_key;

            /**
             * Declared as String rather than Boolean, so callers compare text rather than a
             * boolean value.
             */
            @SerializedName("is_core_course")
            public String is_core_course;
        }

        public static class Skills {
            @SerializedName("title")
            public String title;

            @SerializedName("content")
            public String content;
        }

        public static class Studies {
            @SerializedName("overview")
            public String overview;
        }

        public static class Web {
            @SerializedName("url")
            public String url;

            @SerializedName("provider")
            public String provider;
        }
    }
}
