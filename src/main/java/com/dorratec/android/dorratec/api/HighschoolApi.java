/*
 * Searches high schools by name with a single GraphQL query and emits the matching Highschool
 * list. The name and offset are written into the query text, so no variables key is sent, and the
 * reply is read through a private Gson holder.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Highschool;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HighschoolApi {
    /**
     * after is used directly as the offset and size is fixed at 15, so after 15 fetches the second
     * page.
     */
    public Observable<List<Highschool>> search(String school, int after) {
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            // escape the typed name so it stays inside the GraphQL string literal
            String escapedSchool = school == null ? null : school.replace("\\", "\\\\").replace("\"", "\\\"");
            // The order of the replace calls above matters. Backslashes are doubled first, so the
            // backslash added before each quote is not doubled again; a"b becomes a\"b, and a\b
            // becomes a\\b.
            String query = "query searchHighschool {" +
                    "  highschool {" +
                    "    search(school:\""+escapedSchool+"\",size:15,offset:"+after+") {" +
                    "      items {" +
                    "        school" +
                    "        slug" +
                    "        city" +
                    "        province" +
                    "        id" +
                    "      }" +
                    "    }" +
                    "  }" +
                    "}";

            json.put("query", query);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetGraphQLJson.class, 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetGraphQLJson, List<Highschool>>() {
                    @Override
                    public List<Highschool> call(GetGraphQLJson json) {
                        // Emits the parsed items list itself, or null rather than an empty list
                        // when any link on data.highschool.search.items is missing.
                        if (json != null && json.data != null && json.data.highschool != null && json.data.highschool.search != null && json.data.highschool.search.items != null) {
                            return json.data.highschool.search.items;
                        }
                        return null;
                    }
                });
    }

    /**
     * Gson holder mirroring data.highschool.search.items, with the top-level errors list beside
     * data.
     */
    private class GetGraphQLJson {
        @SerializedName("data")
        public Data data;

        @SerializedName("errors")
        public List<GraphQLError> errors;

        class Data{
            @SerializedName("highschool")
            public HighschoolQuery highschool;
        }

        class HighschoolQuery{
            @SerializedName("search")
            public Search search;
        }

        class Search{
            @SerializedName("items")
            public List<Highschool> items;
        }
    }
}
