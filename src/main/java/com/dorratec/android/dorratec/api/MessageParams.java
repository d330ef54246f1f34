/*
 * Holds the paging, user filter and sort settings of a message search, and renders them as the
 * three strings that a GraphQL search query splices together.
 */
package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.dorratec.android.dorratec.ui.Utils;

public class MessageParams {
    public String user;
    public int size;
    public int from;
    public String sortBy;
    public boolean descending;

    /**
     * A numeric after string becomes the offset, and empty, null or non-numeric gives 0.
     */
    public MessageParams(int size, String after) {
        this.size = size;
        if(!TextUtils.isEmpty(after) && Utils.isNumeric(after)) {
            this.from = Integer.parseInt(after);
        } else {
            this.from = 0;
        }
    }

    /**
     * Here $size is a plain Int rather than Int!, and sortBy is sent under the name sort_by.
     * descending is a primitive boolean, so it is false unless set.
     */
    public String getQueryString() {
        return "$user: String, $size: Int, $offset: Int, $sort_by: String, $descending: Boolean";
    }

    public String getSearchString() {
        return "user: $user, size: $size, offset: $offset, sort_by: $sort_by, descending: $descending";
    }

    public String getVariables() {
        return new VariableBuilder()
                .IntParam("size", this.size)
                .IntParam("offset", this.from)
                .StringParam("user", this.user)
                .StringParam("sort_by", this.sortBy)
                .BooleanParam("descending", this.descending)
                .build();
    }
}
