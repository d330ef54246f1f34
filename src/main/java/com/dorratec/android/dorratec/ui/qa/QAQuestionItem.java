/*
 * Renders one question thread as a card: a bold trimmed title, the tag and type labels, and either
 * the replies or a no-reply placeholder. Each reply gets its own item_question_reply view, which
 * the inherited getReplyItem fills using the thread id. Tapping the question area opens
 * QADetailActivity for the thread. The shorter constructors fill in defaults: null tags and type,
 * and withMask set to true.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class QAQuestionItem extends QABaseReplyItem {
    QATagApi.Threads threads;
    /**
     * When false, replies stay hidden even if the thread has some.
     */
    private boolean isShowReplies;
    private String sourceTags;
    private String sourceType;

    public QAQuestionItem(Fragment fragment, QATagApi.Threads threads,
                          boolean isShowReplies, String sourceTags, String sourceType, boolean withMask) {
        super(fragment, R.layout.item_qa_question, withMask);
        this.threads = threads;
        this.isShowReplies = isShowReplies;
        this.sourceTags = sourceTags;
        this.sourceType = sourceType;
    }

    public QAQuestionItem(Fragment fragment, QATagApi.Threads threads, boolean isShowReplies, boolean withMask) {
        this(fragment, threads, isShowReplies, null, null, withMask);
    }

    public QAQuestionItem(Fragment fragment, QATagApi.Threads threads, boolean isShowReplies) {
        // Chains through the four-argument constructor, so the tags and type end up null and
        // withMask ends up true.
        this(fragment, threads, isShowReplies, true);
    }

    public QAQuestionItem(Fragment fragment, QATagApi.Threads threads, boolean isShowReplies,
                          String sourceTags, String sourceType) {
        this(fragment, threads, isShowReplies, sourceTags, sourceType, true);
    }

    @Override
    public void updateView(View view, ItemContext context) {
        TextView titleTextView = ((TextView) view.findViewById(R.id.title));
        titleTextView.getPaint().setFakeBoldText(true);
        // threads.title must be non-null, since trim() is called on it directly.
        titleTextView.setText(threads.title.trim());
        ((TextView) view.findViewById(R.id.subject)).setText(sourceTags);
        ((TextView) view.findViewById(R.id.status)).setText(sourceType);
        // The label row shows whenever sourceTags is non-null, even for an empty string;
        // sourceType has no effect on it.
        view.findViewById(R.id.layout_question_label).setVisibility(sourceTags != null ? View.VISIBLE : View.GONE);
        ViewGroup content = (ViewGroup) view.findViewById(R.id.content);
        View noReply = view.findViewById(R.id.no_reply);
        // The placeholder shows for a null list, an empty list or isShowReplies false.
        if (threads.replies == null || threads.replies.size() <= 0 || !isShowReplies) {
            noReply.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        } else {
            noReply.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            // Clears reply views left from an earlier bind of the same layout, so replies are not
            // added twice.
            content.removeAllViews();
            for (QATagApi.Threads.Replies reply : threads.replies) {
                View replyView = LayoutInflater.from(view.getContext())
                        .inflate(R.layout.item_question_reply, content, false);
                replyView = getReplyItem(replyView, reply, threads.id);
                // A null from getReplyItem ends binding at once: later replies are not added, and
                // the click listener below is not set.
                if (replyView == null) {
                    return;
                }
                content.addView(replyView);
            }
        }
        view.findViewById(R.id.layout_question_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QADetailActivity.startActivity(fragment.getActivity(), threads.id);
            }
        });
    }
}
