/*
 * Collects the filters of a score-line search and turns them into the three strings a GraphQL
 * request needs: the variable declarations, the argument list that binds each argument to a
 * variable of the same name, and the variable values built with VariableBuilder. The eleven names
 * in getQueryString, getSearchString and getVariables match one to one, so adding a filter means
 * adding it in all three. The constructor sets only paging, so callers fill the public fields
 * before calling getVariables.
 */
package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.dorratec.android.dorratec.ui.Utils;

public class ScoreLineParams {
    public String field_of_study_key;
    public String batch;
    public String province;
    public int from;
    public int size;
    public String type;
    public String year;
    public String exclude_batch;
    public String at_province;
    public int exclude_year;
    public String slug;

    public ScoreLineParams(int size, String offset) {
        this.size = size;
        // The offset text is parsed only when it is non-empty and Utils.isNumeric accepts it. For
        // example, "20" gives from 20, while null, "" or "abc" give 0, so a bad page token
        // restarts at the first row.
        if (!TextUtils.isEmpty(offset) && Utils.isNumeric(offset)) {
            from = Integer.parseInt(offset);
        }
        else {
            from = 0;
        }
    }

    public String getQueryString() {
        return "$size: Int!, " +
                "$offset: Int, " +
                "$exclude_year: [Int], " +
                "$type: String, " +
                "$batch: String, " +
                "$field_of_study_key: String, " +
                "$province: String, " +
                "$exclude_batch: String, " +
                "$year: Int, " +
                "$at_province: String, " +
                "$slug: String";
    }

    public String getSearchString() {
        return "size: $size, " +
                "offset: $offset, " +
                "exclude_year: $exclude_year, " +
                "type: $type, " +
                "batch: $batch, " +
                "field_of_study_key: $field_of_study_key, " +
                "province: $province, " +
                "exclude_batch: $exclude_batch, " +
                "year: $year, " +
                "at_province: $at_province, " +
                "slug: $slug";
    }

    public String getVariables() {
        int year = 0;
        // year is kept as text but sent as an Int, so null or non-numeric text becomes 0. For
        // example, "2019" is sent as 2019 and "" is sent as 0.
        if (this.year != null && Utils.isNumeric(this.year)) {
            year = Integer.parseInt(this.year);
        }
        return new VariableBuilder()
                .IntParam("size", size)
                .IntParam("offset", from)
                .IntArrayParam("exclude_year", exclude_year)
                .StringParam("type", type)
                .StringParam("batch", batch)
                .StringParam("field_of_study_key", field_of_study_key)
                .StringParam("province", province)
                .StringParam("exclude_batch", exclude_batch)
                .IntParam("year", year)
                .StringParam("at_province",at_province)
                .StringParam("slug",slug)
                .build();
    }
}
