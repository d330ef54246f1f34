/*
 * Wraps a caller-supplied layout inside a shared card-top frame. createView inflates both the
 * child layout and the frame. It shows or hides the frame's spacer according to the flag, then
 * adds the child into the frame's content group.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.R;

public class IntervalCardTopItem extends LayoutItem {

    private int layout;
    private boolean isShowInterval = true;

    /**
     * Shows the spacer by default.
     */
    public IntervalCardTopItem(Fragment fragment, int resId) {
        this(fragment, resId, true);
    }

    public IntervalCardTopItem(Fragment fragment, int resId, boolean isShowInterval) {
        super(fragment, R.layout.view_interval_card_top);

        this.layout = resId;
        this.isShowInterval = isShowInterval;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {

        // The parent only supplies layout params, because the child is added to the frame's
        // content group rather than to the parent.
        View childView = LayoutInflater.from(context).inflate(layout, parent, false);
        assert childView != null;
        View view = super.createView(context, parent);

        View emptyView = view.findViewById(R.id.interval_empty);
        emptyView.setVisibility(isShowInterval ? View.VISIBLE : View.GONE);

        ViewGroup cardItem = (ViewGroup) view.findViewById(R.id.content);
        cardItem.addView(childView);

        return view;
    }
}
