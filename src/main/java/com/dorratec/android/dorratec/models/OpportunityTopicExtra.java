/*
 * Wraps an OpportunityTopic, looking up advertisements by slot position and turning the topic's
 * opportunities into ProgramExtra objects. GraphQL errors passed to the constructor are reported
 * under the topic slug.
 */
package com.dorratec.android.dorratec.models;

import android.text.TextUtils;

import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.OpportunityTopic;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.ArrayList;
import java.util.List;

public class OpportunityTopicExtra {
    OpportunityTopic json;

    public OpportunityTopicExtra(OpportunityTopic json, List<GraphQLError> errors) {
        this.json = json;
        if (errors != null) {
            Utils.sendGraphQLError(errors, getSlug());
        }
    }


    /**
     * Returns the first advertisement whose position equals the argument, or null when none
     * matches or the list is empty.
     */
    public OpportunityTopic.Advertisements getAdvertisement(int position) {
        if (json != null && json.advertisements != null && json.advertisements.size() > 0) {
            for (OpportunityTopic.Advertisements advertisement : json.advertisements) {
                if (advertisement.position == position) {
                    return advertisement;
                }
            }
        }
        return null;
    }

    /**
     * Entries with a null opportunity are skipped, so a non-empty source can still yield an empty
     * list; a missing or empty source yields null.
     */
    public List<ProgramExtra> getOpportunities() {
        if (json != null && json.opportunities != null && json.opportunities.size() > 0) {
            List<ProgramExtra> programs = new ArrayList<>();
            for (OpportunityTopic.Opportunities opportunities : json.opportunities) {
                if (opportunities.opportunity != null) {
                    programs.add(new ProgramExtra(opportunities.opportunity));
                }
            }
            return programs;
        }
        return null;
    }

    public String getSlug() {
        return json == null ? null : json.slug;
    }

    public String getTitle() {
        return json == null || TextUtils.isEmpty(json.title) ? "" : json.title;
    }
}
