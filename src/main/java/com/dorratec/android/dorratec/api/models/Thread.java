/*
 * Describes, for Gson, the JSON of a discussion thread and the shapes around it. A Thread holds
 * its title, author, content, counts and like state, FullPost replies that each carry their own
 * Post comments, tags, and links to other threads and to TagSummary objects. The nested classes
 * also cover the home feed, search previews and thread links. All fields are references, so any
 * key the server omits reads as null.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Inside this package the name Thread means this class, not java.lang.Thread, because a
 * same-package type shadows it.
 */
public class Thread {
    /**
     * Several text forms of one piece of content; the strings are stored as sent, and nothing here
     * derives excerpt or firstParagraph from body.
     */
    public static class Content {
        @SerializedName("body")
        public String body;
        @SerializedName("excerpt")
        public String excerpt;
        @SerializedName("first_image")
        public String firstImage;
        @SerializedName("first_paragraph")
        public String firstParagraph;
        @SerializedName("rendered")
        public String rendered;
    }

    public static class Flag {
        @SerializedName("invited_users")
        public List<PublicProfile> invitedUsers;
    }

    /**
     * modified stays the raw string from the server; no date parsing happens here.
     */
    public static class Post {
        @SerializedName("author")
        public UserRef author;
        @SerializedName("content")
        public Content content;
        @SerializedName("id")
        public String id;
        @SerializedName("liked")
        public Boolean liked;
        @SerializedName("modified")
        public String modified;
        @SerializedName("num_like")
        public Integer numLike;
    }

    /**
     * Adds to Post the comments under a reply, a golden comment and their count; nothing here ties
     * numComments to the size of comments.
     */
    public static class FullPost extends Post {
        @SerializedName("comments")
        public List<Post> comments;
        @SerializedName("golden_comment")
        public Post goldenComment;
        @SerializedName("num_comments")
        public Integer numComments;
    }

    public static class Home {
        @SerializedName("featured_replies")
        public List<Thread> featuredReplies;
        @SerializedName("featured_threads")
        public List<Thread> featuredThreads;
        @SerializedName("tags")
        public List<TagSummary> tags;
    }

    /**
     * A link to a thread by id, with the icon and localized name to show it; TagSummary's resource
     * groups are made of these.
     */
    public static class IDRef {
        @SerializedName("icon_url")
        public String iconURL;
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public LocalizedString name;
    }

    /**
     * opportunities and programs are both lists of Program, told apart only by their JSON key.
     */
    public static class PreviewSearch {
        @SerializedName("course_cores")
        public List<CourseCore> courseCores;
        @SerializedName("institutes")
        public List<Institute> institutes;
        @SerializedName("kase")
        public List<Kase> kase;
        @SerializedName("offer")
        public List<Offer> offer;
        @SerializedName("opportunities")
        public List<Program> opportunities;
        @SerializedName("programs")
        public List<Program> programs;
        @SerializedName("threads")
        public List<Thread> threads;
    }

    public static class Ref {
        @SerializedName("reply")
        public FullPost reply;
        @SerializedName("thread")
        public Thread thread;
        @SerializedName("thread_id")
        public String threadID;
        @SerializedName("title")
        public String title;
    }

    public static class RepliedUser {
        @SerializedName("count")
        public Integer count;
        @SerializedName("user")
        public UserRef user;
    }

    public static class TagTag {
        @SerializedName("display_name")
        public String displayName;
        @SerializedName("key")
        public String key;
        @SerializedName("kind")
        public String kind;
    }

    public static class Tag {
        @SerializedName("hidden")
        public Boolean hidden;
        @SerializedName("normalized")
        public List<TagTag> normalized;
    }

    @SerializedName("author")
    public UserRef author;
    @SerializedName("comments")
    public List<Post> comments;
    @SerializedName("content")
    public Content content;
    @SerializedName("flag")
    public Flag flag;
    @SerializedName("golden_comment")
    public Post goldenComment;
    @SerializedName("id")
    public String id;
    @SerializedName("liked")
    public Boolean liked;
    @SerializedName("num_comments")
    public Integer numComments;
    @SerializedName("num_like")
    public Integer numLike;
    @SerializedName("num_replies")
    public Integer numReplies;
    @SerializedName("related_tags")
    public List<TagSummary> relatedTags;
    @SerializedName("relevant_threads")
    public List<Thread> relevantThreads;
    /**
     * replies are FullPost while comments are plain Post, so only replies carry nested comments.
     */
    @SerializedName("replies")
    public List<FullPost> replies;
    @SerializedName("tag")
    public Tag tag;
    @SerializedName("title")
    public String title;
}
