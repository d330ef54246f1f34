/*
 * Fills a card deck with question threads fetched page by page from QATagApi.getQASmqJson, and
 * sends a tracker event when the page becomes visible. loadSmq is the single load path. View
 * creation and pull-to-refresh call it with a null cursor to start over, while the adapter's
 * load() calls it with its stored cursor to append the next page. Each response ends in
 * onRefreshComplete, which stores the next cursor in the adapter, redraws the list and stops the
 * refresh indicator. A failure stores a null cursor instead, which stops further paging.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import rx.functions.Action1;

public class QAHuntForQuestionFragment extends DeckFragment {

    public static QAHuntForQuestionFragment createFragment() {
        return new QAHuntForQuestionFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible is tracked; hiding the fragment sends nothing.
        if (isVisibleToUser) {
            Utils.sendTrackerByEvent("qa_aq_list");
        }
    }

    @Override
    public DeckAdapter createDeckAdapter(View v) {
        return new DeckAdapter(v.getContext()) {
            @Override
            public void load() {
                // A null cursor means no further page is known, so reaching the end of the list
                // fetches nothing.
                if (cursor != null) {
                    loadSmq(cursor);
                }
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        loadSmq(null);
    }

    public void onEventMainThread(FailureEvent event) {
        // Clearing the cursor here stops paging after a failed request, and the refresh indicator
        // is ended before the base class handles the event.
        onRefreshComplete(null);
        super.onEventMainThread(event);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadSmq(null);
    }

    final void loadSmq(final String cursor) {
        unsubscribeWhenStopped(wrapObservable(QATagApi.getQASmqJson(size, cursor)).subscribe(
                new Action1<QATagApi.QAJsonByTag>() {
                    @Override
                    public void call(QATagApi.QAJsonByTag qaJsonByTag) {
                        int length = 0;
                        // A null cursor marks a first-page load, so the old cards are dropped
                        // before the new ones are added; later pages only append.
                        if (cursor == null) {
                            getAdapter().clearItems();
                        }
                        if (qaJsonByTag.threads != null) {
                            // length counts every thread in the response, including threads
                            // skipped below, so the next cursor follows the number returned rather
                            // than the number of cards shown.
                            length = qaJsonByTag.threads.size();
                            for (QATagApi.Threads threads : qaJsonByTag.threads) {
                                // Threads lacking content, tag or tag_as_intro are skipped,
                                // because building the card dereferences all three, and the intro
                                // tag key becomes the card's detail id.
                                if(threads.content != null && threads.tag != null
                                        && threads.tag.tag_as_intro != null) {
                                    getAdapter().addItem(
                                            new QAHuntForQuestionItem(
                                                    QAHuntForQuestionFragment.this,
                                                    threads.title,
                                                    threads.content.first_paragraph,
                                                    threads.content.first_image,
                                                    threads.tag.tag_as_intro.key));
                                }
                            }
                        }
                        onRefreshComplete(Utils.getNextCursor(cursor, size,
                                length));
                    }
                }));
    }

    public final void onRefreshComplete(String cursor) {
        getAdapter().setCursor(cursor);
        getAdapter().notifyDataSetChanged();
        // complete refresh progress view
        setRefreshComplete();
    }
}
