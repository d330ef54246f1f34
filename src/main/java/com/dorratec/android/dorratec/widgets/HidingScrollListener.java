package com.dorratec.android.dorratec.widgets;

// Told by DynamicListView how its list scrolls: the first visible position, hide when scrolling down, show when scrolling up.
public abstract class HidingScrollListener {
    public abstract void onScroll(int position);

    public abstract void onHide();

    public abstract void onShow();

    public abstract void onScrollStateChanged(int scrollState);
}
