/*
 * Describes a titled topic found by its slug, holding advertisements and opportunities, each
 * opportunity wrapping a Program under the "opportunity" key.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OpportunityTopic {
    public static class Advertisements {
        @SerializedName("img_url")
        public String imgURL;
        /**
         * Primitive int, so a missing position reads as 0.
         */
        @SerializedName("position")
        public int position;
        @SerializedName("url")
        public String url;
    }

    public static class Opportunities {
        @SerializedName("opportunity")
        public Program opportunity;
    }

    @SerializedName("advertisements")
    public List<Advertisements> advertisements;
    @SerializedName("opportunities")
    public List<Opportunities> opportunities;
    @SerializedName("slug")
    public String slug;
    @SerializedName("title")
    public String title;
}
