/*
 * Holds one error entry read by Gson, keeping only its message string.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

public class GraphQLError {
    @SerializedName("message")
    public String message;
}
