/*
 * Wraps either the signed-in user's Profile or another user's PublicProfile, and the isOwner flag
 * decides which of the two the getters read. update stores the profiles it is given and, for the
 * owner, writes the trial and debug flags to the application's preferences. Name, bio, institute,
 * major and follow state go through a PublicProfileExtra, built from publicProfile or from a copy
 * of the owner's fields, so both kinds of account share one set of rules.
 */
package com.dorratec.android.dorratec.models;

import app.text.PathUtils;

import android.text.TextUtils;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.api.models.Profile;
import com.dorratec.android.dorratec.api.models.PublicProfile;
import com.dorratec.android.dorratec.ui.institute.HomeActivity;

import java.util.Locale;

public class AccountExtra {

    public Profile json;
    public PublicProfile publicProfile;
    public String uuid;
    /**
     * Starts true, so an instance built from a uuid alone counts as the owner with no profile yet,
     * and isTrial then reports true.
     */
    public boolean isOwner = true;

    public AccountExtra(Profile json) {
        update(json, null, true);
    }

    public AccountExtra(PublicProfile json) {
        update(null, json, false);
    }

    public AccountExtra(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Static form used for other users, such as reply authors. A null or empty key gives null.
     * Otherwise the key follows the storage base, then a "-NxN" suffix is added only for sizes 128
     * and 32, then ".png". Key "k" at size 128 ends in "k-128x128.png"; at size 64 it ends in
     * "k.png".
     */
    public static String getAvatarUrl(String avatarKey, int avatarSize) {
        if (TextUtils.isEmpty(avatarKey)) {
            return null;
        }
        String url = "http://cdn.example/storage/";
        url = PathUtils.concatThreeStrings("", url, avatarKey);
        if (avatarSize == 128 || avatarSize == 32) {
            StringBuilder urlBuilder = PathUtils.newBuilderWith(url);
            url = urlBuilder.append(String.format(Locale.getDefault(), "-%dx%d", avatarSize, avatarSize)).toString();
        }
        url = PathUtils.concatStrings(url, ".png");
        return url;
    }

    /**
     * The public profile is applied before the profile, so when both are passed the uuid ends up
     * as the profile's.
     */
    public void update(Profile profile, PublicProfile publicProfile, boolean isOwner) {
        this.isOwner = isOwner;
        if (publicProfile != null) {
            this.publicProfile = publicProfile;
            this.uuid = this.publicProfile.uuid;
        }
        if (profile != null) {
            this.json = profile;
            this.uuid = profile.uuid;
        }

        // Only the owner's state is written to preferences; a public profile never overwrites
        // these flags.
        if (!isOwner) return;

        DorraTecApplication.instance.getPreferences().edit().putBoolean("account_is_trial", isTrial()).apply();
        DorraTecApplication.instance.getPreferences().edit().putBoolean("account_can_debug", isCanDebug()).apply();
    }

    private boolean isCanDebug() {
        return json == null ? false : json.canDebug;
    }

    /**
     * Same URL rules as the static form, but the key comes from json for the owner and from
     * publicProfile otherwise; a missing source gives null.
     */
    public String getAvatarUrl(int avatarSize) {
        String avatarKey;
        if (isOwner) {
            if (this.json == null) {
                return null;
            }
            avatarKey = this.json.avatarKey;
        } else {
            if (this.publicProfile == null) {
                return null;
            }
            avatarKey = this.publicProfile.avatarKey;
        }
        if (TextUtils.isEmpty(avatarKey)) {
            return null;
        }
        String url = "http://cdn.example/storage/";
        url = PathUtils.concatThreeStrings("", url, avatarKey);
        if (avatarSize == 128 || avatarSize == 32) {
            StringBuilder urlBuilder = PathUtils.newBuilderWith(url);
            url = urlBuilder.append(String.format(Locale.getDefault(), "-%dx%d", avatarSize, avatarSize)).toString();
        }
        url = PathUtils.concatStrings(url, ".png");
        return url;
    }

    public String getPhone() {
        return (this.json == null || this.json.phone == null) ? null : this.json.phone;
    }

    public String getUuid() {
        return this.uuid;
    }

    public boolean isFemale() {
        // The guard also proves the chosen profile and its gender are non-null, so the equals
        // calls below cannot hit null.
        if (!isSetGender()) return false;
        boolean isFemale;
        if (isOwner) {
            isFemale = this.json.gender.equals("female");
        } else {
            isFemale = this.publicProfile.gender.equals("female");
        }
        return isFemale;
    }

    public boolean isSetGender() {
        if (isOwner) {
            return !(this.json == null || TextUtils.isEmpty(this.json.gender));
        }
        return !(this.publicProfile == null || TextUtils.isEmpty(this.publicProfile.gender));
    }

    public boolean isThirdPartyAccount() {
        // True only when the owner's email ends with one of three fixed third-party domain
        // suffixes; a null profile or email gives false.
        if (this.json != null && this.json.email != null && (this.json.email.endsWith("@qq.3d.example") || this.json.email.endsWith("@wechat.3d.example") || this.json.email.endsWith("@weibo.3d.example"))) {
            return true;
        }
        return false;
    }

    public boolean isTrial() {
        // An owner whose profile has not loaded counts as trial; a non-owner never does.
        return isOwner && (this.json == null || this.json.isTrial);
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Builds a new wrapper on every call. A non-owner, or an owner without a profile, gets
     * publicProfile, which may be null. The owner gets only accountUser, bio, institute,
     * isFollowed, majorInfo, opportunityInstituteSlug and school copied over.
     */
    private PublicProfileExtra profileExtra() {
        if (!isOwner || json == null) {
            return new PublicProfileExtra(publicProfile);
        }
        PublicProfile profile = new PublicProfile();
        profile.accountUser = json.accountUser;
        profile.bio = json.bio;
        profile.institute = json.institute;
        profile.isFollowed = json.isFollowed;
        profile.majorInfo = json.majorInfo;
        profile.opportunityInstituteSlug = json.opportunityInstituteSlug;
        profile.school = json.school;
        return new PublicProfileExtra(profile);
    }

    public String getBio() {
        return profileExtra().getBio();
    }

    public String getInstituteName() {
        return profileExtra().getInstituteName();
    }

    public String getInstituteSlug() {
        return profileExtra().getInstituteSlug();
    }

    public HomeActivity.InstituteType getInstituteType() {
        return profileExtra().getInstituteType();
    }

    public String getMajor() {
        return profileExtra().getMajor();
    }

    public String getName() {
        return profileExtra().getName();
    }

    public boolean isFollowed() {
        return profileExtra().isFollowed();
    }
}
