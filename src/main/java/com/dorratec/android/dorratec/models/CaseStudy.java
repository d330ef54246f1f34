/*
 * Wraps one case study record from the API and derives what the app shows from it: string resource
 * ids for term and degree, the field-of-study rows looked up in the local database, and a bookmark
 * item. isValid checks that the required fields are present. The nested CaseStudyInDB stores the
 * whole record as JSON text in one row keyed by id. Reading the row parses that JSON back and
 * returns the record only if it passes isValid, so every case study loaded from the database has
 * its required fields.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CaseStudyApi;
import com.dorratec.android.dorratec.data.Database;
import com.dorratec.android.dorratec.utils.JsonUtils;
import com.google.common.base.Joiner;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.gson.JsonParseException;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

public class CaseStudy {
    public CaseStudyApi.CaseStudyData data = null;

    public CaseStudy(CaseStudyApi.CaseStudyData data) {
        this.data = data;
    }

    /**
     * The first call builds the bookmark item, including the database lookups in
     * getFieldOfStudies, and later calls return that same item even if data has changed since.
     */
    public BookmarkItem getBookmarkItem() {
        return bookmarkItemSupplier.get();
    }

    /**
     * Tags are joined with a comma and a space, so ["a", "b"] becomes "a, b".
     */
    private Supplier<BookmarkItem> bookmarkItemSupplier = Suppliers.memoize(new Supplier<BookmarkItem>() {
        @Override
        public BookmarkItem get() {
            return new BookmarkItem("case_study",
                    getId(),
                    FieldOfStudy.joinFieldOfStudyNames(getFieldOfStudies()),
                    Joiner.on(", ").join(getSummaryTags())
            );
        }
    });

    /**
     * When the list is absent, a new empty list is returned but not stored in data, so anything
     * added to it is lost.
     */
    public List<CaseStudyApi.CaseStudyData.AdmissionResult> getAdmissionResults() {
        return data.admissionResults == null ? new ArrayList<CaseStudyApi.CaseStudyData.AdmissionResult>() : data.admissionResults;
    }

    /**
     * If application or its term is null, this falls back to R.string.some_year.
     */
    public int getTermStringResource() {
        return data != null && data.application != null && data.application.term != null ?
                Program.getTermStringResource(data.application.term) : R.string.some_year;
    }

    public int getDegreeStringResource() {
        int defaultStringResource = R.string.some_year;

        if (data == null || data.application == null || data.application.degree == null) {
            return defaultStringResource;
        }

        // "mix" is handled here and is never passed to Program.getDegreeStringResource.
        if (data.application.degree.equals("mix")) {
            return R.string.mix;
        } else {
            return Program.getDegreeStringResource(data.application.degree);
        }
    }

    /**
     * Only the first key is used, and null is returned for a null or empty list; data.application
     * itself must be non-null.
     */
    public String getFieldOfStudyId() {
        return data.application.field_of_study_keys != null && data.application.field_of_study_keys.size() > 0 ?
                data.application.field_of_study_keys.get(0) : null;
    }

    public String getUrl() {
        return data.url;
    }

    /**
     * Each key is looked up by id and keys with no matching row are skipped, so the result can be
     * shorter than the key list. When application is present its key list must be non-null, which
     * isValid checks.
     */
    public List<FieldOfStudy> getFieldOfStudies() {
        Database db = DorraTecApplication.getInstance().getDatabase();
        List<FieldOfStudy> fieldOfStudies = new ArrayList<>();
        if (data.application != null) {
            for (String fieldOfStudyId : data.application.field_of_study_keys) {
                FieldOfStudy fieldOfStudy = db.fieldOfStudies().queryForId(fieldOfStudyId);
                if (fieldOfStudy != null) {
                    fieldOfStudies.add(fieldOfStudy);
                }
            }
        }
        return fieldOfStudies;
    }

    /**
     * A year of 0 counts as missing.
     */
    public boolean isValid() {
        return data.id != null &&
                data.url != null &&
                data.application != null &&
                data.application.field_of_study_keys != null &&
                data.application.degree != null &&
                data.application.year != 0 &&
                data.summary != null &&
                data.summary.tags != null;
    }

    public int getYear() {
        return data.application.year;
    }

    public String getId() {
        return data.id;
    }

    public String getContent() {
        return data.content;
    }

    public CaseStudyApi.CaseStudyData getData() {
        return data;
    }

    /**
     * data.summary must be non-null, which isValid checks.
     */
    public List<String> getSummaryTags() {
        return data.summary.tags;
    }

    /**
     * Each link in the chain is checked, so this returns null instead of throwing.
     */
    public String instituteSlug() {
        if (data != null && data.decision != null && data.decision.institute != null) {
            return data.decision.institute.slug;
        } else {
            return null;
        }
    }

    @DatabaseTable(tableName = "case_study")
    public static class CaseStudyInDB {
        public static final String COLUMN_ID = "_id";
        @DatabaseField(columnName = COLUMN_ID,
                       id = true)
        private String id = null;

        public static final String COLUMN_FULL_JSON = "full_json";
        @DatabaseField(columnName = COLUMN_FULL_JSON)
        private String fullJson = null;

        /**
         * Returns null for null JSON, for JSON Gson cannot parse, and for a record that fails
         * isValid.
         */
        private static CaseStudy parseCaseStudy(String json) {
            if (json == null) {
                return null;
            }
            CaseStudy result = null;
            try {
                result = new CaseStudy(JsonUtils.getGson().fromJson(json, CaseStudyApi.CaseStudyData.class));
            } catch (JsonParseException exception) {
                // if we cannot parse the json to the full object, return null
                return null;
            }
            if (result.isValid()) {
                return result;
            } else {
                // if the json is not valid, return null
                return null;
            }
        }

        public CaseStudy getFull() {
            return parseCaseStudy(fullJson);
        }

        /**
         * The row id is copied from the case study, so it always matches the id inside the stored
         * JSON.
         */
        public void setFull(CaseStudy largeDorraTecObj) {
            this.id = largeDorraTecObj.getId();
            this.fullJson = JsonUtils.getGson().toJson(largeDorraTecObj.getData());
        }

        public static CaseStudy getFullFromDB(Database db, String id) {
            CaseStudyInDB caseStudyInDB = db.caseStudies().queryForId(id);
            return caseStudyInDB == null ? null : caseStudyInDB.getFull();
        }

        /**
         * The lookup decides between create and update, so repeated calls with the same id keep a
         * single row.
         */
        public static void updateFullInDB(Database db, CaseStudy caseStudy) {
            CaseStudyInDB caseStudyInDB = db.caseStudies().queryForId(caseStudy.getId());
            if (caseStudyInDB == null) {
                caseStudyInDB = new CaseStudyInDB();
                caseStudyInDB.setFull(caseStudy);
                db.caseStudies().create(caseStudyInDB);
            } else {
                caseStudyInDB.setFull(caseStudy);
                db.caseStudies().update(caseStudyInDB);
            }
        }
    }
}
