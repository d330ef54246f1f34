/*
 * Shows a paged news feed in a deck, fetching each page by cursor and keeping only news summary
 * and highlight summary cards. Pull-to-refresh loads with a null cursor, which clears the list;
 * the adapter's load passes its current cursor to append further pages. When hosted in
 * DiscoverActivity it also sets the screen title.
 */
package com.dorratec.android.dorratec.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.DeckApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.discover.DiscoverActivity;

import rx.functions.Action1;

public class NewsFragment extends DeckFragment {

    public static NewsFragment createFragment() {
        return new NewsFragment();
    }

    @Override
    public void onRefreshStarted() {
        loadNews(null);
    }

    final void loadNews(final String cursor) {
        unsubscribeWhenStopped(
                wrapObservable(
                        DeckApi.getDeck(cursor))
                        .subscribe(new Action1<DeckApi.DeckData>() {
                            @Override
                            public void call(DeckApi.DeckData data) {
                                setRefreshComplete();
                                // A null cursor marks the first page, so old items are cleared;
                                // later pages append.
                                if (cursor == null) {
                                    getAdapter().clearItems();
                                }
                                // Cards of any other kind are skipped without adding an item.
                                for (DeckApi.DeckData.Card card : data.cards) {
                                    if (card.kind.equals("news_summary")) {
                                        getAdapter().addItem(new ArticleItem(NewsFragment.this, card));
                                    } else if (card.kind.equals("news_highlight_summary")) {
                                        getAdapter().addItem(new HighlightsItem(NewsFragment.this, card));
                                    }
                                }
                                // The next cursor is derived from the current cursor, the page
                                // size field and the number of cards this page returned.
                                getAdapter().setCursor(
                                        Utils.getNextCursor(cursor, size, data.cards.size()));
                                getAdapter().notifyDataSetChanged();
                            }
                        })
        );
    }

    @Override
    public DeckAdapter createDeckAdapter(View root) {
        return new DeckAdapter(root.getContext()) {
            @Override
            public void load() {
                // Passes the adapter's own cursor, so each load asks for the page after the last
                // one received.
                loadNews(cursor);
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.sendTrackerByEvent(getActivity(), "news_list");
        Activity activity = getActivity();
        // The title is set only in DiscoverActivity; other hosts keep their own title.
        if (activity instanceof DiscoverActivity) {
            ((DiscoverActivity) activity).setTitle(R.string.discover_category_news);
        }
    }
}
