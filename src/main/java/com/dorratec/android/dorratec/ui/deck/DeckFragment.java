/*
 * Hosts a DeckAdapter in a DynamicListView inside a BGARefreshLayout pull-to-refresh container.
 * onViewCreated wires the refresh layout, scroll listener and adapter, and registers on the
 * application bus; onDestroyView detaches them and unregisters. Pull-down refresh is enabled only
 * when the list rests at its top with real content, and scrolling fades the registered outside
 * views out and back in. Subclasses supply the adapter, react to a pull through onRefreshStarted
 * and report results with onRefreshComplete, which hands the next cursor to the adapter.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.api.models.Checklist;
import com.dorratec.android.dorratec.api.models.Profile;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.events.ItemEvent;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.BaseListFragment;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.widgets.DynamicListView;
import com.dorratec.android.dorratec.widgets.HidingScrollListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Action1;

public abstract class DeckFragment extends BaseListFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Layout inflated by onCreateView; the no-argument constructor uses the default deck layout.
     */
    final int layoutResource;
    public static final int ANIMATION_TIME = 500;

    public int size = 15;
    /**
     * Index of the first visible row, written by the scroll listener and read by
     * isPullDownRefresh.
     */
    private int firstVisibleItemIndex = 0;
    protected boolean isDragging = false;
    protected BGARefreshLayout layout;
    protected DynamicListView list;
    private DeckAdapter adapter;
    protected int defaultHeight = 0;
    /**
     * Pixel sizes read from dimension resources in onViewCreated; they are zero before then.
     */
    protected int interval = 0;
    /**
     * Views looked up on the activity that fade with scrolling; null until setViewAnimation runs.
     */
    private List<View> animationView;
    private AnimatorSet hideAnimatorSet;
    private AnimatorSet backAnimatorSet;


    protected DeckFragment(final int layoutResource) {
        super();
        this.layoutResource = layoutResource;
    }

    protected DeckFragment() {
        super();
        this.layoutResource = R.layout.fragment_deck;
    }

    public abstract DeckAdapter createDeckAdapter(View view);

    public DeckAdapter getAdapter() {
        return adapter;
    }

    /**
     * Cancels any running fade-out, then puts every registered view back to full alpha at once,
     * since the duration is 0. A new set is built only when no restore is already running.
     */
    private void animateBack() {
        if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {
            hideAnimatorSet.cancel();
        }
        if (backAnimatorSet == null || !backAnimatorSet.isRunning()) {
            backAnimatorSet = new AnimatorSet();
            List<Animator> animators = new ArrayList<Animator>();
            for (View view : animationView) {
                Animator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f});
                animators.add(animator);
            }
            backAnimatorSet.setDuration(0);
            backAnimatorSet.playTogether(animators);
            backAnimatorSet.start();
        }
    }

    /**
     * Fades the registered views from alpha 1 to 0 over ANIMATION_TIME, cancelling a running
     * restore first. Calls made while a fade is running do not restart it.
     */
    private void animateHide() {
        if (backAnimatorSet != null && backAnimatorSet.isRunning()) {
            backAnimatorSet.cancel();
        }
        if (hideAnimatorSet == null || !hideAnimatorSet.isRunning()) {
            hideAnimatorSet = new AnimatorSet();
            List<Animator> animators = new ArrayList<Animator>();
            for (View view : animationView) {
                Animator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.0f});
                animators.add(animator);
            }
            hideAnimatorSet.setDuration(ANIMATION_TIME);
            hideAnimatorSet.playTogether(animators);
            hideAnimatorSet.start();
        }
    }

    /**
     * Pull-down is enabled only when the first row is showing, no drag is in progress, the first
     * item is real rather than the loader, and the first child sits exactly at top 0. A list
     * scrolled by even one pixel keeps it off. Reading adapter.getItem(0) can itself start a load
     * when the list is empty.
     */
    private void isPullDownRefresh() {
        if (layout != null) {
            if (firstVisibleItemIndex == 0 && !isDragging) {
                Object item = adapter.getItem(0);
                View firstView = null;
                if (list != null) {
                    firstView = list.getChildAt(0);
                }
                boolean isFirstLoading = item != null && item instanceof LoadingItem;
                boolean isTop = firstView != null && firstView.getTop() == 0;
                layout.setPullDownRefreshEnable(!isFirstLoading && isTop);
            } else {
                layout.setPullDownRefreshEnable(false);

            }
        }
    }


    protected void onAccountUpdated(AccountExtra accountExtra) {

    }

    protected void onLoadFieldOfStudy(Collection<FieldOfStudyExtra> fieldOfStudyExtras) {

    }

    /**
     * Paging comes from the adapter's loading row, so this returns false.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        /**
         * 加载更多
         */
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        /**
         * 开始刷新
         */
        onRefreshStarted();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutResource, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Teardown runs only if onViewCreated created an adapter. It detaches the delegate, list
        // and adapter, then empties the adapter and sets a null cursor, which leaves isLoading
        // true and isMore false, so no load() fires afterwards.
        if (adapter != null) {
            layout.setDelegate(null);
            layout = null;
            list.setPullToRefreshLayout(null);
            setListAdapter(null);
            list = null;
            adapter.setVisibleToUser(false);
            adapter.stopLoadingItem();
            adapter.clearItems();
            adapter.setCursor(null);
        }
        // Unregisters unconditionally, matching the register call in onViewCreated.
        DorraTecApplication.getInstance().getBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * A failure stops the refresh spinner and keeps pull-down off until a scroll state change or
     * setRefreshComplete checks it again.
     */
    public void onEventMainThread(final FailureEvent event) {
        layout.endRefreshing();
        layout.setPullDownRefreshEnable(false);
    }

    public void onEventMainThread(final ItemEvent event) {
        if (adapter != null) {
            adapter.onItemEvent(event);
        }
    }

    public void onFieldOfStudy(Collection<FieldOfStudyExtra> fieldOfStudyExtras) {

    }

    /**
     * While paused, the adapter is marked not visible so it starts no loads; onResume turns this
     * back on.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.setVisibleToUser(false);

        }

    }

    public void onRefreshComplete() {
        onRefreshComplete(null);
    }

    /**
     * Ends the refresh, gives the adapter the next-page cursor (null means no more pages) and
     * rebinds the list.
     */
    public void onRefreshComplete(String cursor) {
        setRefreshComplete();
        getAdapter().setCursor(cursor);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * The default ends the refresh straight away, so a pull does nothing unless a subclass
     * overrides this.
     */
    public void onRefreshStarted() {
        layout.endRefreshing();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.setVisibleToUser(true);
        }
    }

    public void onUpdateChecklist(Checklist checklist) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        defaultHeight = getResources().getDimensionPixelSize(R.dimen.space_40);
        interval = getResources().getDimensionPixelSize(R.dimen.space_6);
        DorraTecApplication.getInstance().getBus().register(this);

        // the support library wraps a fragment's view in a NoSaveStateFrameLayout
        layout = (BGARefreshLayout) (view instanceof BGARefreshLayout ? view : ((ViewGroup) view).getChildAt(0));
        layout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(getActivity(), false);
        // 下拉刷新小图标
        meiTuanRefreshViewHolder.setPullDownImageResource(R.drawable.pull_loading_1);
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.anim.change_to_refresh);
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.anim.change_to_refresh);
        // 刷新动画执行时间
        meiTuanRefreshViewHolder.setTopAnimDuration(300);
        layout.setRefreshViewHolder(meiTuanRefreshViewHolder);
        // Pull-down starts off; isPullDownRefresh turns it on once the list is at the top with
        // content.
        layout.setPullDownRefreshEnable(false);
        list = (DynamicListView) getListView();
        list.setPullToRefreshLayout(layout);
        list.setScrollListener(new HidingScrollListener() {
            @Override
            public void onScroll(int position) {
                firstVisibleItemIndex = position;
            }

            @Override
            public void onHide() {
                // animationView is null until setViewAnimation is called, so fading is skipped
                // before then.
                if (animationView != null && animationView.size() >= 0) {
                    animateHide();
                }

            }

            @Override
            public void onShow() {
                if (animationView != null && animationView.size() >= 0) {
                    animateBack();
                }

            }

            @Override
            public void onScrollStateChanged(int i) {
                // Pull-down eligibility is checked again on every scroll state change.
                isPullDownRefresh();
            }

        });
        // The adapter is created last, from the root view; onDestroyView uses a non-null adapter
        // as its sign that setup finished.
        adapter = createDeckAdapter(view);
        setListAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setFirstVisibleLocate(int firstVisibleLocate) {
        // The threshold is the screen height minus two title bars and the space_40 dimension. For
        // example, a 1920 px screen with 144 px titles and 120 px spacing gives 1920 - 288 - 120 =
        // 1512.
        int height = (int) (Utils.getScreenHeight(getActivity()) - getResources().getDimension(R.dimen.title_view_height) * 2 - getResources().getDimension(R.dimen.space_40));
        // Past that threshold, the list moves back one row from its first visible position.
        if (firstVisibleLocate > height) {
            int position = list.getFirstVisiblePosition();
            list.setSelection(position - 1);
        }
    }

    /**
     * Pull-down eligibility is checked again before the spinner is ended.
     */
    public void setRefreshComplete() {
        isPullDownRefresh();
        layout.endRefreshing();

    }

    /**
     * Replaces the faded set with the activity's views for the given ids. Ids with no view are
     * skipped, and a null activity or null ids leave the set empty.
     */
    public void setViewAnimation(Activity activity, int[] ids) {
        if (animationView == null) {
            animationView = new ArrayList<>();
        }
        animationView.clear();
        if (activity != null && ids != null) {
            for (int id : ids) {
                View view = activity.findViewById(id);
                if (view != null) {
                    animationView.add(view);
                }
            }
        }
    }

    /**
     * Fetches the current profile through the base-class helpers wrapObservable and
     * unsubscribeWhenStopped. The result goes to the subclass hook first, then into the adapter
     * context, which rebinds every row.
     */
    public void loadAccount() {
        unsubscribeWhenStopped(wrapObservable(new AccountApi().me()).subscribe(new Action1<Profile>() {
            @Override
            public void call(Profile profile) {
                AccountExtra accountExtra = new AccountExtra(profile);
                onAccountUpdated(accountExtra);
                adapter.updateContext(accountExtra);
            }
        }));
    }

    public void getFieldOfStudies() {
        // The default ttl is 3600 * 24 * 7 = 604800, one week if counted in seconds.
        getFieldOfStudies(3600 * 24 * 7);
    }

    public void getFieldOfStudies(int ttl) {
        unsubscribeWhenStopped(wrapObservable(new FieldOfStudyApi().getFieldOfStudies(ttl)).subscribe(new Action1<Collection<FieldOfStudyExtra>>() {
            @Override
            public void call(Collection<FieldOfStudyExtra> fieldOfStudyExtras) {
                // The subclass hook runs before the adapter context is updated and the rows are
                // rebound.
                DeckFragment.this.onLoadFieldOfStudy(fieldOfStudyExtras);
                adapter.updateContext(fieldOfStudyExtras);
            }
        }));
    }
}
