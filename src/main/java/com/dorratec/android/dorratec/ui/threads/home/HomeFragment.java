/*
 * Builds the Q&A home list from one home-thread request: a header card, then a recommended-threads
 * group and a recommended-answers group, each only when its list is non-empty, then a trailing
 * spacer. The request runs when the view is created and on every pull-to-refresh. Each successful
 * response clears and rebuilds the whole list. The adapter's load-more hook does nothing, so the
 * list has no further pages.
 */
package com.dorratec.android.dorratec.ui.threads.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.GroupTitle;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.threads.ThreadsItem;

import java.util.List;

import rx.functions.Action1;

public class HomeFragment extends DeckFragment {

    /**
     * Read from the fragment arguments in onViewCreated; when true, the trailing spacer is left
     * off the list.
     */
    private boolean isDoubleExit;

    @Override
    public DeckAdapter createDeckAdapter(final View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }

    private void loadData() {
        ThreadApi threadApi = new ThreadApi();
        unsubscribeWhenStopped(wrapObservable(threadApi.getHomeThread(false))
            .subscribe(new Action1<Thread.Home>() {
                @Override
                public void call(Thread.Home home) {
                    // A null response only ends the refresh and leaves the items already built in
                    // place.
                    if (home == null) {
                        onRefreshComplete();
                    } else {
                        // Clearing first makes a refresh replace the list instead of appending a
                        // second copy.
                        getAdapter().clearItems();
                        getAdapter().addItem(new HomeHeaderItem(HomeFragment.this));

                        List<Thread> featuredThreads = home.featuredThreads;
                        if (featuredThreads != null && featuredThreads.size() > 0) {
                            getAdapter().addItem(new GroupTitle(
                                    HomeFragment.this, R.string.qa_recommend, false));
                            for (Thread featuredThread : featuredThreads) {
                                ThreadExtra threadExtra = new ThreadExtra(featuredThread);
                                getAdapter().addItem(new ThreadsItem(HomeFragment.this, threadExtra,
                                        null));
                            }
                        }

                        // Only threads with at least one reply are listed here; a thread whose
                        // replies list is null or empty is skipped, and the item is built from the
                        // thread itself.
                        if (home.featuredReplies != null && home.featuredReplies.size() > 0) {
                            getAdapter().addItem(new GroupTitle(
                                    HomeFragment.this, R.string.qa_recommend_answer, false));
                            for (Thread thread : home.featuredReplies) {
                                Thread.FullPost reply = thread.replies != null && thread.replies.size() > 0 ? thread.replies.get(0) : null;
                                if (reply != null) {
                                    ThreadExtra threadExtra = new ThreadExtra(thread);
                                    getAdapter().addItem(new ThreadsItem(HomeFragment.this, threadExtra,
                                            null));
                                }
                            }
                        }
                        // A white spacer of space_30 height at the bottom of the list.
                        if (!isDoubleExit){
                            getAdapter().addItem(new PlaceholderItem(HomeFragment.this,
                                    R.dimen.space_30, R.color.white));
                        }
                        // Runs only after every item has been added, so the refresh ends with the
                        // full list in place.
                        onRefreshComplete();
                    }
                }
            }));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRefreshStarted() {
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be read before loadData, whose callback checks it to decide on the spacer; a
        // missing key defaults to false.
        isDoubleExit = getArguments().getBoolean(HomeActivity.DOUBLE_EXIT,
                false);
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sends the qa tracker event each time the fragment becomes visible to the user.
        if (isVisibleToUser) {
            Utils.sendTrackerByEvent("qa");
        }
    }
}
