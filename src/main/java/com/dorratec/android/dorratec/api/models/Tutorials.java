/*
 * The JSON of a tutorial listing: categories and tutorials as two separate arrays.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tutorials {
    @SerializedName("categories")
    public List<Tutorial.Category> categories;
    @SerializedName("tutorials")
    public List<Tutorial> tutorials;
}
