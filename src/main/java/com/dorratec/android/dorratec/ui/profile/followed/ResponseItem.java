/*
 * Binds a UserAction.Item into the item_my_qa_response card. The thread title opens the question,
 * and the first reply, if there is one, is inflated under it with author, excerpt and like count
 * and opens that reply. meta_holder is emptied on every bind that reaches it, so it holds at most
 * one reply view.
 */
package com.dorratec.android.dorratec.ui.profile.followed;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.api.models.UserAction;
import com.dorratec.android.dorratec.models.PublicProfileExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item;

// A response in a user's list of answers (or of liked answers): the question, and the response under it.
public class ResponseItem extends IntervalCardItem {
    private UserAction.Item item;

    public ResponseItem(Fragment fragment, UserAction.Item item) {
        super(fragment, R.layout.item_my_qa_response);
        this.item = item;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        final Thread thread = item.thread;
        // A null thread returns before any view is changed.
        if (thread == null) {
            return;
        }
        TextView title = (TextView) view.findViewById(R.id.question_title);
        // Fake bold draws the title bold through the paint, whatever typeface the layout gives it.
        title.getPaint().setFakeBoldText(true);
        title.setText(thread.title == null ? "" : thread.title.trim());
        // Only name_holder opens the question, so a tap on the reply below reaches the reply's own
        // handler.
        view.findViewById(R.id.name_holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.dorratec.android.dorratec.ui.thread.HomeActivity.startActivity(fragment.getActivity(), thread.id);
            }
        });

        ViewGroup group = (ViewGroup) view.findViewById(R.id.meta_holder);
        // Clearing first keeps a view that is bound again from piling up reply rows.
        group.removeAllViews();
        // A null or empty reply list hides the group, which is already empty at this point.
        if (thread.replies == null || thread.replies.isEmpty()) {
            group.setVisibility(View.GONE);
            return;
        }
        group.setVisibility(View.VISIBLE);
        // Only the first reply in the list is shown, even when the thread has several.
        final Thread.FullPost reply = thread.replies.get(0);
        // The row is inflated with the group as parent but not attached, so it takes its layout
        // params from meta_holder; addView then attaches it.
        View replyView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_meta_reply, group, false);
        group.addView(replyView);
        ((TextView) replyView.findViewById(R.id.reply_author)).setText(
                reply.author != null && reply.author.profile != null ? PublicProfileExtra.getName(reply.author.profile) : "");
        ((TextView) replyView.findViewById(R.id.text)).setText(reply.content != null && reply.content.excerpt != null
                ? Utils.fromHtml(reply.content.excerpt, fragment.getActivity()) : "");
        ((TextView) replyView.findViewById(R.id.num_like)).setText(reply.numLike == null ? "0" : "" + reply.numLike);
        // Opens the reply screen on this reply inside its thread, using the thread and reply
        // captured as final.
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.dorratec.android.dorratec.ui.reply.HomeActivity.startActivity(fragment.getActivity(), thread.id, reply.id);
            }
        });
    }
}
