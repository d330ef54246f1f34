package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.ArrayList;
import java.util.List;

public class ThreadExtra {

    public Thread json;

    public ThreadExtra(Thread json) {
        this.json = json;
    }

    public ThreadExtra(Thread json, List<GraphQLError> errors) {
        this.json = json;
        if (errors == null) return;
        Utils.sendGraphQLError(errors, getId());
    }

    public Thread.Content getContent() {
        return json == null ? null : json.content;
    }

    public String getId() {
        return json == null ? null : json.id;
    }

    public Thread.FullPost getReply() {
        return json == null || json.replies == null || json.replies.size() <= 0 ? null : json.replies.get(0);
    }

    public String getTitle() {
        return json == null || json.title == null ? "" : json.title;
    }

    public List<Thread.TagTag> getTags() {
        if (json == null || json.tag == null || json.tag.normalized == null || (json.tag.hidden != null && json.tag.hidden.booleanValue())) {
            return null;
        } else {
            List<Thread.TagTag> tags = new ArrayList<>();
            for (Thread.TagTag tagTag : json.tag.normalized) {
                if (tagTag == null || tagTag.key == null || tagTag.key.equals("category:uncategorized") || tagTag.key.equals("_not_a_question") || tagTag.key.equals("_all_china_institute") || tagTag.key.equals("a2:smq") || (tagTag.kind != null && tagTag.kind.equals("hidden"))) {
                    continue;
                } else {
                    tags.add(tagTag);
                }
            }
            return tags;
        }
    }

}
