/*
 * Draws one thread as a shadowed card with a bold title, an optional source tag row, and the
 * thread's replies or an empty placeholder. Three shorter constructors fill in defaults and hand
 * off to the full one, which stores the values and an application context used to inflate reply
 * rows. Each reply row is built by ThreadExtra.getReplyItem. Tapping the top question area runs
 * the optional callback and then opens the thread in HomeActivity.
 */
package com.dorratec.android.dorratec.ui.threads;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.deck.CardShadow;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.thread.HomeActivity;

import java.util.List;

import rx.functions.Action0;

public class ThreadsItem extends CardShadow {
    private ThreadExtra thread = null;
    private boolean isShowReplies;
    private String sourceTags;
    private String sourceType;

    private Action0 onTopQuestionClick;
    private Context mContext;

    /**
     * Defaults: replies shown, no source tag or type, title shown.
     */
    public ThreadsItem(Fragment fragment, ThreadExtra thread, Action0 onTopQuestionClick) {
        this(fragment, thread, true, null, null, true, onTopQuestionClick);
    }

    /**
     * No source tag or type, title shown, and no top-question callback.
     */
    public ThreadsItem(Fragment fragment, ThreadExtra thread, boolean isShowReplies) {
        this(fragment, thread, isShowReplies, null, null, true, null);
    }

    public ThreadsItem(Fragment fragment, ThreadExtra thread, boolean isShowReplies, String sourceTag, String sourceType, boolean isShowTitle) {
        this(fragment, thread, isShowReplies, sourceTag, sourceType, isShowTitle, null);
    }

    public ThreadsItem(Fragment fragment, ThreadExtra thread, boolean isShowReplies, String sourceTag, String sourceType, boolean isShowTitle, Action0 onTopQuestionClick) {
        super(fragment, R.layout.view_threads, isShowTitle);
        this.thread = thread;
        this.isShowReplies = isShowReplies;
        this.sourceTags = sourceTag;
        this.sourceType = sourceType;
        this.onTopQuestionClick = onTopQuestionClick;
        // Taken from the fragment's activity, so the fragment must be attached when the item is
        // built; used only to inflate reply rows.
        this.mContext = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        TextView title = (TextView) view.findViewById(R.id.title);
        title.getPaint().setFakeBoldText(true);
        // The title must be non-null, since it is trimmed directly.
        title.setText(thread.getTitle().trim());

        ((TextView) view.findViewById(R.id.source_tag)).setText(sourceTags);
        ((TextView) view.findViewById(R.id.source_tag_type)).setText(sourceType);

        // The tip row appears only when a source tag was given; a source type alone does not show
        // it.
        view.findViewById(R.id.layout_feeds_tip).setVisibility(sourceTags != null ? View.VISIBLE : View.GONE);

        final ViewGroup viewGroupReplies = (ViewGroup) view.findViewById(R.id.middle);
        View emptyView = view.findViewById(R.id.reply_empty);

        List<com.dorratec.android.dorratec.api.models.Thread.FullPost> replies = thread.getReplies();
        // Replies are drawn only when the list is non-empty and isShowReplies is set; otherwise
        // the empty view is shown and the container hidden.
        if (replies != null && replies.size() > 0 && isShowReplies) {
            emptyView.setVisibility(View.GONE);
            viewGroupReplies.setVisibility(View.VISIBLE);
            // Clears rows added by an earlier bind so binding again does not duplicate them.
            viewGroupReplies.removeAllViews();

            for (com.dorratec.android.dorratec.api.models.Thread.FullPost reply : replies) {
                View childView = LayoutInflater.from(mContext).inflate(R.layout.view_threads_reply, viewGroupReplies, false);
                View itemView = thread.getReplyItem(fragment.getActivity(), childView, reply, thread.getId(), onTopQuestionClick);
                // A null row ends updateView at once, so later replies are not added and the
                // top-question listener below is not set on this bind.
                if (itemView == null)
                    return;
                viewGroupReplies.addView(itemView);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            viewGroupReplies.setVisibility(View.GONE);
        }

        view.findViewById(R.id.top_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional and runs before the thread screen is opened.
                if (onTopQuestionClick != null) {
                    onTopQuestionClick.call();
                }
                HomeActivity.startActivity(fragment.getActivity(), thread.getId());
            }
        });
    }
}
