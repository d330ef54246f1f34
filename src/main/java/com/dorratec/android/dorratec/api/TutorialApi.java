/*
 * Fetches tutorials from the backend in two ways: GraphQL queries posted through PlainApi's
 * singleton to the "/graphql" path, and REST GETs of "/tutorial/" and "/tutorials/". Both GraphQL
 * methods append one shared fragment to their query text and parse the reply into the same
 * GetTutorialJson shape. They then map it on the io scheduler into app models, emitting null when
 * the expected nesting is absent. The static REST methods deserialize into TutorialJson and
 * TutorialsApiJson instead.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Tutorial;
import com.dorratec.android.dorratec.api.models.Tutorials;
import com.dorratec.android.dorratec.models.TutorialExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TutorialApi {

    /**
     * Returns the fragment that both queries spread with "...tutorial", so a field added here is
     * fetched by the single and the list query alike. The pieces are joined with no separator, so
     * each field name relies on its leading spaces to stay apart from the previous token.
     */
    private static String getTutorialFragment() {
        return "fragment tutorial on Tutorial {" +
                        "  slug" +
                        "  sorting_score" +
                        "  title" +
                        "  summary {" +
                        "    content" +
                        "    image_url" +
                        "  }" +
                        "  steps {" +
                        "    content" +
                        "    image_url" +
                        "    title" +
                        "  }" +
                        "  checklist {" +
                        "    title" +
                        "  }" +
                        "  tips {" +
                        "    content" +
                        "    image_url" +
                        "  }" +
                        "  category_key" +
                        "}";
    }

    // Escapes a value for use inside a GraphQL string literal.
    private static String escapeGraphQLString(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslash placed in front of a
        // quote is not doubled again; for example a"b\c becomes a\"b\\c. A null value becomes the
        // text "null" through String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Requests one tutorial by id, with the id escaped into the GraphQL string argument; timeout
     * is handed to PlainApi unchanged.
     */
    public Observable<TutorialExtra> getTutorial(String id, int timeout) {
        JSONObject jsQuery = new JSONObject();
        try {
            jsQuery.put("path", "/graphql");
            jsQuery.put("query", "{" +
                            "  tutorial {" +
                            "    get(id: \"" + escapeGraphQLString(id) + "\") {" +
                            "      ...tutorial" +
                            "    }" +
                            "  }" +
                            "}" +
                            getTutorialFragment());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<GetTutorialJson> o = PlainApi.getInstance().postObservableFromGo(jsQuery.toString(), GetTutorialJson.class, timeout);
        // observeOn moves the map step and everything downstream onto an io thread.
        return o
            .observeOn(Schedulers.io())
            .map(new Func1<GetTutorialJson, TutorialExtra>() {
                @Override
                public TutorialExtra call(GetTutorialJson d) {
                    // Emits null rather than an error when the reply, data, tutorial or get is
                    // missing. When get is present, the reply's errors list travels with it into
                    // TutorialExtra.
                    if (null != d &&
                                    null != d.data &&
                                    null != d.data.tutorial &&
                                    null != d.data.tutorial.get) {
                        return new TutorialExtra(d.data.tutorial.get, d.errors);
                    }
                    return null;
                }
            });
    }

    /**
     * Fetches every category and every tutorial in one query and groups the tutorials under their
     * categories. Unlike getTutorial, the map step reports any GraphQL errors through
     * Utils.sendGraphQLError before it checks for data.
     */
    public Observable<Map<Tutorial.Category, List<TutorialExtra>>> getTutorials(int timeout) {
        JSONObject jsQuery = new JSONObject();
        try {
            jsQuery.put("path", "/graphql");
            jsQuery.put("query", "{" +
                            "  tutorial {" +
                            "    all {" +
                            "      categories {" +
                            "        key" +
                            "        title {" +
                            "          cn" +
                            "          en" +
                            "        }" +
                            "        description {" +
                            "          cn" +
                            "          en" +
                            "        }" +
                            "      }" +
                            "      tutorials {" +
                            "        ...tutorial" +
                            "      }" +
                            "    }" +
                            "  }" +
                            "}" +
                            getTutorialFragment());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<GetTutorialJson> o = PlainApi.getInstance().postObservableFromGo(jsQuery.toString(), GetTutorialJson.class, timeout);
        return o
            .observeOn(Schedulers.io())
            .map(new Func1<GetTutorialJson, Map<Tutorial.Category, List<TutorialExtra>>>() {
                @Override
                public Map<Tutorial.Category, List<TutorialExtra>> call(GetTutorialJson d) {
                    if (null != d) {
                        Utils.sendGraphQLError(d.errors, "getTutorials");
                        if (null != d.data &&
                                        null != d.data.tutorial &&
                                        null != d.data.tutorial.all &&
                                        null != d.data.tutorial.all.categories &&
                                        null != d.data.tutorial.all.tutorials) {
                            // LinkedHashMap keeps categories in the order the server listed them.
                            // Each category scans the whole tutorial list. For categories a and b
                            // and tutorials t1(a), t2(c), t3(a), the result is {a: [t1, t3], b:
                            // []}. A category with no match gets an empty list, and a tutorial
                            // whose key matches no category is left out.
                            Map<Tutorial.Category, List<TutorialExtra>> result = new LinkedHashMap<>();
                            for (Tutorial.Category c : d.data.tutorial.all.categories) {
                                List<TutorialExtra> ts = new LinkedList<>();
                                for (Tutorial t : d.data.tutorial.all.tutorials) {
                                    if (t.categoryKey.equals(c.key)) {
                                        ts.add(new TutorialExtra(t));
                                    }
                                }
                                result.put(c, ts);
                            }
                            return result;
                        }
                    }
                    // Null is emitted when the reply or any level down to categories and tutorials
                    // is absent.
                    return null;
                }
            });
    }

    /**
     * Gson target for both GraphQL replies: getTutorial reads data.tutorial.get and getTutorials
     * reads data.tutorial.all.
     */
    private class GetTutorialJson {

        @SerializedName("errors")
        public List<GraphQLError> errors;

        @SerializedName("data")
        public GetTutorialJson.Data data;

        class Data {

            @SerializedName("tutorial")
            public GetTutorialJson.GetTutorial tutorial;
        }

        class GetTutorial {

            @SerializedName("all")
            public Tutorials all;

            @SerializedName("get")
            public Tutorial get;
        }
    }

    /** A tutorial through the REST path "/tutorial/". */
    public static Observable<com.dorratec.android.dorratec.models.Tutorial> getTutorial(String id) {
        // The id is the only query parameter, and 0 is passed as PlainApi's numeric argument. A
        // null reply maps to null rather than to a Tutorial.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return PlainApi.getInstance().getJsonObservable("/tutorial/", params, TutorialJson.class, 0)
                .map(new Func1<TutorialJson, com.dorratec.android.dorratec.models.Tutorial>() {
                    @Override
                    public com.dorratec.android.dorratec.models.Tutorial call(TutorialJson json) {
                        return json == null ? null : new com.dorratec.android.dorratec.models.Tutorial(json);
                    }
                });
    }

    /** The tutorials with their categories through the REST path "/tutorials/". */
    public static Observable<TutorialsApiJson> getTutorials() {
        // Returns the parsed reply as it is, with no grouping of tutorials under categories,
        // unlike the GraphQL getTutorials.
        return PlainApi.getInstance().getJsonObservable("/tutorials/", new HashMap<String, String>(),
                TutorialsApiJson.class, 0, true);
    }

    /**
     * REST shape of one tutorial, consumed by the models.Tutorial constructor. Its text blocks
     * carry only plain text, without the image URLs the GraphQL fragment requests.
     */
    public static class TutorialJson {
        @SerializedName("doc_id")
        public String docId;
        @SerializedName("title")
        public String title;
        @SerializedName("url")
        public String url;
        @SerializedName("category_key")
        public String categoryKey;
        @SerializedName("summary")
        public ContentBlock summary;
        @SerializedName("tips")
        public ContentBlock tips;
        @SerializedName("steps")
        public List<ContentBlock> steps;
        @SerializedName("checklist")
        public List<ContentBlock> checklist;

        public static class ContentBlock {
            @SerializedName("plain")
            public String plain;
        }
    }

    public static class TutorialsApiJson {
        @SerializedName("categories")
        public List<TutorialCategory> categories;
        @SerializedName("tutorials")
        public List<TutorialJson> tutorials;

        /**
         * Adds nothing to Tutorial.Category, so REST categories carry the same fields.
         */
        public static class TutorialCategory extends Tutorial.Category {
        }
    }
}
