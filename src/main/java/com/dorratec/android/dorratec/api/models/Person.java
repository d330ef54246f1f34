/*
 * Holds a person's name, introduction and image string, read by Gson from keys of the same names.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

public class Person {
    @SerializedName("image")
    public String image;
    @SerializedName("introduction")
    public String introduction;
    @SerializedName("name")
    public String name;
}
