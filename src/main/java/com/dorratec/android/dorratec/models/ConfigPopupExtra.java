/*
 * Wraps the popup configuration and hands out its discover and study abroad entries, both of type
 * Abroad, with null for either when no configuration was given.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.api.models.ConfigPopup;
import com.dorratec.android.dorratec.api.models.GraphQLError;

import java.util.List;

public class ConfigPopupExtra {
    public ConfigPopup json;

    public ConfigPopupExtra(ConfigPopup json) {
        this.json = json;
    }

    public ConfigPopupExtra(ConfigPopup json, List<GraphQLError> errors) {
        this.json = json;
    }

    public ConfigPopup.Abroad getDiscover() {
        return json == null ? null : json.discover;
    }

    public ConfigPopup.Abroad getStudyAbroad() {
        return json == null ? null : json.studyAbroad;
    }

}
