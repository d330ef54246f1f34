/*
 * Holds the paging and filters of an offer search, and renders them as the variable declarations,
 * argument bindings and values that a GraphQL search query splices together.
 */
package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.dorratec.android.dorratec.models.OfferExtra;
import com.dorratec.android.dorratec.ui.Utils;

public class OfferParams {
    public String query;
    public int size;
    public int from;
    public String institute_ids;
    public String institute_slugs;
    public String field_of_study_keys;
    public String decisions;

    /**
     * after "40" gives offset 40, while empty, null or non-numeric gives 0.
     */
    public OfferParams(int size, String after) {
        this.size = size;
        if(!TextUtils.isEmpty(after) && Utils.isNumeric(after)) {
            this.from = Integer.parseInt(after);
        } else {
            this.from = 0;
        }
    }

    public String getQueryString() {
        // $size is the only required variable, and the four id, slug, key and decision filters are
        // declared as [String] lists.
        return "$q:String,$size:Int!,$offset:Int,$institute_ids:[String],$institute_slugs:[String],$field_of_study_keys:[String],$decisions:[String]";
    }

    public String getSearchString() {
        return "q:$q,size:$size,offset:$offset,institute_ids:$institute_ids,institute_slugs:$institute_slugs,field_of_study_keys:$field_of_study_keys,decisions:$decisions";
    }

    /**
     * The four list filters go through StringArrayParam, but decisions is first passed through
     * OfferExtra.getParamsKey, so the value sent is that call's result rather than the raw field.
     * from is sent as offset.
     */
    public String getVariables() {
        return new VariableBuilder()
                .StringParam("q", this.query)
                .IntParam("size", this.size)
                .IntParam("offset", this.from)
                .StringArrayParam("institute_ids", this.institute_ids)
                .StringArrayParam("institute_slugs", this.institute_slugs)
                .StringArrayParam("field_of_study_keys", this.field_of_study_keys)
                .StringArrayParam("decisions", OfferExtra.getParamsKey(this.decisions))
                .build();
    }
}
