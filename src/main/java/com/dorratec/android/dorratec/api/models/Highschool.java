/*
 * Holds one high-school record as four plain strings: city, province, school name and slug.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

public class Highschool {
    @SerializedName("city")
    public String city;
    @SerializedName("province")
    public String province;
    @SerializedName("school")
    public String school;
    @SerializedName("slug")
    public String slug;
}
