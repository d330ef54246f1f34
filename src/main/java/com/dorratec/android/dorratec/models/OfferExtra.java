/*
 * Wraps an API Offer record with null-tolerant getters and static helpers that map application
 * decision codes to display strings, ribbon drawables and query parameters. Getters prefer the
 * nested program or institute data and fall back to the flat fields of the offer. The constructor
 * that takes GraphQL errors reports them tagged with the offer id, which it can read only after
 * the record is stored.
 */
package com.dorratec.android.dorratec.models;

import android.app.Activity;
import android.text.TextUtils;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Offer;
import com.dorratec.android.dorratec.ui.Utils;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

public class OfferExtra {
    /**
     * Both the short and past forms of accept and reject map to one string, so several keys share
     * a label; iteration follows insertion order, which getDecisionKey relies on.
     */
    public static final Map<String, Integer> DECISION_STRING_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("accepted", R.string.decision_accepted)
            .put("accept", R.string.decision_accepted)
            .put("rejected", R.string.decision_rejected)
            .put("reject", R.string.decision_rejected)
            .put("offer", R.string.decision_offer)
            .put("wait", R.string.decision_wait)
            .put("interview", R.string.decision_interview)
            .put("withdraw", R.string.decision_withdraw)
            .put("other", R.string.decision_other)
            .build();
    /**
     * Uses the same keys as the string map: green for accept and offer, blue for wait and
     * interview, red for reject and withdraw, and gray for other.
     */
    public static final Map<String, Integer> DECISION_RIBBON_COLOR_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("accepted", R.drawable.follow_green_default)
            .put("accept", R.drawable.follow_green_default)
            .put("rejected", R.drawable.follow_red_default)
            .put("reject", R.drawable.follow_red_default)
            .put("offer", R.drawable.follow_green_default)
            .put("wait", R.drawable.follow_blue_default)
            .put("interview", R.drawable.follow_blue_default)
            .put("withdraw", R.drawable.follow_red_default)
            .put("other", R.drawable.follow_gray_default)
            .build();

    public Offer data;

    public OfferExtra(Offer data) {
        this.data = data;
    }

    /**
     * data is assigned first because getId reads it when the errors are reported; a null errors
     * list skips the report.
     */
    public OfferExtra(Offer data, List<GraphQLError> errors) {
        this.data = data;
        if (errors != null) {
            Utils.sendGraphQLError(errors, getId());
        }
    }

    /**
     * Works back from a localized label to its decision key by comparing each resource string to
     * value. Because "accepted" precedes "accept" in insertion order, the accepted label yields
     * "accepted", and the rejected label likewise yields "rejected". A null or unmatched value
     * gives null.
     */
    public static String getDecisionKey(Activity activity, String value) {
        if (value != null) {
            for (Map.Entry<String, Integer> e : DECISION_STRING_RESOURCES.entrySet()) {
                if (activity.getResources().getString(e.getValue()).equals(value)) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Empty, null and unknown codes all fall back to the gray drawable, so a drawable is always
     * returned.
     */
    public static int getDecisionRibbonColorResource(String decision) {
        if (TextUtils.isEmpty(decision)) {
            return R.drawable.follow_gray_default;
        } else {
            Integer res = DECISION_RIBBON_COLOR_RESOURCES.get(decision);
            return res == null ? R.drawable.follow_gray_default : res;
        }
    }

    /**
     * Follows the same fallback pattern: an empty or unknown code shows the "other" label.
     */
    public static int getDecisionStringResource(String decision) {
        if (TextUtils.isEmpty(decision)) {
            return R.string.decision_other;
        } else {
            Integer res = DECISION_STRING_RESOURCES.get(decision);
            return res == null ? R.string.decision_other : res;
        }
    }

    /**
     * Widens accept and reject to both spellings so a query matches either, e.g. "accepted"
     * becomes "accept,accepted"; other codes pass through unchanged.
     */
    public static String getParamsKey(String decision) {
        if (decision == null) {
            return null;
        }
        if (decision.startsWith("accept")) {
            return "accept,accepted";
        } else if (decision.startsWith("reject")) {
            return "reject,rejected";
        }
        return decision;
    }

    /**
     * The program's year wins when a program is given; otherwise the year is the text before the
     * first hyphen, e.g. "2019-09-01" gives 2019. A date with no hyphen, or one starting with a
     * hyphen, gives 0, and a non-digit prefix makes parseInt throw NumberFormatException.
     */
    public static int getYear(ProgramExtra programExtra, String date) {
        if (programExtra != null) {
            return programExtra.getYear();
        } else {
            if (!TextUtils.isEmpty(date) && date.contains("-")) {
                date = date.substring(0, date.indexOf("-"));
                if (!TextUtils.isEmpty(date)) {
                    return Integer.parseInt(date);
                }
            }
        }
        return 0;
    }

    public String getApplicationKey() {
        return data == null ? null : data.applicationKey;
    }

    public String getApplicationUUID() {
        return data == null ? "" : data.creator;
    }

    public String getDecision() {
        return data == null ? null : data.decision;
    }

    public String getDecisionDate() {
        return data == null ? null : data.decisionDate;
    }

    /**
     * The nested program's degree is used when present, otherwise the offer's own degree field;
     * getTerm applies the same rule to the term.
     */
    public String getDegree() {
        return data == null ? "" : (data.programData != null && data.programData.basic != null
                && data.programData.basic.degree != null ? data.programData.basic.degree : data.degree);
    }

    public String getId() {
        return data == null ? "" : data.id;
    }

    public InstituteExtra getInstitute() {
        if (data != null && data.instituteData != null) {
            return new InstituteExtra(data.instituteData);
        }
        return null;
    }

    /**
     * A non-empty name from the given institute wins; otherwise the offer's plain institute text
     * is returned.
     */
    public String getInstituteName(InstituteExtra instituteExtra) {
        if (data == null) {
            return null;
        }
        String instituteName = instituteExtra != null ? instituteExtra.getInstituteName() : null;
        return TextUtils.isEmpty(instituteName) ? data.institute : instituteName;
    }

    public String getNote() {
        return data == null ? "" : data.note;
    }

    public ProgramExtra getProgram() {
        if (data != null && data.programData != null) {
            return new ProgramExtra(data.programData);
        }
        return null;
    }

    public String getProgramName(ProgramExtra programExtra) {
        if (data == null) {
            return null;
        }
        String programName = programExtra != null ? programExtra.getName() : null;
        return TextUtils.isEmpty(programName) ? data.program : programName;
    }

    public String getSource() {
        return data == null ? "" : data.source;
    }

    public String getTerm() {
        return data == null ? "" : (data.programData != null && data.programData.basic != null && data
                .programData.basic.term != null ? data.programData.basic.term : data.term);
    }

    /**
     * Returns true when the institute carries a slug or an id; a null institute gives false.
     */
    public boolean isHashInstitute(InstituteExtra instituteExtra) {
        if (instituteExtra != null && (instituteExtra.getSlug() != null || instituteExtra
                .getId() != null)) {
            return true;
        }
        return false;
    }

    public boolean isHashProgram(ProgramExtra programExtra) {
        if (programExtra != null && programExtra.getId() != null) {
            return true;
        }
        return false;
    }
}
