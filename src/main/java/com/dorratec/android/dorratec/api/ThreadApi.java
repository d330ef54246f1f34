/*
 * Builds GraphQL documents for the question-and-answer section and sends them through PlainApi to
 * "/go/post/", as a JSON body holding "path": "/graphql", the query text and the variables as a
 * JSON string. Every answer is parsed into the one GetThreadJson shape, whose data.qa has a field
 * for each root field queried. Each public method then maps that shape to its own result, and
 * gives null or an empty list when a level is missing. Fragment texts are appended after the
 * operation, and each fragment spread in a query needs its fragment appended. Results are observed
 * on the io scheduler.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.api.models.ConfigQaFeatured;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ThreadApi extends Api {

    /**
     * Gson fills only the qa field that matches the root field queried and leaves the others null,
     * so one class serves every query here.
     */
    private class GetThreadJson {
        class Threads {
            @SerializedName("items")
            public List<com.dorratec.android.dorratec.api.models.Thread> items;
        }

        class HomeCase {
            @SerializedName("items")
            public List<ConfigQaFeatured> items = null;
        }

        class RepliedUser {
            @SerializedName("items")
            public List<com.dorratec.android.dorratec.api.models.Thread.RepliedUser> items;
        }

        /**
         * Each field name equals a root field under "qa", which is why the mappers read, for
         * example, qa.get for getThread and qa.search for searchThread.
         */
        class GetQA {
            @SerializedName("get")
            public com.dorratec.android.dorratec.api.models.Thread get;
            @SerializedName("home")
            public com.dorratec.android.dorratec.api.models.Thread.Home home;
            @SerializedName("reply_get")
            public com.dorratec.android.dorratec.api.models.Thread reply_get;
            @SerializedName("home_smq")
            public Threads home_smq;
            @SerializedName("preview_search")
            public com.dorratec.android.dorratec.api.models.Thread.PreviewSearch preview_search;
            @SerializedName("home_showcase")
            public HomeCase home_showcase;
            @SerializedName("replied_user")
            public RepliedUser replied_user;
            @SerializedName("search")
            public Threads search;
            @SerializedName("add_comment")
            public CommentJson add_comment;
            @SerializedName("invite")
            public InviteJson invite;
            @SerializedName("ask")
            public AskQuestionResultJson ask;
        }

        class Data {
            @SerializedName("qa")
            public GetQA qa;
        }

        /**
         * Null when the request failed or the answer had no data; every mapper checks it before
         * going deeper.
         */
        @SerializedName("data")
        public Data data;
        /**
         * Handed to ThreadExtra together with the data, so GraphQL errors that come with partial
         * data are kept rather than dropped.
         */
        @SerializedName("errors")
        public List<GraphQLError> errors = null;
    }

    /**
     * Needs the fragments "content", "user" and "comment" beside it. The pieces are joined without
     * newlines, so each one must begin with a space or a brace: "  id" + "  title" reads "  id
     * title", while "id" + "title" would merge into one field name.
     */
    private String getReplyFragment() {
        String fragment = "";
        fragment += "fragment thread on Thread {";
        fragment += "  id";
        fragment += "  title";
        // what the thread, comment and invite screens read of the thread itself
        fragment += "  content { ...content } author { ...user } liked num_like num_comments num_replies";
        fragment += "  tag { hidden normalized { key kind display_name } }";
        fragment += "  comments { ...comment } golden_comment { ...comment }";
        fragment += "  flag { invited_users { uuid account_user { name } } }";
        fragment += "  relevant_threads { id title }";
        // Joins with the next piece as "  replies{", which is valid GraphQL.
        fragment += "  replies";
        fragment += "{";
        fragment += "    golden_comment { ...comment }";
        fragment += "    modified";
        fragment += "    liked";
        fragment += "    id";
        fragment += "    num_like";
        fragment += "    content {";
        fragment += "      ...content";
        fragment += "    }";
        fragment += "    author {";
        fragment += "      ...user";
        fragment += "    }";
        fragment += "    comments{ ";
        fragment += "      ...comment";
        fragment += "    }";
        fragment += "    num_comments";
        fragment += "  }";
        fragment += "}";
        return fragment;
    }

    /**
     * Has no spreads of its own, so it can be appended to any query that uses "...content".
     */
    public static String getContentFragment() {
        String fragment = "";
        fragment += "fragment content on ThreadContent {";
        fragment += "  excerpt";
        fragment += "  rendered";
        fragment += "  body";
        fragment += "  first_paragraph";
        fragment += "  first_image";
        fragment += "}";
        return fragment;
    }

    /**
     * Uses "...content" and "...user", so both of those fragments must also be appended wherever
     * this one is.
     */
    public static String getCommentFragment() {
        String fragment = "";
        fragment += "fragment comment on ThreadPost {";
        fragment += "  liked";
        fragment += "  content {";
        fragment += "    ...content";
        fragment += "  }";
        fragment += "  author {";
        fragment += "    ...user";
        fragment += "  }";
        fragment += "  id";
        fragment += "  modified";
        fragment += "  num_like";
        fragment += "  flag {";
        fragment += "    raw_flags {";
        fragment += "      author {";
        fragment += "        ...user";
        fragment += "      }";
        fragment += "      key";
        fragment += "    }";
        fragment += "    invited_users {";
        fragment += "      account_user {";
        fragment += "        name";
        fragment += "      }";
        fragment += "      uuid";
        fragment += "    }";
        fragment += "  }";
        fragment += "}";
        return fragment;
    }

    /**
     * Has no spreads of its own. Every fragment that shows an author depends on it.
     */
    public static String getUserFragment() {
        String fragment = "";
        fragment += "fragment user on UserRef {";
        fragment += "  id";
        fragment += "  profile {";
        fragment += "    account_user {";
        fragment += "      name";
        fragment += "    }";

        fragment += "    school";
        fragment += "    bio";
        fragment += "    avatar_key";
        fragment += "    uuid";
        fragment += "    opportunity_institute_slug";
        fragment += "    institute {";
        fragment += "      name";
        fragment += "      slug";
        fragment += "      wikipedia {";
        fragment += "        localized_name {";
        fragment += "          cn";
        fragment += "          en";
        fragment += "        }";
        fragment += "      }";
        fragment += "    }";
        fragment += "  }";
        fragment += "}";
        return fragment;
    }

    /**
     * The four appended fragments cover every spread reachable from "...thread": user, content and
     * comment.
     */
    public Observable<ThreadExtra> getReply(String id, String reply_id, boolean isErrorItem) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("path", "/graphql");
            String query = "query getReply($id:String!,$reply_id:String!){";
            query += "  qa{";
            query += "    reply_get(id:$id,reply_id:$reply_id){";
            query += "      ...thread";
            query += "    }";
            query += "  }";
            query += "}";
            query += getReplyFragment() + getUserFragment() + getContentFragment() +
                    getCommentFragment();
            jsonObject.put("query", query);
            // The variables are sent as a JSON string, not as a nested object, in the same way
            // post() below sends them.
            jsonObject.put("variables", new JSONObject().put("id", id).put("reply_id", reply_id)
                    .toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Caching is off (0); isErrorItem is passed through to any FailureEvent.
        return PlainApi.getInstance().postObservableFromGo(jsonObject.toString(), GetThreadJson
                .class, 0, isErrorItem)
                .observeOn(Schedulers.io()).map(new Func1<GetThreadJson,
                        ThreadExtra>() {
                    @Override
                    public ThreadExtra call(GetThreadJson getThreadJson) {
                        // Emits null when the answer lacks qa.reply_get, and also for an empty
                        // reply, so subscribers must handle a null item.
                        if (getThreadJson != null && getThreadJson.data != null && getThreadJson
                                .data.qa != null && getThreadJson.data.qa.reply_get != null) {
                            return new ThreadExtra(getThreadJson.data.qa.reply_get,
                                    getThreadJson.errors);
                        } else
                            return null;
                    }
                });
    }

    /**
     * Shape of the "/image_upload/" answer, parsed directly by Gson instead of through
     * GetThreadJson.
     */
    public class ImageUpload {
        @SerializedName("success")
        public Boolean success;

        @SerializedName("file_path")
        public String file_path;

        @SerializedName("msg")
        public String msg;
    }

    /**
     * Goes to the plain "/image_upload/" endpoint with the file and an "image_path" field, not
     * through GraphQL.
     */
    public Observable<ImageUpload> imageUpload(File file, String image_path) {
        Map<String, String> params = new HashMap<>();
        params.put("image_path", image_path);
        return PlainApi.getInstance().postObservable("/image_upload/",
                params, file, ImageUpload.class, false);
    }

    /**
     * The fragment "thread" on Thread for lists of threads, with their first reply; it needs the
     * fragments "content" and "user" beside it. {@code replyArguments} narrow the replies, e.g. "size: 1".
     */
    public static String getSearchThreadFragment(String replyArguments) {
        // Example: "size: 1" gives "  replies(size: 1) {", and null gives "  replies {", which
        // asks for every reply.
        return "fragment thread on Thread {" +
                "  id" +
                "  title" +
                "  content {" +
                "    ...content" +
                "  }" +
                "  tag {" +
                "    hidden" +
                "    normalized {" +
                "      key" +
                "      kind" +
                "    }" +
                "  }" +
                "  replies" + (replyArguments == null ? "" : "(" + replyArguments + ")") + " {" +
                "    id" +
                "    modified" +
                "    liked" +
                "    num_like" +
                "    num_comments" +
                "    content {" +
                "      ...content" +
                "    }" +
                "    author {" +
                "      ...user" +
                "    }" +
                "  }" +
                "}";
    }

    /**
     * Shared by most queries below. A null variables leaves out the "variables" member. A
     * JSONException is printed, and whatever was already built is still sent.
     */
    private Observable<GetThreadJson> post(String query, JSONObject variables, int cacheSeconds,
                                           boolean isErrorItem) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("path", "/graphql");
            jsonObject.put("query", query);
            if (variables != null) {
                jsonObject.put("variables", variables.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PlainApi.getInstance().postObservableFromGo(jsonObject.toString(), GetThreadJson.class,
                cacheSeconds, isErrorItem).observeOn(Schedulers.io());
    }

    /**
     * Reads its arguments as key, value pairs. An odd trailing key is dropped: ("id", "7", "x")
     * gives {"id":"7"}. org.json's put with a null value removes the key, so a null value such as
     * a missing reply_id never appears in the variables.
     */
    private static JSONObject variables(String... keysAndValues) {
        JSONObject variables = new JSONObject();
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                variables.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return variables;
    }

    /**
     * smq picks qa.home_smq; otherwise qa.search is read. The result is never null; it is empty
     * when any level is missing.
     */
    private static Func1<GetThreadJson, List<ThreadExtra>> toThreadExtras(final boolean smq) {
        return new Func1<GetThreadJson, List<ThreadExtra>>() {
            @Override
            public List<ThreadExtra> call(GetThreadJson json) {
                List<ThreadExtra> threads = new ArrayList<>();
                if (json != null && json.data != null && json.data.qa != null) {
                    GetThreadJson.Threads found = smq ? json.data.qa.home_smq : json.data.qa.search;
                    if (found != null && found.items != null) {
                        for (com.dorratec.android.dorratec.api.models.Thread thread : found.items) {
                            threads.add(new ThreadExtra(thread, json.errors));
                        }
                    }
                }
                return threads;
            }
        };
    }

    /**
     * The text from getVariables is wrapped in braces before parsing, so it must be JSON object
     * members. Text that cannot be parsed falls back to no variables, and the query still goes
     * out.
     */
    public Observable<List<ThreadExtra>> searchThread(ThreadParams params, boolean isErrorItem) {
        JSONObject variables;
        try {
            variables = new JSONObject("{" + params.getVariables() + "}");
        } catch (JSONException e) {
            variables = new JSONObject();
        }
        return post("query searchThread (" + params.getQueryString() + ") {" +
                        "qa {search(" + params.getSearchString() + ") {items {...thread}}}}" +
                        getSearchThreadFragment(null) + getContentFragment() + getUserFragment(),
                variables, 0, isErrorItem)
                .map(toThreadExtras(false));
    }

    /** The showcase threads or the threads still waiting for an answer, as {@code params} pick them. */
    public Observable<List<ThreadExtra>> getCaseOrSmq(ThreadParams params, boolean isErrorItem) {
        // Sends exactly the same request as searchThread; which threads come back depends only on
        // params.
        return searchThread(params, isErrorItem);
    }

    /**
     * Has no variables, and reads qa.home_smq instead of qa.search.
     */
    public Observable<List<ThreadExtra>> getSmq(boolean isErrorItem) {
        return post("query getSmq {qa {home_smq {items {...thread}}}}" +
                        getSearchThreadFragment(null) + getContentFragment() + getUserFragment(),
                null, 0, isErrorItem)
                .map(toThreadExtras(true));
    }

    /**
     * Uses the full reply fragment, so the thread comes back with its comments, replies and
     * invited users. The result is null when qa.get is missing.
     */
    public Observable<ThreadExtra> getThread(String id, boolean isErrorItem) {
        return post("query getThread($id:String!) {qa {get(id:$id) {...thread}}}" +
                        getReplyFragment() + getUserFragment() + getContentFragment() + getCommentFragment(),
                variables("id", id), 0, isErrorItem)
                .map(new Func1<GetThreadJson, ThreadExtra>() {
                    @Override
                    public ThreadExtra call(GetThreadJson json) {
                        return json != null && json.data != null && json.data.qa != null && json.data.qa.get != null
                                ? new ThreadExtra(json.data.qa.get, json.errors) : null;
                    }
                });
    }

    /** The thread with the comments of its replies. */
    public Observable<ThreadExtra> getComments(String id, boolean isErrorItem) {
        // Sends exactly the same request as getThread.
        return getThread(id, isErrorItem);
    }

    /** The thread with the users invited to answer it (in the flags of its posts). */
    public Observable<ThreadExtra> getInvites(String id, boolean isErrorItem) {
        // Sends exactly the same request as getThread.
        return getThread(id, isErrorItem);
    }

    /**
     * "...tagSummary" needs TagApi's fragment, and "...thread" here uses the list fragment, which
     * carries no comments.
     */
    public Observable<com.dorratec.android.dorratec.api.models.Thread.Home> getHomeThread(boolean isErrorItem) {
        return post("query getHome {qa {home {" +
                        "featured_threads {...thread} featured_replies {...thread} tags {...tagSummary}}}}" +
                        getSearchThreadFragment(null) + getContentFragment() + getUserFragment() +
                        TagApi.getTagFragment(),
                null, 0, isErrorItem)
                .map(new Func1<GetThreadJson, com.dorratec.android.dorratec.api.models.Thread.Home>() {
                    @Override
                    public com.dorratec.android.dorratec.api.models.Thread.Home call(GetThreadJson json) {
                        return json != null && json.data != null && json.data.qa != null ? json.data.qa.home : null;
                    }
                });
    }

    /**
     * Asks only for scalar fields, so no fragment is appended. A missing level gives an empty list
     * rather than null.
     */
    public Observable<List<ConfigQaFeatured>> getCase(boolean isErrorItem) {
        return post("query getShowcase {qa {home_showcase {items {intro_image intro_text thread title}}}}",
                null, 0, isErrorItem)
                .map(new Func1<GetThreadJson, List<ConfigQaFeatured>>() {
                    @Override
                    public List<ConfigQaFeatured> call(GetThreadJson json) {
                        return json != null && json.data != null && json.data.qa != null
                                && json.data.qa.home_showcase != null && json.data.qa.home_showcase.items != null
                                ? json.data.qa.home_showcase.items : new ArrayList<ConfigQaFeatured>();
                    }
                });
    }

    /**
     * "size: 1" limits each thread to its first reply. The spreads "...program", "...kase" and
     * "...offer" rely on the fragments from ProgramApi, CaseApi and OffersApi appended at the end.
     * "...program" is used twice but needs its fragment only once.
     */
    public Observable<com.dorratec.android.dorratec.api.models.Thread.PreviewSearch> getPreviewSearch(String query) {
        return post("query previewSearch($q:String!) {qa {preview_search(q:$q) {" +
                        "  institutes { id slug name logo_url country wikipedia { localized_name { cn en } } }" +
                        "  threads { ...thread }" +
                        "  opportunities { ...program }" +
                        "  programs { ...program }" +
                        "  course_cores { slug name { cn en } }" +
                        "  kase { ...kase }" +
                        "  offer { ...offer }" +
                        "}}}" +
                        getSearchThreadFragment("size: 1") + getContentFragment() + getUserFragment() +
                        ProgramApi.getProgramsFragment() + CaseApi.getCasesFragment() + OffersApi.getOffersFragment(),
                variables("q", query), 0, false)
                .map(new Func1<GetThreadJson, com.dorratec.android.dorratec.api.models.Thread.PreviewSearch>() {
                    @Override
                    public com.dorratec.android.dorratec.api.models.Thread.PreviewSearch call(GetThreadJson json) {
                        return json != null && json.data != null && json.data.qa != null
                                ? json.data.qa.preview_search : null;
                    }
                });
    }

    /**
     * size and offset are put as numbers because the query declares them as Int. tags stays a
     * string, and a null tags is left out.
     */
    private static JSONObject repliersVariables(String tags, int size, int offset) {
        JSONObject variables = variables("tags", tags);
        try {
            variables.put("size", size).put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return variables;
    }

    /** The users who answered threads of the tags, the most active first. */
    public Observable<List<com.dorratec.android.dorratec.api.models.Thread.RepliedUser>> getRepliers(
            String tags, int size, int offset) {
        // Paging comes from size and offset. A missing level gives an empty list.
        return post("query getRepliers($tags:String,$size:Int,$offset:Int) {" +
                        "qa {replied_user(tags:$tags,size:$size,offset:$offset) {items {count user {...user}}}}}" +
                        getUserFragment(),
                repliersVariables(tags, size, offset), 0, false)
                .map(new Func1<GetThreadJson, List<com.dorratec.android.dorratec.api.models.Thread.RepliedUser>>() {
                    @Override
                    public List<com.dorratec.android.dorratec.api.models.Thread.RepliedUser> call(GetThreadJson json) {
                        return json != null && json.data != null && json.data.qa != null
                                && json.data.qa.replied_user != null && json.data.qa.replied_user.items != null
                                ? json.data.qa.replied_user.items
                                : new ArrayList<com.dorratec.android.dorratec.api.models.Thread.RepliedUser>();
                    }
                });
    }

    /** Runs a "qa" mutation whose answer the app does not read. */
    private Observable<EmptyData> mutate(String field, String... keysAndValues) {
        // Example: mutate("like", "id", "7", "reply_id", "9") sends "mutation
        // like($id:String,$reply_id:String) {qa {like(id:$id,reply_id:$reply_id)}}". Every
        // variable is declared as a nullable String, so a null value, which is left out of the
        // variables, reaches the server as absent.
        JSONObject variables = variables(keysAndValues);
        StringBuilder declarations = new StringBuilder();
        StringBuilder arguments = new StringBuilder();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            // The separator keeps a comma from coming before the first declaration and the first
            // argument.
            String separator = i == 0 ? "" : ",";
            declarations.append(separator).append("$").append(keysAndValues[i]).append(":String");
            arguments.append(separator).append(keysAndValues[i]).append(":$").append(keysAndValues[i]);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("path", "/graphql");
            jsonObject.put("query", "mutation " + field + "(" + declarations + ") {qa {" + field + "(" + arguments
                    + ")}}");
            jsonObject.put("variables", variables.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This overload sends with caching off and isErrorItem false.
        return PlainApi.getInstance().postObservableFromGo(jsonObject.toString(), EmptyData.class, 0);
    }

    /**
     * Follows the item named by kind and key; deleteAttention below sends "unfollow" with the same
     * arguments.
     */
    public Observable<EmptyData> setAttention(String kind, String key) {
        return mutate("follow", "kind", kind, "key", key);
    }

    public Observable<EmptyData> deleteAttention(String kind, String key) {
        return mutate("unfollow", "kind", kind, "key", key);
    }

    public Observable<EmptyData> addQALike(String id) {
        return mutate("like", "id", id);
    }

    public Observable<EmptyData> deleteQALike(String id) {
        return mutate("unlike", "id", id);
    }

    /**
     * The same "like" field as addQALike; the extra reply_id narrows it to a reply.
     */
    public Observable<EmptyData> addQAReplyLike(String id, String replyId) {
        return mutate("like", "id", id, "reply_id", replyId);
    }

    public Observable<EmptyData> deleteQAReplyLike(String id, String replyId) {
        return mutate("unlike", "id", id, "reply_id", replyId);
    }

    /**
     * The argument order is id, comment_id, then reply_id, and the same order is used by
     * deleteCommentLike and deleteComment.
     */
    public Observable<EmptyData> addCommentLike(String id, String commentId, String replyId) {
        return mutate("like", "id", id, "comment_id", commentId, "reply_id", replyId);
    }

    public Observable<EmptyData> deleteCommentLike(String id, String commentId, String replyId) {
        return mutate("unlike", "id", id, "comment_id", commentId, "reply_id", replyId);
    }

    public Observable<EmptyData> deleteComment(String id, String commentId, String replyId) {
        return mutate("delete_comment", "id", id, "comment_id", commentId, "reply_id", replyId);
    }

    public Observable<EmptyData> deleteAnswer(String id, String replyId) {
        return mutate("delete_reply", "id", id, "reply_id", replyId);
    }

    public Observable<EmptyData> deleteSchoolQuestion(String id) {
        return mutate("delete_thread", "id", id);
    }

    /** Answers the thread, or comments on its reply when {@code replyId} is set. */
    public Observable<CommentJson> addComment(String id, String replyId, String content) {
        // Only id and content are required; a null replyId is left out of the variables, which
        // makes this an answer to the thread.
        return post("mutation addComment($id:String!,$reply_id:String,$content:String!) {" +
                        "qa {add_comment(id:$id,reply_id:$reply_id,content:$content) {id}}}",
                variables("id", id, "reply_id", replyId, "content", content), 0, false)
                .map(new Func1<GetThreadJson, CommentJson>() {
                    @Override
                    public CommentJson call(GetThreadJson json) {
                        return json != null && json.data != null && json.data.qa != null ? json.data.qa.add_comment : null;
                    }
                });
    }

    public Observable<InviteJson> inviteAnswer(String id, String user) {
        // The result carries success and error, so callers can check both.
        return post("mutation invite($id:String!,$user:String!) {qa {invite(id:$id,user:$user) {success error}}}",
                variables("id", id, "user", user), 0, false)
                .map(new Func1<GetThreadJson, InviteJson>() {
                    @Override
                    public InviteJson call(GetThreadJson json) {
                        return json != null && json.data != null && json.data.qa != null ? json.data.qa.invite : null;
                    }
                });
    }

    /** Asks a question with its tags (comma separated); gives the new thread's id. */
    public Observable<AskQuestionResultJson> askSchoolQuestion(String title, String content, String tags,
                                                               String inviteUser, String imagePath) {
        // Only title is required. Any null among the other arguments is left out of the variables.
        return post("mutation ask($title:String!,$content:String,$tags:String,$invite_user:String,$image_path:String) {" +
                        "qa {ask(title:$title,content:$content,tags:$tags,invite_user:$invite_user," +
                        "image_path:$image_path) {id}}}",
                variables("title", title, "content", content, "tags", tags, "invite_user", inviteUser,
                        "image_path", imagePath), 0, false)
                .map(new Func1<GetThreadJson, AskQuestionResultJson>() {
                    @Override
                    public AskQuestionResultJson call(GetThreadJson json) {
                        return json != null && json.data != null && json.data.qa != null ? json.data.qa.ask : null;
                    }
                });
    }

    /**
     * Holds only the id of the new answer or comment, the one field that the addComment mutation
     * asks for.
     */
    public static class CommentJson {
        @SerializedName("id")
        public String id;
    }

    /**
     * Holds the success and error fields asked for by the invite mutation.
     */
    public static class InviteJson {
        @SerializedName("success")
        public Boolean success;
        @SerializedName("error")
        public String error;
    }

    /**
     * Holds the id of the new thread returned by the ask mutation.
     */
    public static class AskQuestionResultJson {
        @SerializedName("id")
        public String id;
    }
}
