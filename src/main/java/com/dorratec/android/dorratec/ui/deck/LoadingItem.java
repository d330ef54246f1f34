/*
 * Adds a list-end row that shows a loading indicator and, when marked empty, an empty-state
 * message. It is built with a null fragment, so it must not touch fragment resources. The
 * indicator is shown on every bind and can be hidden afterwards through stopAnimation.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.view.View;

import com.dorratec.android.dorratec.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingItem extends LayoutItem {

    private boolean isEmpty;
    private AVLoadingIndicatorView animation = null;
    public LoadingItem() {
        super(null, R.layout.view_card_loading);
    }

    public void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public void stopAnimation(){
        if(animation != null) {
            animation.hide();
        }
    }

    @Override
    public void updateView(View v, ItemContext mItemContext) {
        super.updateView(v, mItemContext);
        View txtEmpty = v.findViewById(R.id.empty);
        if (txtEmpty != null) {
            txtEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        // The indicator is kept from the latest bind so stopAnimation can hide it later. Before
        // the first bind stopAnimation does nothing.
        animation = (AVLoadingIndicatorView) v.findViewById(R.id.animation);
        if(animation != null) {
            animation.show();
        }
    }

}
