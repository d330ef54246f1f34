/*
 * Stores a university record in the ORMLite table "institute". Flat columns mirror selected fields
 * of the server JSON, while the whole JSON text sits in one column and is parsed into an in-memory
 * InstituteJson. Records enter through createOrUpdate (saved) or createTransient (not saved); both
 * go through update, which copies the flat fields and merges the new JSON into the stored text.
 * queryForId and queryForSlug reparse that text after loading. The ranking, GPS, description and
 * summary getters read the parsed JSON. Static maps pair label string resources with query keys,
 * and getInstituteValue reverses those maps by comparing displayed text.
 */
package com.dorratec.android.dorratec.models;

import android.app.Activity;
import android.text.TextUtils;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi.InstituteJson;
import com.dorratec.android.dorratec.api.InstituteApi.InstituteJson.FieldOfStudyRankingItem;
import com.dorratec.android.dorratec.api.InstituteApi.InstituteJson.RankingItem;
import com.dorratec.android.dorratec.api.InstituteApi.InstituteJson.SummaryItem;
import com.dorratec.android.dorratec.data.Database;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.utils.JsonUtils;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.noveogroup.android.log.Logger;
import com.noveogroup.android.log.LoggerManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "institute")
public class Institute {

    /**
     * Maps three ranking label resources to short keys. The same three pairs are repeated at the
     * end of INSTITUTE_RANKING_MAP.
     */
    public static final Map<Integer, String> INSTITUTE_RANK = ImmutableMap.of(R.string.institute_ranking_global, "global",
            R.string.institute_ranking_zh_cn, "cn", R.string.institute_ranking_apply_square, "applysq");

    /**
     * Some labels map to a comma-separated list of codes, so one option can cover several
     * countries; for example the anzk label yields "au,nz". Guava's builder fails at build time on
     * a duplicate key, so adding a resource id that is already present breaks class
     * initialization.
     */
    public static final Map<Integer, String> INSTITUTE_COUNTRY = ImmutableMap.<Integer, String>builder()
        .put(R.string.institute_country_cn, "cn")
        .put(R.string.institute_country_us, "us")
        .put(R.string.institute_country_ca, "ca")
        .put(R.string.institute_country_uk, "uk")
        .put(R.string.institute_country_anzk, "au,nz")
        .put(R.string.institute_country_sg, "sg")
        .put(R.string.institute_country_hk, "hk")
        .put(R.string.institute_country_de, "de,nl,es,at,fr,it,se,ie,dk,no,fi,ch,eu,be")
        .build();

    /**
     * Guava keeps insertion order when iterating. This order matters to getInstituteValue, which
     * returns the first entry whose label text matches.
     */
    public static final Map<Integer, String> INSTITUTE_RANKING_MAP = ImmutableMap.<Integer, String>builder()
            .put(R.string.institute_ranking_cn_china, "cn_china15")
            .put(R.string.institute_ranking_cn_zong, "cn_zonghelei15")
            .put(R.string.institute_ranking_cn_ligong, "cn_ligonglei15")
            .put(R.string.institute_ranking_cn_caijing, "cn_caijinglei15")
            .put(R.string.institute_ranking_cn_shifan, "cn_shifanlei15")
            .put(R.string.institute_ranking_cn_yiyao, "cn_yiyaolei15")
            .put(R.string.institute_ranking_cn_zhengfa, "cn_zhengfalei15")
            .put(R.string.institute_ranking_cn_yuyan, "cn_yuyanlei15")
            .put(R.string.institute_ranking_cn_nonglin, "cn_nonglinlei15")
            .put(R.string.institute_ranking_cn_minzu, "cn_minzulei15")
            .put(R.string.institute_ranking_cn_yishu, "cn_yishulei15")
            .put(R.string.institute_ranking_cn_tiyu, "cn_tiyulei15")

            .put(R.string.institute_ranking_qs, "qs")
            .put(R.string.institute_ranking_times, "times")

            .put(R.string.institute_ranking_usnews, "usnews")
            .put(R.string.institute_ranking_usnews_global, "usnews_global")
            .put(R.string.institute_ranking_usnews_liberal_arts_college, "usnews_liberal_arts_college")
            .put(R.string.institute_ranking_usnews_school_engineering, "usnews_school_engineering")
            .put(R.string.institute_ranking_usnews_school_law, "usnews_school_law")
            .put(R.string.institute_ranking_usnews_school_business, "usnews_school_business")
            .put(R.string.institute_ranking_usnews_school_medical_primary_care, "usnews_school_medical_primary_care")
            .put(R.string.institute_ranking_usnews_school_medical_research, "usnews_school_medical_research")
            .put(R.string.institute_ranking_usnews_school_fine_arts, "usnews_school_fine_arts")

            .put(R.string.institute_ranking_arwu, "arwu")

            .put(R.string.institute_ranking_global, "global")
            .put(R.string.institute_ranking_zh_cn, "cn")
            .put(R.string.institute_ranking_apply_square, "applysq")
            .build();

    /**
     * These column names are also used in queries, such as queryForEq(COLUMN_SLUG, ...) in
     * queryForSlug.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_OTHER_NAMES = "other_names";
    public static final String COLUMN_COUNTRY = "country";
    public static final String COLUMN_COUNTRY_DISPLAY = "country_display";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_SLUG = "slug";
    public static final String COLUMN_COVER_URL = "cover_url";
    public static final String COLUMN_LOGO_URL = "logo_url";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_WIKIPEDIA = "wikipedia";
    public static final String COLUMN_JSON = "json";

    private static final Logger logger = LoggerManager.getLogger();

    /**
     * Primary key, taken from InstituteJson.id. createOrUpdate looks up and writes rows by this
     * value.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id = null;

    @DatabaseField(columnName = COLUMN_NAME)
    private String name = null;

    @DatabaseField(columnName = COLUMN_OTHER_NAMES, dataType = DataType.SERIALIZABLE)
    private ArrayList<String> otherNames = null;

    @DatabaseField(columnName = COLUMN_COUNTRY)
    private String country = null;

    @DatabaseField(columnName = COLUMN_COUNTRY_DISPLAY)
    private String country_display = null;

    @DatabaseField(columnName = COLUMN_STATE)
    private String state = null;

    @DatabaseField(columnName = COLUMN_SLUG)
    private String slug = null;

    @DatabaseField(columnName = COLUMN_COVER_URL)
    private String coverUrl = null;

    @DatabaseField(columnName = COLUMN_LOGO_URL)
    private String logoUrl = null;

    @DatabaseField(columnName = COLUMN_URL)
    private String url = null;

    /**
     * Stored as a Java-serialized blob, which is why Wikipedia implements Serializable. update
     * replaces it only when the incoming JSON carries wikipedia data, so an update without that
     * data keeps the old value.
     */
    @DatabaseField(columnName = COLUMN_WIKIPEDIA, dataType = DataType.SERIALIZABLE)
    private Wikipedia wikipedia = null;

    /**
     * Full raw JSON text. It is the only persisted source of parsedJson.
     */
    @DatabaseField(columnName = COLUMN_JSON)
    private String json = null;

    /**
     * Not a DatabaseField, so it is never persisted. It is rebuilt only by queryForId,
     * queryForSlug and update. A row loaded straight through database.institutes() keeps it null,
     * and then the JSON-backed getters return null or "".
     */
    private InstituteJson parsedJson = null;

    private String emptyData = "N/A";

    /**
     * ORMLite creates loaded rows through a no-argument constructor.
     */
    @SuppressWarnings("unused")
    public Institute() {
    }

    public Institute(String id) {
        this.id = id;
    }

    /**
     * Returns null when no row has this id. A row whose json is null is still returned, but its
     * parsedJson stays null.
     */
    public static Institute queryForId(Database database, String id) {
        Institute institute = database.institutes().queryForId(id);
        if (institute != null) {
            if (institute.json != null) {
                Gson gson = JsonUtils.getGson();
                institute.parsedJson = gson.fromJson(institute.json, InstituteJson.class);
            }
        }
        return institute;
    }

    /**
     * Takes the first row whose slug matches. Unlike queryForId, a matching row with null json is
     * discarded and null is returned. A null slug or no match also gives null.
     */
    public static Institute queryForSlug(Database database, String slug) {
        Institute institute = null;
        if (slug != null) {
            List<Institute> institutes = database.institutes().queryForEq(COLUMN_SLUG, slug);
            if (institutes != null && institutes.size() > 0) {
                institute = institutes.get(0);
                if (institute != null) {
                    if (institute.json != null) {
                        Gson gson = JsonUtils.getGson();
                        institute.parsedJson = gson.fromJson(institute.json, InstituteJson.class);
                    } else {
                        institute = null;
                    }
                }
            }
        }
        return institute;
    }

    /**
     * Builds an instance that is never written to the database. Its json starts null, so the merge
     * in update has no stored text to keep.
     */
    public static Institute createTransient(InstituteJson instituteJson) {
        Institute institute = new Institute(instituteJson.id);
        institute.update(instituteJson);
        return institute;
    }

    /**
     * Loading the existing row first lets update merge into its stored JSON instead of replacing
     * it. createOrUpdate then inserts or updates by id. The logging afterward reads parsedJson,
     * which update has just set.
     */
    public static Institute createOrUpdate(Database database, InstituteJson instituteJson) {
        Institute institute = database.institutes().queryForId(instituteJson.id);
        if (institute == null) {
            institute = new Institute(instituteJson.id);
        }
        institute.update(instituteJson);
        database.institutes().createOrUpdate(institute);

        if (institute.getSummaryItems() == null) {
            logger.v("no summary items.");
        } else {
            logger.v(institute.getSummaryItems().toString());
        }

        return institute;
    }

    /**
     * Each flat field is overwritten unconditionally, so a null in the incoming JSON clears that
     * column. wikipedia is the one exception.
     */
    private void update(InstituteJson instituteJson) {
        name = instituteJson.name;
        country = instituteJson.country;
        state = instituteJson.state;
        slug = instituteJson.slug;
        coverUrl = instituteJson.coverUrl;
        logoUrl = instituteJson.logoUrl;
        url = instituteJson.url;
        country_display = instituteJson.country_display;
        if (instituteJson.wikipedia != null) {
            wikipedia = new Wikipedia(
                    instituteJson.wikipedia.slug,
                    instituteJson.wikipedia.url,
                    instituteJson.wikipedia.name,
                    instituteJson.wikipedia.description);
        }

        // Merge the new data into the stored raw JSON so fields missing from the update are kept
        String updatedJson = JsonUtils.mergeRawJson(JsonUtils.toJsonRaw(instituteJson), this.json);
        // If the merge returns null, the previously stored JSON text is kept.
        if (updatedJson != null) {
            this.json = updatedJson;
        }
        // Parses the merged text rather than using instituteJson directly, so parsedJson also
        // holds fields kept from earlier data. Gson returns null for a null string, so parsedJson
        // becomes null if json is still null.
        parsedJson = JsonUtils.getGson().fromJson(this.json, InstituteJson.class);
    }

    public String getId() {
        return id;
    }
    
    public HashMap<String, String> getRanking() {
        return parsedJson == null ? null : parsedJson.ranking;
    }

	public HashMap<String, RankingItem> getRankingInfo() {
		return parsedJson == null ? null : parsedJson.rankingInfo;
	}
	
	/**
	 * Looks up fieldOfStudyRanking[fieldOfStudy].ranking[rankingKey]. Returns null if either
	 * argument is empty or any level is missing.
	 */
	public String getRanking(String fieldOfStudy, String rankingKey) {
		if (parsedJson != null 
				&& parsedJson.fieldOfStudyRanking != null 
				&& !TextUtils.isEmpty(fieldOfStudy) && !TextUtils.isEmpty(rankingKey)) {
			FieldOfStudyRankingItem item = parsedJson.fieldOfStudyRanking.get(fieldOfStudy);
			if (item != null && item.ranking != null) {
				return item.ranking.get(rankingKey);
			}
		}
		return null;
	}

    public String getName() {
        return name;
    }

    public Wikipedia getWikipedia(){
        return wikipedia;
    }

    public String getUrl() {
        return url;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
    
    public String getSlug() {
    	return slug;
    }

    public String getFullLogoUrl() {
        return Utils.buildStorageUrl(getLogoUrl());
    }

    /**
     * Returns the display name of the country, not the country code stored in the country column.
     */
    public String getCountry() {
        return country_display;
    }

    public String getState() {
        return state;
    }

    /**
     * Example: state "California" with display "United States" gives "California, United States".
     * When the state is empty or equals the display name, only the display name is returned.
     */
    public String getLocationDescription() {
        if (!TextUtils.isEmpty(state) && !state.equals(country_display)) {
            return state + ", " + country_display;
        } else {
            return country_display;
        }
    }

    /**
     * Reads the wikipedia data in parsedJson, not the serialized wikipedia field.
     * Utils.getCurrentLocaleValue picks the value from the description map, and "" is returned
     * when there is none.
     */
    public String getDescription() {
        return (parsedJson != null
                && parsedJson.wikipedia != null
                && parsedJson.wikipedia.description != null) ? Utils.getCurrentLocaleValue(parsedJson.wikipedia.description)
                : "";
    }

    /**
     * Returns null when there are no GPS data; otherwise the number is turned into text with
     * String.valueOf.
     */
    public String getGPSLat() {
        return (parsedJson != null && parsedJson.info != null && parsedJson.info.gps != null) ? String.valueOf(parsedJson.info.gps.lat)
                : null;
    }

    public String getGPSLon() {
        return (parsedJson != null && parsedJson.info != null && parsedJson.info.gps != null) ? String.valueOf(parsedJson.info.gps.lon)
                : null;
    }

    /**
     * Each run of characters other than ASCII letters becomes one space, so "St. John's" becomes
     * "St John s", and ", " plus the state follows. A null state is appended as the text "null",
     * and a null name throws.
     */
    public String getAddress() {
        return getName().replaceAll("[^a-zA-Z]+", " ") + ", " + getState();
    }

    /**
     * Returns "" for a null JSON, a null slug or the slug "empty". Otherwise the localized
     * Wikipedia name wins over the plain name.
     */
    public static String getInstituteName(InstituteJson instituteJson) {
        if (instituteJson == null
                || instituteJson.slug == null
                || instituteJson.slug.equals("empty")) {
            return "";
        }
        if (instituteJson.wikipedia != null && instituteJson.wikipedia.name != null) {
            return Utils.getCurrentLocaleValue(instituteJson.wikipedia.name);
        } else {
            return instituteJson.name;
        }
    }

    /**
     * For each entry, resolves the key resource in the activity's current locale and returns the
     * value whose text equals ranking. Example: the label shown for institute_ranking_qs, passed
     * with INSTITUTE_RANKING_MAP, gives "qs". Returns null on no match or on an empty or null
     * argument.
     */
    public static String getInstituteValue(Activity activity, String ranking, Map<Integer, String> rankingMap) {
        if (TextUtils.isEmpty(ranking) || rankingMap == null || activity == null) {
            return null;
        }
        for (Map.Entry<Integer, String> entry : rankingMap.entrySet()) {
            if (entry != null
                    && entry.getKey() != null
                    && activity.getResources().getString(entry.getKey()).equals(ranking)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public String getInstituteName() {
        return getInstituteName(parsedJson);
    }

    public List<SummaryItem> getSummaryItems() {
        return parsedJson == null ? null : parsedJson.summaryItems;
    }

    /**
     * Tests the slug in parsedJson for the prefix "cn.", not the country column. Returns false
     * without parsed data.
     */
    public boolean isChina() {
        return parsedJson != null && parsedJson.slug != null ? parsedJson.slug.startsWith("cn.") : false;
    }

    /**
     * Despite the parameter name, it only checks for the "cn." prefix, so a plain "cn" gives
     * false.
     */
    public static boolean isChina(String country) {
        return country == null ? false : country.startsWith("cn.");
    }

    /**
     * Same GPS extraction as the instance methods, but for a JSON object that is not wrapped in an
     * Institute.
     */
    public static String getGPSLat(InstituteJson instituteJson) {
        return (instituteJson != null && instituteJson.info != null && instituteJson.info.gps != null) ? String.valueOf(instituteJson.info.gps.lat)
                : null;
    }

    public static String getGPSLon(InstituteJson instituteJson) {
        return (instituteJson != null && instituteJson.info != null && instituteJson.info.gps != null) ? String.valueOf(instituteJson.info.gps.lon)
                : null;
    }

    /**
     * Serializable snapshot of the Wikipedia data, stored in the wikipedia blob column.
     */
    public static class Wikipedia implements Serializable {
        /**
         * Existing blobs are deserialized against this value, so changing it makes stored rows
         * unreadable.
         */
        private static final long serialVersionUID = 1L;

        public Wikipedia(String slug, String url, HashMap<String, String> name, HashMap<String, String> description) {
            this.slug = slug;
            this.url = url;
            this.name = name;
            this.description = description;
        }

        private String slug = null;
        private String url = null;
        private HashMap<String, String> name = null;
        private HashMap<String, String> description = null;

        public HashMap<String, String> getDescription(){
            return description;
        }

        public HashMap<String, String> getName(){
            return name;
        }

        public String getUrl(){
            return url;
        }
    }

}
