/*
 * Holds popup configuration for two slots, discover and study_abroad, which share the Abroad shape
 * of entry, image URL, thread id, version and extra options.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

public class ConfigPopup {
    public static class AbroadExtra {
        @SerializedName("kind")
        public String kind;
        /**
         * A primitive boolean, so a missing nearby key reads as false.
         */
        @SerializedName("nearby")
        public boolean nearby;
        @SerializedName("sort")
        public String sort;
        @SerializedName("who_can_apply")
        public String whoCanApply;
    }

    public static class Abroad {
        @SerializedName("entry")
        public String entry;
        @SerializedName("extra")
        public AbroadExtra extra;
        @SerializedName("image_url")
        public String imageURL;
        @SerializedName("thread_id")
        public String threadID;
        /**
         * Boxed, so a popup without a version key has null here rather than 0.
         */
        @SerializedName("version")
        public Integer version;
    }

    @SerializedName("discover")
    public Abroad discover;
    @SerializedName("study_abroad")
    public Abroad studyAbroad;
}
