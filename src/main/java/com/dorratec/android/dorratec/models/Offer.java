/*
 * Static helpers turn offer decisions and OffersData offer records into display values. Two maps
 * link each decision keyword to a label string resource and a ribbon color resource. Empty or
 * unknown decisions fall back to the "other" label and grey. The remaining helpers prefer data
 * under program.basic and fall back to the flat fields of the offer.
 */
package com.dorratec.android.dorratec.models;

import android.app.Activity;
import android.text.TextUtils;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.OffersApi.OffersData;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class Offer {
    /**
     * The present and past forms share one label. Since getDecisionKey scans in insertion order,
     * the label for decision_yes maps back to "accepted", never "accept".
     */
    public static final Map<String, Integer> DECISION_STRING_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("accepted", R.string.decision_yes)
            .put("accept", R.string.decision_yes)
            .put("rejected", R.string.decision_no)
            .put("reject", R.string.decision_no)
            .put("offer", R.string.decision_offer)
            .put("wait", R.string.decision_waitlist)
            .put("interview", R.string.decision_interview)
            .put("withdraw", R.string.decision_withdraw)
            .put("other", R.string.decision_other)
            .build();

    public static final Map<String, Integer> DECISION_RIBBON_COLOR_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("accepted", R.color.offer_decision_ribbon_green)
            .put("accept", R.color.offer_decision_ribbon_green)
            .put("rejected", R.color.offer_decision_ribbon_red)
            .put("reject", R.color.offer_decision_ribbon_red)
            .put("offer", R.color.offer_decision_ribbon_green)
            .put("wait", R.color.offer_decision_ribbon_orange)
            .put("interview", R.color.offer_decision_ribbon_blue)
            .put("withdraw", R.color.offer_decision_ribbon_yellow)
            .put("other", R.color.offer_decision_ribbon_grey)
            .build();

    /**
     * Widens accept or reject into a comma-separated pair that matches both spellings; for example
     * "accepted" gives "accept,accepted". Any other value is returned unchanged, and null stays
     * null.
     */
    public static String checkOfferDecision(String decision) {
        String realDecision = null;
        if (decision == null) {
            realDecision = null;
        } else if (decision.startsWith("accept")) {
            realDecision = "accept,accepted";
        } else if (decision.startsWith("reject")) {
            realDecision = "reject,rejected";
        } else {
            realDecision = decision;
        }
        return realDecision;
    }

    /**
     * Reverse of DECISION_STRING_RESOURCES: returns the first key whose label, in the activity's
     * locale, equals value. activity must be non-null whenever value is non-null.
     */
    public static String getDecisionKey(Activity activity, String value) {
        if (value == null) {
            return null;
        }
        for (Map.Entry<String, Integer> entry : DECISION_STRING_RESOURCES.entrySet()) {
            if (activity.getResources().getString(entry.getValue()).equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Once program.basic exists, its degree is returned even if that degree is null.
     */
    public static String getDegree(OffersData.Offer offer) {
        return offer.program != null && offer.program.basic != null ? offer.program.basic.degree : offer.degree;
    }

    public static String getProgramName(OffersData.Offer offer) {
        return offer.program != null && offer.program.basic != null ? offer.program.basic.name : offer.programName;
    }

    /**
     * Falls back to the free-text instituteName when the linked institute yields "", which covers
     * a missing institute or the slug "empty".
     */
    public static String getInstituteName(OffersData.Offer offer) {
        String instituteName = Institute.getInstituteName(offer.institute);
        return TextUtils.isEmpty(instituteName) ? offer.instituteName : instituteName;
    }

    /**
     * Uses program.basic.year when present. Otherwise it parses the text before the first '-' of
     * applyTerm, so "2016-fall" gives 2016, and returns 0 when neither source applies. A
     * non-numeric prefix makes Integer.parseInt throw NumberFormatException.
     */
    public static int getYear(OffersData.Offer offer, String applyTerm) {
        int result = 0;
        if (offer.program != null && offer.program.basic != null) {
            result = offer.program.basic.year;
        } else if (!TextUtils.isEmpty(applyTerm) && applyTerm.contains("-")) {
            String year = applyTerm.substring(0, applyTerm.indexOf("-"));
            if (!TextUtils.isEmpty(year)) {
                result = Integer.parseInt(year);
            }
        }
        return result;
    }

    /**
     * Example: "wait" gives decision_waitlist, while "pending", empty or null gives
     * decision_other.
     */
    public static int getDecisionStringResource(String decision) {
        int result;
        if (TextUtils.isEmpty(decision)) {
            result = R.string.decision_other;
        } else {
            Integer value = DECISION_STRING_RESOURCES.get(decision);
            if (value == null) {
                result = R.string.decision_other;
            } else {
                result = value;
            }
        }
        return result;
    }

    public static int getDecisionRibbonColorResource(String decision) {
        int result;
        if (TextUtils.isEmpty(decision)) {
            result = R.color.offer_decision_ribbon_grey;
        } else {
            Integer value = DECISION_RIBBON_COLOR_RESOURCES.get(decision);
            if (value == null) {
                result = R.color.offer_decision_ribbon_grey;
            } else {
                result = value;
            }
        }
        return result;
    }
}
