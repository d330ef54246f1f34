/*
 * Links feed tabs, server tag kinds and analytics event names, and wraps one Feed item for
 * display. getFeedTitle turns a tag kind such as "field_of_study" into its localized tab title
 * through FEEDS_TAG_KIND. getFeedsKey goes the other way, from a displayed tab title to its short
 * key in FEEDS_INDEX. The instance methods accept a null feed, and the two-argument constructor
 * reports errors under "feed".
 */
package com.dorratec.android.dorratec.models;

import android.content.Context;
import android.text.TextUtils;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Feed;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.ui.Utils;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

public class FeedExtra {

    /**
     * Guava's ImmutableMap.of iterates in insertion order and throws IllegalArgumentException for
     * duplicate keys when the class is initialised.
     */
    public static final Map<String, Integer> FEEDS_INDEX = ImmutableMap
            .of("institute", R.string.feeds_institute,
                    "fos", R.string.feeds_field_of_study,
                    "other", R.string.feeds_other);

    public static final Map<String, String> FEEDS_FOLLOWED_GA = ImmutableMap
            .of("institute_zh", "a2_taginstitutefollowed",
                    "field_of_study", "a2_tagfosfollowed",
                    "feature_tag", "a2_tagotherfollowed",
                    "tuijian", "a2_tagfollowed");

    public static final Map<Integer, String> FEEDS_GA = ImmutableMap
            .of(R.string.feeds_title, "a2",
                    R.string.feeds_institute, "a2_taginstitute",
                    R.string.feeds_field_of_study, "a2_tagfos",
                    R.string.feeds_other, "a2_tagother");

    public static final Map<Integer, String> FEEDS_TAG_KIND = ImmutableMap
            .of(R.string.feeds_institute, "institute_zh",
                    R.string.feeds_field_of_study, "field_of_study",
                    R.string.feeds_other, "feature_tag",
                    R.string.feeds_title, "tuijian");

    private Feed json;

    public FeedExtra(Feed json) {
        this.json = json;
    }

    public FeedExtra(Feed json, List<GraphQLError> errors) {
        this.json = json;
        if (errors != null) {
            Utils.sendGraphQLError(errors, "feed");
        }
    }

    public static String getFeedTitle(String tag, Context context) {
        String feedTitle = null;
        for (Map.Entry<Integer, String> entry : FEEDS_TAG_KIND.entrySet()) {
            // The tag check sits inside the loop, so a null or empty tag, or one matching no kind,
            // leaves the result null.
            if (!TextUtils.isEmpty(tag) && entry.getValue() != null &&
                    entry.getValue().equals(tag)) {
                feedTitle = context.getString(entry.getKey());
                break;
            }
        }
        return feedTitle;
    }

    public static String getFeedsKey(String tag, Context context) {
        // This fallback is returned when the tag is empty or matches no title, and it names every
        // tab key.
        String feedsKey = "institute,fos,other";
        for (Map.Entry<String, Integer> entry : FEEDS_INDEX.entrySet()) {
            if (!TextUtils.isEmpty(tag) && entry.getValue() != null &&
                    context.getResources().getString(entry.getValue()).equals(tag)) {
                feedsKey = entry.getKey();
                break;
            }
        }
        return feedsKey;
    }

    public String getSourceTags() {
        String tags = "";
        if (json != null && json.extra != null && json.extra.sourceTags != null) {
            for (Feed.ExtraSourceTags sourceTag : json.extra.sourceTags) {
                // Each key is prefixed with a comma and the first character is removed below; keys
                // a and b give ",a,b" and then "a,b".
                tags += "," + sourceTag.key;
            }
        }
        return tags.length() > 0 ? tags.substring(1, tags.length()) : "";
    }

    public String getSourceType(Context context) {
        // The answer label is chosen when there is at least one reply; otherwise, including for a
        // null feed, the question label is used.
        return json != null && json.data != null && json.data.replies != null &&
                json.data.replies.size() > 0
                ? context.getResources().getString(R.string.feeds_tip_answer)
                : context.getResources().getString(R.string.feeds_tip_question);
    }

    public ThreadExtra getThread() {
        // Returns null only for a null feed; a null data field is still passed to ThreadExtra.
        return json == null ? null : new ThreadExtra(json.data);
    }
}
