/*
 * Carries a call's status, error message and sub-kind as plain JSON strings, each null when
 * absent.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("status")
    public String status;

    @SerializedName("error_msg")
    public String errorMsg;

    @SerializedName("sub_kind")
    public String subKind;
}
