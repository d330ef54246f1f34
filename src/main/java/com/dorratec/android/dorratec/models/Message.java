/*
 * Wraps a MessageJson from the message API as a read-only view. Each getter tolerates a null
 * wrapped object or null nested parts and returns null or false. A message counts as a system
 * message when its data carries qa_activity, which also supplies the thread id and action.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.api.MessageApi.MessageJson;

public class Message {

    private MessageJson messageJson;

    public Message(MessageJson messageJson) {
        this.messageJson = messageJson;
    }

    public String getId() {
        return messageJson == null ? null : messageJson.id;
    }

    public String getTitle() {
        return (messageJson == null || messageJson.content == null) ? null : messageJson.content;
    }

    public String getFromUserName() {
        return (messageJson == null || messageJson.from_user_info == null) ? null : messageJson.from_user_info.name;
    }

    public String getWithUserName() {
        return (messageJson == null || messageJson.with_user_info == null) ? null : messageJson.with_user_info.name;
    }

    public String getWithUserHead() {
        return (messageJson == null || messageJson.with_user_info == null) ? null
                : messageJson.with_user_info.avatar_key;
    }

    public String getWithUserUuid(){
        return (messageJson == null || messageJson.with_user == null) ? null : messageJson.with_user;
    }

    public String getFromUserHead() {
        return (messageJson == null || messageJson.from_user_info == null) ? null
                : messageJson.from_user_info.avatar_key;
    }

    public String getFromUserUuid() {
        return (messageJson == null || messageJson.from_user == null) ? null : messageJson.from_user;
    }

    public String getToUserName() {
        return (messageJson == null || messageJson.to_user_info == null) ? null : messageJson.to_user_info.name;
    }

    public String getTime() {
        return (messageJson == null || messageJson.created == null) ? null : messageJson.created;
    }

    public String getThreadId() {
        return (messageJson == null || messageJson.data == null || messageJson.data.qa_activity == null) ? null
                : messageJson.data.qa_activity.thread_id;
    }

    /**
     * True exactly when data.qa_activity is present, the same condition that getThreadId and
     * getMessageAction need.
     */
    public boolean isSystemMessage() {
        return (messageJson == null || messageJson.data == null || messageJson.data.qa_activity == null) ? false
                : true;
    }

    /**
     * read is a boxed Boolean, and null counts as unread.
     */
    public boolean isRead() {
        return (messageJson == null || messageJson.read == null) ? false : messageJson.read;
    }

    public String getMessageAction() {
        return (messageJson == null || messageJson.data == null || messageJson.data.qa_activity == null) ? null
                : messageJson.data.qa_activity.action;
    }

    /**
     * Turns the unread count into badge text. 0 gives null (no badge), 42 gives "42", and 100 or
     * more gives "...".
     */
    public String getUnReadMessageNumber() {
        String currentMessageNumber = null;
        if (messageJson != null) {
            int number = messageJson.num_unread_messages;
            if (number != 0) {
                currentMessageNumber = number < 100 ? "" + number : "...";
            }
        }
        return currentMessageNumber;
    }

    /**
     * Compares only with the sender's uuid. Returns false if either uuid is null.
     */
    public boolean isOwner(String currentUserUuid){
      return  currentUserUuid != null && getFromUserUuid() != null && getFromUserUuid().equals(currentUserUuid);
    }
}
