/*
 * Fetches one page of feed items with a GraphQL search and wraps each one as a FeedExtra carrying
 * the reply's errors. The query's variable declarations, arguments and values come from
 * FeedParams. The thread, content and user fragments come from ThreadApi, so the ...thread spread
 * in the selection resolves within the same document.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.api.models.Feed;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.models.FeedExtra;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FeedApi extends Api {
    public Observable<List<FeedExtra>> searchFeeds(FeedParams params) {
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            // Each item selects the keys of extra.source_tags and its data through the thread
            // fragment. The three ThreadApi fragments are appended after the operation because a
            // GraphQL document has to define every fragment it spreads.
            String query = "query searchFeed ("
                    + params.getQueryString()
                    + ") {" +
                    "feed {" +
                    "search(" + params.getSearchString() + ") {" +
                    "items {" +
                    "extra {" +
                    "          source_tags {" +
                    "            key" +
                    "          }" +
                    "        }" +
                    "        data {" +
                    "          ...thread" +
                    "        }" +
                    "}" +
                    "}" +
                    "}" +
                    "}" +
                    ThreadApi.getSearchThreadFragment(null) +
                    ThreadApi.getContentFragment() +
                    ThreadApi.getUserFragment();
            json.put("query", query);
            json.put("variables", "{" + params.getVariables() + "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the other calls to postObservableFromGo in these files, this one passes a fourth
        // argument, false, after the 0.
        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetFeedJson.class, 0,false)
                .observeOn(Schedulers.io())
                .map(new Func1<GetFeedJson, List<FeedExtra>>() {
                    @Override
                    public List<FeedExtra> call(GetFeedJson json) {
                        // Always emits a list; a missing link anywhere on data.feed.search.items
                        // yields an empty list rather than null.
                        List<FeedExtra> feed = new ArrayList<>();
                        if (json != null && json.data != null && json.data.feed != null && json.data.feed.search != null && json.data.feed.search.items != null) {
                            for (Feed item : json.data.feed.search.items) {
                                feed.add(new FeedExtra(item, json.errors));
                            }
                        }
                        return feed;
                    }
                });
    }

    /**
     * Gson holder mirroring data.feed.search.items, with the top-level errors list kept beside
     * data so each FeedExtra can receive it.
     */
    private class GetFeedJson {
        @SerializedName("data")
        public Data data;

        @SerializedName("errors")
        public List<GraphQLError> errors;

        class Data {
            @SerializedName("feed")
            public GetFeed feed;
        }

        class GetFeed {
            @SerializedName("search")
            public Feeds search;
        }

        class Feeds {
            @SerializedName("items")
            public List<Feed> items;
        }
    }

}
