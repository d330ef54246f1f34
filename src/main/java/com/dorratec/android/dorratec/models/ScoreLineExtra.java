/*
 * Presents a Score record as display strings for school, major, batch, year and the score figures.
 * The constructor that takes GraphQL errors reports them under the record's slug.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Score;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.List;

public class ScoreLineExtra {
    private Score json;

    public ScoreLineExtra(Score json) {
        this.json = json;
    }

    public ScoreLineExtra(Score json, List<GraphQLError> errors) {
        this.json = json;
        if (errors != null) {
            Utils.sendGraphQLError(errors, getSlug());
        }
    }

    /**
     * Null and zero both yield null, so a zero score is treated as absent; other values become
     * text by string concatenation. The high, low and plain score getters follow the same rule.
     */
    public String getAverageScore() {
        return json == null || json.averageScore == null || json.averageScore == 0 ? null
                : (json.averageScore + "");
    }

    public String getBatch() {
        return json == null ? null : json.batch;
    }

    public String getHighScore() {
        return json == null || json.highScore == null || json.highScore == 0 ? null
                : (json.highScore + "");
    }

    public String getLowScore() {
        return json == null || json.lowScore == null || json.lowScore == 0 ? null
                : (json.lowScore + "");
    }

    public String getMajor() {
        return json == null || json.major == null ? null : json.major;
    }

    public String getSchool() {
        return json == null || json.school == null ? null : json.school;
    }

    public String getScore() {
        return json == null || json.score == null || json.score == 0 ? null
                : (json.score + "");
    }

    public String getSlug() {
        return json == null ? null : json.slug;
    }

    /**
     * Unlike the score getters, a missing year becomes an empty string rather than null.
     */
    public String getYear() {
        return json == null || json.year == null ? "" : json.year + "";
    }
}
