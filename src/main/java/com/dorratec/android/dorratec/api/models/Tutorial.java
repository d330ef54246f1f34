/*
 * Describes, for Gson, one tutorial: a title and slug, a summary and tips as ContentBlock, ordered
 * Steps that each add a title to a ContentBlock, a checklist of titles, and a category key;
 * Category gives the localized title and description for a key.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tutorial {
    public static class Category {
        @SerializedName("description")
        public LocalizedString description;
        @SerializedName("key")
        public String key;
        @SerializedName("title")
        public LocalizedString title;
    }

    public static class Checklist {
        @SerializedName("title")
        public String title;
    }

    public static class ContentBlock {
        @SerializedName("content")
        public String content;
        @SerializedName("image_url")
        public String imageURL;
    }

    public static class Steps extends ContentBlock {
        @SerializedName("title")
        public String title;
    }

    /**
     * A plain string; nothing here resolves it to a Category object.
     */
    @SerializedName("category_key")
    public String categoryKey;
    @SerializedName("checklist")
    public List<Checklist> checklist;
    @SerializedName("slug")
    public String slug;
    @SerializedName("steps")
    public List<Steps> steps;
    @SerializedName("summary")
    public ContentBlock summary;
    @SerializedName("tips")
    public ContentBlock tips;
    @SerializedName("title")
    public String title;
}
