/*
 * Shows featured showcase entries as cards that open their thread. loadCase fetches the whole
 * collection from ThreadApi.getCase; its cursor argument only decides whether existing items are
 * cleared first. Every load finishes without passing on a cursor, so no further page is requested.
 * View creation, pull-to-refresh and the error item's retry all start a fresh load. A failure
 * event while resumed replaces the list with a retry item.
 */
package com.dorratec.android.dorratec.ui.threads.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.models.ConfigQaFeatured;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.ErrorItem;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;

import java.util.Collection;

import rx.functions.Action0;
import rx.functions.Action1;

public class CaseFragment extends DeckFragment {

    /**
     * Read from the arguments. When true, the bottom placeholder is left out.
     */
    private boolean isDoubleExit = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Tracking fires only when the tab becomes visible, not when it is hidden.
            Utils.sendTrackerByEvent("qa_topic");
        }
    }

    @Override
    public DeckAdapter createDeckAdapter(View rootView) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                // loadCase always ends with onRefreshComplete(null) or the no-argument form, so no
                // non-null cursor is handed on from this fragment.
                if (cursor != null) {
                    loadCase(cursor);
                }
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        loadCase(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This assumes arguments were set, as HomeActivity does through Fragment.instantiate.
        isDoubleExit = getArguments().getBoolean(HomeActivity.DOUBLE_EXIT, false);
        loadCase(null);
    }

    @Override
    public void onEventMainThread(FailureEvent event) {
        // Only a resumed fragment reacts, so tabs that are not resumed keep their content.
        if (event.isErrorItem() && isResumed()) {
            getAdapter().clearItems();
            getAdapter().addItem(new ErrorItem(new Action0() {
                @Override
                public void call() {
                    // The adapter is re-initialised before the reload.
                    getAdapter().init();
                    loadCase(null);
                }
            }));
            onRefreshComplete(null);
        }
    }

    private void loadCase(final String cursor) {
        this.unsubscribeWhenStopped(wrapObservable(new ThreadApi().getCase(true))
                .subscribe(new Action1<Collection<ConfigQaFeatured>>() {
                    @Override
                    public void call(Collection<ConfigQaFeatured> configQaFeatureds) {
                        if (cursor == null) {
                            getAdapter().clearItems();
                        }
                        // A null result leaves the list as it is after the clear above and just
                        // ends the refresh.
                        if (configQaFeatureds == null) {
                            onRefreshComplete();
                            return;
                        }
                        for (final ConfigQaFeatured showCase : configQaFeatureds) {
                            // Entries whose thread is null get no card at all.
                            if (showCase.thread != null) {
                                getAdapter().addItem(new CaseOrSmqItem(CaseFragment.this,
                                        showCase.title,
                                        showCase.introText,
                                        showCase.introImage,
                                        new Action0() {
                                            @Override
                                            public void call() {
                                                // The id is read at tap time, and an empty id does
                                                // nothing.
                                                String threadId = showCase.thread;

                                                if (!TextUtils.isEmpty(threadId)) {
                                                    // Fully qualified because this package has its own
                                                    // HomeActivity.
                                                    com.dorratec.android.dorratec.ui.thread.HomeActivity.startActivity(getActivity(), threadId);
                                                }
                                            }
                                        }));
                            }
                        }
                        // Outside double-exit mode, a white spacer of space_30 height is appended
                        // after the cards.
                        if (!isDoubleExit) {
                            getAdapter().addItem(new PlaceholderItem(CaseFragment.this, R.dimen.space_30, R.color.white));
                        }
                        onRefreshComplete(null);
                    }
                }));
    }
}
