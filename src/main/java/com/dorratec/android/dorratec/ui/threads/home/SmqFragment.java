/*
 * Shows a paged list of questions tagged a2:smq, with featured ones first. A load starts with the
 * featured request, which clears the list, adds those items and records their ids in threadIds.
 * Only after that request returns does the first tagged page load, with ids already shown filtered
 * out, so featured questions do not appear twice. Later pages come from the adapter's load
 * callback, using the cursor of the previous page. A failure event replaces the list with a retry
 * item that restarts from the featured request.
 */
package com.dorratec.android.dorratec.ui.threads.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.ThreadParams;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.ErrorItem;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class SmqFragment extends DeckFragment {

    /**
     * Used only for the featured request and created in onViewCreated, so loadFeaturedSmq cannot
     * run before that.
     */
    private ThreadApi threadApi;
    /**
     * Ids of featured questions, checked by updateSmqView to skip them in the tagged pages.
     */
    private List<String> threadIds = new ArrayList<>();
    private boolean isDoubleExit = false;

    public static SmqFragment createFragment() {
        return new SmqFragment();
    }

    private void loadFeaturedSmq() {
        unsubscribeWhenStopped(wrapObservable(threadApi.getSmq(true))
            .subscribe(new Action1<Collection<ThreadExtra>>() {
                @Override
                public void call(Collection<ThreadExtra> threadExtras) {
                    getAdapter().clearItems();

                    if (threadExtras != null) {
                        updateSmqView(threadExtras, false);
                        for (final ThreadExtra t : threadExtras) {
                            threadIds.add(t.getId());
                        }
                    }

                    onRefreshComplete();
                    // The tagged list is chained here, not started in parallel, so threadIds is
                    // filled before the filter in updateSmqView runs.
                    loadSmq(null);
                }
            }));
    }

    private void loadSmq(final String cursor) {
        // Asks for size items after cursor; loadSmq(null) is how the first page is requested.
        ThreadParams threadParams = new ThreadParams(size, cursor);
        threadParams.tags = "a2:smq";
        threadParams.with_content = true;
        threadParams.is_api_response_lite = false;
        ThreadApi threadApi = new ThreadApi();
        unsubscribeWhenStopped(wrapObservable(threadApi.getCaseOrSmq(threadParams, true))
            .subscribe(new Action1<Collection<ThreadExtra>>() {
                @Override
                public void call(Collection<ThreadExtra> threadExtras) {
                    if (threadExtras == null) {
                        onRefreshComplete();
                    } else {
                        // This local holds the item count of the page and hides the page-size
                        // field, which is why the field is reached as SmqFragment.this.size below.
                        int size = threadExtras.size();
                        updateSmqView(threadExtras, true);
                        String nextPageCursor = Utils.getNextCursor(cursor, SmqFragment.this.size,
                                size);

                        // A null next cursor is taken as the last page, where the bottom spacer is
                        // added unless the double-exit argument was set.
                        if (nextPageCursor==null&&!isDoubleExit){
                            getAdapter().addItem(new PlaceholderItem(SmqFragment.this,
                                    R.dimen.space_30, R.color.white));
                        }
                        // The cursor is handed back so that the adapter's load callback can fetch
                        // the next page.
                        onRefreshComplete(nextPageCursor);
                    }
                }
            }));
    }

    private void updateSmqView(Collection<ThreadExtra> threadExtras,
                               boolean filterFeatured) {
        for (final ThreadExtra showSmq : threadExtras) {
            // Questions without content are never shown.
            if (showSmq.getContent() != null) {

                // Featured items are passed with filterFeatured false; tagged pages are passed
                // with true and skip ids already in threadIds.
                if (!filterFeatured || !threadIds.contains(showSmq.getId())) {
                    getAdapter().addItem(new CaseOrSmqItem(
                            SmqFragment.this, showSmq.getTitle(),
                            showSmq.getFirstParagraph(),
                            showSmq.getFirstImage(),  new Action0() {
                        @Override
                        public void call() {
                            String tagKey = showSmq.getTagKey();
                            // Tapping does nothing when the question has no tag key.
                            if (!TextUtils.isEmpty(tagKey)) {
                                com.dorratec.android.dorratec.ui.tag.HomeActivity.startActivity(getActivity(), tagKey,
                                        com.dorratec.android.dorratec.ui.tag.HomeActivity.QuestionType.HUNT_FOR_QUESTION);
                            }
                        }
                    }));
                }
            }
        }
    }

    @Override
    public DeckAdapter createDeckAdapter(final View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                // A null cursor means there is no further page, so no request is made.
                if (cursor != null) {
                    loadSmq(cursor);
                }
            }
        };
    }

    @Override
    public void onEventMainThread(FailureEvent result) {
        // Only error events meant to be shown as an item, and only while this fragment is resumed,
        // replace the list.
        if (result.isErrorItem() && isResumed()) {
            getAdapter().clearItems();
            getAdapter().addItem(new ErrorItem(new Action0() {
                @Override
                public void call() {
                    getAdapter().init();
                    loadFeaturedSmq();
                }
            }));
            onRefreshComplete(null);
        }
    }

    @Override
    public void onRefreshStarted() {
        loadFeaturedSmq();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDoubleExit = getArguments().getBoolean(HomeActivity.DOUBLE_EXIT,
                false);
        threadApi = new ThreadApi();
        loadFeaturedSmq();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Utils.sendTrackerByEvent("qa_aq");
        }
    }
}
