/*
 * Error card showing a fixed error image and a refresh control that runs the supplied action when
 * tapped. It is built without a fragment. updateView sets the click listener again on every bind,
 * so a recycled view calls this item's action, and a null action makes the tap do nothing.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.view.View;
import android.widget.ImageView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action0;

public class ErrorItem extends LayoutItem {
    private Action0 action0;

    public ErrorItem(Action0 action0) {
        super(null, R.layout.view_card_error);
        this.action0 = action0;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);
        ImageView errorImg = (ImageView) view.findViewById(R.id.error_img);
        Utils.loadImageByDrawable(R.drawable.tip_error, errorImg);
        view.findViewById(R.id.txt_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action0 != null) {
                    action0.call();
                }
            }
        });
    }
}
