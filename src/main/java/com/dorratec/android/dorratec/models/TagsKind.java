/*
 * Persists one tag category in the ORMLite table "tags_kind". The whole TagsKindJson is stored in
 * one column through a custom persister, and the row id is taken from its key. Getters read from
 * that JSON and return defaults when parts are missing.
 */
package com.dorratec.android.dorratec.models;

import android.text.TextUtils;

import com.dorratec.android.dorratec.api.QATagApi.TagsJson;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.utils.JsonFieldType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "tags_kind")
public class TagsKind {

    public static final String COLUMN_ID = "_id";

    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String id = null;

    /**
     * TagsKindJsonFieldType converts this object to and from the column value.
     */
    @DatabaseField(columnName = "json", persisterClass = TagsKindJsonFieldType.class)
    TagsJson.TagsKindJson json;

    public TagsKind() {
    }

    /**
     * Takes the id from json.key. A null json throws.
     */
    public TagsKind(TagsJson.TagsKindJson json) {
        this.json = json;
        this.id = json.key;
    }

    public String getTagName() {
        return (json == null || json.name == null) ? "" : Utils.getCurrentLocaleValue(json.name);
    }

    /**
     * Flattens the labels of every group into one comma-separated string; groups [a,b] and [c]
     * give "a,b,c". Each label is prefixed with a comma, and substring(1) removes the first one.
     * Returns null when json or its labels are null, and "" when there are no labels.
     */
    public String getLabelsStr() {
        String labelStr = null;
        if (json != null && json.labels != null) {
            labelStr = "";
            for (TagsJson.TagsKindLabels label : json.labels) {
                if (label != null && label.labels != null) {
                    for (String tag : label.labels) {
                        labelStr += "," + tag;
                    }
                }
            }
            if (!TextUtils.isEmpty(labelStr)) {
                labelStr = labelStr.substring(1, labelStr.length());
            }
        }

        return labelStr;
    }

    public String getKey() {
        return (json == null) ? null : json.key;
    }

    public List<TagsJson.TagsKindLabels> getLabels() {
        return (json == null || json.labels == null) ? null : json.labels;
    }

    /**
     * Passes the TagsKindJson class to JsonFieldType as the type for this column. The protected
     * constructor and the single static instance keep one shared persister.
     */
    public static class TagsKindJsonFieldType extends JsonFieldType<TagsJson.TagsKindJson> {
        private static final JsonFieldType instance = new TagsKindJsonFieldType();

        protected TagsKindJsonFieldType() {
            super(TagsJson.TagsKindJson.class);
        }

        // Looked up by ORMLite for the persister class
        static public JsonFieldType getSingleton() {
            return instance;
        }
    }

}
