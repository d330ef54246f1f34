/*
 * Registers itself as its own scroll listener in the constructor and passes scroll-state changes,
 * the first visible position and the scroll direction on to the HidingScrollListener once one is
 * set. The direction comes from comparing the first visible position with the one seen on the
 * previous scroll callback.
 */
package com.dorratec.android.dorratec.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

// The deck list: a ListView inside a pull-to-refresh layout that tells a HidingScrollListener how it scrolls.
public class DynamicListView extends ListView implements AbsListView.OnScrollListener {
    private BGARefreshLayout pullToRefreshLayout;
    private HidingScrollListener scrollListener;
    /**
     * Only updated while a listener is set, so the first comparison after setScrollListener is
     * against 0 or an older position.
     */
    private int lastFirstVisibleItem = 0;

    public DynamicListView(Context context) {
        this(context, null);
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A ListView holds a single OnScrollListener, so calling setOnScrollListener anywhere else
        // replaces this one and stops all forwarding.
        setOnScrollListener(this);
    }

    public void setPullToRefreshLayout(BGARefreshLayout layout) {
        pullToRefreshLayout = layout;
    }

    public void setScrollListener(HidingScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener == null) {
            return;
        }
        scrollListener.onScroll(firstVisibleItem);
        // Direction is judged by whole items. A move from 3 to 5 hides and a move from 5 to 4
        // shows. Scrolling within item 5 fires neither, because the position stays the same.
        if (firstVisibleItem > lastFirstVisibleItem) {
            scrollListener.onHide();
        } else if (firstVisibleItem < lastFirstVisibleItem) {
            scrollListener.onShow();
        }
        lastFirstVisibleItem = firstVisibleItem;
    }
}
