/*
 * Holds the paging and kind filter of the feed search, and renders them into the three strings
 * that FeedApi splices into its query.
 */
package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.dorratec.android.dorratec.ui.Utils;

public class FeedParams{
    public String kind;
    public int size;
    public int from;

    public FeedParams(int size, String after) {
        this.size = size;
        if(!TextUtils.isEmpty(after) && Utils.isNumeric(after)){
            this.from = Integer.parseInt(after);
        } else {
            this.from = 0;
        }
    }

    public String getQueryString() {
        return "$kind: [String], $size: Int!, $offset: Int";
    }

    public String getSearchString() {
        return "kind: $kind, size: $size, offset: $offset";
    }

    /**
     * from is sent under the name offset. The single kind string goes through StringArrayParam to
     * match the [String] type declared for $kind.
     */
    public String getVariables() {
        return new VariableBuilder()
                .IntParam("size", this.size)
                .IntParam("offset", this.from)
                .StringArrayParam("kind", this.kind)
                .build();
    }

}
