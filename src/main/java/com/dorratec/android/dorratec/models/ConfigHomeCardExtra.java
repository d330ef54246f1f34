/*
 * Holds the home card configuration and hands out its slides, giving null instead of failing when
 * no configuration was supplied.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.api.models.ConfigHomeCards;
import com.dorratec.android.dorratec.api.models.GraphQLError;

import java.util.List;

public class ConfigHomeCardExtra {
    public ConfigHomeCards json;

    public ConfigHomeCardExtra(ConfigHomeCards json) {
        this.json = json;
    }

    public ConfigHomeCardExtra(ConfigHomeCards json, List<GraphQLError> errors) {
        this.json = json;
    }

    public ConfigHomeCards.Slides getSlides() {
        return json == null ? null : json.slides;
    }
}
