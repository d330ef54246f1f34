/*
 * A user by id, with the public profile to show them.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

public class UserRef {
    @SerializedName("id")
    public String id;
    @SerializedName("profile")
    public PublicProfile profile;
}
