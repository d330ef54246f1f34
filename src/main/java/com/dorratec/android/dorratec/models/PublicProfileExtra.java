/*
 * Adapts a PublicProfile for display, covering name, bio, avatar key, major, follow state and the
 * school or institute the user belongs to; each getter tolerates a null profile.
 */
package com.dorratec.android.dorratec.models;

import android.text.TextUtils;

import com.dorratec.android.dorratec.api.models.PublicProfile;
import com.dorratec.android.dorratec.ui.institute.HomeActivity;

public class PublicProfileExtra {
    private PublicProfile json;

    public PublicProfileExtra(PublicProfile json) {
        this.json = json;
    }

    /**
     * This static form reads a raw profile and, unlike the instance getName, returns an empty
     * string rather than null when the name is missing.
     */
    public static String getName(PublicProfile profile) {
        return profile != null && profile.accountUser != null ?
                profile.accountUser.name : "";
    }

    public String getAvatarKey() {
        return json == null ? null : json.avatarKey;
    }

    public String getBio() {
        return json == null ? "" : json.bio;
    }

    public String getGender() {
        return json == null ? null : json.gender;
    }

    /**
     * The free-text school wins; when it is empty the linked institute's name is used. With
     * neither, the empty or null school value is returned as is.
     */
    public String getInstituteName() {
        if (json == null) {
            return "";
        }

        String schoolName = json.school;
        if (TextUtils.isEmpty(schoolName) && json.institute != null) {
            schoolName = new InstituteExtra(json.institute).getInstituteName();
        }
        return schoolName;
    }

    public String getInstituteSlug() {
        return json == null ? null : json.opportunityInstituteSlug;
    }

    /**
     * Picks the type from whether the institute's country counts as China; a profile with no
     * institute gives null.
     */
    public HomeActivity.InstituteType getInstituteType() {
        if (json != null && json.institute != null) {
            return InstituteExtra.getInstituteType(InstituteExtra
                    .isChina(json.institute.country));
        }
        return null;
    }

    public String getMajor() {
        return json != null && json.majorInfo != null ? (new FieldOfStudyExtra(json.majorInfo)
                .getName()) : null;
    }

    public String getName() {
        return json != null && json.accountUser != null ? json.accountUser.name : null;
    }

    public String getUUID() {
        return json != null && json.uuid != null ? json.uuid : null;
    }

    /**
     * Null-checks the Boolean before unboxing, so a missing flag reads as false.
     */
    public boolean isFollowed() {
        return json != null && json.isFollowed != null && json.isFollowed;
    }
}
