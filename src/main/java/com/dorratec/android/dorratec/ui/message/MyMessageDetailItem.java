/*
 * Binds one MessageExtra into the view_card_my_message_detail_item card: the sender name, the
 * formatted time and a content line whose source depends on the kind of message. Only Q&A messages
 * that carry a thread id get a tap handler. It opens the thread, or the reply when a reply id is
 * present.
 */
package com.dorratec.android.dorratec.ui.message;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.MessageExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;

// One message: who wrote it, when, and what it says; a message about a question opens the question.
public class MyMessageDetailItem extends CardBottomItem {
    private final MessageExtra message;

    public MyMessageDetailItem(Fragment fragment, MessageExtra message) {
        super(fragment, R.layout.view_card_my_message_detail_item);
        this.message = message;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        // A message whose owner is the current UUID shows the localized message_me label instead
        // of the sender name; a null name becomes empty text.
        String name = message.isOwner(Utils.getCurrentUUID()) ? fragment.getString(R.string.message_me)
                : message.getFromUserName();
        ((TextView) view.findViewById(R.id.text_name)).setText(name == null ? "" : name);
        // A null time leaves the field blank instead of being passed to Utils.getTimeStr.
        String time = message.getTime();
        ((TextView) view.findViewById(R.id.text_time)).setText(time == null ? ""
                : Utils.getTimeStr(fragment.getActivity(), time));
        String content;
        // A message that is both Q&A and talk counts as Q&A; one that is neither shows its system
        // title.
        if (message.isQAMessage()) {
            content = message.getQATitle();
        } else if (message.isTalk()) {
            content = message.getTitle();
        } else {
            content = message.getSystemTitle();
        }
        ((TextView) view.findViewById(R.id.text_content)).setText(content == null ? "" : content);
        // Any other message gets a null listener, which clears one left by an earlier bind of this
        // view.
        view.setOnClickListener(!message.isQAMessage() || TextUtils.isEmpty(message.getThreadId()) ? null
                : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no reply id the thread screen opens; with one, the reply screen opens on
                // that reply within the thread.
                if (TextUtils.isEmpty(message.getReplyId())) {
                    com.dorratec.android.dorratec.ui.thread.HomeActivity.startActivity(fragment.getActivity(),
                            message.getThreadId());
                } else {
                    com.dorratec.android.dorratec.ui.reply.HomeActivity.startActivity(fragment.getActivity(),
                            message.getThreadId(), message.getReplyId());
                }
            }
        });
    }
}
