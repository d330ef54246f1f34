/*
 * Holds one feed item: the Thread in data plus extra, whose source_tags list carries one key
 * string per tag.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Feed {
    public static class ExtraSourceTags {
        @SerializedName("key")
        public String key;
    }

    public static class Extra {
        @SerializedName("source_tags")
        public List<ExtraSourceTags> sourceTags;
    }

    @SerializedName("data")
    public Thread data;
    @SerializedName("extra")
    public Extra extra;
}
