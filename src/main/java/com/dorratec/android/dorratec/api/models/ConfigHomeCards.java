/*
 * Holds home-screen slide configuration read by Gson: slides groups lists of Slide under four
 * fixed keys, and each Slide carries an entry string, an image URL and a set of optional id or key
 * fields.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigHomeCards {
    /**
     * Every Slide field is a String, and any one the JSON leaves out stays null, so readers must
     * check the one they need.
     */
    public static class Slide {
        @SerializedName("case_id")
        public String caseID;
        @SerializedName("entry")
        public String entry;
        @SerializedName("fos_key")
        public String fosKey;
        @SerializedName("image_url")
        public String imageURL;
        @SerializedName("institute_id")
        public String instituteID;
        @SerializedName("opportunity_topic_slug")
        public String opportunityTopicSlug;
        @SerializedName("program_id")
        public String programID;
        @SerializedName("reply_id")
        public String replyID;
        @SerializedName("tag_key")
        public String tagKey;
        @SerializedName("thread_id")
        public String threadID;
        @SerializedName("tutorial_id")
        public String tutorialID;
        @SerializedName("url")
        public String url;
    }

    /**
     * A group missing from the JSON stays null, not an empty list; a group key other than these
     * four is ignored.
     */
    public static class Slides {
        @SerializedName("discover")
        public List<Slide> discover;
        @SerializedName("gaokao")
        public List<Slide> gaokao;
        @SerializedName("job")
        public List<Slide> job;
        @SerializedName("oversea")
        public List<Slide> oversea;
    }

    @SerializedName("slides")
    public Slides slides;
}
