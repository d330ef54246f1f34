/*
 * Shows one reply as a card in the view_threads layout. The middle container is filled with the
 * view that ThreadExtra.getReplyItem builds from a freshly inflated view_threads_reply. The top
 * question and feed tip areas are hidden, and a click listener on the top question opens
 * HomeActivity for this thread and reply.
 */
package com.dorratec.android.dorratec.ui.reply;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Thread.FullPost;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

public class ReplyItem extends CardBottomLine {
    private Context mContext;
    private FullPost reply;
    private String threadId;
    private ThreadExtra thread;

    public ReplyItem(final Fragment fragment, ThreadExtra thread, FullPost reply, String threadId) {
        super(fragment, R.layout.view_threads);
        this.reply = reply;
        this.threadId = threadId;
        this.thread = thread;
        // The application context is used only to inflate the reply layout in updateView.
        mContext = fragment.getActivity().getApplicationContext();
    }


    @Override
    public void updateView(View view, Item.ItemContext context) {
        view.findViewById(R.id.top_question).setVisibility(View.GONE);
        view.findViewById(R.id.layout_feeds_tip).setVisibility(View.GONE);
        ViewGroup middle = (ViewGroup) view.findViewById(R.id.middle);
        middle.setVisibility(View.VISIBLE);
        // Removing old children first keeps a reused view from stacking several replies in the
        // middle container.
        middle.removeAllViews();
        // The container is passed as parent for layout parameters but the view is not attached.
        // Only a non-null result of getReplyItem is added.
        View bottom = LayoutInflater.from(mContext).inflate(R.layout.view_threads_reply, middle, false);
        View replyItem = thread.getReplyItem(fragment.getActivity(), bottom, reply, threadId, null);
        if (replyItem != null) {
            middle.addView(replyItem);
        }
        view.findViewById(R.id.top_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.startActivity(fragment.getActivity(), threadId, reply.id);
            }
        });
    }
}
