/*
 * Shows a tag's detail list. onViewCreated reads the tag key, the default ordering and the rank
 * map, then onLoadingData fetches the TagSummaryExtra. That result rebuilds the header section
 * (placeholder, header, optional reference-book selector and guide, filter bar) and records its
 * size in count. loadQA then pages threads below that section. The filter bar and the adapter's
 * load callback both go through loadQA, which uses count to drop old thread rows only when a new
 * first page arrives, so the header section survives re-sorting. Pull-to-refresh and the error
 * row's retry both restart from onLoadingData.
 */
package com.dorratec.android.dorratec.ui.tag;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TagApi;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.ThreadParams;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.ErrorItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.institute.QANewbornItem;
import com.dorratec.android.dorratec.ui.threads.FilterItem;
import com.dorratec.android.dorratec.ui.threads.ThreadsItem;
import com.dorratec.android.dorratec.ui.threads.add.AskQuestionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action4;

public class HomeFragment extends DataFragment {
    /**
     * Maps an ordering label, such as the default qa_hot string, to the order_by value that loadQA
     * sends; it is replaced by ThreadExtra.getQARank in onViewCreated.
     */
    private Map<String, String> QA_RANK = new HashMap<>();
    private HeaderItem headerItem;
    private String tag;
    private String orderBy;
    private TagSummaryExtra tagSummary;
    /**
     * Number of adapter items in the header section, set once onLoadingData has built it; loadQA
     * treats every position from here onward as a thread row.
     */
    private int count = 0;
    private ReferenceBookSelectItem qaReferenceBookSelectItem;
    /**
     * Thread rows queued when a first page is requested; they stay on screen until the response
     * arrives and are then removed together.
     */
    private List<Item> needRemoveItem = new ArrayList<>();
    /**
     * Key of the guide currently shown from the reference-book map; the selector popup changes it.
     */
    private String guideKey = "gaokao_afterward";

    /**
     * The id is stored under "id" and read back as the tag key in onViewCreated.
     */
    public static HomeFragment createFragment(String id) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            // The paging callback does nothing while cursor is null; otherwise it fetches the next
            // page with the current ordering.
            @Override public void load() {
                if (cursor != null) {
                    loadQA(false, cursor, orderBy);
                }
            }
        };
    }

    /**
     * Null until the first tag request succeeds; HomeActivity's share handler skips sharing in
     * that case.
     */
    public TagSummaryExtra getTagSummary() {
        return tagSummary;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        isDragging = false;
    }

    /**
     * Acts only when the failure is flagged as an error item and this fragment is resumed. The
     * list is replaced by one error row whose retry resets the adapter and reloads the summary.
     */
    @Override public void onEventMainThread(FailureEvent event) {

        if (event.isErrorItem() && isResumed()) {
            getAdapter().clearItems();
            getAdapter().addItem(new ErrorItem(new Action0() {
                @Override public void call() {

                    getAdapter().init();
                    onLoadingData();
                }
            }));
            onRefreshComplete();
        }

    }

    /**
     * rankKey is an ordering label and is translated through QA_RANK. refresh is true only when
     * the filter changes, and it asks the adapter to refresh first.
     */
    private void loadQA(final boolean refresh,String cursor, String rankKey) {
        final String theCursor = cursor;
        if (refresh) {
            getAdapter().refresh();
        }
        // Items past the header section are dropped once the new first page arrives
        if (theCursor == null && getAdapter().getCount() > count) {
            // Example: with count 5 and 12 items, positions 5 to 11 are queued.
            for (int i = count; i < getAdapter().getCount(); i++) {
                Item item = (Item) getAdapter().getItem(i);
                needRemoveItem.add(item);
            }
        }
        // size is the page size; a null cursor requests the first page.
        ThreadParams params = new ThreadParams(size, theCursor);
        params.tags = tag;
        params.order_by = QA_RANK.get(rankKey);
        params.is_show_replies = true;
        params.is_exclude_tags = true;
        params.include_pinned = true;
        params.with_content = true;
        unsubscribeWhenStopped(wrapObservable(new ThreadApi().searchThread(params, true)).subscribe(new Action1<List<ThreadExtra>>() {
            @Override public void call(List<ThreadExtra> threadExtras) {
                // Removal happens only in the success callback, so old rows are not removed by
                // this code unless a response arrives.
                if (needRemoveItem.size() > 0) {
                    getAdapter().removeItem(needRemoveItem);
                    needRemoveItem.clear();
                }
                int itemSize = 0;
                if (threadExtras != null && threadExtras.size() > 0) {
                    itemSize = threadExtras.size();
                    for (ThreadExtra threadExtra : threadExtras) {
                        getAdapter().addItem(new ThreadsItem(HomeFragment.this, threadExtra, null));
                    }
                }
                // The next cursor is derived from the current cursor, the page size and the number
                // of rows returned; when it is null, a white bottom spacer row ends the list.
                String nextCursor = Utils.getNextCursor(theCursor, size, itemSize);
                if (nextCursor == null) {
                    getAdapter().addItem(new PlaceholderItem(HomeFragment.this, R.dimen.space_30, R.color.white));
                }
                onRefreshComplete(nextCursor);
            }
        }));
    }

    private void onLoadingData() {
        // Every call clears the adapter, rebuilds the header section from scratch, and then loads
        // the first thread page.
        unsubscribeWhenStopped(wrapObservable(new TagApi().getTag(tag)).subscribe(new Action1<TagSummaryExtra>() {
            @Override public void call(final TagSummaryExtra tagSummaryExtra) {
                tagSummary = tagSummaryExtra;
                getAdapter().clearItems();
                // The header, title and ask button are added only when the host is HomeActivity,
                // because its methods are called through a cast.
                if (tagSummary != null && getActivity() instanceof HomeActivity) {
                    getAdapter().addItem(new PlaceholderItem(HomeFragment.this, 0));
                    // The header's callback scrolls the list back to the top.
                    headerItem = new HeaderItem(HomeFragment.this, tagSummaryExtra, tag, new Action0() {
                        @Override
                        public void call() {
                            getListView().setSelection(0);
                        }
                    });
                    headerItem.setShowAttention(true);

                    getAdapter().addItem(headerItem);

                    ((HomeActivity) getActivity()).setTitle(tagSummaryExtra.getDisplayName());

                    ((HomeActivity) getActivity()).onAskQuestion(0, new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            // Trial-logged-in users are sent to login; everyone else opens the ask
                            // screen with this tag's name and key.
                            if (Utils.isTrialLoggedIn()) {
                                UserAccountActivity.startActivity(getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                            } else {
                                AskQuestionActivity.startActivity(getActivity(), tagSummaryExtra.getDisplayName(), tagSummaryExtra.getKey(), null);
                            }
                        }
                    });
                }


                // The reference-book section is added only when the summary has a non-empty map;
                // its values are cast to LinkedHashMap and looked up by guideKey.
                final LinkedHashMap referenceBook = tagSummaryExtra != null ? tagSummaryExtra.getGaoKaoReferenceBook() : null;
                if (referenceBook != null && referenceBook.size() > 0) {
                    final QANewbornItem qaNewbornItem = new QANewbornItem(HomeFragment.this, (LinkedHashMap) referenceBook.get(guideKey), true);
                    // On tap a popup opens over the map; picking a key stores it in guideKey,
                    // updates the guide item in place, and updates the selector's key.
                    qaReferenceBookSelectItem = new ReferenceBookSelectItem(HomeFragment.this, new Action4<LinearLayout, TextView, TextView, String>() {
                        @Override public void call(LinearLayout layoutRoot, TextView textSelectTitle, TextView textFilter, String guideKey) {
                            showReferenceBookPopWindow(guideKey, referenceBook, new Action1<String>() {

                                @Override
                                public void call(String guideKey) {
                                    HomeFragment.this.guideKey = guideKey;
                                    qaNewbornItem.update((LinkedHashMap) referenceBook.get(HomeFragment.this.guideKey));
                                    qaReferenceBookSelectItem.updateSelectedTitle(HomeFragment.this.guideKey);
                                }
                            }, textFilter, textSelectTitle, layoutRoot, true, tagSummaryExtra);
                        }
                    }, guideKey, referenceBook.size() > 1, true, tagSummaryExtra);
                    // The selector sits above the guide, and its select control is visible only
                    // when the map holds more than one guide.
                    getAdapter().addItem(qaReferenceBookSelectItem);
                    getAdapter().addItem(qaNewbornItem);
                }


                // Changing the ordering stores it and reloads the first page with refresh, so the
                // rows past count are replaced.
                getAdapter().addItem(new FilterItem(HomeFragment.this, orderBy, new Action1<String>() {
                    @Override public void call(String orderBy) {
                        HomeFragment.this.orderBy = orderBy;
                        loadQA(true, null, orderBy);
                    }
                }));
                // Everything added so far is the header section; count has to be recorded before
                // loadQA so that thread rows can be told apart from it later.
                count = getAdapter().getItems().size();
                onRefreshComplete();
                loadQA(false, null, orderBy);
            }
        }));

    }

    @Override public void onRefreshStarted() {
        onLoadingData();
    }

    /**
     * tag, orderBy and QA_RANK must be set before onLoadingData runs, because its callbacks use
     * all three.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDragging = true;
        tag  = getArguments().getString("id");
        orderBy = getResources().getString(R.string.qa_hot);
        QA_RANK = ThreadExtra.getQARank(getResources());
        onLoadingData();

    }
}
