/*
 * Holds the filters for a case search and renders the three matching pieces of its GraphQL query:
 * variable declarations, search arguments and the variables body. Any variable added must appear
 * in all three.
 */
package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.dorratec.android.dorratec.ui.Utils;

public class CaseParams {
    public String query;
    public int size;
    public int from;
    public String field_of_study_keys;
    public String institute_ids;
    public String tags;
    public String category;

    /**
     * offset is parsed only when it is non-empty and Utils.isNumeric accepts it, and otherwise
     * from is 0. For example, "20" gives 20, while null, "" or "abc" give 0.
     */
    public CaseParams(int page_size, String offset) {
        this.size = page_size;

        if (!TextUtils.isEmpty(offset) && Utils.isNumeric(offset)) {
            this.from = Integer.parseInt(offset);
        } else {
            this.from = 0;
        }
    }

    public String getQueryString() {
        // size is the only required variable (Int!); the others may be left unset.
        return "$q:String, $size:Int!, $offset:Int, $field_of_study_keys:[String], $institute_ids:[String], $tags:[String], $category:String";
    }

    public String getSearchString() {
        return "q:$q, size:$size, offset:$offset, field_of_study_keys:$field_of_study_keys, institute_ids:$institute_ids, tags:$tags, category:$category";
    }

    public String getVariables() {
        // The offset variable is filled from the from field, and the three array variables are
        // built from single strings by StringArrayParam.
        return new VariableBuilder()
                .StringParam("q", query)
                .IntParam("size", size)
                .IntParam("offset", from)
                .StringArrayParam("field_of_study_keys", field_of_study_keys)
                .StringArrayParam("institute_ids", institute_ids)
                .StringArrayParam("tags", tags)
                .StringParam("category", category)
                .build();
    }
}
