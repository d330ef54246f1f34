/*
 * Holds a list of stat rankings; each ranking has a key, kind, LocalizedString name, description
 * and intro text, a list of filter strings, and two lists holding FieldOfStudy or Institute
 * records.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigStatRanking {
    public static class StatRankings {
        @SerializedName("description")
        public String description;
        @SerializedName("field_of_studies")
        public List<FieldOfStudy> fieldOfStudies;
        @SerializedName("filter")
        public List<String> filter;
        @SerializedName("institutes")
        public List<Institute> institutes;
        @SerializedName("intro")
        public String intro;
        @SerializedName("key")
        public String key;
        @SerializedName("kind")
        public String kind;
        @SerializedName("name")
        public LocalizedString name;
    }

    /**
     * A missing stat_rankings key leaves this null.
     */
    @SerializedName("stat_rankings")
    public List<StatRankings> statRankings;
}
