/*
 * Deck bottom item with a "more" control that hands the item itself to a caller-supplied callback
 * when tapped.
 */
package com.dorratec.android.dorratec.ui.programs;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action1;

public class CheckForOutdatedItem extends CardBottomItem {

    private Action1<LayoutItem> moreAction;

    public CheckForOutdatedItem(Fragment fragment, Action1<LayoutItem> moreAction) {
        super(fragment, R.layout.view_opportunities_expired);
        this.moreAction = moreAction;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);
        view.findViewById(R.id.layout_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null moreAction the tap has no effect. The item passes itself so the
                // callback knows which deck item was tapped.
                if (moreAction != null) {
                    moreAction.call(CheckForOutdatedItem.this);
                }
            }
        });
    }
}
