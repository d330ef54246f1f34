/*
 * Wraps the site's Q&A REST paths under "/qa/" as RxJava Observables and declares the Gson models
 * that their JSON replies bind to. Every request method builds its query or form map through
 * params, which drops null values. It then hands the path, the map and the reply class to the
 * PlainApi singleton: reads go through getJsonObservable, and writes (follow, like, delete,
 * invite) go through postObservable. getQADetail and getTagsKind add a map step that turns the
 * reply into models from the models package. The nested static classes mirror the reply JSON, and
 * Threads and QAJson.Tag are reused across most replies and nest themselves.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.models.QAExtra;
import com.dorratec.android.dorratec.models.TagsKind;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The Q&A of the site (threads, their replies and tags) through its REST paths under "/qa/".
 */
public class QATagApi extends Api {

    /**
     * Turns alternating key and value arguments into a map, skipping any pair whose value is null,
     * so optional parameters are left out of the request. The loop bound i + 1 < length drops a
     * trailing key with no value, and a repeated key keeps its last non-null value. Example:
     * params("q", null, "size", "10", "from") skips i = 0 because its value is null, stores
     * size=10 at i = 2, then stops because 5 < 5 fails, giving {size=10}.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                params.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return params;
    }

    /**
     * Shortest overload: it sends the fixed exclude_tags list and asks for no top replies. It is
     * the same as the full form with isExcludeTags true and isShowReplies false.
     */
    public static Observable<QAJson> getQAListJson(String query, int size, String from, String tags,
                                                   String orderBy, boolean withContent) {
        return getQAListJson(query, size, from, tags, orderBy, withContent, true, false);
    }

    /**
     * Keeps the caller's isExcludeTags and leaves top replies off.
     */
    public static Observable<QAJson> getQAListJson(String query, int size, String from, String tags,
                                                   String orderBy, boolean withContent,
                                                   boolean isExcludeTags) {
        return getQAListJson(query, size, from, tags, orderBy, withContent, isExcludeTags, false);
    }

    public static Observable<QAJson> getQAListJson(String query, int size, String from, String tags,
                                                   String orderBy, boolean withContent,
                                                   boolean isExcludeTags, boolean isShowReplies) {
        // size and withContent become strings through "" +, so they are never null and always
        // sent, for example "10" and "true" or "false". query, from, tags and orderBy are sent
        // only when non-null. Each flag works by choosing between a value and null: with
        // isExcludeTags false, exclude_tags is null and params drops the key. Likewise
        // num_top_replies is present, as "1", only when isShowReplies is true.
        return PlainApi.getInstance().getJsonObservable("/qa/threads/", params(
                "q", query,
                "size", "" + size,
                "from", from,
                "tags", tags,
                "order_by", orderBy,
                "with_content", "" + withContent,
                "exclude_tags", isExcludeTags ? "a2:smq,_not_a_question" : null,
                "num_top_replies", isShowReplies ? "1" : null), QAJson.class, 0, true);
    }

    /**
     * Fetches one thread by id and wraps it in a QAExtra. The 0 sits in the slot where getTagsJson
     * passes its cacheSeconds, and isErrorItem is passed through unchanged.
     */
    public static Observable<QAExtra> getQADetail(String id, boolean isErrorItem) {
        return PlainApi.getInstance()
                .getJsonObservable("/qa/thread/", params("id", id), Threads.class, 0, isErrorItem)
                .map(new Func1<Threads, QAExtra>() {
                    @Override
                    public QAExtra call(Threads threads) {
                        // A null reply maps to a null item rather than to a QAExtra built on
                        // nothing, so subscribers must handle null.
                        return threads == null ? null : new QAExtra(threads);
                    }
                });
    }

    /**
     * Same as getQAHomeJson(false).
     */
    public static Observable<QAHomeJson> getQAHomeJson() {
        return getQAHomeJson(false);
    }

    public static Observable<QAHomeJson> getQAHomeJson(boolean isErrorItem) {
        // Unlike the thread lists, the home data passes PlainApi.COMMON_CACHE_TTL_SEC in the
        // cache-seconds slot. params() with no arguments gives an empty map.
        return PlainApi.getInstance().getJsonObservable("/qa/home/", params(), QAHomeJson.class,
                PlainApi.COMMON_CACHE_TTL_SEC, isErrorItem);
    }

    /**
     * Same as getQASmqJson with isErrorItem false.
     */
    public static Observable<QAJsonByTag> getQASmqJson(int size, String from) {
        return getQASmqJson(size, from, false);
    }

    public static Observable<QAJsonByTag> getQASmqJson(int size, String from, boolean isErrorItem) {
        // Paging works as in the other lists: size is always sent, and from only when it is
        // non-null.
        return PlainApi.getInstance().getJsonObservable("/qa/smq/",
                params("size", "" + size, "from", from), QAJsonByTag.class, 0, isErrorItem);
    }

    /**
     * Same shape as getQASmqJson but against "/qa/case/", with no overload that fills in
     * isErrorItem.
     */
    public static Observable<QAJsonByTag> getQACaseJson(int size, String from, boolean isErrorItem) {
        return PlainApi.getInstance().getJsonObservable("/qa/case/",
                params("size", "" + size, "from", from), QAJsonByTag.class, 0, isErrorItem);
    }

    /**
     * Passes 0 as cacheSeconds.
     */
    public static Observable<TagsInfoJson> getTagsJson(String query, String from, int size, String labels) {
        return getTagsJson(query, from, size, labels, 0);
    }

    public static Observable<TagsInfoJson> getTagsJson(String query, String from, int size, String labels,
                                                       int cacheSeconds) {
        // Any of query, from and labels may be null and is then left out; size is always sent.
        // cacheSeconds goes straight through to PlainApi.
        return PlainApi.getInstance().getJsonObservable("/qa/tags/", params(
                "q", query, "from", from, "size", "" + size, "labels", labels),
                TagsInfoJson.class, cacheSeconds, true);
    }

    public static Observable<TagsInfoJson> searchTags(String title) {
        // Uses the four-argument getJsonObservable with no isErrorItem flag, and puts 0 in the
        // cache-seconds slot.
        return PlainApi.getInstance().getJsonObservable("/qa/tags/suggest/", params("title", title),
                TagsInfoJson.class, 0);
    }

    /**
     * Loads the tag kinds with the shared cache time and converts each TagsKindJson into a
     * TagsKind in reply order.
     */
    public static Observable<List<TagsKind>> getTagsKind() {
        return PlainApi.getInstance()
                .getJsonObservable("/qa/tags/kinds/", params(), TagsJson.class, PlainApi.COMMON_CACHE_TTL_SEC)
                .map(new Func1<TagsJson, List<TagsKind>>() {
                    @Override
                    public List<TagsKind> call(TagsJson json) {
                        List<TagsKind> kinds = new ArrayList<>();
                        // A null reply, or one without "kinds", yields an empty list rather than
                        // null, so callers can iterate the result directly.
                        if (json != null && json.kinds != null) {
                            for (TagsJson.TagsKindJson kind : json.kinds) {
                                kinds.add(new TagsKind(kind));
                            }
                        }
                        return kinds;
                    }
                });
    }

    /**
     * setAttention and deleteAttention post the same kind and key to the follow and unfollow
     * paths. A null kind or key is dropped from the form.
     */
    public static Observable<EmptyData> setAttention(String kind, String key) {
        return PlainApi.getInstance().postObservable("/qa/follow/", params("kind", kind, "key", key),
                EmptyData.class);
    }

    public static Observable<EmptyData> deleteAttention(String kind, String key) {
        return PlainApi.getInstance().postObservable("/qa/unfollow/", params("kind", kind, "key", key),
                EmptyData.class);
    }

    /**
     * Thread likes and reply likes share "/qa/like/" and "/qa/unlike/"; only the added reply_id
     * tells them apart.
     */
    public static Observable<EmptyData> addQALike(String id) {
        return PlainApi.getInstance().postObservable("/qa/like/", params("id", id), EmptyData.class);
    }

    public static Observable<EmptyData> deleteQALike(String id) {
        return PlainApi.getInstance().postObservable("/qa/unlike/", params("id", id), EmptyData.class);
    }

    /**
     * If replyId is null, params drops reply_id and the request is identical to addQALike(id).
     */
    public static Observable<EmptyData> addQAReplyLike(String id, String replyId) {
        return PlainApi.getInstance().postObservable("/qa/like/",
                params("id", id, "reply_id", replyId), EmptyData.class);
    }

    /**
     * With a null replyId this posts the same form as deleteQALike(id).
     */
    public static Observable<EmptyData> deleteQAReplyLike(String id, String replyId) {
        return PlainApi.getInstance().postObservable("/qa/unlike/",
                params("id", id, "reply_id", replyId), EmptyData.class);
    }

    /**
     * Posts only the thread id to the thread delete path.
     */
    public static Observable<EmptyData> deleteSchoolQuestion(String id) {
        return PlainApi.getInstance().postObservable("/qa/thread/delete/", params("id", id),
                EmptyData.class);
    }

    /**
     * Needs both the thread id and the reply id; a null replyId removes reply_id from the form.
     */
    public static Observable<EmptyData> deleteAnswer(String id, String replyId) {
        return PlainApi.getInstance().postObservable("/qa/reply/delete/",
                params("id", id, "reply_id", replyId), EmptyData.class);
    }

    /**
     * The reply binds to InviteJson, whose success and error fields carry the outcome.
     */
    public static Observable<InviteJson> inviteAnswer(String id, String userName) {
        return PlainApi.getInstance().postObservable("/qa/invite/",
                params("id", id, "user_name", userName), InviteJson.class);
    }

    /**
     * Looks up repliers by the text query; a null query sends an empty map.
     */
    public static Observable<QARepliersJson> getRepliers(String query) {
        return PlainApi.getInstance().getJsonObservable("/qa/repliers/", params("q", query),
                QARepliersJson.class, 0);
    }

    /**
     * The uuid picks the user, and MyQAJson carries that user's counts as strings.
     */
    public static Observable<MyQAJson> getMyQAJson(String uuid) {
        return PlainApi.getInstance().getJsonObservable("/qa/user/", params("uuid", uuid),
                MyQAJson.class, 0);
    }

    /**
     * The reply splits the user's follows into tags, smqs, users and three further tag lists.
     */
    public static Observable<MyQAFollowsJson> getMyQAFollowsJson(String uuid) {
        return PlainApi.getInstance().getJsonObservable("/qa/user/follows/", params("uuid", uuid),
                MyQAFollowsJson.class, 0);
    }

    public static Observable<MyQAByKindJson> getMyQAByKindJson(String kind, String from, int size,
                                                               String uuid) {
        // kind, from, size and uuid go out as parameters, with size always present. MyQAByKindJson
        // has one list for each key that MyQAJson counts.
        return PlainApi.getInstance().getJsonObservable("/qa/user/posts/",
                params("kind", kind, "from", from, "size", "" + size, "uuid", uuid),
                MyQAByKindJson.class, 0);
    }

    public static Observable<FeedsJson> getFeeds(String size, String from, String kind) {
        // Unlike the other list calls, size is already a String here, so a null size drops the key
        // the same way from and kind do.
        return PlainApi.getInstance().getJsonObservable("/qa/feeds/",
                params("size", size, "from", from, "kind", kind), FeedsJson.class, 0, true);
    }

    /**
     * Body text shared by threads, replies, comments and posts. It holds several renderings plus
     * the first paragraph and first image.
     */
    public static class Content {
        @SerializedName("rendered")
        public String rendered;
        @SerializedName("body")
        public String body;
        @SerializedName("excerpt")
        public String excerpt;
        @SerializedName("first_paragraph")
        public String first_paragraph;
        @SerializedName("first_image")
        public String first_image;
    }

    /**
     * Reply of getQAListJson: the thread list plus the tag and people data around it. Fields the
     * server leaves out stay null.
     */
    public static class QAJson {
        @SerializedName("tag")
        public Tag tag;
        @SerializedName("tags")
        public List<Tag> tags;
        @SerializedName("threads")
        public List<Threads> threadsList;
        @SerializedName("replied_users")
        public List<RepliedUsers> replied_users;
        @SerializedName("selected_gurus")
        public List<AccountApi.Author> selected_gurus;

        /**
         * A tag as the server describes it. Its boxed Boolean and Integer fields stay null when
         * the key is missing, so check them before unboxing. It nests itself through normalized,
         * relevant_tags and tag_as_intro, and points to a Threads through intro_thread.
         */
        public static class Tag {
            @SerializedName("key")
            public String key;
            @SerializedName("display_name")
            public String display_name;
            @SerializedName("kind")
            public String kind;
            @SerializedName("is_followed")
            public Boolean is_followed;
            @SerializedName("is_iama")
            public Boolean is_iama;
            @SerializedName("hidden")
            public Boolean hidden;
            @SerializedName("num_threads")
            public Integer num_threads;
            @SerializedName("normalized")
            public List<Tag> normalized;
            @SerializedName("recommended_tags")
            public List<String> recommended_tags;
            @SerializedName("relevant_tags")
            public List<Tag> relevant_tags;
            @SerializedName("intro_thread")
            public Threads intro_thread;
            @SerializedName("tag_as_intro")
            public Tag tag_as_intro;
            @SerializedName("field_of_study")
            public Entity field_of_study;
            @SerializedName("institute")
            public Entity institute;

            /** The institute or field of study a tag stands for, with its guides. */
            public static class Entity {
                @SerializedName("key")
                public String key;
                @SerializedName("slug")
                public String slug;
                @SerializedName("resource")
                public Resource resource;
            }

            /**
             * One optional Guide per guide key; keys missing from the reply leave their field
             * null.
             */
            public static class Resource {
                @SerializedName("gaokao")
                public Guide gaokao;
                @SerializedName("newbie_guide")
                public Guide newbie_guide;
                @SerializedName("expert_develop")
                public Guide expert_develop;
                @SerializedName("career_choice")
                public Guide career_choice;
                @SerializedName("freshman_guide")
                public Guide freshman_guide;
                @SerializedName("xueba_guide")
                public Guide xueba_guide;
                @SerializedName("life_guide")
                public Guide life_guide;
                @SerializedName("graduation_guide")
                public Guide graduation_guide;
                @SerializedName("gaokao_info")
                public Guide gaokao_info;
            }

            /** The threads of one guide, by the key of their chapter. */
            public static class Guide {
                public GuideValue major_rank, baokao, career_preview;
                public GuideValue major_intro, match_or_not, interesting_news, misunderstand,
                        how_to_study, after_graduation;
                public GuideValue basic_work, research, skill, resource;
                public GuideValue job_hunting, oversea_study, graduate_study;
                public GuideValue preparation, school_opening, arrival, first_week, campus_info, new_life;
                public GuideValue course, planning, exam;
                public GuideValue basic, service, social, fun;
                public GuideValue graduate, job, abroad, entrepreneurship;
                public GuideValue constitution;
            }

            /**
             * Only the thread id of a chapter is read.
             */
            public static class GuideValue {
                @SerializedName("id")
                public String id;
            }
        }

        /**
         * One user who replied, with a count beside it.
         */
        public static class RepliedUsers {
            @SerializedName("user")
            public AccountApi.Author user;
            @SerializedName("count")
            public Integer count;
        }
    }

    /**
     * One thread. The same class serves as the detail reply of getQADetail, as list items in
     * several replies, and recursively as relevant_threads.
     */
    public static class Threads {
        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        @SerializedName("author")
        public AccountApi.Author author;
        @SerializedName("content")
        public Content content;
        @SerializedName("tag")
        public QAJson.Tag tag;
        @SerializedName("liked")
        public Boolean liked;
        @SerializedName("num_like")
        public Integer num_like;
        @SerializedName("num_comments")
        public Integer num_comments;
        @SerializedName("num_replies")
        public Integer num_replies;
        @SerializedName("comments")
        public List<Comments> comments;
        @SerializedName("replies")
        public List<Replies> replies;
        @SerializedName("relevant_threads")
        public List<Threads> relevant_threads;

        /**
         * A reply to a thread; thread_id links it back to its Threads.
         */
        public static class Replies {
            @SerializedName("id")
            public String id;
            @SerializedName("thread_id")
            public String thread_id;
            @SerializedName("title")
            public String title;
            @SerializedName("author")
            public AccountApi.Author author;
            @SerializedName("content")
            public Content content;
            @SerializedName("modified")
            public String modified;
            @SerializedName("liked")
            public Boolean liked;
            @SerializedName("num_like")
            public Integer num_like;
            @SerializedName("num_comments")
            public Integer num_comments;
        }

        public static class Comments {
            @SerializedName("id")
            public String id;
            @SerializedName("author")
            public AccountApi.Author author;
            @SerializedName("content")
            public Content content;
            @SerializedName("modified")
            public String modified;
        }
    }

    /**
     * Reply of getQASmqJson and getQACaseJson, holding only the thread list.
     */
    public static class QAJsonByTag {
        @SerializedName("threads")
        public List<Threads> threads;
    }

    /**
     * Reply of getQAHomeJson. Its tags field nests a whole TagsInfoJson rather than a plain list.
     */
    public static class QAHomeJson {
        @SerializedName("tags")
        public TagsInfoJson tags;
        @SerializedName("featured_threads")
        public List<Threads> featured_threads;
        @SerializedName("featured_replies")
        public List<Threads.Replies> featured_replies;
    }

    /**
     * Reply of getTagsJson and searchTags.
     */
    public static class TagsInfoJson {
        @SerializedName("tags")
        public List<QAJson.Tag> tags;
    }

    /**
     * Reply read by getTagsKind before each kind is converted to a TagsKind.
     */
    public static class TagsJson {
        @SerializedName("kinds")
        public List<TagsKindJson> kinds;

        public static class TagsKindJson {
            @SerializedName("key")
            public String key;
            /**
             * The name as a map, with one entry per key the server sends.
             */
            @SerializedName("name")
            public HashMap<String, String> name;
            @SerializedName("labels")
            public List<TagsKindLabels> labels;
        }

        public static class TagsKindLabels {
            @SerializedName("name")
            public String name;
            @SerializedName("labels")
            public List<String> labels;
        }
    }

    /**
     * Counts for one user, bound as strings.
     */
    public static class MyQAJson {
        @SerializedName("create_thread")
        public String create_thread;
        @SerializedName("create_response")
        public String create_response;
        @SerializedName("like_thread")
        public String like_thread;
        @SerializedName("like_response")
        public String like_response;
        @SerializedName("num_followed_tags")
        public String num_followed_tags;
        @SerializedName("num_followed_smqs")
        public String num_followed_smqs;
        @SerializedName("num_followed_users")
        public String num_followed_users;
    }

    public static class MyQAFollowsJson {
        @SerializedName("tags")
        public List<QAJson.Tag> tags;
        @SerializedName("smqs")
        public List<QAJson.Tag> smqs;
        @SerializedName("users")
        public List<AccountApi.AccountData.Account> users;
        @SerializedName("institute_tags")
        public List<QAJson.Tag> institute_tags;
        @SerializedName("fos_tags")
        public List<QAJson.Tag> fos_tags;
        @SerializedName("other_tags")
        public List<QAJson.Tag> other_tags;
    }

    /**
     * The user's posts, with one list per key that MyQAJson counts.
     */
    public static class MyQAByKindJson {
        @SerializedName("create_thread")
        public List<MyQAItem> create_thread;
        @SerializedName("create_response")
        public List<MyQAItem> create_response;
        @SerializedName("like_thread")
        public List<MyQAItem> like_thread;
        @SerializedName("like_response")
        public List<MyQAItem> like_response;

        public static class MyQAItem {
            @SerializedName("thread")
            public Threads thread;
            @SerializedName("post")
            public Post post;
            @SerializedName("post_id_path")
            public List<String> post_id_path;
        }

        /**
         * num_like is bound as a String here, while Threads and Replies bind it as an Integer.
         */
        public static class Post {
            @SerializedName("id")
            public String id;
            @SerializedName("author")
            public AccountApi.Author author;
            @SerializedName("content")
            public Content content;
            @SerializedName("num_like")
            public String num_like;
        }
    }

    /**
     * Reply of getFeeds: each result pairs a thread in data with the source tags in extra.
     */
    public static class FeedsJson {
        @SerializedName("results")
        public List<ResultValue> resultValues;

        public static class ResultValue {
            @SerializedName("data")
            public Threads data;
            @SerializedName("extra")
            public Extra extra;
        }

        public static class Extra {
            @SerializedName("source_tags")
            public List<SourceTags> source_tags;
        }

        public static class SourceTags {
            @SerializedName("key")
            public String key;
        }
    }

    /**
     * Reply of getRepliers: each entry wraps one user.
     */
    public static class QARepliersJson {
        @SerializedName("repliers")
        public List<QAReply> repliers;

        public static class QAReply {
            @SerializedName("user")
            public AccountApi.Author user;
        }
    }

    /**
     * Reply of inviteAnswer. success is a boxed Boolean and is null when the key is missing.
     */
    public static class InviteJson {
        @SerializedName("success")
        public Boolean success;
        @SerializedName("error")
        public String error;
    }
}
