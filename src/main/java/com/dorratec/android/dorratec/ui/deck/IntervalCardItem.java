/*
 * Wraps an arbitrary card layout inside the shared view_interval_card frame. createView inflates
 * the given layout, inflates the frame through LayoutItem, and inserts the child into the frame's
 * content container. It also toggles a spacer above the card and chooses which of two horizontal
 * lines to show.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.R;

public class IntervalCardItem extends LayoutItem {
    private int layout;
    private boolean isShowInterval = true;
    private boolean isShowPaddingLine = true;

    public IntervalCardItem(Fragment fragment, int layout) {
        this(fragment, layout, true);
    }

    public IntervalCardItem(Fragment fragment, int layout, boolean isShowInterval) {
        this(fragment, layout, isShowInterval, false);
    }

    public IntervalCardItem(Fragment fragment, int layout, boolean isShowInterval, boolean isShowPaddingLine) {
        super(fragment, R.layout.view_interval_card);
        this.layout = layout;
        this.isShowInterval = isShowInterval;
        this.isShowPaddingLine = isShowPaddingLine;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // attachToRoot is false so the child gets layout params from the parent without being
        // added to it; it is added to the frame's content container below instead.
        View childView = LayoutInflater.from(context).inflate(layout, parent, false);
        assert childView != null;
        View rootView = super.createView(context, parent);
        rootView.findViewById(R.id.interval_empty).setVisibility(isShowInterval ? View.VISIBLE : View.GONE);
        ViewGroup content = ((ViewGroup) rootView.findViewById(R.id.content));
        content.addView(childView);
        // The two lines are mutually exclusive: isShowPaddingLine true shows
        // padding_line_horizontal and hides line_horizontal, and false does the reverse. The one-
        // and two-argument constructors pass false, so they get the full line.
        rootView.findViewById(R.id.line_horizontal).setVisibility(isShowPaddingLine ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.padding_line_horizontal).setVisibility(!isShowPaddingLine ? View.GONE : View.VISIBLE);
        return rootView;
    }

}
