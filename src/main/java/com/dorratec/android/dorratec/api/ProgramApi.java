/*
 * Fetches programs and opportunities from the server in two ways and turns the answers into app
 * models. The GraphQL path builds a JSON body with "path", "query" and "variables" keys, posts it
 * through PlainApi, and parses the reply into GetProgramJson. It then maps the reply on the io
 * scheduler to ProgramExtra, a list of them, or OpportunityTopicExtra. Each query text is followed
 * by the fragment definitions its spreads name. The REST path turns key/value pairs into a query
 * map with params(), reads ProgramsJson or ProgramDetailJson, and builds models.Program objects. A
 * program fetched by id is also written to the local database inside a transaction.
 */
package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.OpportunityTopic;
import com.dorratec.android.dorratec.api.models.Program;
import com.dorratec.android.dorratec.data.Database;
import com.dorratec.android.dorratec.models.OpportunityTopicExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.google.gson.annotations.SerializedName;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no fields. getProgram and getOpportunityTopic are instance methods, and everything else is
 * static, so the GraphQL fetch by id needs an instance only to reach its private fragment
 * builders.
 */
public class ProgramApi {

    /**
     * One program in the shape the REST search and detail answers send it. searchPrograms hands it
     * to the models.Program constructor, and getProgramDetail passes it to
     * Program.createAndUpdate.
     */
    public class ProgramJson {

        @SerializedName("id")
        public String id;

        /**
         * Kept as the raw string the server sends; no date parsing happens here.
         */
        @SerializedName("modified")
        public String modified;

        @SerializedName("basic")
        public Basic basic;

        @SerializedName("position")
        public PositionJson position;

        @SerializedName("opportunity")
        public OpportunityJson opportunity;

        @SerializedName("task")
        public Task task;

        @SerializedName("fields")
        public Fields fields;
    }

    /**
     * Deadlines of a program as the REST answer lists them, each a name paired with an unparsed
     * date string.
     */
    public static class Task {
        @SerializedName("deadlines")
        public List<Deadline> deadlines;

        public static class Deadline {
            @SerializedName("name")
            public String name;

            @SerializedName("date")
            public String date;
        }
    }

    /** Values the search computed for a program, e.g. its distance from where the user is. */
    public static class Fields {
        @SerializedName("distance")
        public List<Float> distance;
    }

    /**
     * Coordinates stay strings here, so any numeric use has to parse them and handle a missing or
     * malformed value.
     */
    public static class GPS {
        @SerializedName("lat")
        public String lat;

        @SerializedName("lon")
        public String lon;
    }

    /**
     * Core facts of a program. The institute and field-of-study entries reuse the JSON shapes
     * declared by InstituteApi and FieldOfStudyApi.
     */
    public class Basic {
        @SerializedName("degree")
        public String degree;

        @SerializedName("name")
        public String name;

        @SerializedName("institute")
        public InstituteApi.InstituteJson institute;

        @SerializedName("term")
        public String term;

        /**
         * A primitive int, so an answer without "year" leaves it at 0 rather than null.
         */
        @SerializedName("year")
        public int year;

        @SerializedName("field_of_study")
        public List<FieldOfStudyApi.FieldOfStudyJson> field_of_study;
    }

    public class OpportunityJson {
        @SerializedName("address")
        public String address;

        @SerializedName("start_time")
        public String start_time;

        @SerializedName("end_date")
        public String end_date;

        @SerializedName("labels")
        public List<String> labels;

        @SerializedName("start_date")
        public String start_date;

        @SerializedName("who_can_apply")
        public String who_can_apply;

        /**
         * The JSON key "kind" holds an array, so it is read into a list under a different Java
         * name.
         */
        @SerializedName("kind")
        public List<String> kindList;

        @SerializedName("institute_name")
        public String institute_name;

        /**
         * The JSON key "type" is likewise an array and is read into typeList.
         */
        @SerializedName("type")
        public List<String> typeList;

        @SerializedName("gps")
        public GPS gps;
    }

    public class PositionJson {
        @SerializedName("experience_level")
        public String experience_level;
    }

    /**
     * GraphQL fragment named "institute". It only works when its text is appended to a query whose
     * selections spread "...institute", as getProgramFragment does in three places.
     */
    private String getInstituteFragment() {

        return "fragment institute on Institute { " +
                " id " +
                " logo_url " +
                " name " +
                " slug " +
                " country " +
                " china { " +
                "   belong_to " +
                "   level " +
                "   type " +
                " } " +
                " wikipedia { " +
                "   localized_name { " +
                "     cn " +
                "     en " +
                "   } " +
                " } " +
                " ranking { " +
                "   qs " +
                "   times " +
                "   usnews " +
                " } " +
                " one_sentence " +
                " company { " +
                "   financing_situation " +
                "   headquarters " +
                "   specialties " +
                "   num_employees " +
                " } " +
                " info { " +
                "   founding_year " +
                "   address " +
                "   phone " +
                "   email " +
                " } " +
                "}";
    }

    /**
     * GraphQL fragment named "fieldOfStudy", spread by getProgramFragment both for the program's
     * own fields of study and for those of related cases.
     */
    private String getFieldOfStudyFragment() {
        return "fragment fieldOfStudy on FieldOfStudy { " +
                " category_2 " +
                " introduction " +
                " key " +
                "  name { " +
                "   cn " +
                "   en " +
                " }" +
                "}";
    }

    /**
     * Full detail selection for one program: requirements, documents, position, task, user state,
     * detail cards, and the nested lists similar_programs (5), similar_opportunities (20) and
     * related_cases (5), all from offset 0. It spreads both "...fieldOfStudy" and "...institute",
     * so any query using it must also append getFieldOfStudyFragment and getInstituteFragment, or
     * the server cannot resolve those names.
     */
    private String getProgramFragment() {
        return "fragment program on Program {" +
                "  id" +
                "  computed_modified" +
                "  basic {" +
                "    degree" +
                "    name" +
                "    term" +
                "    year" +
                "    field_of_studies {" +
                "      ...fieldOfStudy" +
                "    }" +
                "    institute {" +
                "     ...institute" +
                "    }" +
                "    num_bookmark" +
                "    bookmarked" +
                "  }" +
                "  info {" +
                "    department" +
                "    link" +
                "    admission_link" +
                "    school" +
                "    contact {" +
                "      email" +
                "      name" +
                "      name_cn" +
                "      phone" +
                "    }" +
                "  }" +
                "  requirement {" +
                "    english {" +
                "       ibt {" +
                "          description" +
                "          description_cn" +
                "          total {" +
                "             min" +
                "          }" +
                "       }" +
                "       ielts {" +
                "          description" +
                "          description_cn" +
                "          total {" +
                "             min" +
                "          }" +
                "       }" +
                "    }" +
                "    grad {" +
                "       gre {" +
                "          description" +
                "          description_en" +
                "          total {" +
                "             min" +
                "          }" +
                "       }" +
                "       gmat {" +
                "          description" +
                "          description_cn" +
                "          total {" +
                "             min" +
                "          }" +
                "       }" +
                "    }" +
                "    gpa {" +
                "       min" +
                "       description" +
                "       description_en" +
                "    }" +
                "  }" +
                "  required_doc {" +
                "    transcript {" +
                "       description" +
                "       description_cn" +
                "       option" +
                "     }" +
                "    ps {" +
                "       description" +
                "       description_cn" +
                "       requirement_tags" +
                "     }" +
                "    resume {" +
                "       description" +
                "       description_cn" +
                "       requirement_tags" +
                "     }" +
                "    recommendation_letter {" +
                "       description" +
                "       description_cn" +
                "       requirement_tags" +
                "     }" +
                "    other {" +
                "       description" +
                "       description_cn" +
                "       requirement_tags" +
                "     }" +
                "  }" +
                "  background_requirement {" +
                "     degree" +
                "     degree_cn" +
                "  }" +
                "  online_application {" +
                "    application_fee_description" +
                "    application_fee_description_cn" +
                "    application_fee_value" +
                "  }" +
                "  opportunity {" +
                "    country" +
                "    address" +
                "    end_date" +
                "    institute_name" +
                "    kind" +
                "    labels" +
                "    start_date" +
                "    start_time" +
                "    who_can_apply" +
                "    gps {" +
                "      lat" +
                "      lon" +
                "    }" +
                "  }" +
                "  position {" +
                "    city" +
                "    experience_level" +
                "    salary {" +
                "      unit" +
                "      number_interval {" +
                "        max" +
                "        min" +
                "      }" +
                "    }" +
                "    number_of_opening {" +
                "      max" +
                "      min" +
                "    }" +
                "    working_day {" +
                "      max" +
                "      min" +
                "    }" +
                "   duration_of_time {" +
                "     unit" +
                "   }" +
                "  }" +
                "  task {" +
                "     deadline {" +
                "      name" +
                "      date" +
                "    }" +
                "  }" +
                "  user_state {" +
                "    application_uuid" +
                "  }" +
                "  similar_programs (size:5,offset:0) {" +
                "    items {" +
                "      id" +
                "      basic {" +
                "        term" +
                "        degree" +
                "        year" +
                "        name" +
                "        institute {" +
                "          ...institute" +
                "        }" +
                "      }" +
                "      opportunity {" +
                "        institute_name" +
                "      }" +
                "    }" +
                "  }" +
                "  similar_opportunities (size:20,offset:0) {" +
                "    items {" +
                "      id" +
                "      basic {" +
                "        name" +
                "        institute {" +
                "          ...institute" +
                "        }" +
                "      }" +
                "      opportunity {" +
                "        institute_name" +
                "      }" +
                "    }" +
                "  }" +
                "  detail_cards {" +
                "    title" +
                "    paragraphs {" +
                "      description_html" +
                "      title" +
                "      is_trial" +
                "    }" +
                "  }" +
                "  related_cases (size:5,offset:0){" +
                "    items {" +
                "      title" +
                "      content" +
                "      id" +
                "      application {" +
                "        degree" +
                "        field_of_study_keys" +
                "        field_of_studies {" +
                "          ...fieldOfStudy" +
                "        }" +
                "        term" +
                "        year" +
                "      }" +
                "      summary {" +
                "        tags" +
                "      }" +
                "      background {" +
                "        undergrad {" +
                "          institute {" +
                "            name" +
                "            level" +
                "          }" +
                "          gpa {" +
                "            scale" +
                "            score" +
                "          }" +
                "        }" +
                "        master {" +
                "          institute {" +
                "            name" +
                "            level                      " +
                "}" +
                "        }" +
                "      }" +
                "      exam {" +
                "        toefl {" +
                "          total" +
                "        }" +
                "        gre {" +
                "          total" +
                "        }" +
                "        gmat {" +
                "          total" +
                "        }" +
                "      }" +
                "    }" +
                "  }" +
                "}";

    }

    /**
     * Lighter selection for list results that also defines a fragment named "program". It spreads
     * no other fragment, because the institute fields are written inline, so a search query needs
     * only this text appended. Unlike the detail fragment, it asks for "distance".
     */
    public static String getProgramsFragment() {
        return "fragment program on Program {" +
                "  id" +
                "  computed_modified" +
                "  basic {" +
                "    term" +
                "    year" +
                "    degree" +
                "    name" +
                "    scenario" +
                "    institute {" +
                "      name" +
                "      slug" +
                "      wikipedia {" +
                "        localized_name {" +
                "          cn" +
                "          cn" +
                "        }" +
                "      }" +
                "    }" +
                "  }" +
                "  opportunity {" +
                "    country" +
                "    address" +
                "    end_date" +
                "    institute_name" +
                "    kind" +
                "    labels" +
                "    start_date" +
                "    start_time" +
                "    who_can_apply" +
                "    gps {" +
                "      lat" +
                "      lon" +
                "    }" +
                "  }" +
                "  position {" +
                "    city" +
                "    experience_level" +
                "    salary {" +
                "      unit" +
                "      number_interval {" +
                "        max" +
                "        min" +
                "      }" +
                "    }" +
                "    number_of_opening {" +
                "      max" +
                "      min" +
                "    }" +
                "    working_day {" +
                "      max" +
                "      min" +
                "    }" +
                "   duration_of_time {" +
                "     unit" +
                "   }" +
                "  }" +
                "  task {" +
                "    deadline {" +
                "      name" +
                "      date" +
                "    }" +
                "  }" +
                "  user_state {" +
                "    application_uuid" +
                "  }" +
                "  distance" +
                "}";
    }

    /**
     * Emits one ProgramExtra built from the GraphQL "program.get" answer for the given id, or null
     * when the answer lacks it.
     */
    public Observable<ProgramExtra> getProgram(String programId) {
        JSONObject params = new JSONObject();
        try {
            params.put("path", "/graphql");
            // The operation declares $id as a non-null String, and its selection "...program"
            // resolves against the detail fragment. That fragment in turn needs the field-of-study
            // and institute fragments, so all three are concatenated right after the closing brace
            // of the operation.
            params.put("query",
                    "query getProgram($id:String!)" +
                        "{program{" +
                        "get(id:$id){...program}" +
                        "}" +
                        "}"
                    + getProgramFragment() +
                    getFieldOfStudyFragment() +
                    getInstituteFragment());
            // "variables" is sent as a JSON text string, not a nested object. JSONObject.quote
            // escapes the id and wraps it in quotes, so an id of abc gives {"id": "abc"}, and
            // quotes or backslashes in the id cannot break that text.
            params.put("variables", "{\"id\": " + JSONObject.quote(programId) + "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The third argument is 0 here, while getOpportunityTopic forwards its caller's cache
        // value in the same position.
        return PlainApi.getInstance().postObservableFromGo(
                params.toString(),
                GetProgramJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetProgramJson, ProgramExtra>() {
                    @Override
                    public ProgramExtra call(GetProgramJson getProgramJson) {
                        ProgramExtra program = null;
                        // Every level from the envelope down to "get" is checked. If any is
                        // missing, the map emits null instead of throwing, so subscribers must
                        // handle a null program.
                        if (getProgramJson != null
                                && getProgramJson.data != null
                                && getProgramJson.data.program != null
                                && getProgramJson.data.program.get != null) {
                            // The top-level errors list travels with the program, so an answer
                            // that carries both partial data and errors still yields a
                            // ProgramExtra.
                            program = new ProgramExtra(getProgramJson.data.program.get, getProgramJson.errors);
                        }
                        return program;
                    }
                });
    }


    /**
     * Runs a GraphQL program search shaped by ProgramParams and emits the matching programs as
     * ProgramExtra objects, each built from the light "program" fragment.
     */
    public static Observable<List<ProgramExtra>> getPrograms(final ProgramParams params) {
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("path", "/graphql");
            // The query reads "query searchProgram (<declarations>) {program {search(<arguments>)
            // {items {...program}}}}". The declaration and argument texts come from ProgramParams,
            // so they must name the same variables that getVariables supplies.
            paramsObj.put("query", "query searchProgram (" + params.getQueryString() + ") "+
                    "{program {search(" + params.getSearchString() + ") " +
                    "{items {...program}}}}"
                    + getProgramsFragment());

            // The result of getVariables is wrapped in braces, so it must be comma-separated JSON
            // members without outer braces, for example "\"size\":10".
            paramsObj.put("variables", "{" + params.getVariables() + "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PlainApi.getInstance().postObservableFromGo(paramsObj.toString(),
                GetProgramJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetProgramJson, List<ProgramExtra>>() {
                    @Override
                    public List<ProgramExtra> call(GetProgramJson getProgramJson) {
                        // Starts with an empty list, so a reply missing any level of
                        // data.program.search.items emits an empty list, never null.
                        List<ProgramExtra> programs = new ArrayList<>();
                        if (getProgramJson != null
                                && getProgramJson.data != null
                                && getProgramJson.data.program != null
                                && getProgramJson.data.program.search != null
                                && getProgramJson.data.program.search.items != null) {
                            // Every item is paired with the same top-level errors list from the
                            // one reply.
                            for (Program qsProgram : getProgramJson.data.program.search.items) {
                                programs.add(new ProgramExtra(qsProgram, getProgramJson.errors));
                            }
                        }
                        return programs;
                    }
                });
    }

    /**
     * Fetches one opportunity topic by slug: its title, the opportunities it groups and its
     * advertisements. The cache value is passed unchanged to PlainApi.
     */
    public Observable<OpportunityTopicExtra> getOpportunityTopic(final String slug, int cache) {
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("path", "/graphql");
            // Each opportunity under the topic spreads "...program", which the appended
            // getProgramsFragment defines. Since that fragment spreads nothing itself, no other
            // fragment text is needed.
            paramsObj.put("query",
                    "query searchTopic($slug: String!){" +
                            "   program{" +
                            "    search_topic(slug:$slug){" +
                            "      title" +
                            "      slug" +
                            "      opportunities{" +
                            "        title" +
                            "        opportunity {" +
                            "          ...program" +
                            "        }" +
                            "      }" +
                            "      advertisements{" +
                            "        position" +
                            "        img_url" +
                            "        url" +
                            "      }" +
                            "    }" +
                            "  }" +
                            "}" + getProgramsFragment());

            // The slug is escaped with JSONObject.quote exactly as the id is in getProgram, giving
            // for example {"slug":"summer"}.
            paramsObj.put("variables", "{\"slug\":" + JSONObject.quote(slug) + "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PlainApi.getInstance().postObservableFromGo(
                paramsObj.toString(),
                GetProgramJson.class, cache).observeOn(Schedulers.io()).map(new Func1<GetProgramJson, OpportunityTopicExtra>() {
            @Override
            public OpportunityTopicExtra call(GetProgramJson getProgramJson) {
                OpportunityTopicExtra opportunityTopic = null;
                // If data, program or search_topic is absent, the map emits null instead of an
                // OpportunityTopicExtra.
                if (getProgramJson != null
                        && getProgramJson.data != null
                        && getProgramJson.data.program != null
                        && getProgramJson.data.program.search_topic != null)  {
                    opportunityTopic = new OpportunityTopicExtra(getProgramJson.data.program.search_topic,getProgramJson.errors);
                }
                return opportunityTopic;
            }
        });
    }

    /**
     * One envelope type parses the replies of all three GraphQL queries here. Each query fills
     * only the branch it asked for (get, search or search_topic), and the other branches stay
     * null.
     */
    public class GetProgramJson {
        @SerializedName("data")
        public Data data;
        /**
         * Top-level errors of the GraphQL reply. They are forwarded into every model built from
         * the same reply.
         */
        @SerializedName("errors")
        public List<GraphQLError> errors;

        class Data {
            @SerializedName("program")
            public GetProgram program;
        }

        /**
         * Mirrors the "program" root object of the reply. Its three fields match the three root
         * selections used by getProgram, getPrograms and getOpportunityTopic.
         */
        class GetProgram {
            @SerializedName("get")
            public Program get;
            @SerializedName("search")
            public SearchProgram search;
            @SerializedName("search_topic")
            public OpportunityTopic search_topic;
        }

        /**
         * Items of a search reply, each in the full Program model shape, even though the search
         * query selects only the light fragment's fields.
         */
        class SearchProgram {
            @SerializedName("items")
            public List<Program> items;
        }

        /** A requirement of a program to apply to it. */
        public class Requirement extends com.dorratec.android.dorratec.api.models.Card {
        }
    }

    /** The answer of the REST program and opportunity searches. */
    public static class ProgramsJson {
        /**
         * Null when the reply has no "programs" key; searchPrograms turns that case into an empty
         * collection.
         */
        @SerializedName("programs")
        public List<ProgramJson> programs;
    }

    /**
     * Shared body of every REST search. It fetches path with the given query map, passing 0 and
     * true to getJsonObservable, and converts each ProgramJson into a models.Program.
     */
    private static Observable<Collection<com.dorratec.android.dorratec.models.Program>> searchPrograms(
            String path, Map<String, String> params) {
        return PlainApi.getInstance().getJsonObservable(path, params, ProgramsJson.class, 0, true)
                .map(new Func1<ProgramsJson, Collection<com.dorratec.android.dorratec.models.Program>>() {
                    @Override
                    public Collection<com.dorratec.android.dorratec.models.Program> call(ProgramsJson json) {
                        // Starts empty, so a null reply or a missing "programs" array emits an
                        // empty collection, never null.
                        List<com.dorratec.android.dorratec.models.Program> programs = new ArrayList<>();
                        if (json != null && json.programs != null) {
                            for (ProgramJson program : json.programs) {
                                programs.add(new com.dorratec.android.dorratec.models.Program(program));
                            }
                        }
                        return programs;
                    }
                });
    }

    /**
     * Turns alternating key and value arguments into a query map. A pair is dropped when its value
     * is null or empty, per TextUtils.isEmpty, so callers can pass optional filters directly.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        // The i + 1 bound ignores a trailing key that has no value. For example params("q", "",
        // "from", "10", "size") yields only {from=10}: "q" has an empty value and "size" has no
        // partner.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (!TextUtils.isEmpty(keysAndValues[i + 1])) {
                // HashMap.put keeps the last value when a key repeats, though every caller here
                // passes distinct keys.
                params.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return params;
    }

    /**
     * Same search with no country. The null country is dropped by params, so the request carries
     * no "country" key at all.
     */
    public static Observable<Collection<com.dorratec.android.dorratec.models.Program>> getOpportunities(
            String query, String from, String instituteSlug, String kind, String lon, String lat, String size,
            String fieldOfStudy, String degree, String orderBy, String ownStudent, boolean fieldOfStudyIrrelevant) {
        return getOpportunities(query, from, instituteSlug, kind, lon, lat, size, fieldOfStudy, degree, orderBy,
                ownStudent, fieldOfStudyIrrelevant, null);
    }

    public static Observable<Collection<com.dorratec.android.dorratec.models.Program>> getOpportunities(
            String query, String from, String instituteSlug, String kind, String lon, String lat, String size,
            String fieldOfStudy, String degree, String orderBy, String ownStudent, boolean fieldOfStudyIrrelevant,
            String country) {
        // Opportunity search on "/opportunity/search/". The boolean becomes "true" or null, and
        // params drops null, so false sends no "field_of_study_irrelevant" key rather than
        // "false".
        return searchPrograms("/opportunity/search/", params("q", query, "from", from,
                "institute_slug", instituteSlug, "kind", kind, "lon", lon, "lat", lat, "size", size,
                "field_of_study", fieldOfStudy, "degree", degree, "order_by", orderBy, "own_student", ownStudent,
                "field_of_study_irrelevant", fieldOfStudyIrrelevant ? "true" : null, "country", country));
    }

    /**
     * Program search on "/program/search/", filtered by institute, field of study and degree.
     * Empty filters are left out of the request.
     */
    public static Observable<Collection<com.dorratec.android.dorratec.models.Program>> getPrograms(
            String query, String from, String size, String instituteSlug, String fieldOfStudy, String degree) {
        return searchPrograms("/program/search/", params("q", query, "from", from, "size", size,
                "institute_slug", instituteSlug, "field_of_study", fieldOfStudy, "degree", degree));
    }

    /**
     * Same REST program search, but filtered by country and a ranking key instead of institute and
     * field of study.
     */
    public static Observable<Collection<com.dorratec.android.dorratec.models.Program>> getProgramsByInstitute(
            String query, String from, String size, String country, String rankingKey) {
        return searchPrograms("/program/search/", params("q", query, "from", from, "size", size,
                "country", country, "ranking_key", rankingKey));
    }

    /**
     * Same REST program search, filtered by field of study and by the ranking key of that field.
     */
    public static Observable<Collection<com.dorratec.android.dorratec.models.Program>> getProgramsByMajors(
            String query, String from, String size, String fieldOfStudy, String fieldOfStudyRankingKey) {
        return searchPrograms("/program/search/", params("q", query, "from", from, "size", size,
                "field_of_study", fieldOfStudy, "field_of_study_ranking_key", fieldOfStudyRankingKey));
    }

    /** The answer of the REST path "/program/": a program (or opportunity) with what its page shows beside it. */
    public static class ProgramDetailJson {
        @SerializedName("program")
        public ProgramJson program;
        /**
         * Requirement cards are parsed as GetProgramJson.Requirement, which adds nothing to Card,
         * and are handed to createAndUpdate as they are.
         */
        @SerializedName("requirement")
        public List<GetProgramJson.Requirement> requirement;
        @SerializedName("related_programs")
        public List<ProgramJson> relatedPrograms;
        @SerializedName("related_cases")
        public List<CaseStudyApi.CaseStudyData> relatedCases;
    }

    /** A program by its id, kept in the local database. */
    public static Observable<com.dorratec.android.dorratec.models.Program> getProgramDetail(String id) {
        // The id goes through params, so a null or empty id is dropped and the request reaches
        // "/program/" with no "id" key.
        return PlainApi.getInstance().getJsonObservable("/program/", params("id", id), ProgramDetailJson.class, 0, true)
                .map(new Func1<ProgramDetailJson, com.dorratec.android.dorratec.models.Program>() {
                    @Override
                    public com.dorratec.android.dorratec.models.Program call(final ProgramDetailJson json) {
                        // A missing reply or missing program emits null, and nothing is written to
                        // the database.
                        if (json == null || json.program == null) {
                            return null;
                        }
                        // The database comes from the application singleton. The write below runs
                        // on whichever thread delivers the REST reply, since no observeOn is
                        // applied in this chain.
                        final Database database = DorraTecApplication.getInstance().getDatabase();
                        try {
                            // createAndUpdate runs inside database.transactional with this one
                            // database handle. Its second argument is null here, and the program
                            // is passed along with its requirements, related programs and related
                            // cases.
                            return database.transactional(new Callable<com.dorratec.android.dorratec.models.Program>() {
                                @Override
                                public com.dorratec.android.dorratec.models.Program call() {
                                    return com.dorratec.android.dorratec.models.Program.createAndUpdate(database,
                                            json.program, null, json.requirement, json.relatedPrograms, json.relatedCases);
                                }
                            });
                        } catch (SQLException e) {
                            // A failed transaction is only logged, and the observable emits null
                            // instead of an error, so subscribers see the same null as for an
                            // empty reply.
                            e.printStackTrace();
                            return null;
                        }
                    }
                });
    }
}
