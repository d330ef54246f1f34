/*
 * Wraps any content layout in the shared deck card frame. The superclass builds the frame from
 * deck_layout_card. The layout passed in is inflated separately and appended to the frame's
 * deck_card_bottom container.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.R;

public class CardItem extends LayoutItem {

    private int layout;

    public CardItem(Fragment fr, int layout) {
        super(fr, R.layout.deck_layout_card);
        this.layout = layout;
    }

    @Override
    public View createView(Context ctx, ViewGroup parent) {
        // Inflated against the parent without attaching, so it gets the parent's layout params; it
        // is added to the card container below, not to the parent.
        View item = LayoutInflater.from(ctx).inflate(layout, parent, false);
        assert item != null;
        View root = super.createView(ctx, parent);
        ViewGroup container = (ViewGroup)root.findViewById(R.id.deck_card_bottom);
        container.addView(item);
        return root;
    }

}
