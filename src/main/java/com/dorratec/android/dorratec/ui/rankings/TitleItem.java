/*
 * Fills a ranking-list header row from two string resource IDs: a title that is always shown and
 * an intro line shown only when the app language is Chinese.
 */
package com.dorratec.android.dorratec.ui.rankings;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class TitleItem extends LayoutItem {


    /**
     * String resource ID passed to `setText(int)`, not literal text.
     */
    private int title;

    private int intro;

    public TitleItem(Fragment fragment,int title,int intro) {
        super(fragment, R.layout.view_rankings_title);
        this.title = title;
        this.intro = intro;
    }


    @Override
    public void updateView(View view, Item.ItemContext context) {
        // Runs the base binding first, then sets this row's own texts.
        super.updateView(view, context);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(title);

        TextView introView = (TextView) view.findViewById(R.id.intro);
        // The intro text is set even when hidden, so switching visibility later needs no rebind.
        introView.setVisibility(Utils.isChineseLanguage() ? View.VISIBLE : View.GONE);
        introView.setText(intro);

    }

}
