/*
 * Counts of a user's actions and follows, each a boxed Integer that stays null when the server
 * omits it; the first four keys match the lists of UserAction.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

public class UserActionSummary {
    @SerializedName("create_response")
    public Integer createResponse;
    @SerializedName("create_thread")
    public Integer createThread;
    @SerializedName("like_response")
    public Integer likeResponse;
    @SerializedName("like_thread")
    public Integer likeThread;
    @SerializedName("num_followed_opportunities")
    public Integer numFollowedOpportunities;
    @SerializedName("num_followed_programs")
    public Integer numFollowedPrograms;
    @SerializedName("num_followed_smqs")
    public Integer numFollowedSmqs;
    @SerializedName("num_followed_tags")
    public Integer numFollowedTags;
}
