/*
 * Wraps a TagKind, giving its key, localized name and labels, and maps tag kind keys to the fixed
 * strings in GA_TAG_LIST. Errors passed to the constructor are reported under the kind's key.
 */
package com.dorratec.android.dorratec.models;

import android.text.TextUtils;

import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.TagKind;
import com.dorratec.android.dorratec.ui.Utils;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

public class TagKindExtra {
    public static final Map<String, String> GA_TAG_LIST = ImmutableMap.<String, String>builder()
            .put("field_of_study", "qa_tag_fos")
            .put("feature_tag", "qa_tag_campus")
            .put("institute_zh", "qa_tag_in")
            .put("institute", "qa_tag_out")
            .put("misc", "qa_tag_apply")
            .put("hot_urriculum", "qa_tag_oversea")
            .put("curriculum_study", "qa_tag_course")
            .build();

    private TagKind json;

    public TagKindExtra(TagKind json) {
        this.json = json;
    }

    public TagKindExtra(TagKind json, List<GraphQLError> errors) {
        this.json = json;
        if (errors != null) {
            Utils.sendGraphQLError(errors, getKey());
        }
    }

    public String getKey() {
        return json == null ? null : json.key;
    }

    /**
     * Labels are returned only for the "institute_zh" and "institute" kinds, and then only the
     * first label group's list; other kinds, or an absent or empty group list, give null.
     */
    public List<String> getLabels() {
        return json == null || json.labels == null || json.labels.isEmpty() || !(getKey().equals("institute_zh") || getKey
                ().equals("institute")) ? null : json.labels.get(0).labels;
    }

    /**
     * Joins every label of every group with commas and skips null groups. Each label is prefixed
     * with a comma and the first character is then dropped, so groups ["a","b"] and ["c"] give
     * "a,b,c". No labels give an empty string, and a missing list gives null.
     */
    public String getLabelsStr() {
        if (json == null || json.labels == null) {
            return null;
        }

        String labelsStr = "";

        for (TagKind.Labels label : json.labels) {
            if (label == null || label.labels == null) {
                continue;
            }
            for (String str : label.labels) {
                labelsStr += "," + str;
            }
        }

        if (!TextUtils.isEmpty(labelsStr)) {
            labelsStr = labelsStr.substring(1, labelsStr.length());
        }

        return labelsStr;
    }

    public String getTagName() {
        return json == null || json.name == null ? "" : json.name.localized();
    }
}
