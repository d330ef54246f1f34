/*
 * Wraps one ranking entry from the stat-ranking configuration and maps its filter and kind codes
 * to localized labels. Static lookups turn a label chosen on screen back into its code, falling
 * back to "all". Instance getters read the wrapped entry with empty-string or null defaults and
 * convert its linked fields of study and institutes into lists of display names.
 */
package com.dorratec.android.dorratec.models;

import android.app.Activity;
import android.text.TextUtils;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.ConfigStatRanking;
import com.dorratec.android.dorratec.api.models.FieldOfStudy;
import com.dorratec.android.dorratec.api.models.Institute;
import com.google.common.collect.ImmutableMap;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class StatRankingExtra {

    /**
     * Maps each filter code to its label resource; "all" is the first entry and the fallback of
     * both lookups.
     */
    public static Map<String, Integer> filterMap = ImmutableMap.<String, Integer>builder()
            .put("all", R.string.ranks_filter_all)
            .put("ncee", R.string.ranks_filter_ncee)
            .put("undergraduate_abroad", R.string.ranks_filter_undergraduate_abroad)
            .put("domestic_graduate", R.string.ranks_filter_domestic_graduate)
            .put("graduate_abroad", R.string.ranks_filter_graduate_abroad)
            .put("curriculum", R.string.ranks_filter_curriculum)
            .put("research_training", R.string.ranks_filter_research_training)
            .put("industry_training", R.string.ranks_filter_industry_training)
            .put("service_training", R.string.ranks_filter_service_training)
            .put("entrepreneurship_training", R.string.ranks_filter_entrepreneurship_training)
            .put("campus_life", R.string.ranks_filter_campus_life)
            .put("research", R.string.ranks_filter_research)
            .put("industry", R.string.ranks_filter_industry)
            .put("service", R.string.ranks_filter_service)
            .put("entrepreneurship", R.string.ranks_filter_entrepreneurship)
            .build();
    /**
     * Maps each kind code to its label resource; "all" shares the label resource of filterMap's
     * "all".
     */
    public static Map<String, Integer> kindMap = ImmutableMap.<String, Integer>builder()
            .put("all", R.string.ranks_filter_all)
            .put("institute", R.string.ranks_kind_institute)
            .put("field_of_study", R.string.ranks_kind_fos)
            .put("company", R.string.ranks_kind_company)
            .build();
    ConfigStatRanking.StatRankings ranking;

    public StatRankingExtra(ConfigStatRanking.StatRankings ranking) {
        this.ranking = ranking;
    }

    /**
     * Compares value with each resolved label in insertion order and returns the first matching
     * code, e.g. the label of ranks_filter_ncee gives "ncee". A null or unknown value gives "all".
     */
    public static String getFilterKey(Activity activity, String value) {
        for (Map.Entry<String, Integer> e : StatRankingExtra.filterMap.entrySet()) {
            if (activity.getString(e.getValue()).equals(value)) {
                return e.getKey();
            }
        }
        return "all";
    }

    /**
     * Does the same reverse lookup over kindMap, with the same "all" fallback.
     */
    public static String getKindKey(Activity activity, String value) {
        for (Map.Entry<String, Integer> e : StatRankingExtra.kindMap.entrySet()) {
            if (activity.getString(e.getValue()).equals(value)) {
                return e.getKey();
            }
        }
        return "all";
    }

    public String getDescription() {
        return ranking != null && !TextUtils.isEmpty(ranking.description)
                ? ranking.description : null;
    }

    /**
     * Only the first filter code is used, e.g. filters ["ncee", "research"] give
     * ranks_filter_ncee; no filters or an unmapped first code give 0.
     */
    public int getFilterName() {
        return ranking != null && ranking.filter != null && ranking.filter.size() != 0
                && filterMap.containsKey(ranking.filter.get(0))
                ? filterMap.get(ranking.filter.get(0)) : 0;
    }

    public String getIntro() {
        return ranking != null && !TextUtils.isEmpty(ranking.intro)
                ? ranking.intro : null;
    }

    /**
     * A missing key or kind reads as an empty string, while a missing description or intro reads
     * as null.
     */
    public String getKey() {
        return ranking != null && ranking.key != null ? ranking.key : "";
    }

    public String getKind() {
        return ranking != null && ranking.kind != null ? ranking.kind : "";
    }

    public String getName() {
        return ranking != null && ranking.name != null ? ranking.name.localized() : "";
    }

    /**
     * Gives one name per field of study in list order; a null list gives null, while an empty list
     * gives an empty list.
     */
    public List<String> getStringByFos() {
        if (ranking != null && ranking.fieldOfStudies != null) {
            List<String> list = new LinkedList<>();
            for (FieldOfStudy fieldOfStudy : ranking.fieldOfStudies) {
                list.add(new FieldOfStudyExtra(fieldOfStudy).getName());
            }
            return list;
        }
        return null;
    }

    /**
     * Works like getStringByFos, but the names come from InstituteExtra.
     */
    public List<String> getStringByInstitute() {
        if (ranking != null && ranking.institutes != null) {
            List<String> list = new LinkedList<>();
            for (Institute institute : ranking.institutes) {
                list.add(new InstituteExtra(institute).getInstituteName());
            }
            return list;
        }
        return null;
    }
}
