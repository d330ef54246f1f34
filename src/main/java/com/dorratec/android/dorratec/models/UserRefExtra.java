/*
 * Wraps a UserRef and, when it has a profile, builds a PublicProfileExtra once in the constructor.
 * The string getters use that cached wrapper and return "" when there is none, and getUUID picks
 * the id that error reports are tagged with.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.UserRef;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.List;

public class UserRefExtra {
    private UserRef json;
    /**
     * Set once in each constructor; the getters read this field and never rebuild it.
     */
    private PublicProfileExtra profileExtra;

    public UserRefExtra(UserRef json) {
        this.json = json;
        this.profileExtra = getProfileExtra();
    }

    public UserRefExtra(UserRef json, final List<GraphQLError> errors) {
        this.json = json;
        this.profileExtra = getProfileExtra();

        if (null != errors) {
            String uuid = getUUID();
            Utils.sendGraphQLError(errors, uuid);
        }
    }

    public String getAvatarKey() {
        return profileExtra == null ? "" : profileExtra.getAvatarKey();
    }

    public String getBio() {
        return profileExtra == null ? "" : profileExtra.getBio();
    }

    public String getInstituteName() {
        return profileExtra == null ? "" : profileExtra.getInstituteName();
    }

    public String getName() {
        return profileExtra == null ? "" : profileExtra.getName();
    }

    /**
     * Builds a new wrapper on every call, unlike the cached field.
     */
    public PublicProfileExtra getProfileExtra() {
        return json == null || json.profile == null ? null : new PublicProfileExtra(json.profile);
    }

    /**
     * Prefers the profile's UUID and falls back to json.id. It gives null only when json itself is
     * null.
     */
    public String getUUID() {
        return json == null ? null : profileExtra != null && profileExtra.getUUID() != null
            ? profileExtra.getUUID()
            : json.id;
    }
}
