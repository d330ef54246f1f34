/*
 * Pairs a category key with its LocalizedString name.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

public class CareerCategory {
    @SerializedName("key")
    public String key;
    @SerializedName("name")
    public LocalizedString name;
}
