/*
 * Wraps one field-of-study subfield, reading its title and overview straight from the wrapped
 * object, and adds a UI flag recording whether the overview is shown expanded.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.api.models.FieldOfStudy;

public class DataStudiesSubfieldsExtra {
    FieldOfStudy.DataStudiesSubfields studiesSubfields;
    /**
     * Defaults to false, so the overview starts folded.
     */
    private boolean isUnfoldedOverview;

    public DataStudiesSubfieldsExtra(FieldOfStudy.DataStudiesSubfields studiesSubfields) {
        this.studiesSubfields = studiesSubfields;
    }

    public String getOverview() {
        return studiesSubfields.overview;
    }

    public String getTitle() {
        return studiesSubfields.name;
    }

    public boolean isUnfoldedOverview() {
        return isUnfoldedOverview;
    }

    public void setUnfoldedOverview(boolean isUnfoldedOverview) {
        this.isUnfoldedOverview = isUnfoldedOverview;
    }
}
