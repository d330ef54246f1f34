/*
 * Lists an institute's Q&A threads. It first fetches the institute, then loads the first page,
 * which rebuilds the list as: a tag header, an optional reference-book title with its guide card,
 * an optional featured toggle, the filter header, and then the threads. filterCount records how
 * many fixed rows come before the threads. Later reloads from the filter, the featured toggle or
 * paging keep the rows below an index and queue the rest in needRemove; adapterAddQAItem removes
 * those rows once the response arrives. orderBy, tags and orderByCreate remember the last request,
 * so the adapter's load() can fetch the next page with the same parameters. Pull-to-refresh
 * repeats the whole chain from the institute fetch.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.models.QA;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;
import com.dorratec.android.dorratec.ui.qa.QAQuestionItem;
import com.dorratec.android.dorratec.ui.qa.QAReferenceBookFragment;
import com.dorratec.android.dorratec.ui.qa.QATagHeaderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action3;

public class InstituteQAFragment extends QAReferenceBookFragment {

    private String id;
    String slug;
    String tags;
    String orderBy;
    String orderByCreate;

    /**
     * Starts at 4, but after the first page loads it holds the real number of fixed rows before
     * the threads.
     */
    int filterCount = 4;

    /**
     * Maps a filter display label to the sort key sent to the server; it is replaced from
     * resources in onViewCreated.
     */
    Map<String, String> QA_RANK = new HashMap<>();

    /**
     * Old rows wait here until the new results arrive, so the list is not left empty while a
     * request is in flight.
     */
    private List<Item> needRemove = new ArrayList<>();

    /**
     * Key of the reference book currently shown in the guide card; the title item's popup changes
     * it.
     */
    String guideKey = "freshman_guide";
    /**
     * First visible row, recorded when scrolling stops; a filter reload scrolls back to it.
     */
    int position = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        id = getArguments().getString("id");
        slug = getArguments().getString("slug");
        // The default sort label, which is later looked up in QA_RANK.
        orderBy = getResources().getString(R.string.sort_qa_id);
        QA_RANK = QA.getQARank(getResources());

        loadInstitute();

        ((InstituteActivity) getActivity()).showMenuItem(false,false);

        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    if (list != null) {
                        position =list.getFirstVisiblePosition();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Removes queued rows, then appends one QAQuestionItem per thread. When isClearList is set and
     * no threads came back, it appends an empty-result card instead. The next-page cursor comes
     * from Utils.getNextCursor using the request cursor, the page size and the number of threads
     * received.
     */
    final void adapterAddQAItem(String cursor, QATagApi.QAJson json, boolean isClearList, boolean isSetSelection){
        if (needRemove.size() > 0) {
            getAdapter().removeItem(needRemove);
            needRemove.clear();
        }

        int members = 0;

        if (json.threadsList != null && json.threadsList.size() > 0) {

            members = json.threadsList.size();

            for (QATagApi.Threads thread : json.threadsList) {
                QAQuestionItem item = new QAQuestionItem(this, thread, true);
                getAdapter().addItem(item);
            }

        } else if (isClearList) {
            getAdapter().addItem(new CardEmptyItem(this, R.drawable.general_search_img,
                    R.string.general_no_result));
        }

        getAdapter().setCursor(Utils.getNextCursor(cursor, size, members));
        getAdapter().notifyDataSetChanged();
        if (isSetSelection) {
            // Restores the saved scroll position after a filter change, so the list does not jump
            // back to the top.
            getListView().setSelection(position);
        }

        setRefreshComplete();
    }

    final void loadQAFirst() {
        // Requests the first page for the institute's slug, using the server sort key of the
        // current filter label.
        Observable<QATagApi.QAJson> observable = QATagApi.getQAListJson(null, size, null, slug, QA_RANK.get(orderBy), true,
                true);
        unsubscribeWhenStopped(wrapObservable(observable).subscribe(new Action1<QATagApi.QAJson>() {
            @Override
            public void call(final QATagApi.QAJson json) {
                // The first page rebuilds the list from scratch, which drops any rows left over
                // from earlier loads.
                getAdapter().clearItems();
                QATagHeaderItem item = new QATagHeaderItem(InstituteQAFragment.this, json.tag, false);
                getAdapter().addItem(item);
                final LinkedHashMap<String, LinkedHashMap<String, String>> instituteReferenceBooks = QA.getInstituteReferenceBook(json);

                // The reference-book title and guide card are added only when the response holds
                // at least one book.
                if(instituteReferenceBooks.size() > 0) {

                    final InstituteQANewbornItem newbornItem = new InstituteQANewbornItem(InstituteQAFragment.this,
                            instituteReferenceBooks.get(guideKey), true);

                    // Runs when the title item is tapped. Choosing another book in the popup
                    // stores its key and redraws the existing guide card in place, without
                    // reloading the list.
                    final Action3<LinearLayout,TextView,TextView> action = new Action3<LinearLayout,TextView,TextView>() {
                        @Override
                        public void call(LinearLayout view,TextView titleView,TextView arrowView) {
                            showReferenceBookPopWindow(instituteReferenceBooks, new Action1<String>() {
                                @Override
                                public void call(String key) {
                                    guideKey = key;
                                    newbornItem.update(instituteReferenceBooks.get(guideKey));
                                }
                            }, arrowView, titleView, view, true);
                        }
                    };

                    HomeSectionTitleItem titleItem = new HomeSectionTitleItem(InstituteQAFragment.this,
                            getResources().getString(R.string.qa_reference_book_tag),action,getResources().getString(QA.getReferenceBookTitle(guideKey,true)),false,
                        instituteReferenceBooks.size() > 1);
                    getAdapter().addItem(titleItem);
                    getAdapter().addItem(newbornItem);
                }

                final String recommendTags = QA.getRecommendTags(json);
                if (!TextUtils.isEmpty(recommendTags)) {
                    InstituteQAFeatured featured = new InstituteQAFeatured(InstituteQAFragment.this, false, new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // When the toggle reports true, it loads the recommended tags sorted
                            // by "created" without a filter header. Otherwise it loads the
                            // institute's slug with the current sort and re-adds the filter
                            // header. notClear is one less than filterCount, so the old filter
                            // header is queued for removal too. For example, with 5 fixed rows,
                            // indices 0 to 3 stay, and the new filter header ends up at index 4
                            // once the queued rows are removed.
                            String tags = slug;
                            int notClear = filterCount - 1;
                            String OrderBy = QA_RANK.get(InstituteQAFragment.this.orderBy);
                            boolean isFilter = true;
                            if (aBoolean != null && aBoolean) {
                                tags = recommendTags;
                                OrderBy = "created";
                                isFilter = false;
                            }
                            loadOtherQAList(null, true,InstituteQAFragment.this.orderBy, true , tags , notClear,isFilter,OrderBy );
                        }
                    });
                    getAdapter().addItem(featured);
                }

                addFilter();
                // Counts the fixed rows just added; for example, it is 5 when the book section,
                // the featured toggle and the filter header are all present.
                filterCount = getAdapter().getItems().size();
                // isSetSelection is false here, so the first page starts at the top.
                adapterAddQAItem(null, json, true, false);
            };
        }));
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {
                // A null cursor means there are no further pages. Paging reuses the stored tags
                // and sort and queues nothing, since notClearList is false.
                if(cursor != null) {
                    loadOtherQAList(cursor,false,orderBy, false, tags , filterCount,false,orderByCreate);
                }
            }
        };
    }

    private void loadInstitute() {
        Observable<Institute> observable = InstituteApi.getInstitute(id, slug);
        unsubscribeWhenStopped(wrapObservable(observable).subscribe(new Action1<Institute>() {
            @Override
            public void call(Institute institute) {
                if (institute != null) {
                    if (getActivity() instanceof InstituteActivity) {
                        ((InstituteActivity) getActivity()).setActionBarTitle(institute);
                        ((InstituteActivity)getActivity()).setInstitute(institute);
                    }
                    // The server's slug replaces the argument value before the Q&A request is
                    // made.
                    slug = institute.getSlug();
                    loadQAFirst();
                }
            }
        }));
    }

    final void addFilter() {
        InstituteQAFilterHeadItem item = new InstituteQAFilterHeadItem(InstituteQAFragment.this,
        orderBy, new Action1<String>() {
         @Override
          public void call(String filter) {
            // A new filter keeps every fixed row except the old filter header, appends no new
            // header, sorts through QA_RANK because orderByCreate is null, and restores the scroll
            // position.
            loadOtherQAList(null,true,filter, true , slug , filterCount,false,null);
        }
    });
        getAdapter().addItem(item);
    }

    /**
     * Records the request parameters and, when notClearList is set, queues every row from index
     * notClear onward. It then requests a page and hands the result to adapterAddQAItem.
     */
    public void loadOtherQAList(final String cursor, final boolean notClearList,String orderByIt,final boolean isMoveToHead,String tagsIt,int notClear,boolean isFilter,String orderByCreate) {

        if (cursor == null) {
            // A null cursor means a fresh first page, so the adapter is reset before requesting
            // it.
            getAdapter().refresh();
        }
        orderBy = orderByIt;
        tags = tagsIt;
        this.orderByCreate = orderByCreate;

        if (notClearList) {
            if(getAdapter().getCount() > notClear){
                // With 25 rows and a notClear of 5, rows 5 to 24 are queued. They stay visible
                // until the response arrives.
                for (int i = notClear; i < getAdapter().getCount(); i++) {
                    Item item = (Item) getAdapter().getItem(i);
                    needRemove.add(item);
                }
            }
        }

        String sortOrder = QA_RANK.get(orderByIt);

        if(isFilter) {
            // The new filter header is appended now, after the old rows; it moves into place when
            // the queued rows are removed.
            addFilter();
        }

        // A non-empty orderByCreate overrides the sort key derived from the filter label, as the
        // featured toggle does with "created".
        if(!TextUtils.isEmpty(orderByCreate)) {
            sortOrder = orderByCreate;
        }

        Observable<QATagApi.QAJson> observable = QATagApi.getQAListJson(null, size, cursor, tagsIt, sortOrder,true,isFilter);
        unsubscribeWhenStopped(wrapObservable(observable).subscribe(new Action1<QATagApi.QAJson>() {
            @Override
            public void call(QATagApi.QAJson json) {
                adapterAddQAItem(cursor, json, notClearList,isMoveToHead);
            }
        }));
    }

    @Override
    public void onRefreshStarted() {
        loadInstitute();
    }

    @Override
    public void onEventMainThread(FailureEvent event) {
        // A failed request still ends the pull-to-refresh indicator, so it does not keep spinning.
        setRefreshComplete();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // The tracking event is sent each time the page becomes visible to the user.
            Utils.sendTrackerByEvent("institute_qa");
        }
    }
}
