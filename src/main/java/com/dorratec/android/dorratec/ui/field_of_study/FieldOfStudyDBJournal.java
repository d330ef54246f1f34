/*
 * Shows a journal card with its name, an optional cover image and an ISSN line, and opens the
 * journal's URL in WebViewActivity when the card is tapped. The journal object is held as given.
 * updateView reads its name, image, ISSN and url on every bind, and the click listener reads url
 * again at click time.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item;

public class FieldOfStudyDBJournal
        extends CardTopItem {
    FieldOfStudyApi.FieldOfStudyDetailJson.Journal journal;

    public FieldOfStudyDBJournal(Fragment fragment, FieldOfStudyApi.FieldOfStudyDetailJson.Journal journal) {
        super(fragment, 2130968712);
        this.journal = journal;
    }

    public void updateView(View view, Item.ItemContext context) {

        TextView nameView = (TextView) view.findViewById(2131624259);
        ImageView imageView = (ImageView) view.findViewById(2131624258);
        nameView.setText(this.journal.name);


        // TextUtils.isEmpty treats null and "" alike, so a missing image skips loading.
        if (!TextUtils.isEmpty(this.journal.image)) {
            Utils.loadImageBasedOnNetworkType(this.journal.image, imageView);
        }

        TextView issnView = (TextView) view.findViewById(2131624282);
        Resources resources = this.fragment.getResources();
        int formatId = 2131231556;
        String issn = this.journal.ISSN;
        Object[] formatArgs = new Object[1];
        formatArgs[0] = issn;
        // The ISSN goes into a format string resource as its only argument.
        String issnText = resources.getString(formatId, formatArgs);
        issnView.setText(issnText);
        // The click listener is attached to the whole card root only when a url is present.
        if (!TextUtils.isEmpty(this.journal.url)) {

            View.OnClickListener onClickListener = new JournalLinkListener(this);
            view.setOnClickListener(onClickListener);
        }
    }

    static class JournalLinkListener implements View.OnClickListener
    {
        final FieldOfStudyDBJournal item;

        JournalLinkListener(FieldOfStudyDBJournal item)
        {
            this.item = item;
        }

        public void onClick(View view)
        {
            String url = this.item.journal.url;
            // The url is read from the item at click time; the two nulls fill WebViewActivity's
            // remaining parameters.
            WebViewActivity.startActivity(this.item.fragment.getActivity(), url, null, null);
        }
    }
}
