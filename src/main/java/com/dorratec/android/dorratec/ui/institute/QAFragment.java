/*
 * Shows an institute's Q&A tab as one list: a spacer, a tag header, an optional reference-book
 * selector with a row of guide entries, a sort filter, and then pages of threads fetched by tag.
 * onViewCreated asks the hosting activity for the institute, and its callback runs onLoadingData,
 * as does a pull-to-refresh through onRefreshStarted. onLoadingData rebuilds the fixed items,
 * records in filterCount where threads begin, and calls loadQA. loadQA serves the first load,
 * filter changes and paging from the adapter's load(); the last two reuse the tags and filterCount
 * fields that onLoadingData set, so it must run first. Old thread items are swapped for new ones
 * only when the response arrives.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.ThreadParams;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.tag.HeaderItem;
import com.dorratec.android.dorratec.ui.tag.ReferenceBookSelectItem;
import com.dorratec.android.dorratec.ui.threads.FilterItem;
import com.dorratec.android.dorratec.ui.threads.ThreadsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action4;

public class QAFragment extends DataFragment {

    /**
     * Label of the current sort choice; starts as the qa_hot string, is overwritten by every
     * loadQA call, and is looked up in QA_RANK to get the order code sent to the server.
     */
    private String orderBy;

    /**
     * Comma-separated tag filter sent with each search: the institute slug, then the recommended
     * tags when there are any, e.g. slug "abc" with recommended tags "x,y" gives "abc,x,y".
     */
    private String tags;

    /**
     * Adapter index at which thread items start; the fixed items above it survive a fresh load.
     * The initial 4 is replaced in onLoadingData by the real count of fixed items.
     */
    private int filterCount = 4;

    /**
     * Maps a sort label to its server order code; filled from resources in onViewCreated, so a
     * label missing from it yields a null code.
     */
    private Map<String, String> QA_RANK = new HashMap<>();

    /**
     * Thread items from the previous result, collected when a fresh load starts and removed only
     * once its response arrives, so the list is not emptied while waiting.
     */
    private List<Item> needRemove = new ArrayList<>();

    /**
     * Key of the reference book whose guide entries are shown; changes when the user picks another
     * book in the popup and is kept across rebuilds of the list.
     */
    private String guideKey = "freshman_guide";

    private HeaderItem tagHeaderItem;

    private ReferenceBookSelectItem qaReferenceBookSelectItem;

    private boolean isChineseSchool = true;

    private InstituteExtra instituteExtra;

    /**
     * First visible list position, recorded each time scrolling stops and restored after a fresh
     * load so a sort change keeps the user's place.
     */
    private int position = 0;

    private String slug;

    private String instituteName;


    /**
     * Appends the sort filter row; picking a sort restarts from the first page with refresh on and
     * the same tags, passing filterCount so the fixed items above the threads stay.
     */
    private void addFilter() {
        getAdapter().addItem(new FilterItem(QAFragment.this, orderBy, new Action1<String>() {
            @Override
            public void call(String s) {
                loadQA(false, true, null, s, tags, filterCount, true, null);
            }
        }));
    }

    public static QAFragment createFragment() {
        return new QAFragment();
    }

    /**
     * Rebuilds the fixed items from the institute's tag summary and starts the first thread page.
     * With no institute yet it only ends the refresh; with no tag summary it leaves the list as it
     * is.
     */
    private void onLoadingData() {

        if (instituteExtra == null) {
            onRefreshComplete();
            return;
        }
        TagSummaryExtra tagSummaryExtra = instituteExtra.getTagSummary();
        if (tagSummaryExtra != null) {
            final String tagStr = tagSummaryExtra.getRecommendTags();
            // Clearing first means a refresh does not duplicate the header items.
            getAdapter().clearItems();
            getAdapter().addItem(new PlaceholderItem(QAFragment.this, R.dimen.title_view_height, R.color.white));
            tagHeaderItem = new HeaderItem(QAFragment.this, tagSummaryExtra, instituteName);
            getAdapter().addItem(tagHeaderItem);
            final LinkedHashMap referenceBook = tagSummaryExtra.getInstituteReferenceBook();
            // The selector and guide row are added only when the institute has at least one
            // reference book; the selector offers a choice only when there is more than one.
            if (referenceBook.size() > 0) {
                final QANewbornItem qaNewbornItem = new QANewbornItem(QAFragment.this,
                        (LinkedHashMap) referenceBook.get(guideKey),
                        true);
                qaReferenceBookSelectItem = new ReferenceBookSelectItem(QAFragment.this, new
                        Action4<LinearLayout, TextView, TextView, String>() {
                    @Override
                    public void call(LinearLayout parent,
                                     TextView triangle,
                                     final TextView titleSelected,
                                     String title) {
                        showReferenceBookPopWindow(title, referenceBook, new Action1<String>() {
                            @Override
                            public void call(String key) {
                                // Keeps the shared guide row and selector in step with the chosen
                                // book without rebuilding the list.
                                guideKey = key;
                                qaNewbornItem.update((LinkedHashMap) referenceBook.get(guideKey));
                                qaReferenceBookSelectItem.updateSelectedTitle(guideKey);
                            }
                        }, titleSelected, triangle, parent, true, tagSummaryExtra);
                    }
                }, guideKey, referenceBook.size() > 1, true, tagSummaryExtra);
                getAdapter().addItem(qaReferenceBookSelectItem);
                getAdapter().addItem(qaNewbornItem);
            }

            addFilter();
            // Items from this index on are the thread list
            filterCount = getAdapter().getItems().size();
            onRefreshComplete();
            tags = slug + (TextUtils.isEmpty(tagStr) ? "" : ("," + tagStr));
            loadQA(false, false, null, orderBy, tags, filterCount, true, null);
        }
    }


    @Override
    public DeckAdapter createDeckAdapter(View rootView) {

        DeckAdapter adapter = new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                // A null cursor means no next page is known, so reaching the end loads nothing
                // more; loadQA sets the cursor from each response.
                if (cursor != null) {
                    loadQA(false, false, cursor, orderBy, tags, filterCount, true, null);
                }
            }
        };

        return adapter;
    }

    /**
     * Fetches one page of threads for tags in the given order and appends them after the fixed
     * items. A null cursor means a fresh first page; page is the adapter index where thread items
     * start, not a page number. A non-empty order overrides the code mapped from orderBy.
     */
    public void loadQA(boolean addFilter, boolean refresh, final String cursor,
                       final String orderBy, String tags, int page, boolean withPopWin,
                       String order) {
        if (refresh) {
            getAdapter().refresh();
        }
        // Stored so that later pages loaded by the adapter keep this sort.
        this.orderBy = orderBy;
        // On a fresh load, old thread items are removed once the new ones arrive
        if (cursor == null && getAdapter().getCount() > page) {
            for (int i = page; i < getAdapter().getCount(); i++) {
                Item item = (Item) getAdapter().getItem(i);
                needRemove.add(item);
            }
        }
        String orderCode = QA_RANK.get(orderBy);
        if (withPopWin && addFilter) {
            addFilter();
        }
        // e.g. with order null and orderBy the hot label, the code QA_RANK maps to that label is
        // sent.
        order = TextUtils.isEmpty(order) ? orderCode : order;
        ThreadParams threadParams = new ThreadParams(size, cursor);
        threadParams.tags = tags;
        threadParams.order_by = order;
        threadParams.is_show_replies = true;
        threadParams.is_exclude_tags = false;
        threadParams.include_pinned = false;
        threadParams.with_content = false;
        Observable<List<ThreadExtra>> observable = new ThreadApi().searchThread(threadParams,
                false);
        unsubscribeWhenStopped(wrapObservable(observable).subscribe(new Action1<List<ThreadExtra>>
                () {
            @Override
            public void call(List<ThreadExtra> threadExtras) {

                // Stale items are dropped even when the new page comes back empty.
                if (needRemove.size() > 0) {
                    getAdapter().removeItem(needRemove);
                    needRemove.clear();
                }

                if (threadExtras != null && threadExtras.size() > 0) {
                    int count = threadExtras.size();
                    for (ThreadExtra threadExtra : threadExtras) {
                        getAdapter().addItem(new ThreadsItem(QAFragment.this, threadExtra, null));
                    }
                    // The next cursor is derived from the current one, the page size and how many
                    // threads came back, and it drives the adapter's load().
                    getAdapter().setCursor(Utils.getNextCursor(cursor, size, count));
                    getAdapter().notifyDataSetChanged();
                    if (cursor == null) {
                        // Only a fresh load restores the saved scroll position; appended pages
                        // leave scrolling alone.
                        getListView().setSelection(position);
                    }
                    setRefreshComplete();
                } else {
                    // An empty or null result ends the refresh without adding items or moving the
                    // cursor.
                    onRefreshComplete();
                }
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the dragging flag that onViewCreated turned on.
        isDragging = false;
    }

    @Override
    public void onRefreshStarted() {
        // A pull-to-refresh rebuilds the list from the institute already held rather than asking
        // the activity for it again.
        onLoadingData();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDragging = true;
        getActivity().findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        ((HomeActivity) getActivity()).onSearch(false);
        ((HomeActivity) getActivity()).setTitleColor(false, false, 255);
        // Default sort before the first load; QA_RANK is filled here because loadQA looks up
        // orderBy in it.
        orderBy = getResources().getString(R.string.qa_hot);
        QA_RANK = ThreadExtra.getQARank(getResources());
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Recorded only when scrolling settles, so position reflects where the user
                // stopped.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (list != null) {
                        position = list.getFirstVisiblePosition();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
            }
        });

        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).getInstitute(new Action1<InstituteExtra>() {
                @Override
                public void call(final InstituteExtra instituteExtra) {
                    // A null institute is ignored, so nothing is loaded.
                    if (instituteExtra != null) {
                        QAFragment.this.instituteExtra = instituteExtra;
                        slug = QAFragment.this.instituteExtra.getSlug();
                        instituteName = QAFragment.this.instituteExtra.getInstituteName();
                        isChineseSchool = QAFragment.this
                                .instituteExtra.isChina();
                        // Sends separate tracking events for institutes where isChina is true or
                        // false.
                        if (isChineseSchool) {
                            Utils.sendTrackerByEvent("institute_in_qa");
                        } else {
                            Utils.sendTrackerByEvent("institute_out_qa");
                        }
                        onLoadingData();
                    }
                }
            }, false, null);
        }
    }
}
