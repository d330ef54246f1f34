/*
 * Base for the items that show a reply. Subclasses pick the layout and whether to mask, then call
 * getReplyItem to fill a view with one QATagApi reply. The mask decides how much of the excerpt
 * shows. Each filled view opens QADetailReplyActivity for its thread and reply.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

// The items that show answers: an answer's author, its excerpt (cut to a few lines under a mask) and its likes,
// opening the answer when tapped.
public class QABaseReplyItem extends LayoutItem {
    /**
     * The number of lines kept when masked; the rest is cut with an ellipsis at the end.
     */
    private static final int MASKED_LINES = 3;
    private final boolean withMask;

    public QABaseReplyItem(Fragment fragment, int layout, boolean withMask) {
        super(fragment, layout);
        this.withMask = withMask;
    }

    // Fills view (an item_question_reply or layout_qa_reply_child) with the reply; null without a reply.
    public View getReplyItem(View view, final QATagApi.Threads.Replies reply, final String threadId) {
        // Returns null without touching the view, so the caller can tell that nothing was filled.
        if (reply == null) {
            return null;
        }
        ((TextView) view.findViewById(R.id.reply_author)).setText(reply.author == null ? "" : reply.author.name);
        ImageView avatar = (ImageView) view.findViewById(R.id.reply_avatar);
        // AccountExtra is asked for a 128-size avatar URL only when there is an author; no author,
        // or an empty URL, shows the default avatar drawable.
        String avatarUrl = reply.author == null ? null : AccountExtra.getAvatarUrl(reply.author.avatar_key, 128);
        if (TextUtils.isEmpty(avatarUrl)) {
            avatar.setImageResource(R.drawable.default_avatar);
        } else {
            Utils.loadImageBasedOnNetworkType(avatarUrl, avatar);
        }
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(reply.content == null || reply.content.excerpt == null
                ? "" : Utils.fromHtml(reply.content.excerpt, fragment.getActivity()));
        // Both values are set on every call, so a view filled without a mask loses an earlier
        // limit. Example: withMask true gives 3 lines ending in an ellipsis, and false gives
        // Integer.MAX_VALUE lines with no ellipsis.
        text.setMaxLines(withMask ? MASKED_LINES : Integer.MAX_VALUE);
        text.setEllipsize(withMask ? TextUtils.TruncateAt.END : null);
        ((TextView) view.findViewById(R.id.num_like)).setText(String.valueOf(reply.num_like == null ? 0 : reply.num_like));
        // reply and threadId are final, so the listener opens exactly the reply this view was
        // filled with.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QADetailReplyActivity.startActivity(fragment.getActivity(), threadId, reply.id);
            }
        });
        return view;
    }
}
