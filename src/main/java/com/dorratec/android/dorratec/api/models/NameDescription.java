/*
 * Holds a name and its description, read by Gson from keys of the same names.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

public class NameDescription {
    @SerializedName("description")
    public String description;
    @SerializedName("name")
    public String name;
}
