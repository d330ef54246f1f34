// Stand-in for cn.bingoogolapple.refreshlayout's BGAMeiTuanRefreshViewHolder (not served by any registry): the style
// of the refresh header (images, animations, duration); the stand-in layout draws no header.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;

public class BGAMeiTuanRefreshViewHolder {
    private final boolean loadingMoreEnabled;
    private int pullDownImageResource;
    private int changeToReleaseRefreshAnimResId;
    private int refreshingAnimResId;
    private int topAnimDuration;

    public BGAMeiTuanRefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        this.loadingMoreEnabled = loadingMoreEnabled;
    }

    public void setPullDownImageResource(int resId) {
        pullDownImageResource = resId;
    }

    public void setChangeToReleaseRefreshAnimResId(int resId) {
        changeToReleaseRefreshAnimResId = resId;
    }

    public void setRefreshingAnimResId(int resId) {
        refreshingAnimResId = resId;
    }

    public void setTopAnimDuration(int duration) {
        topAnimDuration = duration;
    }
}
