/*
 * Paging and filter parameters for the user-actions GraphQL query. It yields the variable
 * declarations, the argument list and the variable values, all naming the same four variables. A
 * missing or non-numeric offset string becomes 0.
 */
package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.dorratec.android.dorratec.ui.Utils;

public class AccountActionParams {
    public String uuid;
    public String kind;
    public int size;
    public int from;

    public AccountActionParams(int size, String offset) {
        this.size = size;
        // For example, offset "20" gives from 20, while "abc" or null gives 0.
        if (!TextUtils.isEmpty(offset) && Utils.isNumeric(offset)) {
            from = Integer.parseInt(offset);
        } else {
            from = 0;
        }
    }

    public String getQueryString() {
        return "$uuid: String, $kind: String, $size: Int, $offset: Int";
    }

    public String getSearchString() {
        return "uuid: $uuid, kind: $kind, size: $size, offset: $offset";
    }

    public String getVariables() {
        return new VariableBuilder()
                .StringParam("uuid", uuid)
                .StringParam("kind", kind)
                .IntParam("size", size)
                .IntParam("offset", from)
                .build();
    }
}
