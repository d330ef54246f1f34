/*
 * Shows a refreshable deck list of Q&A tags, framed by a top and a bottom tip item. The same
 * request runs when the view is created and on each pull-to-refresh. A successful response
 * rebuilds the adapter's items, while a failure event only ends the refresh.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import rx.functions.Action1;

public class QATagFragment extends DeckFragment {

    public static QATagFragment createFragment() {
        return new QATagFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tracking fires only when the fragment becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            Utils.sendTrackerByEvent("qa_tag_list");
        }
    }

    @Override
    public DeckAdapter createDeckAdapter(View v) {
        // The adapter's load() does nothing, so items come only from loadTag.
        return new DeckAdapter(v.getContext()) {
            @Override
            public void load() {
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        loadTag();
    }

    public void onEventMainThread(FailureEvent event) {
        // Ends the refresh progress on failure, so the spinner does not keep showing.
        onRefreshComplete(null);
        super.onEventMainThread(event);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadTag();
    }

    private void loadTag() {
        unsubscribeWhenStopped(wrapObservable(QATagApi.getQAHomeJson()).subscribe(
                new Action1<QATagApi.QAHomeJson>() {
                    @Override
                    public void call(QATagApi.QAHomeJson qaHomeJson) {
                        // Clearing first makes each refresh replace the list instead of appending
                        // to it.
                        getAdapter().clearItems();
                        getAdapter().addItem(new QATagTipItem(QATagFragment.this, R.string.qa_tag_top, true));
                        // When tags are missing or empty, the list holds just the two tip items.
                        if(qaHomeJson.tags != null && qaHomeJson.tags.tags != null && qaHomeJson.tags.tags.size() > 0) {
                            for (QATagApi.QAJson.Tag tag : qaHomeJson.tags.tags) {
                                getAdapter().addItem(new QATagItem(QATagFragment.this, tag, true));
                            }
                        }
                        getAdapter().addItem(new QATagTipItem(QATagFragment.this, R.string.qa_tag_bottom, false));
                        // A null cursor is passed because this list has no further pages.
                        onRefreshComplete(null);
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
