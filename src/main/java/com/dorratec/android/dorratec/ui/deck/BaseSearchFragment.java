/*
 * Provides search plumbing for fragments: debounced search through a daemon Timer, query delivery
 * through a Handler, and adapter lists built from saved search history. search hands a callback to
 * the activity. Each query is recorded in history and posted to the handler, which calls action1
 * with the text, or action0 when the query was empty. The history views add a title, one
 * SearchItem per saved query and a clear item; tapping an entry calls onSearch, which subclasses
 * can override. onRefreshComplete finishes each adapter change.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.SearchItem.SearchType;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;
import com.dorratec.android.dorratec.ui.popwindow.PopWindowFragment;
import com.dorratec.android.dorratec.ui.qa.QAAddQuestionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action0;
import rx.functions.Action1;

public abstract class BaseSearchFragment extends PopWindowFragment {

    /**
     * Set by search; the handler calls them, so they must be assigned before a message arrives.
     */
    Action0 action0;
    Action1<String> action1;

    private SearchTask searchTask;
    private Timer searchTimer;

    /**
     * Bound to the looper of the thread that constructs the fragment, so the actions run on that
     * thread.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message message) {
            if (message.obj == null) {
                action0.call();

            } else {
                String query = message.obj.toString();
                action1.call(query);
            }
        }
    };

    /**
     * Items from startIndex to the end are gathered first and removed in one call, which avoids
     * index shifts during the loop. With seven items and startIndex 3, items 3 to 6 are removed.
     */
    final void clearHistory(int startIndex) {
        List<Item> itemList = new ArrayList<>();
        for (int i = startIndex; i < getAdapter().getCount(); ++i) {
            itemList.add((Item) getAdapter().getItem(i));
        }
        getAdapter().removeItem(itemList);
    }

    public void cancelSearchTask() {
        if (searchTimer != null) {
            searchTimer.cancel();
            // The fields are nulled so startSearchTask sees no pending work and can schedule a new
            // task.
            searchTimer = null;
        }

        if (searchTask != null) {
            searchTask.cancel();
            searchTask = null;
        }
    }

    public void onRefreshComplete() {
        // Same as passing a null cursor to the adapter.
        onRefreshComplete(null);
    }

    public void onRefreshComplete(String cursor) {
        getAdapter().setCursor(cursor);
        getAdapter().notifyDataSetChanged();
        setRefreshComplete();
    }

    protected void onSearch(String query, String orderBy) {
    }

    public void search(BaseActivity activity, String queryText, final Action0 action_0, final Action1<String> action_1, final String sharedPrefKey) {
        this.action0 = action_0;
        this.action1 = action_1;

        activity.onSearchQA(queryText, new Action1<String>() {
            @Override
            public void call(final String query) {
                // Drops any undelivered earlier query so only the newest one reaches the actions.
                handler.removeMessages(0);
                Utils.addSearchHistory(getActivity(), query, sharedPrefKey);

                // An empty query leaves obj null, which the handler treats as "no query".
                Message message = new Message();
                if (!TextUtils.isEmpty(query))
                    message.obj = query;
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }

    public void showEmptyItem(Fragment fragment, String sharedPrefKey, boolean resetToEmpty) {
        showEmptyItem(fragment, sharedPrefKey, resetToEmpty, false);
    }

    public void showEmptyItem(final Fragment fragment, final String sharedPrefKey, boolean resetToEmpty, final boolean isQA) {
        List<String> historyList = Utils.getSearchHistory(sharedPrefKey);
        if (resetToEmpty) {
            // resetToEmpty wipes the current list; otherwise the history entries are appended
            // after the existing items.
            getAdapter().clearItems();
        }

        if (historyList.size() == 0) {
            getAdapter().addItem(new CardEmptyItem(fragment, R.drawable.icon_search_white, R.string.space_search_empty_history));
        } else {
            getAdapter().addItem(new HomeSectionTitleItem(this, getString(R.string.search_history)));
            for (final String item : historyList) {
                SearchItem searchItem = new SearchItem(fragment, SearchType.TITLE, item, new Action0() {
                    @Override
                    public void call() {
                        ((BaseActivity) getActivity()).setSearchQAQuery(item);
                        onSearch(item, null);
                    }
                }, isQA);
                getAdapter().addItem(searchItem);
            }
            getAdapter().addItem(new SearchItem(fragment, SearchType.CLEAR, null, new Action0() {
                @Override
                public void call() {
                    // Clearing wipes the stored history and the whole list, then rebuilds the
                    // empty state, with the add-question item first when isQA.
                    Utils.clearSearchHistory(sharedPrefKey);
                    getAdapter().clearItems();
                    if (isQA)
                        getAdapter().addItem(new QAAddQuestionItem(fragment));

                    getAdapter().addItem(new CardEmptyItem(fragment, R.drawable.icon_search_white, R.string.space_search_empty_history));
                    onRefreshComplete();
                }
            }, isQA));
        }
        onRefreshComplete();
    }

    public void showFullSearchHistory(final Fragment fragment, final String sharedPrefKey, final int clearStartIndex) {
        List<String> historyList = Utils.getSearchHistory(sharedPrefKey);

        // Unlike showEmptyItem, nothing is added for an empty history and existing items are kept,
        // but the list is still refreshed.
        if (historyList.size() > 0) {
            getAdapter().addItem(new HomeSectionTitleItem(this, getString(R.string.search_history)));
            for (final String item : historyList) {
                SearchItem searchItem = new SearchItem(fragment, SearchType.TITLE, item, new Action0() {
                    @Override
                    public void call() {
                        ((BaseActivity) getActivity()).setSearchQAQuery(item);
                        onSearch(item, null);
                    }
                });
                getAdapter().addItem(searchItem);
            }
            getAdapter().addItem(new SearchItem(fragment, SearchType.CLEAR, null, new Action0() {
                @Override
                public void call() {
                    Utils.clearSearchHistory(sharedPrefKey);
                    // Only items from clearStartIndex onward are removed, so the caller must pass
                    // the index where this history section starts.
                    clearHistory(clearStartIndex);
                    onRefreshComplete();
                }
            }));
        }
        onRefreshComplete();
    }

    // Delays the search by 200 ms, replacing any search still pending.
    public void startSearchTask(Action1<String> diff, String editable) {
        cancelSearchTask();
        if (searchTimer == null && searchTask == null) {
            // The true flag makes the timer thread a daemon, and the task later runs on that
            // thread rather than the main thread.
            searchTimer = new Timer(true);
            searchTask = new SearchTask();
            searchTask.setSearched(diff, editable);
            searchTimer.schedule(searchTask, 200);
        }
    }

    class SearchTask extends TimerTask {
        private String content;
        private Action1<String> searched;

        @Override
        public void run() {
            // Clearing the fields before the callback lets a new search be scheduled from within
            // it or after it. The callback itself runs on the timer thread.
            cancelSearchTask();
            searched.call(content);
        }

        public void setSearched(Action1<String> searched, String content) {
            this.searched = searched;
            this.content = content;
        }
    }
}
