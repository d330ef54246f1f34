/*
 * Collects the options of a thread search and produces the GraphQL variable declarations, the
 * matching argument list and the variable values. Sixteen variables are named in each of the three
 * strings. Two of them, num_top_replies and exclude_tags, have no field of their own and are
 * derived in getVariables from the is_show_replies and is_exclude_tags flags. The constructor sets
 * only size and the parsed offset; the other fields are filled by callers before getVariables.
 */
package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.dorratec.android.dorratec.ui.Utils;

public class ThreadParams {
    public String tags;
    public String category;
    public String order_by;
    public int from;
    public String exclude_tags_prefix;
    public String query;
    public boolean with_content;
    public boolean is_show_replies;
    public int size;
    public boolean is_exclude_tags;
    public boolean with_response;
    public boolean is_api_response_lite;
    public boolean not_replied_only;
    public boolean replied_only;
    public boolean replied_users;
    public boolean include_pinned;

    public ThreadParams(int size, String offset) {
        this.size = size;
        // Same rule as the other params classes: "40" gives from 40, and null, "" or non-numeric
        // text give 0.
        if (!TextUtils.isEmpty(offset) && Utils.isNumeric(offset)) {
            from = Integer.parseInt(offset);
        }
        else {
            from = 0;
        }
    }

    /**
     * size is the only required variable; every other one is nullable or boolean.
     */
    public String getQueryString() {
        return "$q: String, " +
                "$size: Int!, " +
                "$offset: Int, " +
                "$order_by: String, " +
                "$category: String, " +
                "$exclude_tags: String, " +
                "$exclude_tags_prefix: String, " +
                "$include_pinned: Boolean, " +
                "$is_api_response_lite: Boolean, " +
                "$not_replied_only: Boolean, " +
                "$num_top_replies: Int, " +
                "$replied_users: Boolean, " +
                "$tags: String, " +
                "$with_content: Boolean, " +
                "$with_response:Boolean," +
                "$replied_only:Boolean";
    }

    public String getSearchString() {
        return "q: $q, " +
                "size: $size, " +
                "offset: $offset, " +
                "order_by: $order_by, " +
                "category: $category, " +
                "exclude_tags: $exclude_tags, " +
                "exclude_tags_prefix: $exclude_tags_prefix, " +
                "include_pinned: $include_pinned, " +
                "is_api_response_lite: $is_api_response_lite, " +
                "not_replied_only: $not_replied_only, " +
                "replied_users: $replied_users, " +
                "tags: $tags, " +
                "num_top_replies: $num_top_replies, " +
                "with_content: $with_content, " +
                "with_response: $with_response," +
                "replied_only:$replied_only";
    }

    /**
     * The boolean fields always go as true or false, since a primitive cannot be unset.
     */
    public String getVariables() {
        int numTopReplies = 0;
        // With replies shown, exactly one top reply is asked for; otherwise 0 is sent.
        if (is_show_replies) {
            numTopReplies = 1;
        }
        String eTags = null;
        // When the flag is set, exclude_tags gets the fixed tag string written here. When it is
        // clear, exclude_tags goes as null, and the tags field is unaffected either way.
        if (is_exclude_tags) {
            eTags = "a2:smq,_not_a_question";
        }

        return new VariableBuilder()
            .StringParam("q", query)
            .IntParam("size", size)
            .IntParam("offset", from)
            .StringParam("order_by", order_by)
            .StringParam("exclude_tags_prefix", exclude_tags_prefix)
            .StringParam("exclude_tags", eTags)
            .StringParam("tags", tags)
            .BooleanParam("with_content", with_content)
            .BooleanParam("with_response", with_response)
            .StringParam("category", category)
            .IntParam("num_top_replies", numTopReplies)
            .BooleanParam("is_api_response_lite", is_api_response_lite)
            .BooleanParam("not_replied_only", not_replied_only)
            .BooleanParam("replied_users", replied_users)
            .BooleanParam("include_pinned", include_pinned)
            .BooleanParam("replied_only",replied_only)
            .build();
    }
}
