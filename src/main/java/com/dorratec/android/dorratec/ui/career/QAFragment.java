/*
 * Shows question threads tagged with the selected career, sorted by a filter the user can change,
 * with paging. Selecting a career runs onUpdateCareer, which fetches the tag summary, resets the
 * adapter to a placeholder and a header, and calls loadQA for the first page. Thread results are
 * appended after a filter row, and count records how many fixed items come before the threads. A
 * reload collects the old threads into needRemoveItem and drops them only when the new page
 * arrives. Later pages are requested by the adapter's load with the cursor it holds.
 */
package com.dorratec.android.dorratec.ui.career;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TagApi;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.ThreadParams;
import com.dorratec.android.dorratec.models.CareerExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.threads.FilterItem;
import com.dorratec.android.dorratec.ui.threads.ThreadsItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class QAFragment extends DataFragment
{

    private String slug;
    private String careerName;
    private com.dorratec.android.dorratec.ui.tag.HeaderItem headerItem;
    private String orderBy;
    /**
     * Maps each filter label to the order_by value sent to the thread search. It is filled in
     * onViewCreated.
     */
    private Map<String, String> QA_RANK = new HashMap<String, String>();
    private List<Item> needRemoveItem = new ArrayList<Item>();
    /**
     * Passed to setSelection after a first-page load, so the list is scrolled to its top.
     */
    private int position = 0;
    /**
     * Zero until the filter row is added; after that it is the number of items up to and including
     * that row.
     */
    private int count = 0;

    @Override
    public void onRefreshStarted ()
    {
        loadQA(null , orderBy);
    }

    private void addAdapterQAItem (
            final String cursor , Collection<ThreadExtra> threadExtra , boolean needScrollToTop
    )
    {
        // Stale threads gathered by loadQA are removed here rather than at request time, so the
        // old list stays visible until the response comes back, even when that response is empty.
        if (needRemoveItem.size() > 0)
        {
            getAdapter().removeItem(needRemoveItem);
            needRemoveItem.clear();
        }
        if (threadExtra != null && threadExtra.size() > 0)
        {
            // The filter row is added only once per career, and onLoadingData resets count to zero
            // so a new career gets a fresh row. Example: placeholder, header and filter give count
            // 3.
            if (count == 0)
            {
                getAdapter().addItem(new FilterItem(this , orderBy , new Action1<String>()
                {
                    @Override
                    public void call (String filterItemId)
                    {
                        loadQA(null , filterItemId);
                    }
                }));
                count = getAdapter().getItems().size();
            }
            int itemCount = threadExtra.size();
            for (ThreadExtra thread : threadExtra)
            {
                getAdapter().addItem(new ThreadsItem(this , thread ,null));
            }
            onRefreshComplete(Utils.getNextCursor(cursor , size , itemCount));
            if (needScrollToTop)
            {
                // Only first-page loads scroll, so paging keeps the user's position.
                getListView().setSelection(position);
            }
        } else
        {
            onRefreshComplete();
        }
    }

    @Override
    public void onDestroy ()
    {
        super.onDestroy();
        isDragging = false;
    }

    public void loadQA (final String cursor , String newOrderBy)
    {
        // A null cursor means a fresh first page rather than a next page.
        if (cursor == null)
        {
            getAdapter().refresh();
        }
        orderBy = newOrderBy;
        // Example: with count 3 and 23 items, indexes 3 through 22 are queued for removal. While
        // count is still 0 there is no filter row yet and nothing is queued.
        if (cursor == null && getAdapter().getCount() > count && count != 0)
        {
            for (int i = count; i < getAdapter().getCount(); i++)
            {
                Item item = (Item) getAdapter().getItem(i);
                needRemoveItem.add(item);
            }
        }
        ThreadParams params = new ThreadParams(size , cursor);
        params.tags = slug;
        // The label in newOrderBy is looked up to get the ordering key sent to the server.
        params.order_by = QA_RANK.get(newOrderBy);
        params.is_show_replies = true;
        params.is_exclude_tags = true;
        Observable<List<ThreadExtra>> observable = new ThreadApi().
                searchThread(params , false);
        unsubscribeWhenStopped(wrapObservable(observable)
                .subscribe(new Action1<List<ThreadExtra>>()
                {
                    @Override
                    public void call (List<ThreadExtra> threadExtra)
                    {
                        // Relies on headerItem, which onLoadingData creates before its first
                        // loadQA call.
                        headerItem.setShowAttention(threadExtra.size() > 0);
                        addAdapterQAItem(cursor , threadExtra , cursor == null);
                    }
                }));

    }

    private void onLoadingData ()
    {
        unsubscribeWhenStopped(wrapObservable(new TagApi().getTag(slug))
                .subscribe(new Action1<TagSummaryExtra>()
                {
                    @Override
                    public void call (TagSummaryExtra tagSummaryExtra)
                    {
                        // A null summary leaves the current items untouched.
                        if (tagSummaryExtra != null)
                        {
                            getAdapter().clearItems();
                            count = 0;
                            getAdapter().addItem(new PlaceholderItem(QAFragment.this , 0));
                            headerItem = new com.dorratec.android.dorratec.ui.tag.HeaderItem(
                                    QAFragment.this , tagSummaryExtra , careerName);
                            getAdapter().addItem(headerItem);
                            loadQA(null , orderBy);
                        }
                    }
                }));
    }

    @Override
    public void onUpdateCareer (CareerExtra tagSelect)
    {
        super.onUpdateCareer(tagSelect);
        slug = tagSelect.getKey();
        careerName = tagSelect.getName();
        onLoadingData();
    }

    @Override
    public DeckAdapter createDeckAdapter (View view)
    {
        return new DeckAdapter(getActivity().getApplicationContext())
        {
            @Override
            public void load ()
            {
                // A null cursor means there is no next page, so reaching the end of the list
                // requests nothing.
                if (cursor != null)
                {
                    loadQA(cursor , orderBy);
                }
            }
        };
    }

    @Override
    public void onViewCreated (View view , Bundle savedInstanceState)
    {
        super.onViewCreated(view , savedInstanceState);
        isDragging = true;
        // The default filter is the hot ordering label, which is looked up in QA_RANK on each
        // load.
        orderBy = getResources().getString(R.string.qa_hot);
        QA_RANK = ThreadExtra.getQARank(getResources());
    }

    @Override
    public void setUserVisibleHint (boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            Utils.sendTrackerByEvent("career_qa");
        }
    }
}
