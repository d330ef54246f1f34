/*
 * Models a field of study as an ORMLite row in the field_of_study table and holds the static
 * category tables the UI uses to label and decorate it. Rows come from API JSON through
 * createOrUpdateFieldOfStudy, which updates the row with the same id or inserts a new one. The
 * category string links a row to CATEGORIES and to both resource maps. getMajorsDataList walks
 * CATEGORIES to build the list shown for picking a major, adding placeholder entries flagged by
 * isMajorIrrelevant. Icon URLs are built from the id alone.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.data.Database;
import com.dorratec.android.dorratec.ui.Utils;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "field_of_study")
public class FieldOfStudy {
    /**
     * Fixed display order of categories; getMajorsDataList iterates this list, not the maps, so
     * entries come out in this order. Each value is also a key of the two resource maps below.
     */
    public static final List<String> CATEGORIES = Arrays.asList(
            "natural_sciences",
            "engineering_and_technology",
            "life_sciences_and_medicine",
            "business_and_management",
            "social_sciences",
            "arts_and_humanities"
    );

    /**
     * Category key to string resource id; a category not found here falls back in
     * getCategoryStringResource.
     */
    public static final Map<String, Integer> CATEGORY_STRING_RESOURCES =
            ImmutableMap.<String, Integer>builder()
                    .put("life_sciences_and_medicine", 2131231812)
                    .put("social_sciences", 2131232153)
                    .put("arts_and_humanities", 2131230797)
                    .put("engineering_and_technology", 2131231404)
                    .put("natural_sciences", 2131231856)
                    .put("business_and_management", 2131231293)
                    .build();

    /**
     * Category key to drawable resource id, read by getCategoryIconResource.
     */
    public static final Map<String, Integer> CATEGORY_ICON_RESOURCES =
            ImmutableMap.<String, Integer>builder()
                    .put("life_sciences_and_medicine", 2130837633)
                    .put("social_sciences", 2130837635)
                    .put("arts_and_humanities", 2130837630)
                    .put("engineering_and_technology", 2130837632)
                    .put("natural_sciences", 2130837634)
                    .put("business_and_management", 2130837631)
                    .build();

    /**
     * Column name definitions.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_CATEGORY = "category";
    public static final String COLUMN_INTRODUCTION = "introduction";

    /**
     * Primary key of the table; queryForId in createOrUpdateFieldOfStudy looks rows up by this
     * value.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id = null;

    @DatabaseField(columnName = COLUMN_NAME)
    private String name = null;

    @DatabaseField(columnName = COLUMN_CATEGORY)
    private String category = null;

    @DatabaseField(columnName = COLUMN_INTRODUCTION)
    private String introduction = null;

    /**
     * Not a database column, so it does not survive storing and reloading a row; it marks the
     * placeholder entries that getMajorsDataList creates.
     */
    public boolean isMajorIrrelevant = false;

    /**
     * Necessary empty constructor for object relational mapping.
     */
    @SuppressWarnings("unused")
    public FieldOfStudy() {
    }

    public FieldOfStudy(String id) {
        this.id = id;
    }

    /**
     * Builds a placeholder with null id, name and category; getMajorsDataList passes false for the
     * subject entry and true for the irrelevant entry.
     */
    public FieldOfStudy(boolean isMajorIrrelevant) {
        this.isMajorIrrelevant = isMajorIrrelevant;
    }

    public FieldOfStudy(FieldOfStudyApi.FieldOfStudyJson json) {
        this(json.id, json.name, json.category, json.introduction);
    }

    public FieldOfStudy(String id, String name, String category, String introduction) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.introduction = introduction;
    }

    /**
     * Upsert by id. When a row with json.id exists, its name, category and introduction are
     * overwritten in place and saved with update, and that same object is returned. Otherwise a
     * new object is built from json and inserted with create.
     */
    public static FieldOfStudy createOrUpdateFieldOfStudy(Database database, FieldOfStudyApi.FieldOfStudyJson json) {
        FieldOfStudy existingFieldOfStudy = database.fieldOfStudies().queryForId(json.id);
        FieldOfStudy fieldOfStudy;
        if (existingFieldOfStudy != null) {
            assert existingFieldOfStudy.getId().equals(json.id);
            existingFieldOfStudy.name = json.name;
            existingFieldOfStudy.category = json.category;
            existingFieldOfStudy.introduction = json.introduction;
            database.fieldOfStudies().update(existingFieldOfStudy);
            fieldOfStudy = existingFieldOfStudy;
        } else {
            fieldOfStudy = new FieldOfStudy(json);
            database.fieldOfStudies().create(fieldOfStudy);
        }
        return fieldOfStudy;
    }

    public static String getIconUrl(String id) {
        return Utils.buildStorageUrl(String.format("field_of_study/icons/ic_%s.png", id));
    }

    public static List<FieldOfStudy> getMajorsDataList(Map<String, List<FieldOfStudy>> fieldOfStudiesMap, FieldOfStudy majorFieldOfStudy, boolean isApplicationMajor) {
        return getMajorsDataList(fieldOfStudiesMap, majorFieldOfStudy, isApplicationMajor, false, false);
    }

    /**
     * For an application major, the list is the optional placeholders (subject first, then
     * irrelevant), then the first entry of each category's list in CATEGORIES order, skipping
     * categories absent from the map. For example, hasSubject true, hasIrrelevant false and a map
     * holding only engineering and arts lists gives [placeholder(false), engineering[0], arts[0]].
     * Otherwise the list is every entry of the map's list for majorFieldOfStudy's category.
     */
    public static List<FieldOfStudy> getMajorsDataList(Map<String, List<FieldOfStudy>> fieldOfStudiesMap, FieldOfStudy majorFieldOfStudy, boolean isApplicationMajor, boolean hasSubject, boolean hasIrrelevant) {
        List<FieldOfStudy> majorsDataList = new ArrayList<>();
        if (isApplicationMajor) {
            if (hasSubject) {
                majorsDataList.add(new FieldOfStudy(false));
            }
            if (hasIrrelevant) {
                majorsDataList.add(new FieldOfStudy(true));
            }

            for (String category : CATEGORIES) {
                List<FieldOfStudy> fieldOfStudies = fieldOfStudiesMap.get(category);
                if (fieldOfStudies != null) {
                    majorsDataList.add(fieldOfStudies.get(0));
                }
            }
        } else {
            List<FieldOfStudy> fieldOfStudies = fieldOfStudiesMap.get(majorFieldOfStudy.getCategory());
            majorsDataList.addAll(fieldOfStudies);
        }
        return majorsDataList;
    }

    /**
     * Guava's Joiner rejects null elements, so each entry needs a name. Names [A, B] give "A, B",
     * and an empty list gives an empty string.
     */
    public static String joinFieldOfStudyNames(List<FieldOfStudy> fieldOfStudies) {
        List<String> names = new ArrayList<>();
        for (FieldOfStudy fieldOfStudy : fieldOfStudies) {
            names.add(fieldOfStudy.getName());
        }
        return Joiner.on(", ").join(names);
    }

    public String getCategory() {
        return category;
    }

    public void setCategories(String category) {
        this.category = category;
    }

    /**
     * A null or unknown category yields the platform's transparent color resource instead of an
     * icon.
     */
    public int getCategoryIconResource() {
        Integer resource = CATEGORY_ICON_RESOURCES.get(getCategory());
        return resource == null ? android.R.color.transparent : resource;
    }

    /**
     * A null or unknown category falls back to 2131232049, the same fallback
     * FieldOfStudyDetail.getCategoryStringResource uses.
     */
    public int getCategoryStringResource() {
        Integer resource = CATEGORY_STRING_RESOURCES.get(getCategory());
        return resource == null ? 2131232049 : resource;
    }

    public String getIconUrl() {
        return Utils.buildStorageUrl(String.format("field_of_study/icons/ic_%s.png", id));
    }

    /**
     * Derives the white variant by swapping the icons folder for icons_white in the full URL; if
     * that segment is not in the built URL, replace returns it unchanged.
     */
    public String getIconWhiteUrl() {
        return getIconUrl().replace("field_of_study/icons/", "field_of_study/icons_white/");
    }

    public String getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getName() {
        return name;
    }
}
