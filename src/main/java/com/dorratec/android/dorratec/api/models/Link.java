/*
 * Holds a named link read by Gson from the "name" and "url" keys.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

public class Link {
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
}
