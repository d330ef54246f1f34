/*
 * Renders one reply's HTML body into the description text and, when a modification timestamp is
 * present, its formatted reply time. The constructor only stores the two strings; all view work
 * happens in updateView, which receives the card view inflated from the reply-info layout.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class QADetailReplyInfoItem extends CardTopItem {
    private String body;
    private String modified;

    public QADetailReplyInfoItem(Fragment fragment, String body, String modified) {
        super(fragment, R.layout.qa_detail_item_reply_info);
        this.body = body;
        this.modified = modified;
    }

    @Override
    public void updateView(View view, ItemContext context) {

        HtmlTextView htmlTextView = (HtmlTextView) view.findViewById(R.id.description_text);
        htmlTextView.setTextFromHtml(body, fragment.getActivity());

        // The time text is made visible only for a non-empty modified value; otherwise its
        // visibility is left as the layout or an earlier binding set it.
        if (!TextUtils.isEmpty(modified)) {
            TextView textView = (TextView) view.findViewById(R.id.time_text);
            textView.setText(Utils.getReplyTime(modified));
            textView.setVisibility(View.VISIBLE);
        }
    }
}
