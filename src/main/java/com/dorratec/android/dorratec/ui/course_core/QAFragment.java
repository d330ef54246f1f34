/*
 * onUpdateCourseCore stores the course's slug and name and, once the fragment is attached, starts
 * onLoadingData. onLoadingData fetches the tag summary, rebuilds the list as a placeholder plus
 * header, then calls loadQA for the first page. The first non-empty page adds a FilterItem and
 * records count; choosing a filter calls loadQA with a null cursor, which keeps the items above
 * the threads. Later pages come from the adapter's load with the held cursor.
 */
package com.dorratec.android.dorratec.ui.course_core;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TagApi;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.ThreadParams;
import com.dorratec.android.dorratec.models.CourseCoreExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.tag.HeaderItem;
import com.dorratec.android.dorratec.ui.threads.FilterItem;
import com.dorratec.android.dorratec.ui.threads.ThreadsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

// The Q&A tab of a course core: the tag of the course, then the threads tagged with it, in the order the filter picks.
public class QAFragment extends DataFragment {
    private String slug;
    private String courseName;
    /**
     * This holds the filter's display label, which qaRank turns into the API's order value; it
     * starts as the "hot" label.
     */
    private String orderBy;
    private HeaderItem headerItem;
    private Map<String, String> qaRank;
    // The items above the threads (header, filter): a new order or a refresh keeps them.
    private int count = 0;

    public void loadQA(final String cursor, String newOrderBy) {
        orderBy = newOrderBy;
        // A new first page drops every item from index count onward. For example, with count 3 and
        // 13 items, items 3 to 12 go. While count is 0 nothing is removed here, because
        // onLoadingData has already cleared the list.
        if (cursor == null && count != 0 && getAdapter().getCount() > count) {
            List<Item> items = new ArrayList<>();
            for (int i = count; i < getAdapter().getCount(); i++) {
                items.add((Item) getAdapter().getItem(i));
            }
            getAdapter().removeItem(items);
        }
        ThreadParams params = new ThreadParams(size, cursor);
        params.tags = slug;
        // newOrderBy must be a key of qaRank, which onViewCreated sets; a label missing from the
        // map gives a null order.
        params.order_by = qaRank.get(newOrderBy);
        params.is_show_replies = true;
        params.is_exclude_tags = true;
        unsubscribeWhenStopped(wrapObservable(new ThreadApi().searchThread(params, false))
                .subscribe(new Action1<List<ThreadExtra>>() {
                    @Override
                    public void call(List<ThreadExtra> threads) {
                        // Every page's response sets this, so the header's attention shows
                        // according to the page just received.
                        headerItem.setShowAttention(threads.size() > 0);
                        // The filter is added once, on the first non-empty page. count then covers
                        // placeholder, header and filter, which is 3.
                        if (threads.size() > 0 && count == 0) {
                            getAdapter().addItem(new FilterItem(QAFragment.this, orderBy, new Action1<String>() {
                                @Override
                                public void call(String filterItemId) {
                                    loadQA(null, filterItemId);
                                }
                            }));
                            count = getAdapter().getItems().size();
                        }
                        for (ThreadExtra thread : threads) {
                            getAdapter().addItem(new ThreadsItem(QAFragment.this, thread, null));
                        }
                        // The next cursor comes from Utils.getNextCursor, using the requested page
                        // size and the number of threads received.
                        onRefreshComplete(Utils.getNextCursor(cursor, size, threads.size()));
                    }
                }));
    }

    private void onLoadingData() {
        unsubscribeWhenStopped(wrapObservable(new TagApi().getTag(slug)).subscribe(new Action1<TagSummaryExtra>() {
            @Override
            public void call(TagSummaryExtra tagSummary) {
                if (tagSummary != null) {
                    // Old items stay until the tag arrives; a null summary leaves the list
                    // unchanged.
                    getAdapter().clearItems();
                    // Resetting count lets the next non-empty page add a fresh filter.
                    count = 0;
                    getAdapter().addItem(new PlaceholderItem(QAFragment.this, 0));
                    headerItem = new HeaderItem(QAFragment.this, tagSummary, courseName);
                    getAdapter().addItem(headerItem);
                    loadQA(null, orderBy);
                }
            }
        }));
    }

    @Override
    public void onUpdateCourseCore(CourseCoreExtra courseCore) {
        super.onUpdateCourseCore(courseCore);
        slug = courseCore.getSlug();
        courseName = courseCore.getName();
        // Before the fragment is attached nothing loads here; a later onRefreshStarted loads once
        // the slug is set.
        if (isAdded()) {
            onLoadingData();
        }
    }

    @Override
    public void onRefreshStarted() {
        if (slug != null) {
            onLoadingData();
        } else {
            onRefreshComplete();
        }
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                // Further pages load only while a cursor is held, using the current order.
                if (cursor != null) {
                    loadQA(cursor, orderBy);
                }
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orderBy = getResources().getString(R.string.qa_hot);
        // loadQA looks its order up in this map, so it must be set before the first load.
        qaRank = ThreadExtra.getQARank(getResources());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Utils.sendTrackerByEvent("course_qa");
        }
    }
}
