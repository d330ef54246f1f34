/*
 * Holds the search text, field-of-study filter and paging of a course-core search, and renders
 * them as the GraphQL variable declarations, argument bindings and values that CourseCoreApi
 * splices into its query.
 */
package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.dorratec.android.dorratec.ui.Utils;

public class CourseCoreParams {
    public String query;
    public int size;
    public int from;
    public String field_of_study_keys;

    /**
     * A numeric after string becomes the offset; empty, null or non-numeric gives 0. For example,
     * (20, "40") yields size 20 and from 40.
     */
    public CourseCoreParams(int size, String after) {
        this.size = size;
        if(!TextUtils.isEmpty(after) && Utils.isNumeric(after)){
            this.from = Integer.parseInt(after);
        }else{
            this.from = 0;
        }
    }

    public String getQueryString() {
        return "$q:String,$size:Int!,$offset:Int,$field_of_study_keys:[String],$kind:String";
    }

    public String getSearchString() {
        return "q:$q,size:$size,offset:$offset,field_of_study_keys:$field_of_study_keys,kind:$kind";
    }

    public String getVariables() {
        return new VariableBuilder()
                .StringParam("q", this.query)
                .IntParam("size", this.size)
                .IntParam("offset", this.from)
                .StringArrayParam("field_of_study_keys",this.field_of_study_keys)
                .build();
    }
}
