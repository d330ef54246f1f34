/*
 * Header card for a showcase (case) thread: it writes the thread title and, when there is body
 * content, renders that HTML into the description view. The ThreadExtra is captured at
 * construction and read on every bind, so the card shows whatever that object holds at bind time.
 */
package com.dorratec.android.dorratec.ui.thread;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class CaseHeaderItem extends CardTopItem {
    private ThreadExtra thread;

    public CaseHeaderItem(Fragment fragment, ThreadExtra thread) {
        super(fragment, R.layout.view_thread_case_header);
        this.thread = thread;
    }

    @Override
    public void updateView(View v, Item.ItemContext itemContext) {
        TextView titleView = (TextView) v.findViewById(R.id.title);
        titleView.setText(thread.getTitle());
        HtmlTextView description = (HtmlTextView) v.findViewById(R.id.description);
        if (!TextUtils.isEmpty(thread.getThreadContent())) {
            description.setVisibility(View.VISIBLE);
            description.setTextFromHtml( thread.getThreadContent() ,fragment.getActivity());
        } else {
            description.setVisibility(View.GONE);
        }
    }

}
