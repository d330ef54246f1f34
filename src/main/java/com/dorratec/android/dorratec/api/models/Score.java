/*
 * Holds one score record read from JSON: school, year, province, major, type and batch, plus
 * single, high, average and low scores as Integers that stay null when absent. The nested
 * SearchParams groups query values under many of the same keys.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Score {
    @SerializedName("school")
    public String school;

    @SerializedName("year")
    public Integer year;

    @SerializedName("province")
    public String province;

    @SerializedName("at_province")
    public String atProvince;

    @SerializedName("score")
    public Integer score;

    @SerializedName("slug")
    public String slug;

    @SerializedName("major")
    public String major;

    @SerializedName("high_score")
    public Integer highScore;

    @SerializedName("average_score")
    public Integer averageScore;

    @SerializedName("low_score")
    public Integer lowScore;

    @SerializedName("type")
    public String type;

    @SerializedName("batch")
    public String batch;

    @SerializedName("field_of_study_key")
    public String fieldOfStudyKey;

    public class SearchParams {
        @SerializedName("type")
        public String type;

        /**
         * exclude_batch is one string, while exclude_year below takes a list of years.
         */
        @SerializedName("exclude_batch")
        public String excludeBatch;

        @SerializedName("province")
        public String province;

        @SerializedName("offset")
        public Integer offset;

        @SerializedName("year")
        public Integer year;

        /**
         * year takes one Integer and exclude_year a list, so a JSON number here instead of an
         * array would fail to parse.
         */
        @SerializedName("exclude_year")
        public List<Integer> excludeYear;

        @SerializedName("at_province")
        public String atProvince;

        @SerializedName("size")
        public Integer size;

        @SerializedName("slug")
        public String slug;

        @SerializedName("batch")
        public String batch;

        @SerializedName("field_of_study_key")
        public String fieldOfStudyKey;
    }

}
