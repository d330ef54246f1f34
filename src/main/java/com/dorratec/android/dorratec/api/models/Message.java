/*
 * Models one message as Gson reads it, with profiles for the sender, the receiver and the
 * conversation partner, plus an optional data payload. Data holds a qaActivity part and a system
 * part as separate nullable objects, and which ones are filled depends on the JSON, so a reader
 * checks each for null. The system part can embed a full Program next to its programID string.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

public class Message {
    public static class DataQaActivity {
        @SerializedName("action")
        public String action;
        @SerializedName("reply_id")
        public String replyID;
        @SerializedName("thread_id")
        public String threadID;
        @SerializedName("thread_title")
        public String threadTitle;
    }

    /**
     * A key and value pair kept as two strings; neither is parsed here.
     */
    public static class DataSystemOperating {
        @SerializedName("type_key")
        public String typeKey;
        @SerializedName("type_value")
        public String typeValue;
    }

    public static class DataSystem {
        @SerializedName("action")
        public String action;
        @SerializedName("content")
        public String content;
        @SerializedName("operating")
        public DataSystemOperating operating;
        @SerializedName("program")
        public Program program;
        @SerializedName("program_id")
        public String programID;
    }

    public static class Data {
        @SerializedName("qa_activity")
        public DataQaActivity qaActivity;
        @SerializedName("system")
        public DataSystem system;
    }

    @SerializedName("content")
    public String content;
    @SerializedName("created")
    public String created;
    @SerializedName("data")
    public Data data;
    @SerializedName("from_user")
    public String fromUser;
    @SerializedName("from_user_info")
    public PublicProfile fromUserInfo;
    @SerializedName("id")
    public String id;
    /**
     * Primitive int, so an absent count reads as 0.
     */
    @SerializedName("num_unread_messages")
    public int numUnreadMessages;
    /**
     * Boxed Boolean, so a missing "read" key stays null, distinct from false; unboxing it directly
     * throws NullPointerException.
     */
    @SerializedName("read")
    public Boolean read;
    @SerializedName("to_user_info")
    public PublicProfile toUserInfo;
    @SerializedName("with_user")
    public String withUser;
    @SerializedName("with_user_info")
    public PublicProfile withUserInfo;
}
