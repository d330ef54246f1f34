/*
 * Builds GraphQL request bodies for course cores, posts them through PlainApi, and turns the
 * replies into CourseCoreExtra objects. Each request is a JSONObject holding path, query and,
 * where needed, variables. The query text is a named operation followed by fragment definitions
 * from one of the two fragment builders. Both builders define a fragment named courseCore, so the
 * single-core query gets the full field set and the search gets only name, introduction and slug.
 * One Gson holder, GetCourseCoreJson, serves both replies, and each mapper walks it with null
 * checks before wrapping the results together with the reply's errors.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.api.models.CourseCore;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.models.CourseCoreExtra;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CourseCoreApi {

    /**
     * Full detail selection for one course core, plus the three fragments it spreads
     * (relatedCourseCore, fieldOfStudy, threadRef), which must be defined in the same GraphQL
     * document. The pieces are joined without newlines, so each keeps its leading spaces or a
     * brace to stop names fusing, as with "slug" followed by "certificate".
     */
    private String getCourseCoreFragment() {
        return "fragment courseCore on CourseCore {" +
                "  comments {" +
                "    ...threadRef" +
                "  }" +
                "  course_analysis {" +
                "    ...threadRef" +
                "  }" +
                "  field_of_study_keys" +
                "  field_of_studies{" +
                "   ...fieldOfStudy" +
                "  }" +
                "  first_impressions {" +
                "    content" +
                "    image" +
                "  }" +
                "  homologies {" +
                "    common_word" +
                "    field_of_study_word" +
                "  }" +
                "  hot_topics {" +
                "    title" +
                "    explanation" +
                "  }" +
                "  interviews {" +
                "    ...threadRef" +
                "  }" +
                "  introduction {" +
                "    cn" +
                "    en" +
                "  }" +
                "  misunderstandings {" +
                "    ...threadRef" +
                "  }" +
                "  name {" +
                "    cn" +
                "    en" +
                "  }" +
                "  other_names {" +
                "    cn" +
                "    en" +
                "  }" +
                "  prerequisite_course_core_slugs" +
                "  prerequisite_course_cores{" +
                "   ...relatedCourseCore" +
                "  }" +
                "  related_field_of_study_keys {" +
                "    field_of_study{" +
                "      ...fieldOfStudy" +
                "    }" +
                "    field_of_study_key" +
                "    is_core_course" +
                "  }" +
                "  skills {" +
                "    content" +
                "    title" +
                "  }" +
                "  slug" +
                "  syllabus {" +
                "    cn" +
                "    en" +
                "  }" +
                "  related_books{" +
                "    name {" +
                "      cn" +
                "      en" +
                "    }" +
                "    kind" +
                "    image" +
                "    author {" +
                "      image" +
                "      institute_slug" +
                "      introduction" +
                "      name" +
                "      slug" +
                "      website" +
                "    }" +
                "  }" +
                "  related_courses{" +
                "   websites {" +
                "     provider" +
                "     url" +
                "   }" +
                "    slug" +
                "    certificate" +
                "    name {" +
                "      cn" +
                "      en" +
                "    }" +
                "    start_date" +
                "    end_date" +
                "    is_self_paced" +
                "  }" +
                "  followed_course_cores{" +
                "    ...relatedCourseCore" +
                "  }" +
                "}" +
                "fragment relatedCourseCore on CourseCore{" +
                "   name {" +
                "      cn" +
                "      en" +
                "    }" +
                "    slug" +
                "}" +
                "fragment fieldOfStudy on FieldOfStudy {" +
                "  key" +
                "  name {" +
                "    cn" +
                "    en" +
                "  }" +
                "  data {" +
                "    studies {" +
                "      overview" +
                "    }" +
                "  }" +
                "}" +
                "fragment threadRef on ThreadRef {" +
                "  reply_id" +
                "  thread_id" +
                "  title" +
                "  thread{" +
                "    id" +
                "    title" +
                "  }" +
                "  reply {" +
                "    id" +
                "    content {" +
                "      excerpt" +
                "    }" +
                "  }" +
                "}";
    }

    /**
     * Light selection for the search list that reuses the fragment name courseCore, so a query
     * gets whichever field set is appended after it. GraphQL fragment names must be unique within
     * a document, so this and the detail builder cannot be appended to the same query.
     */
    private String getCourseCoresFragment() {
        return "fragment courseCore on CourseCore {" +
                "  name{" +
                "    cn" +
                "    en" +
                "  }" +
                "  introduction{" +
                "    cn" +
                "    en" +
                "  }" +
                "  slug" +
                "}";
    }

    /**
     * Fetches one course core by slug, declared as a required String variable. Emits a
     * CourseCoreExtra built from data.course_core.get and the reply's errors, or null when any
     * link on that path is missing.
     */
    public Observable<CourseCoreExtra> getCourseCore(String slug) {
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            String query = "query getCourseCore($slug:String!){" +
                    "course_core{" +
                    "get(slug:$slug){" +
                    "...courseCore" +
                    "}" +
                    "}" +
                    "}" + getCourseCoreFragment();
            // The slug is placed between quotes in a JSON text, and that text goes into the
            // request as a string value, not as a nested object.
            String variables = "{\"slug\": \"" + slug + "\"}";
            json.put("query", query);
            json.put("variables", variables);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The last argument is the slot that getCourseCores fills with its duplicate value; here
        // it is 0. observeOn runs the mapping below on the io scheduler.
        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetCourseCoreJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetCourseCoreJson, CourseCoreExtra>() {
                    @Override
                    public CourseCoreExtra call(GetCourseCoreJson json) {
                        if (json != null && json.data != null && json.data.course_core != null && json.data.course_core.get != null) {
                            return new CourseCoreExtra(json.data.course_core.get, json.errors);
                        }
                        return null;
                    }
                });
    }

    /**
     * Runs a paged search. The variable declarations, the search arguments and the variable values
     * all come from params, so all three must use the same $ names. getVariables returns the pairs
     * without braces, which are added here. Always emits a list, which is empty when
     * data.course_core.search.items is missing.
     */
    public Observable<Collection<CourseCoreExtra>> getCourseCores(CourseCoreParams params, int duplicate) {
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            String query = "query searchCourseCores ("
                    + params.getQueryString()
                    + ") {" +
                    "course_core {" +
                    "search(" + params.getSearchString() + ") {" +
                    "items {" +
                    "...courseCore" +
                    "}" +
                    "}" +
                    "}" +
                    "}" + getCourseCoresFragment();
            json.put("query", query);
            json.put("variables", "{" + params.getVariables() + "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetCourseCoreJson.class, duplicate)
                .observeOn(Schedulers.io())
                .map(new Func1<GetCourseCoreJson, Collection<CourseCoreExtra>>() {
                    @Override
                    public Collection<CourseCoreExtra> call(GetCourseCoreJson json) {
                        // A new list is built for each reply, and every item is given the same
                        // errors list of the whole reply.
                        List<CourseCoreExtra> courseCores = new ArrayList<>();
                        if (json != null && json.data != null && json.data.course_core != null && json.data.course_core.search != null && json.data.course_core.search.items != null) {
                            for (CourseCore courseCore : json.data.course_core.search.items) {
                                courseCores.add(new CourseCoreExtra(courseCore, json.errors));
                            }
                        }
                        return courseCores;
                    }
                });
    }

    /**
     * Gson target for both queries. The get slot is filled only for getCourseCore and the search
     * slot only for getCourseCores; the other stays null because Gson leaves a field null when its
     * key is absent.
     */
    private class GetCourseCoreJson {
        @SerializedName("data")
        public Data data;

        @SerializedName("errors")
        public List<GraphQLError> errors;

        class Data {
            @SerializedName("course_core")
            public GetCourseCore course_core;
        }

        class GetCourseCore{
            @SerializedName("get")
            public CourseCore get;

            @SerializedName("search")
            public SearchCourseCore search;
        }

        class SearchCourseCore{
            @SerializedName("items")
            public List<CourseCore> items;
        }

    }

}
