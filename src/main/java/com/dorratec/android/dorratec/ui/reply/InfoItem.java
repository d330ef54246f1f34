/*
 * Renders a reply's HTML body into the view_reply_info layout as a deck item. The empty view is
 * hidden for the owner and shown for everyone else. The time view is set and made visible only
 * when modified is non-empty; otherwise it is left as the layout defines it.
 */
package com.dorratec.android.dorratec.ui.reply;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class InfoItem extends LayoutItem {
    private String body;
    private String modified;
    private boolean isOwner;

    public InfoItem(final Fragment fragment, final String body, String modified, boolean isOwner) {
        super(fragment, R.layout.view_reply_info);
        this.body = body;
        this.modified = modified;
        this.isOwner = isOwner;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        view.findViewById(R.id.empty).setVisibility(isOwner ?  View.GONE:View.VISIBLE );
        HtmlTextView htmlTextView = (HtmlTextView) view.findViewById(R.id.description);
        // The hosting activity is passed as the context for HTML rendering.
        htmlTextView.setTextFromHtml(body, fragment.getActivity());
        if (!TextUtils.isEmpty(modified)) {
            TextView modifiedText = (TextView) view.findViewById(R.id.time);
            modifiedText.setText(Utils.getReplyTime(modified));
            modifiedText.setVisibility(View.VISIBLE);
        }
    }
}
