/*
 * Wraps a Message API object and exposes its fields as plain values. When a level of nested data
 * is missing, it returns null, or "none" from getTypeKey, or false from the flags. Messages fall
 * into four kinds by which nested section is filled and what its action string says, and isTalk
 * covers every other message. Sender, recipient and partner names come from wrapping profile data
 * in PublicProfileExtra on each call. GraphQL errors passed to the constructor are reported once,
 * labelled with the message id.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Message;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.List;

public class MessageExtra {
    private Message messageJson;

    public MessageExtra(Message json) {
        this(json, null);
    }

    public MessageExtra(Message json, List<GraphQLError> errors) {
        // Assigned before reporting because getId reads messageJson.
        this.messageJson = json;
        if (errors != null) {
            Utils.sendGraphQLError(errors, getId());
        }
    }

    public String getFromUserHead() {
        return (messageJson != null && messageJson.fromUserInfo != null) ? messageJson.fromUserInfo.avatarKey : null;
    }

    public String getFromUserName() {
        return (messageJson != null && messageJson.fromUserInfo != null) ?
                new PublicProfileExtra(messageJson.fromUserInfo).getName() : null;
    }

    public String getFromUserUuid() {
        return (messageJson != null && messageJson.fromUser != null) ? messageJson.fromUser : null;
    }

    public String getId() {
        // The id is converted with toString, so callers always receive a string.
        return (messageJson != null && messageJson.id != null) ? messageJson.id.toString() : null;
    }

    public String getMessageAction() {
        return (messageJson != null && messageJson.data != null && messageJson.data.qaActivity != null) ?
        messageJson.data.qaActivity.action : null;
    }

    public ProgramExtra getProgram() {
        return (messageJson != null && messageJson.data != null && messageJson.data.system != null && messageJson.data.system.program != null)?
                new ProgramExtra(messageJson.data.system.program) : null;
    }

    public String getProgramID() {
        return (messageJson != null && messageJson.data != null && messageJson.data.system != null && messageJson.data.system.programID != null) ?
                messageJson.data.system.programID : null;
    }

    public String getQATitle() {
        return (messageJson != null && messageJson.data != null && messageJson.data.qaActivity != null && messageJson.data.qaActivity.threadTitle != null) ?
                messageJson.data.qaActivity.threadTitle : null;
    }

    public String getReplyId() {
        return (messageJson != null && messageJson.data != null && messageJson.data.qaActivity != null) ?
                messageJson.data.qaActivity.replyID : null;
    }

    public String getSystemTitle() {
        return (messageJson != null && messageJson.data != null && messageJson.data.system != null && messageJson.data.system.content != null) ?
                messageJson.data.system.content : null;
    }

    public String getThreadId() {
        return (messageJson != null && messageJson.data != null && messageJson.data.qaActivity != null) ?
                messageJson.data.qaActivity.threadID : null;
    }

    public String getTime() {
        return (messageJson != null && messageJson.created != null) ? messageJson.created : null;
    }

    public boolean getTimeWeekBefore() {
        // created is parsed with this fixed pattern. Integer division by one week in milliseconds,
        // 604,800,000, then counts whole weeks elapsed.
        long messageTime = Utils.getTimeLong(getTime(), "yyyy-MM-dd'T'HH:mm:ss", true);
        long now = System.currentTimeMillis();
        long date = (now - messageTime) / (60 * 60 * 24 * 7 * 1000L);
        // True only after seven full days: 8 days gives 691,200,000 / 604,800,000 = 1, while 6
        // days gives 0 and false.
        return date > 0;
    }

    public String getTitle() {
        return messageJson == null ? null : messageJson.content;
    }

    public String getToUserName() {
        return (messageJson != null && messageJson.toUserInfo != null) ?
                new PublicProfileExtra(messageJson.toUserInfo).getName() : null;
    }

    public String getTypeKey() {
        // Defaults to "none" rather than null, so callers can compare the result without a null
        // check.
        String result = "none";
        if (messageJson != null && messageJson.data != null && messageJson.data.system != null && messageJson.data.system.operating != null
                && messageJson.data.system.operating.typeKey != null) {
            result = messageJson.data.system.operating.typeKey;
        }
        return result;
    }

    public String getTypeValue() {
        return (messageJson != null && messageJson.data != null && messageJson.data.system != null && messageJson.data.system.operating != null
                && messageJson.data.system.operating.typeValue != null) ? messageJson.data.system.operating.typeValue : null;
    }

    /**
     * Returns null when there are no unread messages, "..." for 100 or more,
     * otherwise the number as a string.
     *
     * @return UnReadMessageNumber
     */
    public String getUnReadMessageNumber() {
        int number = 0;
        String output = null;
        if (messageJson != null) {
            number = messageJson.numUnreadMessages;
        }
        // Zero unread, including a null message, leaves output null; 99 gives "99", and 100 gives
        // "...".
        if (number != 0) {
            if (number < 100) {
                output = "" + number;
            } else {
                output = "...";
            }
        }
        return output;
    }

    public String getWithUserHead() {
        return (messageJson != null && messageJson.withUserInfo != null) ? messageJson.withUserInfo.avatarKey : null;
    }

    public String getWithUserName() {
        return (messageJson != null && messageJson.withUserInfo != null) ?
                new PublicProfileExtra(messageJson.withUserInfo).getName() : null;
    }

    public String getWithUserUuid() {
        return (messageJson != null && messageJson.withUser != null) ? messageJson.withUser : null;
    }

    public boolean isOpportunityMessage() {
        // Opportunity, program and system messages are told apart only by the exact action string
        // under data.system, so a system section with any other action matches none of them.
        return (messageJson != null && messageJson.data != null && messageJson.data.system != null && messageJson.data.system.action != null &&
                messageJson.data.system.action.equals("opportunity_remind")) == true;
    }

    public boolean isOwner(String uuid) {
        // Compares against the sender only; a null uuid or a missing sender gives false.
        return uuid != null && getFromUserUuid() != null && getFromUserUuid().equals(uuid);
    }

    public boolean isProgramMessage() {
        return (messageJson != null && messageJson.data != null && messageJson.data.system != null && messageJson.data.system.action != null &&
                messageJson.data.system.action.equals("program_remind")) == true;
    }

    public boolean isQAMessage() {
        // Any non-null qaActivity.action marks a QA message; the action's value is not checked.
        return (messageJson != null && messageJson.data != null && messageJson.data.qaActivity != null && messageJson.data.qaActivity.action != null) == true;
    }

    public boolean isRead() {
        return (messageJson != null && messageJson.read != null) ? messageJson.read : false;
    }

    public boolean isSystemMessage() {
        return (messageJson != null && messageJson.data != null && messageJson.data.system != null && messageJson.data.system.action != null &&
                messageJson.data.system.action.equals("system_message")) == true;
    }

    public boolean isTalk() {
        // A message can match more than one kind only when it has both qaActivity and system data.
        // isTalk is true when none of the four checks hold, which includes a null messageJson.
        return !isOpportunityMessage() && !isQAMessage() && !isProgramMessage() && !isSystemMessage();
    }
}
