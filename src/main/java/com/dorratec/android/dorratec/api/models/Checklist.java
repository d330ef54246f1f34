/*
 * Groups Profile.Checklist entries into three lists, custom, opportunities and programs; a list
 * the JSON omits stays null rather than empty.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Checklist {
    @SerializedName("custom")
    public List<Profile.Checklist> custom;
    @SerializedName("opportunities")
    public List<Profile.Checklist> opportunities;
    @SerializedName("programs")
    public List<Profile.Checklist> programs;
}
