/*
 * Runs Q&A searches and fills the inherited deck adapter with results. A query comes either from
 * the fragment arguments, searched as soon as the view exists, or from the host activity's search
 * box. The search-box callback saves the query to history and posts it to a handler, which either
 * searches or, for an empty value, resets to the add-question row plus history. onSearch is the
 * single fetch path: a null cursor starts a fresh list, and a non-null cursor appends the next
 * page. Each response adds tag rows, then thread rows, then a no-results row when nothing was
 * found.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.BaseSearchFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import rx.functions.Action1;

public class QASearchFragment extends BaseSearchFragment {

    /**
     * Tells QASearchResultItem whether a row opens a tag page or a question detail page.
     */
    public enum QASearchResult {
        TAG,
        QA,
    }

    /**
     * Last query passed to onSearch; paging reuses it, so later pages continue the most recent
     * search.
     */
    String queryValue;
    String sharedPrefKey;

    public static QASearchFragment createFragment(String query) {
        QASearchFragment searchFragment = new QASearchFragment();
        Bundle arguments = new Bundle();

        arguments.putString(QASearchActivity.QUERY, query);

        searchFragment.setArguments(arguments);
        return searchFragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // Paging only: load does nothing without a cursor, so the first page always comes from an
        // explicit onSearch with a null cursor.
        return new DeckAdapter(getListView().getContext()) {
            @Override
            public void load() {
                if (cursor != null) {
                    onSearch(queryValue, cursor);
                }
            }
        };
    }

    public String getSearchValue() {
        return queryValue;
    }

    @Override
    public void onRefreshStarted() {
        // Pull-to-refresh does not refetch; it ends the refresh indicator immediately.
        setRefreshComplete();
    }

    @Override
    protected void onSearch(String query, final String cursor) {
        super.onSearch(query, cursor);

        this.queryValue = query;
        // A null cursor means a new search, so old rows are cleared and the add-question row is
        // restored at the top.
        if (cursor == null) {
            getAdapter().clearItems();
            getAdapter().addItem(new QAAddQuestionItem(QASearchFragment.this));
        }
        unsubscribeWhenStopped(wrapObservable(QATagApi.getQAListJson(query, size, cursor, null, null, false))
                .subscribe(new Action1<QATagApi.QAJson>() {
                    @Override
                    public void call(QATagApi.QAJson qaJson) {
                        if (qaJson.tags != null && qaJson.tags.size() > 0) {
                            for (QATagApi.QAJson.Tag tag : qaJson.tags) {
                                // Tags with no display name are skipped; a tag without an
                                // intro-thread image gets a null URL, which the row turns into a
                                // default icon.
                                if (tag.display_name != null) {
                                    String imageUrl = null;
                                    if (tag.intro_thread != null && tag.intro_thread.content != null) {
                                        imageUrl = tag.intro_thread.content.first_image;
                                    }
                                    getAdapter().addItem(new QASearchResultItem(QASearchFragment.this, tag.display_name,
                                            null, tag.key, QASearchResult.TAG, imageUrl));
                                }
                            }
                        }
                        // Only threads count toward paging; tag rows are not included in
                        // itemCount.
                        int itemCount = 0;

                        if (qaJson.threadsList != null && qaJson.threadsList.size() > 0) {
                            itemCount += qaJson.threadsList.size();
                            for (QATagApi.Threads threads : qaJson.threadsList) {
                                // queryValue is read when the response arrives, so an empty
                                // current query stops adding threads, while rows already added
                                // from this response stay in the list.
                                if (TextUtils.isEmpty(queryValue)) {
                                    onRefreshComplete();
                                    return;
                                }
                                getAdapter().addItem(new QASearchResultItem(QASearchFragment.this, threads.title, threads.num_replies, threads.id,
                                        QASearchResult.QA, null));
                            }
                        }

                        // A count of 1 means only the add-question row is present. For example, a
                        // first page with 0 tags and 0 threads leaves the count at 1, so the
                        // no-results row is added.
                        if (cursor == null && getAdapter().getCount() == 1) {
                            getAdapter().addItem(new QASearchResultEmpty(QASearchFragment.this,
                                    null));
                        }
                        // Utils derives the next cursor from the current cursor, the page size and
                        // the number of threads received.
                        onRefreshComplete(Utils.getNextCursor(cursor, size, itemCount));

                    }
                }));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be set before the history calls below, which all read and write the Q&A search
        // history under this key.
        sharedPrefKey = DorraTecApplication.SEARCH_HISTORY_QA_KEY;

        Bundle arguments = getArguments();
        queryValue = arguments.getString(QASearchActivity.QUERY);

        // Shown even before any search; onSearch with a null cursor clears and re-adds it, so it
        // is not duplicated.
        getAdapter().addItem(new QAAddQuestionItem(QASearchFragment.this));

        // The search box and the initial search are wired only when hosted by QASearchActivity;
        // under any other activity only the add-question row appears.
        if (getActivity() instanceof QASearchActivity) {
            ((QASearchActivity) getActivity()).onSearchQA(getResources().getString(R.string.sl_search_qa_hint), new Action1<String>() {
                @Override
                public void call(String value) {
                    Utils.addSearchHistory(getActivity(), value, sharedPrefKey);
                    // An empty value leaves obj null, which the handler treats as a request to
                    // reset to history.
                    Message message = new Message();
                    if (!TextUtils.isEmpty(value)) {
                        message.obj = value;
                    }
                    message.what = 0;
                    handler.sendMessage(message);
                }
            });

            if (!TextUtils.isEmpty(queryValue)) {

                ((QASearchActivity) getActivity()).setSearchQAQuery(queryValue);
                onSearch(queryValue, null);
            } else {
                showEmptyItem(QASearchFragment.this, sharedPrefKey, false, true);
            }
        }
    }

    /**
     * Uses the looper of the thread that constructs the fragment, so searches from the search box
     * run from that thread's queue after the callback returns.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                getAdapter().clearItems();
                getAdapter().addItem(new QAAddQuestionItem(QASearchFragment.this));
                showEmptyItem(QASearchFragment.this, sharedPrefKey, false, true);
            } else {
                String value = msg.obj.toString();
                onSearch(value, null);
            }
        }
    };
}
