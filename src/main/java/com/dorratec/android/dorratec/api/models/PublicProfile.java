/*
 * Holds a smaller set of profile fields read from JSON under the same keys Profile uses. It reuses
 * Profile.AccountUser and Profile.Address, so edits to those nested classes change how both models
 * parse. isFollowed stays null when its key is absent.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

public class PublicProfile {
    @SerializedName("_id")
    public String id;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("gender")
    public String gender;

    @SerializedName("school")
    public String school;

    @SerializedName("major")
    public String major;

    @SerializedName("major_info")
    public FieldOfStudy majorInfo;

    @SerializedName("account_user")
    public Profile.AccountUser accountUser;

    @SerializedName("institute")
    public Institute institute;

    @SerializedName("is_followed")
    public Boolean isFollowed;

    @SerializedName("opportunity_institute_slug")
    public String opportunityInstituteSlug;

    @SerializedName("avatar_key")
    public String avatarKey;

    @SerializedName("address")
    public Profile.Address address;

    @SerializedName("bio")
    public String bio;
}
