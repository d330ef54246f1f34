/*
 * Fetches score-line tables at three levels (per batch, per school and per major) and declares the
 * one ScoreLine shape that all three responses share. Each request starts from initParams, which
 * needs the Activity to read the excluded batch keys from string resources. It then adds its own
 * filters and calls PlainApi's getJsonObservableFromGo with 0 as the last argument. School and
 * major queries also send a fixed exclude_year and narrow further by at_province, slug and field
 * of study when these are given. The commented JSON blocks show sample response bodies.
 */
package com.dorratec.android.dorratec.api;

import android.app.Activity;

import com.dorratec.android.dorratec.R;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class ScoreLinesApi extends Api {
    /**
     * Hands host and suffix to Api; the static requests do not use an instance.
     */
    public ScoreLinesApi(String host, String suffix) {
        super(host, suffix);
    }

    /**
     * Sends only the shared filters; activity must not be null, since initParams reads resources
     * through it.
     */
    public static Observable<BatchScoreLines> getBatchScoreLines(String skip, int size, String province, String type, String batch, String year, Activity activity) {
        Map<String, String> params = initParams(skip, size, province, type, batch, year, activity);
        return PlainApi.getInstance().getJsonObservableFromGo("/gaokao/batch_scoreline", params, BatchScoreLines.class, 0);
    }

    public static Observable<SchoolScoreLines> getSchoolScoreLines(String skip, int size, String province, String type, String batch, String year, String atProvince, String slug, Activity activity) {
        Map<String, String> params = initParams(skip, size, province, type, batch, year, activity);
        // exclude_year is added for school and major lines with the same fixed value, never for
        // batch lines.
        params.put("exclude_year", "2016");
        // at_province is a separate key from province, which initParams may already have set.
        if (atProvince != null) params.put("at_province", atProvince);
        if (slug != null) params.put("slug", slug);

        return PlainApi.getInstance().getJsonObservableFromGo("/gaokao/school_scoreline", params, SchoolScoreLines.class, 0);
    }

    /**
     * Same filters as the school query, plus field_of_study_key when given.
     */
    public static Observable<MajorScoreLines> getMajorScoreLines(String skip, int size, String province, String type, String batch, String year, String atProvince, String slug, String field_of_study_key, Activity activity) {
        Map<String, String> params = initParams(skip, size, province, type, batch, year, activity);
        params.put("exclude_year", "2016");
        if (atProvince != null) params.put("at_province", atProvince);
        if (slug != null) params.put("slug", slug);
        if (field_of_study_key != null) params.put("field_of_study_key", field_of_study_key);

        return PlainApi.getInstance().getJsonObservableFromGo("/gaokao/major_scoreline", params, MajorScoreLines.class, 0);
    }


    /**
     * Builds the filter map shared by all three requests; size and exclude_batch are always
     * present.
     */
    private static Map<String, String> initParams(String skip, int size, String province, String type, String batch, String year, Activity activity) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("size", "" + size);
        // The four resource strings are joined with commas into one value, e.g. keys a, b, c and d
        // become "a,b,c,d", in the order of the calls.
        params.put("exclude_batch", activity.getString(R.string.gaokao_batch_key_feirem) + "," + activity.getString(R.string.gaokao_batch_key_gem) + "," + activity.getString(R.string.gaokao_batch_key_shengkou) + "," + activity.getString(R.string.gaokao_batch_key_specialkong));
        // skip defaults to "0", so the offset key is always sent even when the caller passes null.
        if (skip != null) {
            params.put("skip", skip);
        } else params.put("skip", "0");
        // The remaining filters are left out entirely when null rather than sent empty.
        if (province != null) params.put("province", province);
        if (type != null) params.put("type", type);
        if (batch != null) params.put("batch", batch);
        if (year != null) params.put("year", year);

        return params;

    }

    /**
     * "batch_scorelines": [
     * {
     * "province": "上海",
     * "type": "理工类",
     * "batch": "特殊类本科",
     * "score": "466",
     * "year": "2015",
     * "id": "bafbb5d095464f1f94d3def92725b3f3"
     * }
     */

    public static class BatchScoreLines {
        @SerializedName("batch_scorelines")
        public List<ScoreLine> batch_scorelines;
    }

    /**
     * "school_scorelines": [
     * {
     * "type": "文史类",
     * "score": "658",
     * "school": "北京航空航天大学",
     * "province": "上海",
     * "batch": "重本类",
     * "year": "2014",
     * "slug": "beijing-hang-kong-hang-tian-da-xue-ling-hui-xue-yuan",
     * "id": "d8d2a902d23549df81854b6ed52ea362"
     * }
     */
    public static class SchoolScoreLines {
        @SerializedName("school_scorelines")
        public List<ScoreLine> school_scorelines;
    }

    /**
     * "major_scorelines": [
     * {
     * "type": "理工类",
     * "score": "535",
     * "amount": "",
     * "major": "计算机类",
     * "school": "南京大学",
     * "province": "上海",
     * "batch": "重本类",
     * "year": "2015",
     * "slug": "nan-jing-da-xue",
     * "id": "db95ff4d79e143b59345de155c305fb7"
     * },
     */

    public static class MajorScoreLines {
        @SerializedName("major_scorelines")
        public List<ScoreLine> major_scorelines;
    }

    /**
     * Holds the fields of all three tables; each response fills only the keys it returns and the
     * rest stay null. Scores stay strings such as "466", so numeric use needs parsing first.
     */
    public static class ScoreLine {
        @SerializedName("id")
        public String id;
        @SerializedName("province")
        public String province;
        @SerializedName("type")
        public String type;
        @SerializedName("batch")
        public String batch;
        @SerializedName("score")
        public String score;

        //score
        @SerializedName("year")
        public String year;
        /**
         * In the batch sample at the end of the class, average_score appears with low_score and
         * high_score in place of score.
         */
        @SerializedName("average_score")
        public String average_score;

        //batch scoreline
        @SerializedName("low_score")
        public String low_score;
        @SerializedName("high_score")
        public String high_score;


        //school scoreline
        @SerializedName("school")
        public String school;
        /**
         * slug identifies the school, as in the samples, and is the same value the school and
         * major queries send as their slug filter.
         */
        @SerializedName("slug")
        public String slug;

        //major scoreline
        @SerializedName("major")
        public String major;
        @SerializedName("field_of_study_key")
        public String field_of_study_key;
    }


    /**
     * {
     * "batch_scorelines": [
     * {
     * "province": "四川",
     * "type": "理工类",
     * "batch": "重本",
     * "average_score": "456",
     * "year": "2016",
     * "low_score": "455",
     * "high_score": "464",
     * "id": "4c1dc4098df548eb94d292f1ca28d8d7"
     * }
     */
}
