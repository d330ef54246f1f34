package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.dorratec.android.dorratec.ui.Utils;

/**
 * Parameters for a tag summary search. $include_hidden is declared and passed on, but getVariables
 * gives it no value. label is one string sent through the [String] variable.
 */
public class TagSummaryParams {
    public String query;
    public int from;
    public int size;
    public String label;
    public String exclude_tags;

    /**
     * A null, empty or non-numeric offset starts from 0.
     */
    public TagSummaryParams(int size, String offset) {
        this.size = size;
        if (!TextUtils.isEmpty(offset) && Utils.isNumeric(offset)) {
            from = Integer.parseInt(offset);
        }
        else {
            from = 0;
        }
    }

    public String getQueryString() {
        return "$q: String, " +
                "$size: Int!, " +
                "$offset: Int, " +
                "$exclude_tags: String, " +
                "$include_hidden: Boolean,  " +
                "$label: [String]";
    }

    public String getSearchString() {
        return "q: $q, " +
                "size: $size, " +
                "offset: $offset, " +
                "exclude_tags: $exclude_tags, " +
                "include_hidden: $include_hidden, " +
                "label: $label";
    }

    public String getVariables() {
        return new VariableBuilder()
                .StringParam("q", query)
                .IntParam("size", size)
                .IntParam("offset", from)
                .StringArrayParam("label", label)
                .StringParam("exclude_tags", exclude_tags)
                .build();
    }
}
