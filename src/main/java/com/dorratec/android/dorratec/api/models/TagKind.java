/*
 * Holds a tag kind read from JSON: its key, a localized name, plain tags and label groups. Labels
 * pairs a group name and localized name with its label strings, and SearchParams holds query
 * values. name is a LocalizedString while displayName is a plain String from a separate key, so
 * Gson fills the two independently.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagKind {
    public class Labels {
        @SerializedName("name")
        public String name;

        @SerializedName("labels")
        public List<String> labels;

        @SerializedName("localized_name")
        public LocalizedString localizedName;
    }


    public class SearchParams {
        @SerializedName("offset")
        public Integer offset;

        @SerializedName("size")
        public Integer size;

        @SerializedName("exclude_tags")
        public String excludeTags;

        @SerializedName("include_hidden")
        public Boolean includeHidden;

        /**
         * label is a list while exclude_tags above is one string, so each key expects a different
         * JSON type.
         */
        @SerializedName("label")
        public List<String> label;

        @SerializedName("q")
        public String q;
    }

    @SerializedName("key")
    public String key;

    @SerializedName("name")
    public LocalizedString name;

    @SerializedName("labels")
    public List<Labels> labels;

    @SerializedName("tags")
    public List<String> tags;

    @SerializedName("no_auto_sort")
    public Boolean noAutoSort;

    @SerializedName("display_name")
    public String displayName;

    @SerializedName("exclude_from_qa_home")
    public Boolean excludeFromQaHome;
}
