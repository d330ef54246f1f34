/*
 * Wraps an Industry API object and holds static lookup tables keyed by industry keys.
 * INDUSTRIES_ICON and INDUSTRIES_NAME give a drawable and a string resource for the same fourteen
 * keys. INDUSTRIES_OTHER marks the two keys that have a separate other key, and INDUSTRIES_GA maps
 * keys to a further string. Instances only read the wrapped object's key and localized name,
 * return null when these are absent, and report any GraphQL errors during construction.
 */
package com.dorratec.android.dorratec.models;

import android.text.TextUtils;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Industry;
import com.dorratec.android.dorratec.ui.Utils;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

public class IndustryExtra {

    /**
     * A key that is not listed gives null from getIndustryIcon, so callers need a fallback for it.
     */
    public static final Map<String, Integer> INDUSTRIES_ICON =
            ImmutableMap.<String, Integer>builder()
                    .put("industry_integratedenterprisegroups", R.drawable.ic_company_integrated_groups)
                    .put("industry_agriculture", R.drawable.ic_company_agriculture)
                    .put("industry_mining", R.drawable.ic_company_mining)
                    .put("industry_lightindustry", R.drawable.ic_company_lightindustry)
                    .put("industry_rawmaterialsprocessing", R.drawable.ic_company_rawmaterialsprocessing)
                    .put("industry_equipmentproduction", R.drawable.ic_company_equipmentproduction)
                    .put("industry_resourceprovider", R.drawable.ic_company_resourceprovider)
                    .put("industry_constructionindustry", R.drawable.ic_company_constructionindustry)
                    .put("industry_transportation", R.drawable.ic_company_transportation)
                    .put("industry_informationtechnology", R.drawable.ic_company_informationtechnology)
                    .put("industry_services", R.drawable.ic_company_services)
                    .put("industry_finance", R.drawable.ic_company_finance)
                    .put("industry_culture", R.drawable.ic_company_culture)
                    .put("industry_others", R.drawable.ic_company_others)
                    .build();

    /**
     * ImmutableMap keeps insertion order, so iterating getIndustryList yields the industries in
     * the order listed here, with others last.
     */
    public static final Map<String, Integer> INDUSTRIES_NAME =
            ImmutableMap.<String, Integer>builder()
                    .put("industry_integratedenterprisegroups", R.string.companies_integrated_enterprise_groups)
                    .put("industry_agriculture", R.string.companies_agriculture)
                    .put("industry_mining", R.string.companies_mining)
                    .put("industry_lightindustry", R.string.companies_light_industry)
                    .put("industry_rawmaterialsprocessing", R.string.companies_raw_materials_processing)
                    .put("industry_equipmentproduction", R.string.companies_manufacturer_of_equipments)
                    .put("industry_resourceprovider", R.string.companies_water_supply)
                    .put("industry_constructionindustry", R.string.companies_construction_industry)
                    .put("industry_transportation", R.string.companies_transportation)
                    .put("industry_informationtechnology", R.string.companies_information_technology)
                    .put("industry_services", R.string.companies_services)
                    .put("industry_finance", R.string.companies_finance)
                    .put("industry_culture", R.string.companies_culture)
                    .put("industry_others", R.string.companies_ohters)
                    .build();

    /**
     * Maps two keys to the shorter keys that INDUSTRIES_GA uses for them; every other industry is
     * absent from this map.
     */
    public static final Map<String, String> INDUSTRIES_OTHER =
            ImmutableMap.<String, String>builder()
                    .put("industry_integratedenterprisegroups", "integrated_enterprise_groups")
                    .put("industry_others", "others")
                    .build();

    /**
     * Most entries are keyed by industry keys, but the two INDUSTRIES_OTHER entries are keyed by
     * that map's values. So getGa("others") gives company_others, while getGa("industry_others")
     * gives null.
     */
    public static final Map<String, String> INDUSTRIES_GA =
            ImmutableMap.<String, String>builder()
                    .put("integrated_enterprise_groups", "company_integratedenterprisegroups")
                    .put("industry_agriculture", "company_agriculture")
                    .put("industry_mining", "company_mining")
                    .put("industry_lightindustry", "company_lightindustry")
                    .put("industry_rawmaterialsprocessing", "company_rawmaterialsprocessing")
                    .put("industry_equipmentproduction", "company_equipmentproduction")
                    .put("industry_resourceprovider", "company_resourceprovider")
                    .put("industry_constructionindustry", "company_constructionindustry")
                    .put("industry_transportation", "company_transportation")
                    .put("industry_informationtechnology", "company_informationtechnology")
                    .put("industry_services", "company_services")
                    .put("industry_finance", "company_finance")
                    .put("industry_culture", "company_culture")
                    .put("others", "company_others")
                    .build();

    Industry json;

    public IndustryExtra(Industry json) {
        this(json, null);
    }

    public IndustryExtra(Industry json, List<GraphQLError> errors) {
        // json is assigned before errors are reported because getKey reads it to label the report.
        this.json = json;
        if (errors != null) {
            Utils.sendGraphQLError(errors, getKey());
        }
    }

    public static String getGa(String key) {
        return INDUSTRIES_GA.get(key);
    }

    public static Integer getIndustryIcon(String key) {
        return INDUSTRIES_ICON.get(key);
    }

    public static Map<String, Integer> getIndustryList() {
        return INDUSTRIES_NAME;
    }

    public static String getIndustryOtherKey(String key) {
        return INDUSTRIES_OTHER.get(key);
    }

    public static boolean isChildIndustry(String key) {
        // True for any key missing from INDUSTRIES_OTHER, including unknown keys, and false only
        // for industry_integratedenterprisegroups and industry_others.
        return TextUtils.isEmpty(INDUSTRIES_OTHER.get(key));
    }

    public String getKey() {
        return json == null ? null : json.key;
    }

    public String getName() {
        // Returns null when json or its name is missing; otherwise the text comes from localized()
        // on the name object.
        return (json != null && json.name != null) ? json.name.localized() : null;
    }
}
