/*
 * Reads fields of study in two ways. GraphQL queries are posted through
 * PlainApi.postObservableFromGo; their replies land in the private GetFieldOfStudyJson holder and
 * are wrapped as FieldOfStudyExtra with the reply's errors. Plain JSON GETs go through
 * getJsonObservable and getJsonObservableFromGo; their replies land in the public
 * FieldOfStudiesJson and FieldOfStudyDetailJson trees. The GraphQL side offers a list of all
 * fields, one field by key and a ranking page, while the GET side offers a list and a detail with
 * related threads, careers, courses and ranked institutes. The models-package FieldOfStudy and
 * FieldOfStudyDetail are written out in full because the simple name FieldOfStudy already means
 * the imported api.models class.
 */
package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.dorratec.android.dorratec.api.models.FieldOfStudy;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FieldOfStudyApi {

    private String getFieldOfStudyFragment(){
        // Full selection for one field of study, followed by the threadRef fragment it spreads.
        // The ...institute spread inside ranked_institute, capped at offset 0 and size 5, needs
        // the institute fragment from InstituteApi, so any query using this fragment must append
        // that one too. The pieces are joined without newlines, so each keeps its leading spaces
        // or a brace to keep names apart.
        return "fragment fieldOfStudy on FieldOfStudy {" +
                "  key" +
                "  introduction" +
                "  category_2" +
                "  related_departments" +
                "  national_college_entrance_exam_majors" +
                "  name {" +
                "    cn" +
                "    en" +
                "  }" +
                "  related_subfields {" +
                "    field_of_study_key" +
                "    subfields" +
                "  }" +
                "  history" +
                "  ratio_intro" +
                "  first_impressions {" +
                "    content" +
                "    image" +
                "  }" +
                "  homologies {" +
                "    common_word" +
                "    field_of_study_word" +
                "  }" +
                "  hot_topics {" +
                "    explanation" +
                "    title" +
                "  }" +
                "  major_analysis {" +
                "    ...threadRef" +
                "  }" +
                "  misunderstandings {" +
                "    ...threadRef" +
                "  }" +
                "  interviews {" +
                "    ...threadRef" +
                "  }" +
                "  comments {" +
                "    ...threadRef" +
                "  }" +
                "  celebrities {" +
                "    company_slug" +
                "    image" +
                "    institute_slug" +
                "    introduction" +
                "    name" +
                "    slug" +
                "    website" +
                "  }" +
                "  data {" +
                "    studies {" +
                "      course_core_slugs" +
                "      course_cores {" +
                "        name {" +
                "          cn" +
                "          en" +
                "        }" +
                "      }" +
                "      journal_summary_link" +
                "      overview" +
                "      subfields_overview" +
                "      switch_major_at_graduate_level" +
                "      subfields {" +
                "        course_description" +
                "        name" +
                "        overview" +
                "        related_department" +
                "      }" +
                "      journals {" +
                "        ISSN" +
                "        image" +
                "        name" +
                "        url" +
                "      }" +
                "      skills {" +
                "        content" +
                "        title" +
                "      }" +
                "      professors {" +
                "        company_slug" +
                "        image" +
                "        institute_slug" +
                "        introduction" +
                "        name" +
                "        slug" +
                "        website" +
                "      }" +
                "    }" +
                "    career {" +
                "      expected_salary" +
                "      intro_employment" +
                "      intro_graduate" +
                "      male_rate" +
                "      num_graduate" +
                "      overview" +
                "      rate_employment" +
                "      related_career_keys" +
                "      related_careers {" +
                "        key" +
                "        name {" +
                "          en" +
                "          cn" +
                "        }" +
                "      }" +
                "      salary_infos{" +
                "        annual_salary_average {" +
                "          price" +
                "          unit" +
                "        }" +
                "        stat_year" +
                "        work_country" +
                "      }" +
                "      salary_overview" +
                "      employers {" +
                "        institute_slug" +
                "        introduction" +
                "        logo" +
                "        name" +
                "        website" +
                "      }" +
                "      rate_employment" +
                "      expected_salary" +
                "      industry_after_graduation {" +
                "        name" +
                "        percentage" +
                "      }" +
                "      region_distribution {" +
                "        name" +
                "        popularity_percentage" +
                "        popularity_ranking" +
                "      }" +
                "      related_careers{" +
                "        key" +
                "        career_path{" +
                "          career_cycle{" +
                "            year_0_2" +
                "            year_2_6" +
                "            year_6_10" +
                "          }" +
                "        }" +
                "       name {" +
                "          cn" +
                "          en" +
                "        }" +
                "       introduction" +
                "      }" +
                "    }" +
                "    application {" +
                "      overview" +
                "    }" +
                "  }" +
                "  ratio_female_to_male" +
                "  ratio_science_to_art" +
                "  ranked_institute(offset: 0, size: 5) {" +
                "    items {" +
                "      ...institute" +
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
     * Lists every field of study with only key, names, categories and the hide flag. The query
     * declares no variables, so no variables key is put, and duplicate is passed straight on to
     * postObservableFromGo.
     */
    public Observable<Collection<FieldOfStudyExtra>> getFieldOfStudies(int duplicate) {
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            String query = "query searchFieldOfStudies {" +
                    "  field_of_study {" +
                    "    search {" +
                    "      items {" +
                    "        key" +
                    "        name {" +
                    "          cn" +
                    "          en" +
                    "        }" +
                    "        category_2" +
                    "        category" +
                    "        hide_from_list" +
                    "      }" +
                    "    }" +
                    "  }" +
                    "}";
            json.put("query", query);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetFieldOfStudyJson.class, duplicate)
                .observeOn(Schedulers.io())
                .map(new Func1<GetFieldOfStudyJson, Collection<FieldOfStudyExtra>>() {
                    @Override
                    public Collection<FieldOfStudyExtra> call(GetFieldOfStudyJson json) {
                        List<FieldOfStudyExtra> fieldOfStudies = new ArrayList<>();
                        if (json != null && json.data != null && json.data.fieldOfStudy != null && json.data.fieldOfStudy.search != null) {
                            for (FieldOfStudy fieldOfStudy : json.data.fieldOfStudy.search.items) {
                                // Items whose hide_from_list flag is set are dropped; three items
                                // with one of them hidden give a list of two.
                                if (!fieldOfStudy.hideFromList) {
                                    fieldOfStudies.add(new FieldOfStudyExtra(fieldOfStudy, json.errors));
                                }
                            }
                        }
                        return fieldOfStudies;
                    }
                });
    }

    /**
     * Fetches one field of study by key with the full fragment. Emits a FieldOfStudyExtra built
     * from data.field_of_study.get and the reply's errors, or null when that path is missing.
     */
    public Observable<FieldOfStudyExtra> getFieldOfStudy(String key) {
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            // The key is also handed to InstituteApi.getInstitutesFragment, whose definition is
            // what the ...institute spread inside ranked_institute needs in order to resolve.
            String query = "query getFieldOfStudy($key:String!){" +
                    "field_of_study{" +
                    "get(key:$key){" +
                    "...fieldOfStudy" +
                    "}" +
                    "}" +
                    "}" +
                    getFieldOfStudyFragment() +
                    InstituteApi.getInstitutesFragment(key);
            json.put("query", query);
            // As in CourseCoreApi, the variables go in as a JSON text string built by
            // concatenation, with the key placed between quotes.
            String variables = "{\"key\": \"" + key + "\"}";
            json.put("variables", variables);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reuses GetFieldOfStudyJson; for this query only its get slot is filled.
        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetFieldOfStudyJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetFieldOfStudyJson, FieldOfStudyExtra>() {
                    @Override
                    public FieldOfStudyExtra call(GetFieldOfStudyJson json) {
                        if (json != null && json.data != null && json.data.fieldOfStudy != null && json.data.fieldOfStudy.get != null) {
                            return new FieldOfStudyExtra(json.data.fieldOfStudy.get, json.errors);
                        }
                        return null;
                    }
                });
    }

    /**
     * Fetches one page of 15 fields of study ordered by sortBy, with the salary, civil-service job
     * and stat figures of each item. Always emits a list, which is empty when
     * data.field_of_study.search_ranking.items is missing.
     */
    public Observable<Collection<FieldOfStudyExtra>> getFieldOfStudyRanking(String after, String sortBy) {
        int from;
        // A numeric after string becomes the offset, and anything else gives 0. Because size is
        // fixed at 15, after "15" gives the second page and "30" the third.
        if(!TextUtils.isEmpty(after) && Utils.isNumeric(after)){
            from = Integer.parseInt(after);
        }else{
            from = 0;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            // offset and sort_by are written into the query text rather than passed as variables,
            // so sortBy lands between quotes as a string literal, and no variables key is put.
            String query = "query getRanking{" +
                    "  field_of_study{" +
                    "    search_ranking(size:15,offset:"+from+",sort_by:\""+sortBy+"\"){" +
                    "      items{" +
                    "        name{" +
                    "          cn" +
                    "          en" +
                    "        }" +
                    "        ratio_female_to_male" +
                    "        key" +
                    "        data{" +
                    "          career{" +
                    "            gongwuyuan{" +
                    "              available_job_num_country_level" +
                    "              year" +
                    "            }" +
                    "            expected_salary" +
                    "            salary_infos{ " +
                    "              annual_salary_average{ " +
                    "                  price" +
                    "               }" +
                    "               stat_year" +
                    "               work_country" +
                    "            }" +
                    "          }" +
                    "        }" +
                    "        stat{" +
                    "          opportunity_lecture_forum_research_count" +
                    "          career_salary_average_annual_growth_rate" +
                    "          opportunity_competition_count" +
                    "          opportunity_conference_count" +
                    "          institute_gradution_settled_undergraduate_from_fos_score" +
                    "        }" +
                    "      }" +
                    "    }" +
                    "  }" +
                    "}";
            json.put("query", query);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same holder serves this reply through its search_ranking slot, which has the same
        // SearchFieldOfStudy shape as search.
        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetFieldOfStudyJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetFieldOfStudyJson, Collection<FieldOfStudyExtra>>() {
                    @Override
                    public Collection<FieldOfStudyExtra> call(GetFieldOfStudyJson json) {
                        List<FieldOfStudyExtra> fieldOfStudies = new ArrayList<>();
                        if (json != null && json.data != null && json.data.fieldOfStudy != null && json.data.fieldOfStudy.search_ranking != null && json.data.fieldOfStudy.search_ranking.items != null) {
                            for (FieldOfStudy fieldOfStudy : json.data.fieldOfStudy.search_ranking.items) {
                                fieldOfStudies.add(new FieldOfStudyExtra(fieldOfStudy, json.errors));
                            }
                        }
                        return fieldOfStudies;
                    }
                });
    }

    /**
     * Gson holder for all three GraphQL queries. The JSON key field_of_study maps to the Java
     * field fieldOfStudy, and each query fills only the one of get, search or search_ranking it
     * asked for; the others stay null.
     */
    private class GetFieldOfStudyJson {
        @SerializedName("data")
        public Data data;

        @SerializedName("errors")
        public List<GraphQLError> errors;

        class Data {
            @SerializedName("field_of_study")
            public GetFieldOfStudy fieldOfStudy;
        }

        class GetFieldOfStudy{
            @SerializedName("get")
            public FieldOfStudy get;

            @SerializedName("search")
            public SearchFieldOfStudy search;

            @SerializedName("search_ranking")
            public SearchFieldOfStudy search_ranking;
        }

        class SearchFieldOfStudy{
            @SerializedName("items")
            public List<FieldOfStudy> items;
        }
    }

    /** The fields of study as the REST "/field_of_study/" path lists them. */
    public static Observable<List<com.dorratec.android.dorratec.models.FieldOfStudy>> getFieldOfStudies() {
        // Unlike the GraphQL methods, this GET sends an empty parameter map and its mapping is not
        // moved to another scheduler with observeOn. Each FieldOfStudyJson row becomes one
        // models.FieldOfStudy, and a missing list gives an empty result.
        return PlainApi.getInstance().getJsonObservable("/field_of_study/", new HashMap<String, String>(),
                FieldOfStudiesJson.class, PlainApi.COMMON_CACHE_TTL_SEC)
                .map(new Func1<FieldOfStudiesJson, List<com.dorratec.android.dorratec.models.FieldOfStudy>>() {
                    @Override
                    public List<com.dorratec.android.dorratec.models.FieldOfStudy> call(FieldOfStudiesJson json) {
                        List<com.dorratec.android.dorratec.models.FieldOfStudy> items = new ArrayList<>();
                        if (json != null && json.field_of_studies != null) {
                            for (FieldOfStudyJson item : json.field_of_studies) {
                                items.add(new com.dorratec.android.dorratec.models.FieldOfStudy(item));
                            }
                        }
                        return items;
                    }
                });
    }

    /** A field of study with what relates to it (threads, careers, courses, ranked institutes). */
    public static Observable<FieldOfStudyDetailJson> getFieldOfStudyJson(String key) {
        // The key is the only request parameter sent to the "/field_of_study/intergration" path,
        // and the parsed FieldOfStudyDetailJson is emitted as is, with no mapping.
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        return PlainApi.getInstance().getJsonObservableFromGo("/field_of_study/intergration", params,
                FieldOfStudyDetailJson.class, PlainApi.COMMON_CACHE_TTL_SEC);
    }

    /** The field of study of getFieldOfStudyJson, as a FieldOfStudyDetail. */
    public static Observable<com.dorratec.android.dorratec.models.FieldOfStudyDetail> getFieldOfStudyDetail(String key) {
        return getFieldOfStudyJson(key).map(new Func1<FieldOfStudyDetailJson, com.dorratec.android.dorratec.models.FieldOfStudyDetail>() {
            @Override
            public com.dorratec.android.dorratec.models.FieldOfStudyDetail call(FieldOfStudyDetailJson json) {
                // Emits null when the reply, its fos_integration or that part's field_of_study is
                // missing, so FieldOfStudyDetail is only built when that whole path is present.
                return json == null || json.fos_integration == null || json.fos_integration.field_of_study == null ? null : new com.dorratec.android.dorratec.models.FieldOfStudyDetail(json);
            }
        });
    }

    /**
     * Gson root for the plain list reply: a single field_of_studies array of flat rows.
     */
    public static class FieldOfStudiesJson {
        @SerializedName("field_of_studies")
        public List<FieldOfStudyJson> field_of_studies;
    }

    /**
     * One row of the plain list. Every value, id included, is read as a String, and a key missing
     * from the reply leaves its field null.
     */
    public static class FieldOfStudyJson {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("category")
        public String category;
        @SerializedName("introduction")
        public String introduction;
    }

    /**
     * Gson root for the detail reply, where everything hangs under fos_integration. Its nested
     * classes are public static, so other code names them as FieldOfStudyDetailJson.Integration
     * and so on.
     */
    public static class FieldOfStudyDetailJson {
        @SerializedName("fos_integration")
        public Integration fos_integration;

        /**
         * The three parts of a detail reply. getFieldOfStudyDetail requires only field_of_study,
         * so related and ranked_institute may still be null.
         */
        public static class Integration {
            @SerializedName("field_of_study")
            public FieldOfStudy field_of_study;
            @SerializedName("related")
            public Related related;
            @SerializedName("ranked_institute")
            public RankedInstitute ranked_institute;
        }

        /**
         * Related threads, careers and course cores arrive as JSON objects keyed by strings, so
         * each is read as a map from key to item rather than as a list. Here Thread means the
         * nested class, not java.lang.Thread.
         */
        public static class Related {
            @SerializedName("threads")
            public HashMap<String, Thread> threads;
            @SerializedName("careers")
            public HashMap<String, RelatedCareer> careers;
            @SerializedName("course_cores")
            public HashMap<String, Course> course_cores;
        }

        /**
         * Institute rows reuse InstituteApi.InstituteJson rather than a class of their own.
         */
        public static class RankedInstitute {
            @SerializedName("institutes")
            public List<InstituteApi.InstituteJson> institutes;
        }

        /**
         * The detail's own field of study. Inside FieldOfStudyDetailJson this simple name means
         * this nested class, not the imported api.models.FieldOfStudy that the GraphQL side uses.
         */
        public static class FieldOfStudy {
            @SerializedName("key")
            public String key;
            /**
             * name is a JSON object read into a string-to-string map, so its keys are whatever the
             * reply sends.
             */
            @SerializedName("name")
            public HashMap<String, String> name;
            @SerializedName("category_2")
            public String category_2;
            @SerializedName("history")
            public String history;
            @SerializedName("ratio_intro")
            public String ratio_intro;
            /**
             * The ratios are boxed Float, so they stay null when the reply omits them; this keeps
             * a missing ratio apart from a ratio of zero.
             */
            @SerializedName("ratio_female_to_male")
            public Float ratio_female_to_male;
            @SerializedName("ratio_science_to_art")
            public Float ratio_science_to_art;
            @SerializedName("related_departments")
            public List<String> related_departments;
            @SerializedName("national_college_entrance_exam_majors")
            public List<String> national_college_entrance_exam_majors;
            @SerializedName("related_subfields")
            public List<RelatedSubField> related_subfields;
            @SerializedName("first_impressions")
            public List<FirstImpression> first_impressions;
            @SerializedName("homologies")
            public List<HomoLog> homologies;
            @SerializedName("hot_topics")
            public List<HotTopic> hot_topics;
            @SerializedName("celebrities")
            public List<Celebrity> celebrities;
            /**
             * The four Q&A lists share the QAComment shape, so each entry carries only a thread
             * id, a reply id and a title.
             */
            @SerializedName("major_analysis")
            public List<QAComment> major_analysis;
            @SerializedName("misunderstandings")
            public List<QAComment> misunderstandings;
            @SerializedName("interviews")
            public List<QAComment> interviews;
            @SerializedName("comments")
            public List<QAComment> comments;
            @SerializedName("data")
            public Data data;
        }

        /**
         * Groups the studies, career and application sections; any of them is null when the reply
         * omits it.
         */
        public static class Data {
            @SerializedName("studies")
            public Studies studies;
            @SerializedName("career")
            public Career career;
            @SerializedName("application")
            public Application application;
        }

        /**
         * professors reuses Celebrity, so a professor carries the same name, slug, image,
         * introduction, website, company_slug and institute_slug fields as a celebrity.
         */
        public static class Studies {
            @SerializedName("overview")
            public String overview;
            @SerializedName("subfields_overview")
            public String subfields_overview;
            @SerializedName("journal_summary_link")
            public String journal_summary_link;
            @SerializedName("course_core_slugs")
            public List<String> course_core_slugs;
            @SerializedName("subfields")
            public List<SubField> subfields;
            @SerializedName("journals")
            public List<Journal> journals;
            @SerializedName("skills")
            public List<Skill> skills;
            @SerializedName("professors")
            public List<Celebrity> professors;
        }

        /**
         * num_graduate and rate_employment are boxed, so a missing value reads as null rather than
         * 0. expected_salary is a list of strings, not of numbers.
         */
        public static class Career {
            @SerializedName("overview")
            public String overview;
            @SerializedName("intro_employment")
            public String intro_employment;
            @SerializedName("intro_graduate")
            public String intro_graduate;
            @SerializedName("num_graduate")
            public Integer num_graduate;
            @SerializedName("rate_employment")
            public Float rate_employment;
            @SerializedName("salary_overview")
            public String salary_overview;
            @SerializedName("expected_salary")
            public List<String> expected_salary;
            @SerializedName("related_career_keys")
            public List<String> related_career_keys;
            @SerializedName("employers")
            public List<Employer> employers;
            @SerializedName("industry_after_graduation")
            public List<IndustryAfterGraduation> industry_after_graduation;
            @SerializedName("region_distribution")
            public List<RegionDistribution> region_distribution;
        }

        public static class Application {
            @SerializedName("overview")
            public String overview;
        }

        /** A thread of the Q&A that a part of the field of study points to. */
        public static class QAComment {
            @SerializedName("thread_id")
            public String thread_id;
            @SerializedName("reply_id")
            public String reply_id;
            @SerializedName("title")
            public String title;
        }

        /**
         * A related thread with its replies; each reply's content is parsed into QATagApi.Content.
         */
        public static class Thread {
            @SerializedName("id")
            public String id;
            @SerializedName("title")
            public String title;
            @SerializedName("replies")
            public List<Reply> replies;
        }

        public static class Reply {
            @SerializedName("id")
            public String id;
            @SerializedName("content")
            public QATagApi.Content content;
        }

        /**
         * A related course core; its name, introduction and prerequisite each arrive as a
         * string-to-string map.
         */
        public static class Course {
            @SerializedName("slug")
            public String slug;
            @SerializedName("name")
            public HashMap<String, String> name;
            @SerializedName("introduction")
            public HashMap<String, String> introduction;
            @SerializedName("prerequisite")
            public HashMap<String, String> prerequisite;
        }

        /**
         * A related career. career_path nests career_cycle, whose three strings are keyed by the
         * year bands in their names.
         */
        public static class RelatedCareer {
            @SerializedName("key")
            public String key;
            @SerializedName("name")
            public HashMap<String, String> name;
            @SerializedName("introduction")
            public String introduction;
            @SerializedName("career_path")
            public CareerPath career_path;
        }

        public static class CareerPath {
            @SerializedName("career_cycle")
            public CareerCycle career_cycle;
        }

        public static class CareerCycle {
            @SerializedName("year_0_2")
            public String year_0_2;
            @SerializedName("year_2_6")
            public String year_2_6;
            @SerializedName("year_6_10")
            public String year_6_10;
        }

        /**
         * Pairs a field-of-study key with a list of subfield strings.
         */
        public static class RelatedSubField {
            @SerializedName("field_of_study_key")
            public String field_of_study_key;
            @SerializedName("subfields")
            public List<String> subfields;
        }

        /**
         * One subfield entry of Studies.subfields, with all four values held as plain strings.
         */
        public static class SubField {
            @SerializedName("name")
            public String name;
            @SerializedName("overview")
            public String overview;
            @SerializedName("course_description")
            public String course_description;
            @SerializedName("related_department")
            public String related_department;
        }

        public static class FirstImpression {
            @SerializedName("content")
            public String content;
            @SerializedName("image")
            public String image;
        }

        public static class HomoLog {
            @SerializedName("common_word")
            public String common_word;
            @SerializedName("field_of_study_word")
            public String field_of_study_word;
        }

        public static class HotTopic {
            @SerializedName("title")
            public String title;
            @SerializedName("explanation")
            public String explanation;
        }

        /**
         * Shared by celebrities and Studies.professors. company_slug and institute_slug are plain
         * strings, with no object behind them in this tree.
         */
        public static class Celebrity {
            @SerializedName("name")
            public String name;
            @SerializedName("slug")
            public String slug;
            @SerializedName("image")
            public String image;
            @SerializedName("introduction")
            public String introduction;
            @SerializedName("website")
            public String website;
            @SerializedName("company_slug")
            public String company_slug;
            @SerializedName("institute_slug")
            public String institute_slug;
        }

        /**
         * One journal of Studies.journals; the JSON key ISSN is kept in upper case in the field
         * name.
         */
        public static class Journal {
            @SerializedName("name")
            public String name;
            @SerializedName("image")
            public String image;
            @SerializedName("url")
            public String url;
            @SerializedName("ISSN")
            public String ISSN;
        }

        public static class Skill {
            @SerializedName("title")
            public String title;
            @SerializedName("content")
            public String content;
        }

        /**
         * One entry of Career.employers; logo, website and institute_slug are all held as strings.
         */
        public static class Employer {
            @SerializedName("name")
            public String name;
            @SerializedName("logo")
            public String logo;
            @SerializedName("introduction")
            public String introduction;
            @SerializedName("website")
            public String website;
            @SerializedName("institute_slug")
            public String institute_slug;
        }

        /**
         * percentage is a boxed Float, so it is null when the reply omits it.
         */
        public static class IndustryAfterGraduation {
            @SerializedName("name")
            public String name;
            @SerializedName("percentage")
            public Float percentage;
        }

        /**
         * Both popularity values are boxed, so a missing percentage or ranking is null rather than
         * 0.
         */
        public static class RegionDistribution {
            @SerializedName("name")
            public String name;
            @SerializedName("popularity_percentage")
            public Float popularity_percentage;
            @SerializedName("popularity_ranking")
            public Integer popularity_ranking;
        }
    }
}
