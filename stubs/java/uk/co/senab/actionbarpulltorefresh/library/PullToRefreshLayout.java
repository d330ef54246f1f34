// Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout (not served by any registry): a FrameLayout around the
// pullable views; it keeps them, the listener and the refreshing state, and has no pull gesture or header.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {
    private View[] pullableViews = new View[0];
    private OnRefreshListener listener;
    private boolean refreshing;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setUp(View[] pullableViews, OnRefreshListener listener) {
        this.pullableViews = pullableViews;
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }
}
