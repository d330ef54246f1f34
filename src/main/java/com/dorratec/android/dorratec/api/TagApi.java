/*
 * Queries the Q&A tags through GraphQL. Each public method builds a query string, with fragments
 * assembled from plain strings, and post wraps it with its variables in a JSON body sent through
 * PlainApi.postObservableFromGo. Replies bind to the private GetTagJson. Each method maps the part
 * its query fills (tag.get, tag.search.items or tag.kinds) into TagSummaryExtra or TagKindExtra
 * objects on the io scheduler, passing the reply's GraphQL errors along with each item.
 * getTagFragment and getSimpleTagFragment define the same fragment name, tagSummary, so a query
 * includes at most one of them.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.TagKind;
import com.dorratec.android.dorratec.api.models.TagSummary;
import com.dorratec.android.dorratec.models.TagKindExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The tags of the Q&A through the "tag" GraphQL queries.
 */
public class TagApi extends Api {

    /**
     * Builds one resource group selection: the group name, its cn and en name, then an id for each
     * chapter. Example: ("gaokao", "major_rank", "baokao") gives "gaokao { name { cn en }
     * major_rank { id } baokao { id } }". With no chapters the result is "gaokao { name { cn en }
     * }".
     */
    private static String getResourceGroupFragment(String group, String... chapters) {
        StringBuilder fragment = new StringBuilder(group).append(" { name { cn en }");
        for (String chapter : chapters) {
            fragment.append(" ").append(chapter).append(" { id }");
        }
        return fragment.append(" }").toString();
    }

    /** The fragment "tagSummary" on TagSummary; it needs the fragment "user" on UserRef beside it. */
    public static String getTagFragment() {
        // The groups are joined with no separator, which GraphQL accepts because each group ends
        // in a closing brace, giving "resource {gaokao { ... }newbie_guide { ... }". The two
        // "...user" spreads are why every query using this fragment appends
        // ThreadApi.getUserFragment.
        return "fragment tagSummary on TagSummary {" +
                "  key activity_rank logo_url is_followed is_iama num_participants num_threads recommended_tags" +
                "  name { cn en }" +
                "  intro_thread { id title content { body first_paragraph first_image } }" +
                "  field_of_study { key resource {" +
                getResourceGroupFragment("gaokao", "major_rank", "baokao", "career_preview") +
                getResourceGroupFragment("newbie_guide", "major_intro", "match_or_not", "interesting_news",
                        "misunderstand") +
                getResourceGroupFragment("expert_develop", "basic_work", "research", "skill", "resource") +
                getResourceGroupFragment("career_choice", "job_hunting", "oversea_study", "graduate_study") +
                "  } }" +
                "  institute { key resource {" +
                getResourceGroupFragment("freshman_guide", "preparation", "school_opening", "arrival",
                        "first_week", "campus_info", "new_life") +
                getResourceGroupFragment("xueba_guide", "course", "planning", "exam", "research") +
                getResourceGroupFragment("life_guide", "basic", "service", "social", "fun") +
                getResourceGroupFragment("graduation_guide", "graduate", "job", "abroad", "entrepreneurship") +
                "  } }" +
                "  gaokao { resource {" +
                getResourceGroupFragment("gaokao_preparation", "gaokao_intro", "gaokao_guideline",
                        "gaokao_prepare", "gaokao_strategy") +
                getResourceGroupFragment("gaokao_query", "gaokao_category", "gaokao_grade", "gaokao_rank",
                        "gaokao_verify") +
                getResourceGroupFragment("gaokao_apply", "gaokao_institute", "gaokao_major", "gaokao_adjust",
                        "gaokao_other_apply") +
                getResourceGroupFragment("gaokao_afterward", "gaokao_entrance", "gaokao_reread",
                        "gaokao_transfer", "gaokao_other_selection") +
                "  } }" +
                "  related {" +
                "    replied_users { count user { ...user } }" +
                "    selected_gurus { intro_html_short user { ...user } }" +
                "  }" +
                "}";
    }

    /**
     * A second definition of tagSummary with fewer fields and no "...user" spread, so queries
     * using it need no user fragment.
     */
    private static String getSimpleTagFragment() {
        return "fragment tagSummary on TagSummary {" +
                "  key logo_url is_followed num_participants num_threads" +
                "  name { cn en }" +
                "}";
    }

    /**
     * Wraps query and variables in the body {"path": "/graphql", "query": ..., "variables": ...},
     * leaving variables out when it is null. variables is added as a string value, so it arrives
     * as quoted JSON text rather than a nested object. A JSONException is only printed, and the
     * body is then sent with whatever keys were already put.
     */
    private Observable<GetTagJson> post(String query, String variables, int cacheSeconds) {
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            json.put("query", query);
            if (variables != null) {
                json.put("variables", variables);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetTagJson.class, cacheSeconds, true);
    }

    private Observable<TagSummaryExtra> get(String key, String fragment) {
        // Runs the getTag query for one key with the given fragment text and no cache time.
        // JSONObject.quote escapes the key and wraps it in quotes, so the key a"b becomes the
        // variables {"key": "a\"b"}.
        return post("query getTag($key: String!) {tag {get(key: $key) {...tagSummary}}}" + fragment,
                "{\"key\": " + JSONObject.quote(key) + "}", 0)
                .observeOn(Schedulers.io())
                .map(new Func1<GetTagJson, TagSummaryExtra>() {
                    @Override
                    public TagSummaryExtra call(GetTagJson json) {
                        // A missing level anywhere down to data.tag.get yields a null item instead
                        // of an error.
                        return json != null && json.data != null && json.data.tag != null && json.data.tag.get != null
                                ? new TagSummaryExtra(json.data.tag.get, json.errors) : null;
                    }
                });
    }

    public Observable<TagSummaryExtra> getTag(String key) {
        // The full fragment plus the user fragment that its spreads need.
        return get(key, getTagFragment() + ThreadApi.getUserFragment());
    }

    /** The tag without its guides and people. */
    public Observable<TagSummaryExtra> getSimpleTag(String key) {
        // No user fragment here: the simple fragment has no spread that uses it, and GraphQL
        // validation rejects fragments that are defined but unused.
        return get(key, getSimpleTagFragment());
    }

    public Observable<List<TagSummaryExtra>> getTags(TagSummaryParams params, int cacheSeconds) {
        // The variable declarations, search arguments and variable values all come from params,
        // and the variables object is params.getVariables() inside braces. The query uses the full
        // fragment, so the user fragment is appended too.
        return post("query searchTags (" + params.getQueryString() + ") {tag {search(" + params.getSearchString()
                        + ") {items {...tagSummary}}}}" + getTagFragment() + ThreadApi.getUserFragment(),
                "{" + params.getVariables() + "}", cacheSeconds)
                .observeOn(Schedulers.io())
                .map(new Func1<GetTagJson, List<TagSummaryExtra>>() {
                    @Override
                    public List<TagSummaryExtra> call(GetTagJson json) {
                        List<TagSummaryExtra> tags = new ArrayList<>();
                        // A reply missing any level down to items gives an empty list. Every item
                        // carries the reply's whole errors list.
                        if (json != null && json.data != null && json.data.tag != null && json.data.tag.search != null
                                && json.data.tag.search.items != null) {
                            for (TagSummary tag : json.data.tag.search.items) {
                                tags.add(new TagSummaryExtra(tag, json.errors));
                            }
                        }
                        return tags;
                    }
                });
    }

    public Observable<List<TagKindExtra>> getTagsKind() {
        // The kinds query uses no fragment. The cache time passed is 604800 seconds, which is 7 ×
        // 24 × 3600, or one week.
        return post("query getTagKinds {tag {kinds {" +
                "  key tags no_auto_sort display_name exclude_from_qa_home" +
                "  name { cn en }" +
                "  labels { name labels localized_name { cn en } }" +
                "}}}", null, 604800)
                .observeOn(Schedulers.io())
                .map(new Func1<GetTagJson, List<TagKindExtra>>() {
                    @Override
                    public List<TagKindExtra> call(GetTagJson json) {
                        List<TagKindExtra> kinds = new ArrayList<>();
                        // An empty list, not null, when kinds is missing.
                        if (json != null && json.data != null && json.data.tag != null && json.data.tag.kinds != null) {
                            for (TagKind kind : json.data.tag.kinds) {
                                kinds.add(new TagKindExtra(kind, json.errors));
                            }
                        }
                        return kinds;
                    }
                });
    }

    /**
     * One reply shape for all three queries. Whichever of tag.get, tag.search or tag.kinds the
     * query asked for is filled, and the others stay null. errors holds any GraphQL errors sent
     * with the data.
     */
    private static class GetTagJson {
        @SerializedName("data")
        public Data data;
        @SerializedName("errors")
        public List<GraphQLError> errors;

        static class Data {
            @SerializedName("tag")
            public Tag tag;
        }

        static class Tag {
            @SerializedName("get")
            public TagSummary get;
            @SerializedName("search")
            public Search search;
            @SerializedName("kinds")
            public List<TagKind> kinds;
        }

        static class Search {
            @SerializedName("items")
            public List<TagSummary> items;
        }
    }
}
