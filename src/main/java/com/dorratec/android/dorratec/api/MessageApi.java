/*
 * Builds the message search query from MessageParams plus a fragment string and posts it through
 * PlainApi as a JSON envelope. The results are mapped on the IO scheduler into MessageExtra
 * objects, each carrying the answer's GraphQL errors. The other calls use PlainApi's form and JSON
 * helpers and return Observables; getMessageNumber reads through the static getMessageNumberJson.
 * The nested classes are the Gson shapes of the answers.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Message;
import com.dorratec.android.dorratec.models.MessageExtra;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The messages between users and from the site: the conversations through the "message" GraphQL
 * queries, the count of unread messages and sending through REST paths under "/message/".
 */
public class MessageApi extends Api {

    private static String getMessageFragment() {
        // Defines two fragments. message spreads user three times, for the sender, the recipient
        // and the other side of the conversation. user is defined in the same text because message
        // depends on it.
        return "fragment message on Message {" +
                "  id content created read from_user with_user num_unread_messages" +
                "  from_user_info { ...user }" +
                "  to_user_info { ...user }" +
                "  with_user_info { ...user }" +
                "  data {" +
                "    qa_activity { action reply_id thread_id thread_title }" +
                "    system { action content program_id operating { type_key type_value } }" +
                "  }" +
                "}" +
                "fragment user on PublicProfile {" +
                "  uuid avatar_key account_user { name }" +
                "}";
    }

    public Observable<Collection<MessageExtra>> getMessages(MessageParams params) {
        JSONObject json = new JSONObject();
        try {
            json.put("path", "/graphql");
            // With the declarations and arguments taken from params, the text reads "query
            // searchMessages (...) {message {search(...) {items {...message}}}}", followed by both
            // fragments.
            json.put("query", "query searchMessages (" + params.getQueryString() + ") {" +
                    "message {search(" + params.getSearchString() + ") {items {...message}}}}" +
                    getMessageFragment());
            // The variables go as a string holding an object, as in the other GraphQL calls here.
            json.put("variables", "{" + params.getVariables() + "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike getActions and the config queries, this passes 0 and true to
        // postObservableFromGo.
        return PlainApi.getInstance().postObservableFromGo(json.toString(), GetMessageJson.class, 0, true)
                .observeOn(Schedulers.io())
                .map(new Func1<GetMessageJson, Collection<MessageExtra>>() {
                    @Override
                    public Collection<MessageExtra> call(GetMessageJson json) {
                        List<MessageExtra> messages = new ArrayList<>();
                        // Any missing level gives an empty list rather than null or an error, so
                        // callers can iterate the result directly.
                        if (json != null && json.data != null && json.data.message != null
                                && json.data.message.search != null && json.data.message.search.items != null) {
                            for (Message message : json.data.message.search.items) {
                                // Every message gets the same errors list, taken from the whole
                                // answer.
                                messages.add(new MessageExtra(message, json.errors));
                            }
                        }
                        return messages;
                    }
                });
    }

    /**
     * Static, so the raw count can be read without an instance; getMessageNumber builds on it.
     */
    public static Observable<NotificationJson> getMessageNumberJson() {
        return PlainApi.getInstance().getJsonObservable("/message/unread/", new HashMap<String, String>(),
                NotificationJson.class, 0);
    }

    /** The number of unread messages. */
    public Observable<Integer> getMessageNumber() {
        return getMessageNumberJson().map(new Func1<NotificationJson, Integer>() {
            @Override
            public Integer call(NotificationJson json) {
                // A null answer counts as 0 unread.
                return json == null ? 0 : json.num_unread_messages;
            }
        });
    }

    public Observable<EmptyData> sendMessage(String content, String toUser) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("to_user", toUser);
        return PlainApi.getInstance().postObservable("/message/send/", params, EmptyData.class);
    }

    public Observable<EmptyData> deleteConversation(String withUser) {
        Map<String, String> params = new HashMap<>();
        params.put("with_user", withUser);
        return PlainApi.getInstance().postObservable("/message/conversation/delete/", params, EmptyData.class);
    }

    public Observable<EmptyData> conversationRead(String withUser, String user) {
        Map<String, String> params = new HashMap<>();
        params.put("with_user", withUser);
        params.put("user", user);
        return PlainApi.getInstance().postObservable("/message/conversation/read/", params, EmptyData.class);
    }

    private static class GetMessageJson {
        @SerializedName("data")
        public Data data;
        @SerializedName("errors")
        public List<GraphQLError> errors;

        static class Data {
            @SerializedName("message")
            public Messages message;
        }

        static class Messages {
            @SerializedName("search")
            public Search search;
        }

        static class Search {
            @SerializedName("items")
            public List<Message> items;
        }
    }

    public static class NotificationJson {
        @SerializedName("num_unread_messages")
        public int num_unread_messages;
    }

    public static class MessageJson {
        @SerializedName("id")
        public String id;
        @SerializedName("content")
        public String content;
        @SerializedName("created")
        public String created;
        /**
         * A Boolean rather than a boolean, so a missing read key stays null instead of false.
         */
        @SerializedName("read")
        public Boolean read;
        @SerializedName("from_user")
        public String from_user;
        @SerializedName("with_user")
        public String with_user;
        @SerializedName("num_unread_messages")
        public int num_unread_messages;
        @SerializedName("from_user_info")
        public AccountApi.Author from_user_info;
        @SerializedName("to_user_info")
        public AccountApi.Author to_user_info;
        @SerializedName("with_user_info")
        public AccountApi.Author with_user_info;
        @SerializedName("data")
        public Data data;

        /**
         * Only qa_activity is kept, so other data in an answer, such as system, is dropped when
         * parsed into this class.
         */
        public static class Data {
            @SerializedName("qa_activity")
            public QAActivity qa_activity;
        }

        public static class QAActivity {
            @SerializedName("thread_id")
            public String thread_id;
            @SerializedName("action")
            public String action;
        }
    }
}
