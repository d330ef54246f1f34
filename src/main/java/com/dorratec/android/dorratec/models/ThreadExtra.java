/*
 * Wraps one Thread from the API and answers what list and detail screens ask about it, turning
 * missing fields into null, empty or zero defaults. getTags filters the tags, and getTagKey and
 * getTagsByString build on that filtered list, while hasTag searches the unfiltered one.
 * getReplyItem fills a reply row view supplied by the caller and sends its clicks to the reply
 * screen. Guide and rank lookups are passed on to QAExtra.
 */
package com.dorratec.android.dorratec.models;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.PublicProfile;
import com.dorratec.android.dorratec.api.models.TagSummary;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.ui.Utils;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;

public class ThreadExtra {
    /**
     * These refer to QAExtra's own maps, so both classes see the same entries.
     */
    public static final Map<String, Integer> INSTITUTE_REFERENCE_BOOK_RESOURCES = QAExtra.INSTITUTE_REFERENCE_BOOK_RESOURCES;
    public static final Map<String, Integer> FIELD_OF_STUDY_REFERENCE_BOOK_RESOURCES = QAExtra.FIELD_OF_STUDY_REFERENCE_BOOK_RESOURCES;

    public Thread json;

    public ThreadExtra(Thread json) {
        this.json = json;
    }

    public ThreadExtra(Thread json, List<GraphQLError> errors) {
        this.json = json;
        if (errors == null) return;
        // Errors are reported under the thread id, which is null when json is null.
        Utils.sendGraphQLError(errors, getId());
    }

    public Thread.Content getContent() {
        return json == null ? null : json.content;
    }

    public String getId() {
        return json == null ? null : json.id;
    }

    public Thread.FullPost getReply() {
        // Gives only the first reply, or null when the list is missing or empty.
        return json == null || json.replies == null || json.replies.size() <= 0 ? null : json.replies.get(0);
    }

    public String getTitle() {
        return json == null || json.title == null ? "" : json.title;
    }

    public List<Thread.TagTag> getTags() {
        // Gives null, not an empty list, when there is no tag data or the tag is flagged hidden.
        if (json == null || json.tag == null || json.tag.normalized == null || (json.tag.hidden != null && json.tag.hidden.booleanValue())) {
            return null;
        } else {
            List<Thread.TagTag> tags = new ArrayList<>();
            for (Thread.TagTag tagTag : json.tag.normalized) {
                // Drops null entries, entries without a key, four fixed internal keys and entries
                // of kind "hidden". Keys ["category:uncategorized", "math"] leave only the "math"
                // tag, and the result may still be empty.
                if (tagTag == null || tagTag.key == null || tagTag.key.equals("category:uncategorized") || tagTag.key.equals("_not_a_question") || tagTag.key.equals("_all_china_institute") || tagTag.key.equals("a2:smq") || (tagTag.kind != null && tagTag.kind.equals("hidden"))) {
                    continue;
                } else {
                    tags.add(tagTag);
                }
            }
            return tags;
        }
    }


    public static int getGuideDrawableKey(String key, boolean isInstitute) {
        return QAExtra.getGuideDrawableKey(key, isInstitute);
    }

    public static int getGuideKey(String key, boolean isInstitute) {
        return QAExtra.getGuideKey(key, isInstitute);
    }

    public static Map<String, String> getQARank(Resources resources) {
        return QAExtra.getQARank(resources);
    }

    public static String getTagName(Thread.TagTag tag) {
        // Falls back to the key when the display name is null or empty; the tag itself must be
        // non-null.
        return TextUtils.isEmpty(tag.displayName) ? tag.key : tag.displayName;
    }

    public List<Thread.Post> getComments() {
        return json == null ? null : json.comments;
    }

    public int getCommentsNumber() {
        return json == null || json.numComments == null ? 0 : json.numComments;
    }

    public String getFirstImage() {
        return json == null || json.content == null ? null : json.content.firstImage;
    }

    public String getFirstParagraph() {
        return json == null || json.content == null ? null : json.content.firstParagraph;
    }

    public Thread.Post getGoldenComment() {
        return json == null ? null : json.goldenComment;
    }

    public LinkedList<PublicProfileExtra> getInvitedUsers() {
        // Always returns a list, empty when there is no invite data.
        LinkedList<PublicProfileExtra> users = new LinkedList<>();
        if (json != null && json.flag != null && json.flag.invitedUsers != null) {
            for (PublicProfile user : json.flag.invitedUsers) {
                users.add(new PublicProfileExtra(user));
            }
        }
        return users;
    }

    public boolean getLiked() {
        // Unboxes the Boolean safely: null counts as not liked.
        return json != null && json.liked != null && json.liked;
    }

    public int getLikesNumber() {
        return json == null || json.numLike == null ? 0 : json.numLike;
    }

    public Integer getNumReplies() {
        return json == null ? null : json.numReplies;
    }

    public List<TagSummaryExtra> getRelatedTags() {
        List<TagSummaryExtra> tags = new ArrayList<>();
        if (json != null && json.relatedTags != null) {
            for (TagSummary tag : json.relatedTags) {
                tags.add(new TagSummaryExtra(tag));
            }
        }
        return tags;
    }

    public List<ThreadExtra> getRelevantThreads() {
        // Unlike invited users and related tags, missing data here gives null rather than an empty
        // list.
        if (json == null || json.relevantThreads == null) {
            return null;
        }
        List<ThreadExtra> threads = new ArrayList<>();
        for (Thread thread : json.relevantThreads) {
            threads.add(new ThreadExtra(thread));
        }
        return threads;
    }

    public List<Thread.FullPost> getReplies() {
        return json == null ? null : json.replies;
    }

    /**
     * Fills the view passed in and returns it; a null reply returns null and leaves the view
     * untouched.
     */
    public View getReplyItem(final Activity activity, View view, final Thread.FullPost reply, final String threadId,
            final Action0 onClick) {
        if (reply == null) {
            return null;
        }
        UserRefExtra author = new UserRefExtra(reply.author);
        ((TextView) view.findViewById(R.id.reply_author)).setText(author.getName());
        ImageView avatar = (ImageView) view.findViewById(R.id.reply_avatar);
        // Size 128 adds the "-128x128" suffix to the avatar path; when there is no avatar key, the
        // default drawable is shown.
        String avatarUrl = AccountExtra.getAvatarUrl(author.getAvatarKey(), 128);
        if (TextUtils.isEmpty(avatarUrl)) {
            avatar.setImageResource(R.drawable.default_avatar);
        } else {
            Utils.loadImageBasedOnNetworkType(avatarUrl, avatar);
        }
        ((TextView) view.findViewById(R.id.text)).setText(reply.content == null || reply.content.excerpt == null
                ? "" : Utils.fromHtml(reply.content.excerpt, activity));
        ((TextView) view.findViewById(R.id.num_like)).setText(String.valueOf(reply.numLike == null ? 0 : reply.numLike));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's callback runs before the reply screen is opened.
                if (onClick != null) {
                    onClick.call();
                }
                com.dorratec.android.dorratec.ui.reply.HomeActivity.startActivity(activity, threadId, reply.id);
            }
        });
        return view;
    }

    public String getTagKey() {
        List<Thread.TagTag> tags = getTags();
        // The first tag left after filtering.
        return tags == null || tags.isEmpty() ? null : tags.get(0).key;
    }

    public String getTagsByString() {
        List<Thread.TagTag> tags = getTags();
        if (tags == null || tags.isEmpty()) {
            return null;
        }
        List<String> keys = new ArrayList<>();
        for (Thread.TagTag tag : tags) {
            keys.add(tag.key);
        }
        // Keys are joined with commas, e.g. "a,b".
        return Joiner.on(",").join(keys);
    }

    public String getThreadContent() {
        if (json == null || json.content == null) {
            return null;
        }
        // Rendered content is preferred; body is used only when rendered is null.
        return json.content.rendered == null ? json.content.body : json.content.rendered;
    }

    public UserRefExtra getUserProfileExtra() {
        return json == null || json.author == null ? null : new UserRefExtra(json.author);
    }

    public boolean isBelongLiuXue() {
        return hasTag("liuxue");
    }

    public boolean isShowCase() {
        return hasTag("_not_a_question");
    }

    /**
     * Substring match over the unfiltered tags. isShowCase can be true even though getTags drops
     * "_not_a_question", and any key containing "liuxue" counts.
     */
    private boolean hasTag(String part) {
        if (json != null && json.tag != null && json.tag.normalized != null) {
            for (Thread.TagTag tag : json.tag.normalized) {
                if (tag != null && tag.key != null && tag.key.contains(part)) {
                    return true;
                }
            }
        }
        return false;
    }

}
