/*
 * Wraps a case-study API record and turns its fields into display values: string resource ids for
 * degree and term, the institute slug, the first field-of-study key, and field-of-study objects
 * looked up by key. The degree and term getters and instituteSlug allow a missing record or
 * missing nested parts, and fall back to R.string.unknown or null. The other getters read through
 * data directly and need the record to be present. isValid reports whether id, url, degree, year,
 * field-of-study keys and summary tags are all set.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CaseStudyApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaseStudyExtra {
    public CaseStudyApi.CaseStudyData data;

    public CaseStudyExtra(CaseStudyApi.CaseStudyData data) {
        this.data = data;
    }

    public CaseStudyApi.CaseStudyData getData() {
        return data;
    }

    public String instituteSlug() {
        // Returns null as soon as any link in the chain data → decision → institute is missing.
        return data != null && data.decision != null && data.decision.institute != null ? data.decision.institute.slug : null;
    }

    public int getDegreeStringResource() {
        if (data != null && data.application != null && data.application.degree != null) {
            // "mix" is matched before delegating, so it maps to R.string.degree_mix without asking
            // ProgramExtra.
            if (data.application.degree.equals("mix")) {
                return R.string.degree_mix;
            }
            return ProgramExtra.getDegreeStringResource(data.application.degree);
        } else {
            return R.string.unknown;
        }
    }

    public int getTermStringResource() {
        if (data != null && data.application != null && data.application.term != null) {
            return ProgramExtra.getTermStringResource(data.application.term);
        } else {
            return R.string.unknown;
        }
    }

    public int getYear() {
        return data.application.year;
    }

    /**
     * A year of 0 counts as absent. data itself must be non-null here.
     */
    public boolean isValid() {
        return data.id != null
                && data.url != null
                && data.application != null
                && data.application.field_of_study_keys != null
                && data.application.degree != null
                && data.application.year != 0
                && data.summary != null
                && data.summary.tags != null;
    }

    public String getFieldOfStudyId() {
        // Only the first key is used: keys ["cs", "math"] give "cs". A null or empty key list
        // gives null.
        return data.application.field_of_study_keys != null && data.application.field_of_study_keys.size() > 0 ? data.application.field_of_study_keys.get(0) : null;
    }

    public String getContent() {
        return data.content;
    }

    public String getId() {
        return data.id;
    }

    public String getUrl() {
        return data.url;
    }

    public List<CaseStudyApi.CaseStudyData.AdmissionResult> getAdmissionResults() {
        // A null list is replaced by a new empty ArrayList, so callers can iterate without a null
        // check. Items added to that list do not reach data.
        return data.admissionResults == null ? new ArrayList<CaseStudyApi.CaseStudyData.AdmissionResult>() : data.admissionResults;
    }

    /**
     * Keeps the order of the case's keys and drops any key that is not in the map. For keys [a, b,
     * c] with only a and c mapped, the result holds a's entry and then c's. When application is
     * present, its key list must be non-null.
     */
    public List<FieldOfStudyExtra> getFieldOfStudies(HashMap<String, FieldOfStudyExtra> fieldOfStudyExtraHashMap) {
        List<FieldOfStudyExtra> results = new ArrayList<FieldOfStudyExtra>();
        if (data.application != null) {
            for (String id : data.application.field_of_study_keys) {
                FieldOfStudyExtra fieldOfStudyExtra = fieldOfStudyExtraHashMap.get(id);
                if (fieldOfStudyExtra != null) {
                    results.add(fieldOfStudyExtra);
                }
            }
        }
        return results;
    }

    public List<String> getSummaryTags() {
        return data.summary.tags;
    }
}
