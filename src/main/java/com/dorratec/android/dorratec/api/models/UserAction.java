/*
 * Lists of threads per kind of user action, under the same keys UserActionSummary counts; each
 * Item only wraps a Thread.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserAction {
    public static class Item {
        @SerializedName("thread")
        public Thread thread;
    }

    @SerializedName("create_response")
    public List<Item> createResponse;
    @SerializedName("create_thread")
    public List<Item> createThread;
    @SerializedName("like_response")
    public List<Item> likeResponse;
    @SerializedName("like_thread")
    public List<Item> likeThread;
}
