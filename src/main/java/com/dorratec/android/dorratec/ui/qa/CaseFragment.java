/*
 * Shows a paged list of case threads. loadCase asks QATagApi for one page at a cursor, where null
 * means the first page, and adds a QAShowCaseItem for each thread that has content.
 * onRefreshComplete then stores the next cursor on the adapter. The adapter's load() uses that
 * cursor to fetch the following page, and a null cursor stops paging. A failure event that carries
 * an error item swaps the list for a retry item that restarts from the first page.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.ErrorItem;

import rx.functions.Action0;
import rx.functions.Action1;

public class CaseFragment extends DeckFragment {

    public static CaseFragment createFragment() {
        return new CaseFragment();
    }

    /**
     * The old items are cleared only when a first-page response arrives, not when the request is
     * sent, so the previous list stays visible until the new data replaces it.
     */
    final void loadCase(final String cursor) {
        unsubscribeWhenStopped(wrapObservable(QATagApi.getQACaseJson(size, cursor, true))
                .subscribe(new Action1<QATagApi.QAJsonByTag>() {
                    @Override
                    public void call(QATagApi.QAJsonByTag qaJsonByTag) {
                        if (cursor == null) {
                            getAdapter().clearItems();
                        }

                        // This local size hides the page-size field. It counts every returned
                        // thread, including ones skipped for having no content, so the next-cursor
                        // calculation sees the server's count and not the number of items added.
                        int size = 0;
                        if (qaJsonByTag.threads != null) {
                            size = qaJsonByTag.threads.size();
                            for (QATagApi.Threads threads : qaJsonByTag.threads) {
                                if (threads.content != null) {
                                    getAdapter().addItem(new QAShowCaseItem(CaseFragment.this, threads.title, threads.content.first_paragraph,
                                            threads.content.first_image, threads.id));
                                }
                            }
                        }

                        // The requested page size and the received count are passed separately.
                        // For example, a page size of 20 with 20 threads returned, of which 3
                        // lacked content, still passes 20 as the received count.
                        onRefreshComplete(Utils.getNextCursor(cursor, CaseFragment.this.size, size));
                    }
                }));
    }

    public final void onRefreshComplete(String nextCursor) {
        getAdapter().setCursor(nextCursor);
        getAdapter().notifyDataSetChanged();
        setRefreshComplete();
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {
                // A null cursor means no further page is known, so scrolling to the end loads
                // nothing.
                if (cursor != null) {
                    loadCase(cursor);
                }
            }
        };
    }

    @Override
    public void onEventMainThread(FailureEvent event) {
        // Only failures flagged as error items are handled here; any other failure leaves the list
        // unchanged.
        if (event.isErrorItem()) {
            getAdapter().clearItems();
            getAdapter().addItem(new ErrorItem(new Action0() {
                @Override
                public void call() {
                    // The adapter is reset before the first page is requested again, so the retry
                    // starts from a fresh state.
                    getAdapter().init();
                    loadCase(null);
                }
            }));
            // A null cursor is stored so that the adapter does not try to page past the error
            // item.
            onRefreshComplete(null);
        }
    }

    @Override
    public void onRefreshStarted() {
        loadCase(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadCase(null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            Utils.sendTrackerByEvent("qa_topic_list");
        }
    }
}
