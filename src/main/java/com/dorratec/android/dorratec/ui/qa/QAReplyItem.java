/*
 * Renders one reply inside the shared Q&A reply layout, in one of two modes fixed at construction.
 * With isShowQuestion, the row also shows the question title and reference views, hides the
 * reply's divider, and a tap on the question area opens the whole thread. Without it, those views
 * are hidden, the divider shows, and the tap opens the detail page for this single reply. The
 * inherited getReplyItem builds the child reply view, which is placed into a container that is
 * emptied first.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.deck.Item;

public class QAReplyItem extends QABaseReplyItem {

    QATagApi.Threads.Replies reply;
    String threadId;
    boolean isShowQuestion = false;

    /**
     * Convenience form that always shows the question; the thread id comes from the reply itself
     * rather than from the caller.
     */
    public QAReplyItem(Fragment fragment, QATagApi.Threads.Replies reply) {
        this(fragment, reply, null, true);
        this.threadId = reply.thread_id;
    }

    public QAReplyItem(Fragment fragment, QATagApi.Threads.Replies reply, String threadId, boolean isShowQuestion) {
        super(fragment, R.layout.layout_qa_reply_item, isShowQuestion);
        this.reply = reply;
        this.threadId = threadId;
        this.isShowQuestion = isShowQuestion;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        view.findViewById(R.id.tv_reference).setVisibility(isShowQuestion ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.iv_qas).setVisibility(isShowQuestion ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.iv_info_big).setVisibility(View.GONE);

        ViewGroup replyContainer = (ViewGroup) view.findViewById(R.id.qa_reply_container);
        replyContainer.setVisibility(View.VISIBLE);
        // Emptying the container before adding keeps a rebound view from accumulating replies from
        // earlier bindings.
        replyContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        View replyItem = getReplyItem(inflater.inflate(R.layout.layout_qa_reply_child, replyContainer, false), reply, threadId);
        // getReplyItem may return null, in which case the container stays visible but empty.
        if (replyItem != null) {
            replyItem.findViewById(R.id.divider).setVisibility(isShowQuestion ? View.GONE : View.VISIBLE);
            replyContainer.addView(replyItem);
        }
        if (isShowQuestion) {
            TextView iQa = (TextView) view.findViewById(R.id.iv_info);
            iQa.getPaint().setFakeBoldText(true);
            iQa.setText(reply.title);
        }

        view.findViewById(R.id.iv_qas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mode decides the target: the thread page by thread id, or the reply page
                // addressed by thread id plus reply id.
                if (isShowQuestion) {
                    QADetailActivity.startActivity(fragment.getActivity(), threadId);
                } else {
                    QADetailReplyActivity.startActivity(fragment.getActivity(), threadId, reply.id);
                }
            }
        });
    }
}
