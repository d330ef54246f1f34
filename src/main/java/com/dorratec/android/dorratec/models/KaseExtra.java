/*
 * Wraps a Kase record and derives display values from it. Degree and term become string resources,
 * with R.string.unknown as the fallback. Field-of-study names are joined into one comma-separated
 * title, and the first field of study gives an icon URL. Unlike the degree and term getters, the
 * plain accessors read data and its parts without null checks.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.FieldOfStudy;
import com.dorratec.android.dorratec.api.models.Kase;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

public class KaseExtra {
    public Kase data;

    public KaseExtra(Kase data) {
        this.data = data;
    }

    public Kase getData() {
        return data;
    }

    public int getDegreeStringResource() {
        if (data != null && data.application != null && data.application.degree != null) {
            // "mix" returns R.string.degree_mix before ProgramExtra is consulted.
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

    public String getContent() {
        return data.content;
    }

    public String getId() {
        return data.id;
    }

    private List<FieldOfStudy> getFieldOfStudies() {
        // Returns null, not an empty list, when application is missing. The title and icon getters
        // both depend on this distinction.
        return data.application == null ? null : data.application.fieldOfStudies;
    }

    public String getFieldOfStudyTitle() {
        List<FieldOfStudy> fieldOfStudies = getFieldOfStudies();
        // A null list gives a null title, but an empty list still reaches the join and gives an
        // empty string.
        if (fieldOfStudies == null) {
            return null;
        } else {
            List<String> fieldNames = new ArrayList<String>();
            String fieldTitle = null;
            for (FieldOfStudy fieldOfStudy : fieldOfStudies) {
                // Each field's name must be non-null because localized() is called on it. Names
                // "Physics" and "Math" join to "Physics, Math".
                fieldNames.add(fieldOfStudy.name.localized());
            }
            Joiner joiner = Joiner.on(", ");
            fieldTitle = joiner.join(fieldNames);
            return fieldTitle;
        }
    }

    public String getFieldOfStudyIcon() {
        List<FieldOfStudy> fieldOfStudies = getFieldOfStudies();
        if (fieldOfStudies == null || fieldOfStudies.isEmpty()) {
            return null;
        } else {
            // Only the first field's key chooses the icon, even when several fields are listed.
            String icon = FieldOfStudyExtra.getIconUrl(fieldOfStudies.get(0).key);
            return icon;
        }
    }

    public List<String> getSummaryTags() {
        return data.summary.tags;
    }
}
