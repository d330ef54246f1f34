/*
 * Shows a tag header, an optional reference-book guide and a paged, sortable list of question
 * threads for one field of study. onLoadingData fetches the tag summary, rebuilds the fixed top
 * items and then calls loadQA for the first page of threads; later pages come from the adapter's
 * load with the saved cursor and sort. count records how many fixed items, the filter bar
 * included, come before the threads, so a fresh load can drop the old thread cards once new
 * results arrive. After each first page the list scrolls back to its last saved idle position.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TagApi;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.ThreadParams;
import com.dorratec.android.dorratec.api.models.Thread.IDRef;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.institute.QANewbornItem;
import com.dorratec.android.dorratec.ui.tag.HeaderItem;
import com.dorratec.android.dorratec.ui.tag.ReferenceBookSelectItem;
import com.dorratec.android.dorratec.ui.threads.FilterItem;
import com.dorratec.android.dorratec.ui.threads.ThreadsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Action4;

public class QAFragment extends DataFragment {

    private String id, orderBy;
    private String fosName;

    private HeaderItem tagHeaderItem;
    private ReferenceBookSelectItem qaReferenceBookSelectItem;

    /**
     * Maps a displayed sort label to the API order_by value; it is filled from resources in
     * onViewCreated, so any label it lacks yields a null order_by.
     */
    private Map<String, String> QA_RANK = new HashMap<>();
    /**
     * Items queued for removal when a first page is requested; they are removed only when the
     * response arrives, so the old threads stay visible during the request.
     */
    private List<Item> needRemoveItem = new ArrayList<>();
    /**
     * Number of non-thread items at the top of the deck, set after the filter bar is added; 0
     * means the filter bar has not yet been added under the current header.
     */
    private int count = 0;
    /**
     * First visible row, saved whenever scrolling stops and restored after each first page.
     */
    private int position = 0;

    /**
     * Key of the reference-book section on show; it persists across reloads and changes only when
     * a section is picked.
     */
    private String guideKey = "gao_kao";

    private void onLoadingData() {

        unsubscribeWhenStopped(wrapObservable(
                new TagApi().getTag(id)
        ).subscribe(new Action1<TagSummaryExtra>() {
            @Override
            public void call(final TagSummaryExtra tagSummary) {

                if (tagSummary != null) {
                    // Rebuilding the deck resets count so the next loadQA adds the filter bar
                    // again and queues nothing for removal.
                    getAdapter().clearItems();
                    count = 0;
                    getAdapter().addItem(new PlaceholderItem(QAFragment.this, 0));
                    tagHeaderItem = new HeaderItem(QAFragment.this, tagSummary, fosName);
                    getAdapter().addItem(tagHeaderItem);

                    final LinkedHashMap<String, LinkedHashMap<String, IDRef>> referenceBook = tagSummary.getFieldOfStudyReferenceBook();
                    // An empty reference book adds neither the section selector nor the guide
                    // item.
                    if (referenceBook.size() > 0) {
                        final QANewbornItem qaNewbornItem =
                                new QANewbornItem(QAFragment.this, referenceBook.get(guideKey), false);

                        // The selector gets the current key, plus a flag that is true only when
                        // the book has more than one section.
                        qaReferenceBookSelectItem = new ReferenceBookSelectItem(QAFragment.this,
                                new Action4<LinearLayout, TextView, TextView, String>() {
                                    @Override
                                    public void call(LinearLayout linearLayout, TextView textView, TextView textArrow, String
                                            selectedKind) {
                                        // Picking a section stores its key and updates the guide
                                        // item and the selector title in place, without reloading
                                        // threads.
                                        showReferenceBookPopWindow(selectedKind, referenceBook, new Action1<String>() {
                                            @Override
                                            public void call(String name) {
                                                guideKey = name;
                                                qaNewbornItem.update(referenceBook.get(guideKey));
                                                qaReferenceBookSelectItem.updateSelectedTitle(guideKey);
                                            }
                                        }, textArrow, textView, linearLayout,
                                                false, tagSummary);
                                    }
                                }, guideKey, referenceBook.size() > 1, false, tagSummary);

                        getAdapter().addItem(qaReferenceBookSelectItem);
                        getAdapter().addItem(qaNewbornItem);
                    }

                    // Threads load only after the summary arrives, since loadQA uses
                    // tagHeaderItem; a null summary leaves the deck unchanged and loads nothing.
                    loadQA(false, null, orderBy);
                }
            }
        }));

    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {

        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                if (cursor != null) {
                    loadQA(false, cursor, orderBy);
                }
            }
        };
    }

    /**
     * refresh is true only from the filter bar and resets the adapter before loading; a null
     * cursor requests the first page, and orderBy is saved for later pages.
     */
    public void loadQA(final boolean refresh, final String cursor, final String orderBy) {

        if (refresh) {
            getAdapter().refresh();
        }
        this.orderBy = orderBy;
        // Example: with count 4 and 24 items in the deck, items 4 to 23, the thread cards, are
        // queued. When count is 0 nothing is queued, because clearItems has just emptied the deck.
        if (cursor == null && getAdapter().getCount() > count && count != 0) {
            for (int i = count; i < getAdapter().getCount(); i++) {
                Item item = (Item) getAdapter().getItem(i);
                needRemoveItem.add(item);
            }
        }

        ThreadParams params = new ThreadParams(size, cursor);
        params.tags = id;
        params.order_by = QA_RANK.get(orderBy);
        params.is_show_replies = true;
        params.is_exclude_tags = true;
        params.include_pinned = true;
        params.with_content = true;

        unsubscribeWhenStopped(wrapObservable(
                new ThreadApi().searchThread(params, false)
        ).subscribe(new Action1<List<ThreadExtra>>() {
            @Override
            public void call(List<ThreadExtra> threadExtras) {

                // Old thread cards are removed just before new ones are added, and are still
                // removed when the new page is empty.
                if (needRemoveItem.size() > 0) {
                    getAdapter().removeItem(needRemoveItem);
                    needRemoveItem.clear();
                }

                if (threadExtras != null && threadExtras.size() > 0) {
                    // The header's attention control is shown only while threads are returned.
                    tagHeaderItem.setShowAttention(true);
                    // The filter bar is added once per header rebuild, directly after the fixed
                    // items; count then becomes the deck size including it, which marks where
                    // threads begin.
                    if (count == 0) {
                        getAdapter().addItem(new FilterItem(QAFragment.this, orderBy, new Action1<String>() {
                            @Override
                            public void call(String orderBy) {
                                loadQA(true, null, orderBy);
                            }
                        }));

                        count = getAdapter().getItems().size();
                    }
                    final int unFilteredCount = threadExtras.size();
                    for (final ThreadExtra thread : threadExtras) {
                        getAdapter().addItem(new ThreadsItem(QAFragment.this, thread, null));
                    }
                    // The next cursor comes from the request cursor, the page size and the
                    // returned count.
                    onRefreshComplete(Utils.getNextCursor(cursor, size, unFilteredCount));
                    if (cursor == null) {
                        // Only first pages restore the saved position; appended pages keep the
                        // current scroll.
                        getListView().setSelection(position);
                    }
                } else {
                    tagHeaderItem.setShowAttention(false);
                    // An empty or null result ends paging through the no-argument
                    // onRefreshComplete.
                    onRefreshComplete();
                }

            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDragging = true;
    }

    @Override
    public void onRefreshStarted() {
        onLoadingData();
    }

    @Override
    public void onUpdateFieldOfStudy(FieldOfStudyExtra fieldOfStudyDetail) {
        super.onUpdateFieldOfStudy(fieldOfStudyDetail);
        // The name is stored for the header before everything is reloaded from the tag summary.
        fosName = fieldOfStudyDetail.getName();
        onLoadingData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDragging = true;
        id = getArguments().getString("id");

        // The default sort is the hot label, which QA_RANK maps to its API value.
        orderBy = getResources().getString(R.string.qa_hot);

        QA_RANK = ThreadExtra.getQARank(getResources());

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                // The position is saved only when scrolling settles, not on every scroll event.
                if (state == SCROLL_STATE_IDLE) {
                    if (list != null) {
                        position = list.getFirstVisiblePosition();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Logs a tracker event named after id and turns on the host HomeActivity's
            // ask-question control.
            Utils.sendTrackerByEvent("major_" + id + "_qa");
            ((HomeActivity) getActivity()).isShowAskQuestion(true);
        }
    }

    /**
     * Does nothing before the first tag summary has created the header; otherwise updates it and
     * redraws the list.
     */
    public void updateAttend(boolean isAttended) {
        if (tagHeaderItem != null) {
            tagHeaderItem.updateAttend(isAttended);
            getAdapter().notifyDataSetChanged();
        }
    }
}
