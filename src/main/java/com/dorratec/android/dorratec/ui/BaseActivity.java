/*
 * Gives its subclasses a common screen base. While the activity is resumed, it is registered on
 * the application's event bus. The title-bar controls (Up, a text "next" button, a "go" button and
 * a search button) are stored in fields by their setters. Each setter calls invalidateOptionsMenu,
 * so onPrepareOptionsMenu rebuilds the matching menu items, and onOptionsItemSelected routes their
 * clicks back to the stored callbacks. It also offers an action-bar SearchView with delayed
 * searching, tap-to-close guide overlays, an upload progress dialog, fragment and ViewPager
 * helpers, and a lazily built map of home features. Rx subscriptions handed to
 * unsubscribeWhenStopped are ended in onDestroy.
 */
package com.dorratec.android.dorratec.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SearchView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.models.HomeFeatureExtra;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.observables.AndroidObservable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends FragmentActivity {
    private View.OnClickListener onTitleBackListener;
    private SearchView searchView;
    /**
     * History key for submitted queries; null means submits are not stored. Each onSearchQA call
     * sets it.
     */
    private String searchHistoryKey;
    /**
     * True only while setSearchQAQuery changes the text, so the change listener can tell that
     * change apart from typing.
     */
    private boolean settingQuery;
    /**
     * A single handler for all delayed searches, so each startSearchTask can cancel the search
     * still pending from the call before.
     */
    private final Handler searchHandler = new Handler();

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps the two calls balanced, so
        // bus events only reach a screen in the foreground.
        DorraTecApplication.getInstance().getBus().register(this);
    }

    @Override
    protected void onPause() {
        DorraTecApplication.getInstance().getBus().unregister(this);
        super.onPause();
    }

    /**
     * Empty here; a subclass overrides it to react to a FailureEvent posted on the bus.
     */
    public void onEventMainThread(FailureEvent event) {
    }

    // The action bar's Up button calls the listener.
    public void initTitleView(View.OnClickListener onBackListener) {
        onTitleBackListener = onBackListener;
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch needs both the id and a non-null callback; otherwise the item falls through
        // to super. The click listeners receive a null view, so they must not use their argument.
        if (item.getItemId() == android.R.id.home && onTitleBackListener != null) {
            onTitleBackListener.onClick(null);
            return true;
        }
        if (item.getItemId() == ACTION_NEXT && nextListener != null) {
            nextListener.onClick(null);
            return true;
        }
        if (item.getItemId() == ACTION_GO && goAction != null) {
            goAction.call();
            return true;
        }
        if (item.getItemId() == ACTION_SEARCH_BUTTON && searchAction != null) {
            // The search button passes null, not a query; the callback has to open or read the
            // search itself.
            searchAction.call(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // A guide laid over the screen on first use; back does nothing while it shows.
    public View guideView;

    /**
     * Ids of the items this class adds itself; onPrepareOptionsMenu removes and re-adds them by
     * these ids on every preparation.
     */
    private static final int ACTION_NEXT = Menu.FIRST + 100;
    /**
     * GONE by default, so no next button appears until onNext asks for one.
     */
    private int nextVisibility = View.GONE;
    /**
     * A string resource id; 0 means no title, and then the item is left out even when visible.
     */
    private int nextTitle;
    private View.OnClickListener nextListener;
    private ProgressDialog uploadDialog;

    // The title bar's text button (submit, continue, save...): shown when visible, disabled without a listener.
    public void onNext(int visibility, int titleId, View.OnClickListener listener) {
        // The menu is not touched here: invalidateOptionsMenu leads to onPrepareOptionsMenu, which
        // reads these fields. For example, onNext(View.VISIBLE, R.string.save, null) shows a
        // disabled "save" item.
        nextVisibility = visibility;
        nextTitle = titleId;
        nextListener = listener;
        invalidateOptionsMenu();
    }

    /**
     * Same as onNext; both names lead to the same button.
     */
    public void onNextStep(int visibility, int titleId, View.OnClickListener listener) {
        onNext(visibility, titleId, listener);
    }

    private static final int ACTION_GO = Menu.FIRST + 101;
    private static final int ACTION_SEARCH_BUTTON = Menu.FIRST + 102;
    private int goTitle;
    private Action0 goAction;
    private Action1<String> searchAction;

    // The title bar's text button that leads to another screen.
    public void onGo(int titleId, Action0 action) {
        // Passing a null action removes the button at the next menu preparation; goTitle is then
        // ignored.
        goTitle = titleId;
        goAction = action;
        invalidateOptionsMenu();
    }

    // The title bar's search button: its action gets no query (it opens the screen's search).
    public void onSearch(Action1<String> action) {
        searchAction = action;
        invalidateOptionsMenu();
    }

    public void setSubTitle(String subTitle) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subTitle);
        }
    }

    // The guide named key: its picture laid over the screen, below the view anchorId (if on screen) and offset
    // further down; a tap takes it away.
    public void showTextGuideView(String key, int imageId, int anchorId, int offset) {
        // The overlay is added to the decor view so that it covers the whole window, action bar
        // included.
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        FrameLayout layout = new FrameLayout(this);
        layout.setTag(key);
        // An ARGB colour: partly transparent black behind the guide picture.
        layout.setBackgroundColor(0x99000000);
        ImageView image = new ImageView(this);
        image.setImageResource(imageId);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // The picture sits at the top-end corner, pushed down by the offset plus the anchor's
        // bottom edge in window coordinates. For example, offset 20, an anchor top at 300 and a
        // height of 48 give a top margin of 368.
        params.topMargin = offset;
        View anchor = findViewById(anchorId);
        if (anchor != null) {
            int[] location = new int[2];
            // The anchor must already be laid out; before layout its location and height are 0,
            // leaving only the offset.
            anchor.getLocationInWindow(location);
            params.topMargin += location[1] + anchor.getHeight();
        }
        layout.addView(image, params);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the tapped overlay. guideView is cleared only if it still points to this
                // overlay, because a newer guide may have replaced it.
                decorView.removeView(v);
                if (guideView == v) guideView = null;
            }
        });
        decorView.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the latest overlay is kept; an earlier one still on screen stays attached until it
        // is tapped.
        guideView = layout;
    }

    // The home features (topics) by key: every topic of the groups of HomeFeatureExtra, and "more".
    private Map<String, HomeFeatureExtra> featureExtraMap;

    /**
     * Keys keep the order of the groups, with "more" last, because the map is a LinkedHashMap. A
     * key repeated across groups keeps its first position, but its entry is replaced by a new
     * object.
     */
    public void createFeatureExtraMap() {
        HomeFeatureExtra groups = new HomeFeatureExtra();
        List<String> keys = new ArrayList<>();
        keys.addAll(groups.getDailyCampus());
        keys.addAll(groups.getCareer());
        keys.addAll(groups.getStudyAbroad());
        keys.addAll(groups.getNCEE());
        keys.addAll(groups.getResearch());
        keys.add("more");
        featureExtraMap = new LinkedHashMap<>();
        for (String key : keys) {
            featureExtraMap.put(key, new HomeFeatureExtra(key));
        }
    }

    public Map<String, HomeFeatureExtra> getFeatureExtraMap() {
        return featureExtraMap;
    }

    public HomeFeatureExtra getHomeFeatureExtra(String key) {
        // Built on first lookup; getFeatureExtraMap returns null until this method or
        // createFeatureExtraMap has run.
        if (featureExtraMap == null) {
            createFeatureExtraMap();
        }
        return featureExtraMap.get(key);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Removing before adding keeps repeated preparations from stacking copies; removeItem on
        // an absent id does nothing.
        menu.removeItem(ACTION_NEXT);
        // Needs both VISIBLE and a title; INVISIBLE hides the item just as GONE does.
        if (nextVisibility == View.VISIBLE && nextTitle != 0) {
            MenuItem item = menu.add(Menu.NONE, ACTION_NEXT, Menu.NONE, nextTitle);
            item.setEnabled(nextListener != null);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.removeItem(ACTION_GO);
        if (goAction != null) {
            menu.add(Menu.NONE, ACTION_GO, Menu.NONE, goTitle).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.removeItem(ACTION_SEARCH_BUTTON);
        if (searchAction != null) {
            // IF_ROOM lets the search item move into the overflow menu when the bar is full.
            menu.add(Menu.NONE, ACTION_SEARCH_BUTTON, Menu.NONE, R.string.search)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    // A progress dialog while pictures upload; its dismissal runs onDismiss.
    public void uploadProgress(Activity activity, final Action0 onDismiss) {
        uploadDialog = Utils.getProgressDialog(activity, R.string.progress_submit);
        // onDismiss is called unconditionally when the dialog closes, so it must not be null.
        uploadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismiss.call();
            }
        });
        uploadDialog.show();
    }

    // Ends the upload's progress dialog (else runs onDismiss itself); failed: says the upload failed.
    public void disappearProgress(boolean failed, Action0 onDismiss) {
        // The failure toast is shown whether or not a dialog is open.
        if (failed) {
            Utils.toast(R.string.upload_image_fail);
        }
        // Dismissing a showing dialog runs the onDismiss given to uploadProgress, not the one
        // passed here. The one passed here runs only when no dialog is showing.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        } else if (onDismiss != null) {
            onDismiss.call();
        }
        // Cleared so that a later call does not dismiss the same dialog again and instead runs its
        // own onDismiss.
        uploadDialog = null;
    }

    public void setFragment(int containerId, Fragment fragment) {
        setFragment(containerId, fragment, false);
    }

    public void setFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        // replace removes whatever fragments the container holds. With addToBackStack, the back
        // button undoes the replacement. commit is carried out later, not right away, and throws
        // if it is called after the activity has saved its state.
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    // One action bar tab a fragment: paging selects the tab (tabs select the page through their FragmentTabListener).
    public void loadViewPager(final List<Fragment> fragments, ViewPager pager, final ActionBar actionBar) {
        // The caller adds one tab per page. setSelectedNavigationItem needs a tab at every page
        // index the pager can select.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The list is read at each call. FragmentPagerAdapter only asks for a fragment
                // that its FragmentManager does not already hold for that position.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        });
    }

    // A search box in the action bar: each change of its text and each submit calls onQuery.
    public void onSearchQA(String hint, Action1<String> onQuery) {
        onSearchQA(hint, null, onQuery, false);
    }

    // The search box, with the queries submitted kept as search history under historyKey.
    public void onSearchQA(String hint, String historyKey, Action1<String> onQuery) {
        onSearchQA(hint, historyKey, onQuery, true);
    }

    // historyKey: the key the screen keeps its search history under; addToHistory: whether submits are added to it.
    public void onSearchQA(String hint, String historyKey, final Action1<String> onQuery, boolean addToHistory) {
        ActionBar actionBar = getActionBar();
        // The key is used only when addToHistory is set, so the two-argument form never stores
        // history.
        searchHistoryKey = addToHistory ? historyKey : null;
        // The action bar's themed context gives the box the bar's styling; without an action bar,
        // the activity itself is the context.
        searchView = new SearchView(actionBar == null ? this : actionBar.getThemedContext());
        // Not iconified, so the text field is open at once rather than shown as a search icon.
        searchView.setIconified(false);
        searchView.setQueryHint(hint);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The field is read at submit time, so a later onSearchQA call changes the key for
                // this listener as well.
                if (searchHistoryKey != null) {
                    Utils.addSearchHistory(query, searchHistoryKey);
                }
                Utils.hideSoftInput(searchView);
                // Submit calls onQuery even when the text has not changed since the last change
                // callback, so the same query can be searched twice.
                onQuery.call(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Text set through setSearchQAQuery is skipped here; every other change runs
                // onQuery at once.
                if (!settingQuery) {
                    onQuery.call(query);
                }
                return true;
            }
        });
        if (actionBar != null) {
            // Without an action bar, the SearchView is created and wired up but never shown.
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(searchView);
        }
    }

    public void setSearchQAQuery(String query) {
        if (searchView != null) {
            settingQuery = true; // the callers search right after: the text change is not a search of its own
            searchView.setQuery(query, false);
            // Reset right away: setQuery delivers its change callback before it returns, so only
            // that one callback is skipped.
            settingQuery = false;
        }
    }

    // Runs searched with content once the typing has paused for a moment.
    public void startSearchTask(final Action1<String> searched, final String content) {
        // Cancels the search still pending, so only the last call within 200 ms runs. For example,
        // calls at 0 ms and 100 ms run only the second, at 300 ms.
        searchHandler.removeCallbacksAndMessages(null);
        searchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                searched.call(content);
            }
        }, 200L);
    }

    protected <T> Observable<T> wrapObservable(Observable<T> observable) {
        // Binds the stream to this activity: items come on the main thread and stop reaching the
        // subscriber once the activity is finishing.
        return AndroidObservable.bindActivity(this, observable);
    }

    // Subscriptions that end with the screen.
    private final CompositeSubscription subscriptionUntilStopped = new CompositeSubscription();

    protected void unsubscribeWhenStopped(Subscription subscription) {
        if (subscription != null) {
            // Null is ignored. Once onDestroy has run, the composite is unsubscribed, and a
            // subscription added after that is ended at once.
            subscriptionUntilStopped.add(subscription);
        }
    }

    @Override
    protected void onDestroy() {
        // Ends every subscription handed to unsubscribeWhenStopped before the activity is
        // destroyed.
        subscriptionUntilStopped.unsubscribe();
        super.onDestroy();
    }

    // The pages without action bar tabs: onSelected gets the index of each page selected.
    public void loadViewPager(final List<Fragment> fragments, ViewPager pager, final Action1<Integer> onSelected) {
        // every page stays alive: the screens hand their loaded data to all pages (onUpdate...)
        pager.setOffscreenPageLimit(fragments.size());
        // Same adapter as the tabbed form, but page changes go to the callback instead of the
        // action bar.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onSelected is called only on page changes, not for the page shown when the
                // adapter is first set.
                onSelected.call(position);
            }
        });
    }
}
