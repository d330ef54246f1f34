// Stand-in for cn.bingoogolapple.refreshlayout's BGARefreshLayout (not served by any registry): a vertical
// LinearLayout around the list; it keeps its delegate, header style and refresh state, and has no pull gesture.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {
    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate delegate;
    private BGAMeiTuanRefreshViewHolder refreshViewHolder;
    private boolean pullDownRefreshEnable = true;
    private boolean refreshing;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Only kept in this stub. With no pull gesture, neither delegate method is ever called. The
     * library calls them when the user pulls to refresh or to load more.
     */
    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(BGAMeiTuanRefreshViewHolder refreshViewHolder) {
        this.refreshViewHolder = refreshViewHolder;
    }

    public BGAMeiTuanRefreshViewHolder getRefreshViewHolder() {
        return refreshViewHolder;
    }

    public void setPullDownRefreshEnable(boolean enable) {
        pullDownRefreshEnable = enable;
    }

    public boolean isPullDownRefreshEnable() {
        return pullDownRefreshEnable;
    }

    public void endRefreshing() {
        refreshing = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }
}
