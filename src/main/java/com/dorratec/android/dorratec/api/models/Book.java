/*
 * Holds one book record read by Gson: authors are Person records, the name is a LocalizedString,
 * and websites is a list of wrappers that each carry one url.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Book {
    public static class Websites {
        @SerializedName("url")
        public String url;
    }

    @SerializedName("ISSN")
    public String ISSN;
    @SerializedName("author")
    public List<Person> author;
    @SerializedName("image")
    public String image;
    @SerializedName("kind")
    public String kind;
    @SerializedName("name")
    public LocalizedString name;
    @SerializedName("websites")
    public List<Websites> websites;
}
