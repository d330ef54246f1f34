/*
 * Wraps a Tutorial, exposing its steps, checklist, tips and summary, an id built from the slug
 * with a "tutorial:" prefix, and a page address made from that id. The cover image is chosen once
 * in the constructor from the steps and cached in imgUrl.
 */
package com.dorratec.android.dorratec.models;

import android.text.TextUtils;

import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Tutorial;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class TutorialExtra {
    private String imgUrl;
    private Tutorial json;

    public TutorialExtra(Tutorial json) {
        this.json = json;
        // json must be assigned first, since getStepsImageUrl reads it.
        imgUrl = getStepsImageUrl();
    }

    public TutorialExtra(Tutorial json, List<GraphQLError> errors) {
        this.json = json;
        imgUrl = getStepsImageUrl();
        if (errors != null) {
            Utils.sendGraphQLError(errors, getId());
        }
    }

    public Collection<Tutorial.Checklist> getChecklist() {
        return json.checklist;
    }

    public String getId() {
        return "tutorial:" + (json == null ? null : json.slug);
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Collection<Tutorial.Steps> getSteps() {
        return json.steps;
    }

    public String getStepsImageUrl() {
        // 取tutorial中第一张非空的image
        if (json == null || json.steps == null) {
            return null;
        }
        // The loop keeps the last value read, so when no step has an image the last step's value,
        // empty or null, is returned; with no steps the result is the empty string.
        String imgUrl = "";
        Iterator iterator = json.steps.iterator();
        while (iterator.hasNext()) {
            imgUrl = ((Tutorial.Steps) iterator.next()).imageURL;
            if (!TextUtils.isEmpty(imgUrl)) break;
        }
        return imgUrl;
    }

    public String getSummaryContent() {
        return json.summary.content;
    }

    public Tutorial.ContentBlock getTips() {
        return json.tips;
    }

    public String getTitle() {
        return json == null || json.title == null ? "" : json.title;
    }

    public String getUrl() {
        return "https://www.tutorials.example/tutorial/" + getId();
    }
}
