/*
 * Builds the assessment requests and turns their answers into models. The static REST methods post
 * or get through PlainApi.getInstance() and return its observables. Those REST calls that act on
 * the current assessment read its id from AssessmentExtra.getAssessmentID(), so that id must be
 * set before they run. The GraphQL instance methods build query text, wrap it in a JSON body in
 * post(String, int) and parse the answer into GetCepingJson. A map step then pulls one field out
 * of that answer, giving null (or an empty list for searches) when a layer of it is missing.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.api.models.GaokaoProvinceConfig;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.UserCepingProfile;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.GaoKaoProvinceConfigExtra;
import com.dorratec.android.dorratec.models.UserCepingProfileExtra;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * The assessments ("ceping") of a user: the REST paths under "/ceping/" that the older screens use,
 * and the "ceping" GraphQL queries and mutations of the newer ones.
 */
public class AssessmentApi extends Api {

    /**
     * Mapped to a "kind" string by createAssessment(AssessmentType): the three overseas values get
     * "liuxue_*" names, while GAOKAO and FOS fall to the default and become "gaokao" and "fos".
     */
    public enum AssessmentType {
        GAOKAO, FOS, OVERSEAS_UNDERGRADUATE, OVERSEAS_MASTER, OVERSEAS_PHD
    }

    /**
     * getAssessment(int) and invalidateCacheForUrl both pass this path with an empty parameter
     * map, so the invalidation names the same request that the list call caches.
     */
    private static final String CEPINGS_PATH = "/ceping/list/";

    /**
     * A null collection gives an empty array "[]" instead of failing in the JSONArray constructor.
     */
    public static JSONArray getJSONArray(Collection<?> values) {
        return new JSONArray(values == null ? new ArrayList<>() : values);
    }

    public static JSONObject getJSONObject(Map<String, Integer> values) {
        return new JSONObject(values);
    }

    /**
     * Same as getJSONObject, but for values of any type, not only Integer.
     */
    public static JSONObject getJSONObjectByObject(Map<String, Object> values) {
        return new JSONObject(values);
    }

    /**
     * Groups "category,key[,proficiency]" paths by category: each category maps its keys to their
     * proficiency when {@code withProficiency}, else holds the list of its keys.
     */
    public static JSONObject getJSONObjectByType(List<String> keyPaths, boolean withProficiency) {
        // Example with withProficiency true: ["science,math,3", "science,physics,2", "arts,music"]
        // gives {"science":{"math":3,"physics":2}}, and "arts,music" is skipped for having only
        // two parts. With false it gives {"science":["math","physics"],"arts":["music"]}. Parts
        // past the third are ignored.
        JSONObject result = new JSONObject();
        try {
            for (String keyPath : keyPaths) {
                String[] parts = keyPath.split(",");
                if (parts.length < (withProficiency ? 3 : 2)) {
                    continue;
                }
                if (withProficiency) {
                    // The existing group of this category is reused, so keys pile up under one
                    // category. A repeated key keeps its last proficiency, while in the list form
                    // a repeated key is appended twice.
                    JSONObject keys = result.optJSONObject(parts[0]);
                    // A non-numeric third part makes parseInt throw NumberFormatException, which
                    // the JSONException catch below does not take, so it reaches the caller.
                    result.put(parts[0], (keys == null ? new JSONObject() : keys)
                            .put(parts[1], Integer.parseInt(parts[2])));
                } else {
                    JSONArray keys = result.optJSONArray(parts[0]);
                    result.put(parts[0], (keys == null ? new JSONArray() : keys).put(parts[1]));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Example: OVERSEAS_MASTER posts kind "liuxue_master", and GAOKAO posts "gaokao" through the
     * default branch.
     */
    public static Observable<AssessmentJson> createAssessment(AssessmentType type) {
        switch (type) {
            case OVERSEAS_UNDERGRADUATE:
                return createAssessment("liuxue_ug");
            case OVERSEAS_MASTER:
                return createAssessment("liuxue_master");
            case OVERSEAS_PHD:
                return createAssessment("liuxue_phd");
            default:
                return createAssessment(type.name().toLowerCase());
        }
    }

    /**
     * The names of this enum differ from the server kinds for six values. Here FIELD_OF_STUDY
     * becomes "fos", NCEE "gaokao" and KASC "career". Any other value is sent as its lowercased
     * name.
     */
    public static Observable<AssessmentJson> createAssessment(AssessmentExtra.AssessmentType type) {
        switch (type) {
            case FIELD_OF_STUDY:
                return createAssessment("fos");
            case NCEE:
                return createAssessment("gaokao");
            case KASC:
                return createAssessment("career");
            case OVERSEAS_UNDERGRADUATE:
                return createAssessment("liuxue_ug");
            case OVERSEAS_MASTER:
                return createAssessment("liuxue_master");
            case OVERSEAS_PHD:
                return createAssessment("liuxue_phd");
            default:
                return createAssessment(type.name().toLowerCase());
        }
    }

    /**
     * The answer's id field carries the id of the new assessment.
     */
    private static Observable<AssessmentJson> createAssessment(String kind) {
        Map<String, String> params = new HashMap<>();
        params.put("kind", kind);
        return PlainApi.getInstance().postObservable("/ceping/create/", params, AssessmentJson.class);
    }

    /** Sets the value at a path ("data.gaokao.score") of the current assessment; a null path sets each path of the JSON object value. */
    public static Observable<EmptyData> setAssessment(String path, Object value) {
        Map<String, String> params = new HashMap<>();
        params.put("id", AssessmentExtra.getAssessmentID());
        try {
            // With path "score" and value 600, data is {"score":600}. With a null path the value's
            // own text is sent, so it should already be a JSON object. A null value under a path
            // is removed by org.json's put, which leaves "{}".
            params.put("data", path == null ? String.valueOf(value) : new JSONObject().put(path, value).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PlainApi.getInstance().postObservable("/ceping/update/", params, EmptyData.class);
    }

    public static Observable<Cepings.Ceping> getAssessment(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Passes cacheSeconds 0, unlike the list call below, which takes its cache time from the
        // caller.
        return PlainApi.getInstance().getJsonObservable("/ceping/get/", params, Cepings.Ceping.class, 0);
    }

    public static Observable<Cepings> getAssessment(int cacheSeconds) {
        return PlainApi.getInstance().getJsonObservable(CEPINGS_PATH, new HashMap<String, String>(),
                Cepings.class, cacheSeconds);
    }

    public static void invalidateCacheForUrl() {
        PlainApi.getInstance().invalidateCacheForUrl(CEPINGS_PATH, new HashMap<String, String>());
    }

    public static Observable<QuestionsJson> getQuestion(int index) {
        Map<String, String> params = new HashMap<>();
        params.put("id", AssessmentExtra.getAssessmentID());
        // The index goes as its decimal text, e.g. 3 becomes "3".
        params.put("index", "" + index);
        return PlainApi.getInstance().getJsonObservable("/ceping/question/", params, QuestionsJson.class, 0);
    }

    public static Observable<EmptyData> setQuestion(int index, String key, int answer) {
        Map<String, String> params = new HashMap<>();
        params.put("id", AssessmentExtra.getAssessmentID());
        params.put("index", "" + index);
        params.put("key", key);
        params.put("answer", "" + answer);
        return PlainApi.getInstance().postObservable("/ceping/question/answer/", params, EmptyData.class);
    }

    public static Observable<VisitJson> getVisit() {
        return PlainApi.getInstance().getJsonObservable("/ceping/visit/", new HashMap<String, String>(),
                VisitJson.class, 0);
    }

    public static Observable<FieldOfStudyKeys> getTopFieldOfStudyKeys() {
        Map<String, String> params = new HashMap<>();
        params.put("id", AssessmentExtra.getAssessmentID());
        return PlainApi.getInstance().getJsonObservable("/ceping/gaokao/top_field_of_study_keys/", params,
                FieldOfStudyKeys.class, 0);
    }

    /**
     * GraphQL needs a fragment to be defined in the same document that spreads it. search()
     * therefore appends this text after its query, which uses it through "...profile".
     */
    private static String getProfileFragment() {
        return "fragment profile on UserCepingProfile {" +
                "  basic { _id kind modified is_completed" +
                "    user_info { division grade institute location phone_number current_school { key value } } }" +
                "  interest { is_completed field_of_study_keys institute_locations }" +
                "  knowledge { is_completed }" +
                "  career_knowledge { is_completed }" +
                "  skill { is_completed }" +
                "  certificate { is_completed }" +
                "  career_certificate { is_completed }" +
                "  ability { is_completed }" +
                "  liuxue { gpa4 gpa100 }" +
                "  gaokao { is_completed preference user_fos_preference user_location_preference" +
                "    bonus { key score }" +
                "    independent_recruitment { institute_slug score }" +
                "    score { score kind benke_or_zhuanke newgaokao_score_chinese newgaokao_score_math" +
                "      newgaokao_score_english xuankao { xuankao_kemu_ch xuankao_kemu_key xuankao_kemu_level }" +
                "      user_add { add_score_name add_score_key score } } }" +
                "}";
    }

    /**
     * Every GraphQL call comes through here. The body is {"path":"/graphql","query":...}, and the
     * answer is parsed as GetCepingJson with the given cache time.
     */
    private Observable<GetCepingJson> post(String query, int cacheSeconds) {
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            json.put("query", query);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetCepingJson.class, cacheSeconds);
    }

    private Observable<List<UserCepingProfileExtra>> search(String kind, int cacheSeconds) {
        // Example: kind "gaokao" gives "query gaokaoCepings {ceping {search(kind: \"gaokao\")
        // {items {...profile}}}}" followed by the fragment. A null kind gives "query
        // searchCepings" and a search with no argument. The kind is placed between quotes as it
        // stands, without escaping.
        return post("query " + (kind == null ? "searchCepings" : kind + "Cepings") + " {ceping {search" + (kind == null ? "" : "(kind: \"" + kind + "\")")
                + " {items {...profile}}}}" + getProfileFragment(), cacheSeconds)
                .map(new Func1<GetCepingJson, List<UserCepingProfileExtra>>() {
                    @Override
                    public List<UserCepingProfileExtra> call(GetCepingJson json) {
                        // A missing layer of the answer yields an empty list, never null. Each
                        // profile is given the same errors list of the whole answer.
                        List<UserCepingProfileExtra> items = new ArrayList<>();
                        if (json != null && json.data != null && json.data.ceping != null
                                && json.data.ceping.search != null && json.data.ceping.search.items != null) {
                            for (UserCepingProfile profile : json.data.ceping.search.items) {
                                items.add(new UserCepingProfileExtra(profile, json.errors));
                            }
                        }
                        return items;
                    }
                });
    }

    public Observable<List<UserCepingProfileExtra>> getAssessments(int cacheSeconds) {
        return search(null, cacheSeconds);
    }

    /**
     * Asks for gaokao assessments only, with no caching time (0).
     */
    public Observable<List<UserCepingProfileExtra>> getGaoKaoAssessments() {
        return search("gaokao", 0);
    }

    public Observable<GaoKaoProvinceConfigExtra> getGaoKaoProvinceConfig(String province) {
        // JSONObject.quote escapes the province and wraps it in quotes, so quote characters in it
        // cannot end the string argument early.
        return post("query getGaokaoProvinceConfig {ceping {gaokao_province_config(province: "
                + JSONObject.quote(province) + ") {" +
                "  province" +
                "  config {" +
                "    need_qufen_sci_art need_usr_choose_zhuan_ben" +
                "    zongfen { benkezongfen zhuankezongfen yuwenzongfen shuxuezongfen waiyuzongfen" +
                "      need_all_zongfen need_yushuwai_zongfen }" +
                "    xuankao { sum_num benke_xuankao zhuanke_xuankao xuanxiang" +
                "      art_must_select { key } science_must_select { key } kemu { key ch_name } }" +
                "  }" +
                "}}}", 0)
                .map(new Func1<GetCepingJson, GaoKaoProvinceConfigExtra>() {
                    @Override
                    public GaoKaoProvinceConfigExtra call(GetCepingJson json) {
                        // Null when the server sent no config, for example on an error answer.
                        return json != null && json.data != null && json.data.ceping != null
                                && json.data.ceping.gaokao_province_config != null
                                ? new GaoKaoProvinceConfigExtra(json.data.ceping.gaokao_province_config) : null;
                    }
                });
    }

    private Observable<String> mutate(String field, String arguments) {
        final String name = field;
        // Example: mutate("update", "x: 1") sends "mutation update {ceping {update(x: 1)}}". A
        // null argument string drops the parentheses.
        return post("mutation " + field + " {ceping {" + field + (arguments == null ? "" : "(" + arguments + ")")
                + "}}", 0)
                .map(new Func1<GetCepingJson, String>() {
                    @Override
                    public String call(GetCepingJson json) {
                        if (json == null || json.data == null || json.data.ceping == null) {
                            return null;
                        }
                        // The result field is chosen by the field name: a name starting with
                        // "create" reads create, "update" reads update, and any other name reads
                        // set_fos_question. A new mutation name needs a branch here and a field in
                        // Ceping.
                        return name.startsWith("create") ? json.data.ceping.create
                                : name.equals("update") ? json.data.ceping.update : json.data.ceping.set_fos_question;
                    }
                });
    }

    /** Creates a gaokao assessment from the answers; gives its id. */
    public Observable<String> createGaoKaoAssessment(AssessmentGaoKaoParams params) {
        return mutate("create", params.getCreateGaoKaoVariables());
    }

    /** Sets part of the gaokao assessment (arguments from AssessmentGaoKaoParams.setUpdate*); gives "ok" once done. */
    public Observable<String> updateGaoKaoAssessment(String arguments) {
        return mutate("update", arguments);
    }

    /** Creates a field-of-study assessment; gives its id. */
    public Observable<String> createFosAssessment() {
        return mutate("create", "data: {basic: {kind: \"fos\"}}");
    }

    public Observable<String> updateFosAssessment(AssessmentFosParams params) {
        // The current assessment id is appended as `id: "<id>"` between quotes without escaping.
        return mutate("update", params.getFosVariables() + ", id: \"" + AssessmentExtra.getAssessmentID() + "\"");
    }

    public Observable<UserCepingProfile.QuestionResult> getFosQuestion(int index) {
        // Example: index 2 asks for fos_question(id: "<current id>", index: 2) with its progress
        // and the question's key, title, choices and random. The result is null when data or
        // ceping is missing.
        return post("query getFosQuestion {ceping {fos_question(id: \"" + AssessmentExtra.getAssessmentID()
                + "\", index: " + index + ") {progress question {key title choices random}}}}", 0)
                .map(new Func1<GetCepingJson, UserCepingProfile.QuestionResult>() {
                    @Override
                    public UserCepingProfile.QuestionResult call(GetCepingJson json) {
                        return json != null && json.data != null && json.data.ceping != null
                                ? json.data.ceping.fos_question : null;
                    }
                });
    }

    public Observable<String> setFosQuestion(int index, String key, int answer) {
        // The key is escaped by JSONObject.quote, while the answer goes in as an integer literal.
        return mutate("set_fos_question", "id: \"" + AssessmentExtra.getAssessmentID() + "\", index: " + index
                + ", key: " + JSONObject.quote(key) + ", answer: " + answer);
    }

    /**
     * The GraphQL answer shape shared by all queries and mutations here. Each query fills only the
     * Ceping field it asked for, and the rest stay null.
     */
    private static class GetCepingJson {
        @SerializedName("data")
        public Data data;
        @SerializedName("errors")
        public List<GraphQLError> errors;

        static class Data {
            @SerializedName("ceping")
            public Ceping ceping;
        }

        static class Ceping {
            @SerializedName("search")
            public Search search;
            @SerializedName("create")
            public String create;
            @SerializedName("update")
            public String update;
            @SerializedName("set_fos_question")
            public String set_fos_question;
            @SerializedName("fos_question")
            public UserCepingProfile.QuestionResult fos_question;
            @SerializedName("gaokao_province_config")
            public GaokaoProvinceConfig gaokao_province_config;
        }

        static class Search {
            @SerializedName("items")
            public List<UserCepingProfile> items;
        }
    }

    public static class AssessmentJson {
        @SerializedName("id")
        public String id;
    }

    /**
     * The answer of the REST list path; its Ceping entries are also the answer of "/ceping/get/".
     */
    public static class Cepings {
        @SerializedName("cepings")
        public List<Ceping> cepings;

        public static class Ceping {
            @SerializedName("_id")
            public String _id;
            @SerializedName("modified")
            public String modified;
            @SerializedName("data")
            public Data data;
        }

        public static class Data {
            @SerializedName("basic")
            public Basic basic;
            @SerializedName("gaokao")
            public GaoKao gaokao;
            @SerializedName("interest")
            public Interest interest;
            @SerializedName("skill")
            public Part skill;
            @SerializedName("knowledge")
            public Part knowledge;
            @SerializedName("certificate")
            public Part certificate;
            @SerializedName("ability")
            public Part ability;
        }

        /** A part of an assessment, done or not. */
        public static class Part {
            @SerializedName("is_completed")
            public boolean is_completed;
        }

        /**
         * is_completed is inherited from Part, so a Basic, Interest or GaoKao section also carries
         * its done flag.
         */
        public static class Basic extends Part {
            @SerializedName("kind")
            public String kind;
            @SerializedName("user_info")
            public UserInfo user_info;
        }

        public static class UserInfo {
            @SerializedName("location")
            public String location;
            @SerializedName("phone_number")
            public String phone_number;
            @SerializedName("division")
            public String division;
            @SerializedName("institute")
            public String institute;
        }

        public static class Interest extends Part {
            @SerializedName("field_of_study_keys")
            public List<String> field_of_study_keys;
            @SerializedName("institute_locations")
            public List<String> institute_locations;
        }

        public static class GaoKao extends Part {
            @SerializedName("score")
            public Score score;
            @SerializedName("bonus")
            public Bonus bonus;
            @SerializedName("independent_recruitment")
            public List<IndependentRecruitment> independent_recruitment;

            /**
             * Integer rather than int, so a score missing from the JSON stays null instead of
             * reading as 0.
             */
            public static class Score {
                @SerializedName("score")
                public Integer score;
                @SerializedName("kind")
                public String kind;
            }

            public static class Bonus {
                @SerializedName("key")
                public String key;
                @SerializedName("score")
                public Integer score;
            }

            public static class IndependentRecruitment {
                @SerializedName("institute_slug")
                public String institute_slug;
                @SerializedName("score")
                public Integer score;
            }
        }
    }

    public static class FieldOfStudyKeys {
        @SerializedName("field_of_study_keys")
        public List<String> field_of_study_keys;
    }

    public static class VisitJson {
        @SerializedName("visit")
        public UserCepingProfile.VisitCount visit;
    }

    /** One question of an assessment; the same answer as the "ceping" GraphQL question. */
    public static class QuestionsJson extends UserCepingProfile.QuestionResult {
        public QuestionsJson() {
            // QuestionResult is an inner (non-static) class of UserCepingProfile. Its constructor
            // therefore needs an enclosing instance, which this qualified super call supplies from
            // a fresh UserCepingProfile.
            new UserCepingProfile().super();
        }
    }

    /**
     * A tree of majors: next holds the child majors of this one, to any depth.
     */
    public static class Major {
        @SerializedName("key")
        public String key;
        @SerializedName("title")
        public String title;
        @SerializedName("next")
        public List<Major> next;
    }

    public static class CurrentMajor {
        @SerializedName("data")
        public List<Major> data;
    }

    /**
     * Separate major trees for master's and doctoral choices.
     */
    public static class TargetMajor {
        @SerializedName("master")
        public List<Major> master;
        @SerializedName("phd")
        public List<Major> phd;
    }

    public static class KascData {
        @SerializedName("data")
        public List<KascDataItem> data;
    }

    /**
     * Nested like Major: next holds the child items of this one.
     */
    public static class KascDataItem {
        @SerializedName("key")
        public String key;
        @SerializedName("title")
        public String title;
        @SerializedName("type")
        public String type;
        @SerializedName("previous")
        public String previous;
        @SerializedName("next")
        public List<KascDataItem> next;
    }
}
