/*
 * Draws a section heading whose text, size, margins and optional "more" link are fixed when it is
 * built. Its four constructors fill in different subsets of the fields below, and any field a
 * constructor skips keeps its sentinel default. updateView then applies only the values that
 * differ from those sentinels.
 */
package com.dorratec.android.dorratec.ui.career;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class TitleItem extends LayoutItem {
    /**
     * A string resource id; -1 means the text from the layout file is kept.
     */
    private int title = -1;
    /**
     * Sizes of 0 or less leave the layout's text size unchanged.
     */
    private float fontSize = 0;
    /**
     * These hold dimension resource ids, not pixel values; they are resolved to pixels in
     * updateView.
     */
    private int topDistance = R.dimen.space_10;
    private int leftDistance = R.dimen.space_10;
    private boolean isShowBottomSpace;
    /**
     * A string resource id for the link text; -1 hides the link.
     */
    private int more = -1;
    private Action0 action0;

    public TitleItem(Fragment fragment, int title, boolean isShowBottomSpace) {
        // Passes -1 as `more` to the five-argument constructor, so this form never shows the link;
        // fontSize stays 0.
        this(fragment, title, isShowBottomSpace, -1, null);
    }

    public TitleItem(Fragment fragment, int title, boolean isShowBottomSpace,
                     float fontSize) {
        super(fragment, R.layout.view_career_title);
        this.title = title;
        this.fontSize = fontSize;
        this.isShowBottomSpace = isShowBottomSpace;
    }

    public TitleItem(Fragment fragment, int title, boolean isShowBottomSpace,
                     int topDistance, int leftDistance, float fontSize) {
        super(fragment, R.layout.view_career_title);
        this.title = title;
        this.topDistance = topDistance;
        this.leftDistance = leftDistance;
        this.isShowBottomSpace = isShowBottomSpace;
        this.fontSize = fontSize;
    }

    /**
     * The only constructor that sets `more` and `action0`; margins and font size keep their
     * defaults.
     */
    public TitleItem(Fragment fragment, int title, boolean isShowBottomSpace,
                     int more, Action0 action0) {
        super(fragment, R.layout.view_career_title);
        this.title = title;
        this.isShowBottomSpace = isShowBottomSpace;
        this.more = more;
        this.action0 = action0;
    }

    @Override
    public void updateView(View view, Item.ItemContext ic) {
        super.updateView(view, ic);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView moreButton = (TextView) view.findViewById(R.id.more);
        // New layout params replace those from the layout file, so any alignment rules set there
        // for the title no longer apply. The right margin is always space_10, and the bottom
        // margin is space_12 only when isShowBottomSpace is set.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(
                (int) fragment.getResources().getDimension(leftDistance),
                (int) fragment.getResources().getDimension(topDistance),
                (int) fragment.getResources().getDimension(R.dimen.space_10),
                isShowBottomSpace ? (int) fragment.getResources().getDimension(
                        R.dimen.space_12) : 0);
        titleView.setLayoutParams(params);
        if (fontSize > 0) {
            // TextView.setTextSize(float) reads the value in scaled pixels.
            titleView.setTextSize(fontSize);
        }
        if (title != -1) {
            titleView.setText(title);
        }
        if (more != -1) {
            moreButton.setText(more);
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action can still be null here, because the five-argument constructor
                    // accepts null as `action0`.
                    if (action0 != null) {
                        action0.call();
                    }
                }
            });
        } else {
            // Hidden explicitly so that a view reused from an item with a link does not keep
            // showing it.
            moreButton.setVisibility(View.GONE);
        }
    }
}
