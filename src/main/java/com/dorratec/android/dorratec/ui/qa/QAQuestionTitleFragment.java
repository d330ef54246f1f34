/*
 * Lists existing questions matching the title being typed in AskQuestionActivity. onSearch stores
 * the query and posts a message; the handler either resets the activity's visibility for an empty
 * query or loads the first page with a null cursor. Later pages come from the adapter's load(),
 * which reuses the stored query with the adapter's cursor. A first-page load clears the list and
 * puts a "no results" placeholder item ahead of any matching threads.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import rx.functions.Action1;

public class QAQuestionTitleFragment extends DeckFragment {

    /**
     * Current search text: taken from the arguments on view creation, then replaced by each
     * onSearch call.
     */
    String query;

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {
                // Paging happens only when a cursor exists and the query is non-empty; the first
                // page is loaded from the handler instead.
                if (cursor != null) {
                    if (!TextUtils.isEmpty(query)) loadQuestion(cursor);
                }
            }
        };
    }

    public static QAQuestionTitleFragment createFragment(String searchQuery) {
        final QAQuestionTitleFragment fragment = new QAQuestionTitleFragment();
        final Bundle args = new Bundle();
        args.putString(AskQuestionActivity.SEARCH_QUERY, searchQuery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        ((AskQuestionActivity) getActivity()).setTitleEditSelection();
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        query = getArguments().getString(AskQuestionActivity.SEARCH_QUERY);

        if (getActivity() instanceof AskQuestionActivity) {
            ((AskQuestionActivity) getActivity()).setTitle(getResources().getString(R.string.new_question_title));
            ((AskQuestionActivity) getActivity()).setVisibilityState(View.VISIBLE, View.GONE);
            if (query != null) {
                ((AskQuestionActivity) getActivity()).setTitleEditTitle(query);
            }
        }

    }

    /**
     * Bound to the looper of the thread that builds the fragment, so searches run as later
     * messages on that thread rather than inside onSearch.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // An empty query loads nothing and only restores the activity's visibility state.
            if (TextUtils.isEmpty(query)) {
                ((AskQuestionActivity) getActivity()).setVisibilityState(View.VISIBLE, View.GONE);
            } else {
                loadQuestion(null);
            }
        }
    };

    public void onSearch(String q) {
        query = q;
        handler.sendEmptyMessage(0);
    }

    final void loadQuestion(final String cursor) {
        unsubscribeWhenStopped(
                wrapObservable(QATagApi.getQAListJson(query, size, cursor, null, null, false))
                        .subscribe(new Action1<QATagApi.QAJson>() {
                            @Override
                            public void call(final QATagApi.QAJson qaJson) {
                                // A null cursor marks the first page: old results are cleared and
                                // the placeholder item is added before any threads.
                                if (cursor == null) {
                                    getAdapter().clearItems();
                                    getAdapter().addItem(new QASearchResultEmpty(QAQuestionTitleFragment.this, getString(R.string.no_results)));
                                }

                                // Stops before adding results or touching the activity once it is
                                // finishing.
                                if (getActivity().isFinishing()) return;
                                int threadSize = 0;
                                if (qaJson.threadsList != null && qaJson.threadsList.size() > 0) {
                                    threadSize = qaJson.threadsList.size();
                                    for (QATagApi.Threads threads : qaJson.threadsList) {
                                        getAdapter().addItem(new QASearchTitleResultItem(
                                                QAQuestionTitleFragment.this,
                                                threads.title, threads.num_replies, threads.id));
                                    }
                                }
                                // The next cursor is derived by Utils.getNextCursor from the
                                // cursor just used, the page size and how many threads came back.
                                getAdapter().setCursor(Utils.getNextCursor(cursor, size, threadSize));
                                getAdapter().notifyDataSetChanged();
                                // Ends the refresh indicator only after the adapter has been
                                // updated.
                                setRefreshComplete();
                                ((AskQuestionActivity) getActivity()).setVisibilityState(View.VISIBLE, View.VISIBLE);
                            }
                        }));
    }

}
