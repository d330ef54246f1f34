/*
 * Wraps a program JSON record and derives display values for programs, positions and
 * opportunities: name, institute name with fallbacks, date text, kind and label resource ids, and
 * a timeout check. The id and the institute object are taken from the JSON in the constructor,
 * which reads json.id, so json must be non-null at construction. getOpportunityData formats the
 * opportunity dates for display. isTimeOut compares the text from getCompareData against the
 * current clock.
 */
package com.dorratec.android.dorratec.models;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProgramOtherExtra {
    private String id = null;
    private InstituteApi.InstituteJson instituteJson;

    ProgramApi.ProgramJson json;

    public ProgramOtherExtra(ProgramApi.ProgramJson json) {
        this.json = json;
        // instituteJson stays null when basic is absent.
        id = json.id;
        if (json.basic != null) {
            instituteJson = json.basic.institute;
        }
    }

    private boolean isBasicEmpty() {
        return json == null || json.basic == null;
    }

    private boolean isOpportunityEmpty() {
        return json == null || json.opportunity == null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return isBasicEmpty() ? "" : json.basic.name;
    }

    public String getModified() {
        return json.modified;
    }

    public String getDegree() {
        return json.basic.degree;
    }

    public int getYear() {
        return json.basic.year;
    }

    public String getTerm() {
        return json.basic.term;
    }

    public boolean isProgram() {
        // Only the degrees phd, undergrad and master count as programs. basic must be non-null
        // here, while getName checks for it.
        return !TextUtils.isEmpty(json.basic.degree) && (json.basic.degree.equals("phd") || json.basic.degree.equals("undergrad") || json.basic.degree.equals("master"));
    }

    public boolean isPosition() {
        // True only when the degree is exactly "position". An empty or null degree gives false.
        return !TextUtils.isEmpty(getDegree()) && getDegree().equals("position");
    }

    public InstituteApi.InstituteJson getInstituteJson() {
        return instituteJson;
    }

    public String getInstituteName() {
        // Prefers the name taken from the basic institute, then the opportunity's institute_name.
        // The result is an empty string, never null, when neither is set or json is null.
        if (json == null) return "";
        String name = isBasicEmpty() ? null : InstituteExtra.getInstituteName(json.basic.institute);
        if (TextUtils.isEmpty(name)) {
            if (json.opportunity != null && !TextUtils.isEmpty(json.opportunity.institute_name)) {
                return json.opportunity.institute_name;
            } else {
                return "";
            }
        } else {
            return name;
        }
    }

    public String getStartTime() {
        return isOpportunityEmpty() ? null : json.opportunity.start_time;
    }

    public String getAddress() {
        return isOpportunityEmpty() ? null : json.opportunity.address;
    }

    public String getOpportunityData(Fragment fragment) {
        if (!isOpportunityEmpty()) {
            String data = null;
            // Each later check overrides the earlier ones. A start date S alone gives S, an end
            // date E alone gives E, and both give "S - E".
            if (!TextUtils.isEmpty(json.opportunity.start_date)) {
                data = json.opportunity.start_date;
            }
            if (!TextUtils.isEmpty(json.opportunity.end_date)) {
                data = json.opportunity.end_date;
            }
            if (!TextUtils.isEmpty(json.opportunity.start_date) && !TextUtils.isEmpty(json.opportunity.end_date)) {
                data = json.opportunity.start_date + " - " + json.opportunity.end_date;
            }
            // With no date the method returns null, even when a start time exists. Otherwise the
            // formatted start time, if set, is appended after a space.
            if (!TextUtils.isEmpty(data)) {
                String startTime = getStartTime();
                if (!TextUtils.isEmpty(startTime)) {
                    data = String.format(Locale.getDefault(), "%s %s", data, Utils.getOppStartTime(startTime));
                }
            } else {
                return null;
            }
            if (isExpired()) {
                // The expired label is joined to the date text with an ideographic space, U+3000.
                return String.format(Locale.getDefault(), "%s\u3000%s", data, fragment.getString(R.string.expired));
            }
            return data;
        } else {
            return null;
        }
    }

    public String getCompareData() {
        // Picks the end date first, then the start date, and always appends a time so isTimeOut
        // can parse the result with the minute pattern. A missing start_time becomes 00:00, so an
        // end date E gives "E 00:00".
        if (!isOpportunityEmpty()) {
            String data = null;
            if (!TextUtils.isEmpty(json.opportunity.end_date)) {
                data = json.opportunity.end_date;
            } else if (!TextUtils.isEmpty(json.opportunity.start_date)) {
                data = json.opportunity.start_date;
            }
            if (data != null) {
                if (!TextUtils.isEmpty(json.opportunity.start_time)) {
                    return data + " " + Utils.getOppStartTime(json.opportunity.start_time);
                } else {
                    return data + " 00:00";
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public int getKind() {
        List<Integer> kindList = getKindList();
        // Only the first kind is used. An empty list, or a null first entry, falls back to
        // R.string.unknown, which is itself a string resource id like the kinds.
        if (kindList.size() > 0 && kindList.get(0) != null) {
            return kindList.get(0);
        } else {
            return R.string.unknown;
        }
    }

    public List<Integer> getKindList() {
        List<Integer> kinds = new ArrayList<Integer>();
        // An explicit kind list takes precedence. Each entry becomes a resource id, and entries
        // that ProgramExtra.isLocalCompetition flags as local, given who_can_apply, map to the
        // local-competition string.
        if (json.opportunity != null && json.opportunity.kindList != null) {
            for (String item : json.opportunity.kindList) {
                if (ProgramExtra.isLocalCompetition(item, json.opportunity.who_can_apply)) {
                    kinds.add(R.string.opportunity_kind_competition_local);
                } else {
                    kinds.add(ProgramExtra.getKindIntResource(item));
                }
            }
        } else {
            // Without a kind list, only positions with an experience level produce a kind:
            // "intern" maps to the intern string and any other level maps to the job string. In
            // every other case the list stays empty.
            if (getDegree() != null) {
                if (isPosition() && json.position != null && json.position.experience_level != null) {
                    if (json.position.experience_level.equals("intern")) {
                        kinds.add(R.string.degree_outside_intern);
                    } else {
                        kinds.add(R.string.degree_outside_job);
                    }
                }
            }
        }
        return kinds;
    }

    public List<Integer> getLabelList() {
        List<Integer> labels = new ArrayList<Integer>();
        if (json.opportunity != null && json.opportunity.labels != null) {
            // Labels keep their order, one resource id per label. A missing label list gives an
            // empty list.
            for (String item : json.opportunity.labels) {
                labels.add(ProgramExtra.getLabelsIntResource(item));
            }
        }
        return labels;
    }

    // Expiry is not evaluated; always reports not expired.
    public boolean isExpired() {
        if (isProgram()) {
        }
        return false;
    }

    public boolean isTimeOut() {
        // A null json, or no end or start date, reports not timed out.
        if (json != null) {
            String data = getCompareData();
            if (data != null) {
                // The colon check picks the minute pattern for text from getCompareData and the
                // date-only pattern for text without a colon. The result is true only when the
                // parsed instant is strictly before now.
                String pattern = data.contains(":") ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
                return Utils.getTimeLong(data, pattern, false) < System.currentTimeMillis();
            }
        }
        return false;
    }
}
