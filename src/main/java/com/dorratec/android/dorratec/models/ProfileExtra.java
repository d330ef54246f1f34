/*
 * Wraps a possibly null Profile and reads its fields behind null checks. Gender, avatar key,
 * instance name and UUID come back null when there is no profile, while bio and institute name
 * come back as an empty string. The institute name prefers the school text and falls back to an
 * InstituteExtra built from the profile's institute.
 */
package com.dorratec.android.dorratec.models;

import android.text.TextUtils;

import com.dorratec.android.dorratec.api.models.Profile;

public class ProfileExtra {
    private Profile json;

    public ProfileExtra(Profile profile) {
        json = profile;
    }

    public String getGender() {
        return json == null ? null: json.gender;
    }

    public String getAvatarKey() {
        return json == null ? null: json.avatarKey;
    }

    /**
     * Uses the school text when it is non-empty. When school is null or empty and an institute is
     * present, it takes the name from InstituteExtra; otherwise it returns that school value as
     * is.
     */
    public String getInstituteName() {
        String name = "";
        if (json == null) {
            return name;
        }

        name = json.school;
        if (TextUtils.isEmpty(name) && json.institute != null) {
            InstituteExtra extra = new InstituteExtra(json.institute);
            return extra.getInstituteName();
        }

        return name;
    }

    /**
     * Unlike the instance getName, this returns an empty string instead of null when the profile
     * or its account user is missing.
     */
    public static String getName(Profile profile) {
        return  profile == null || profile.accountUser == null ? "" : profile.accountUser.name;
    }

    public String getName() {
        return  json == null || json.accountUser == null ? null : json.accountUser.name;
    }

    public String getBio() {
        return json == null? "" : json.bio;
    }

    public String getUUID() {
        return json == null || json.uuid == null ? null : json.uuid;
    }
}
