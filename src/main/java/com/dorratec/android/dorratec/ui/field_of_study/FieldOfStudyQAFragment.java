/*
 * Shows a field of study's question-and-answer list as a paged deck: a fixed head (tag header,
 * optional reference-book section, sort filter) followed by question items. loadInitQAData
 * rebuilds the whole list and records in count how many head items precede the questions. loadQA
 * then fetches the next page by cursor or, with a null cursor, a fresh first page in a chosen
 * order. For a fresh page the old questions are queued in needRemoveItem and removed in
 * addAdapterQAItem only when the response arrives, so they stay visible meanwhile. A scroll
 * listener keeps the position restored after a re-sort.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.models.FieldOfStudyDetail;
import com.dorratec.android.dorratec.models.QA;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;
import com.dorratec.android.dorratec.ui.institute.InstituteQAFilterHeadItem;
import com.dorratec.android.dorratec.ui.institute.InstituteQANewbornItem;
import com.dorratec.android.dorratec.ui.qa.QAQuestionItem;
import com.dorratec.android.dorratec.ui.qa.QAReferenceBookFragment;
import com.dorratec.android.dorratec.ui.qa.QATagHeaderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Action3;

public class FieldOfStudyQAFragment extends QAReferenceBookFragment {
    private String id;
    String orderBy;
    /**
     * Keyed by order-by label strings (orderBy starts as a string resource); each value is sent to
     * QATagApi as the rank argument.
     */
    private Map<String, String> QA_RANK = new HashMap<>();
    private List<Item> needRemoveItem = new ArrayList<>();
    String guideKey;
    /**
     * Number of head items before the first question, reassigned by every loadInitQAData response.
     */
    int count = 4;
    /**
     * First visible list position, recorded when scrolling stops.
     */
    int position = 0;

    /**
     * Removing the queued items first makes a re-sorted first page replace the old questions
     * instead of following them.
     */
    final void addAdapterQAItem(final String cursor, QATagApi.QAJson qaJson, boolean scrollToTop) {
        if (needRemoveItem.size() > 0) {
            getAdapter().removeItem(needRemoveItem);
            needRemoveItem.clear();
        }
        int size = 0;
        if (qaJson.threadsList != null && qaJson.threadsList.size() > 0) {
            size = qaJson.threadsList.size();
            for (QATagApi.Threads thread : qaJson.threadsList) {
                getAdapter().addItem(new QAQuestionItem(this, thread, true));
            }
        } else if (cursor == null) {
            getAdapter().addItem(new CardEmptyItem(this, R.drawable.qa, R.string.empty_list));
        }
        // The next cursor is derived from the current cursor, the inherited page size and the
        // number of threads received; the adapter's load() requests more only while it is
        // non-null.
        onRefreshComplete(Utils.getNextCursor(cursor, this.size, size));
        if (scrollToTop) {
            getListView().setSelection(position);
        }
    }

    /**
     * The detail is passed on only when the host is a FieldOfStudyDetailActivity; a null result is
     * ignored.
     */
    private void loadFieldOfStudy() {
        unsubscribeWhenStopped(wrapObservable(FieldOfStudyApi.getFieldOfStudy(id)).subscribe(new Action1<FieldOfStudyDetail>() {
            @Override
            public void call(FieldOfStudyDetail fieldOfStudy) {
                if (fieldOfStudy != null) {
                    if (getActivity() instanceof FieldOfStudyDetailActivity) {
                        ((FieldOfStudyDetailActivity) getActivity()).setFieldOfStudyDetail(fieldOfStudy);
                    }
                }
            }
        }));
    }

    private void loadInitQAData() {
        unsubscribeWhenStopped(wrapObservable(QATagApi.getQAListJson(null, size,
                null, id, QA_RANK.get(orderBy), true)).subscribe(new Action1<QATagApi
                .QAJson>() {
            @Override
            public void call(QATagApi.QAJson questionAnswer) {
                // Every response starts from an empty list, so the head is never duplicated.
                getAdapter().clearItems();
                if (questionAnswer.tag != null) {
                    getAdapter().addItem(new QATagHeaderItem(FieldOfStudyQAFragment.this, questionAnswer.tag, false));
                }
                if (questionAnswer.tag != null && questionAnswer.tag.field_of_study != null
                        && questionAnswer.tag.field_of_study.resource != null) {
                    final LinkedHashMap<String, LinkedHashMap<String, String>> fieldOfStudyReferenceBook
                            = QA.getFieldOfStudyReferenceBook(questionAnswer);
                    if (fieldOfStudyReferenceBook.size() > 0) {
                        LinkedHashMap<String, String> linkedHashMap = null;
                        // guideKey becomes the first key, in the iteration order of
                        // FIELD_OF_STUDY_REFERENCE_BOOK_RESOURCES, whose reference-book map is
                        // non-empty.
                        for (Map.Entry<String, Integer> entry : QA
                                .FIELD_OF_STUDY_REFERENCE_BOOK_RESOURCES.entrySet()) {
                            linkedHashMap = fieldOfStudyReferenceBook.get(entry.getKey());
                            if (linkedHashMap != null && linkedHashMap.size() > 0) {
                                guideKey = entry.getKey();
                                break;
                            }
                        }
                        final InstituteQANewbornItem item = new InstituteQANewbornItem(FieldOfStudyQAFragment
                                .this, linkedHashMap, false);
                        // The drop-down is enabled only when more than one reference book exists.
                        getAdapter().addItem(new HomeSectionTitleItem(FieldOfStudyQAFragment.this, getResources()
                                .getString(R.string.program_qa_title), new Action3<LinearLayout, TextView, TextView>() {
                            @Override
                            public void call(LinearLayout linearLayout, TextView dropDownImg, TextView
                                    textView) {
                                // Picking another book updates the same item in place, without
                                // reloading the list.
                                showReferenceBookPopWindow(fieldOfStudyReferenceBook, new Action1<String>() {
                                    @Override
                                    public void call(String newKey) {
                                        guideKey = newKey;
                                        item.update(fieldOfStudyReferenceBook.get(guideKey));
                                    }
                                }, textView, dropDownImg, linearLayout, false);
                            }
                        }, getResources().getString(QA.getReferenceBookTitle(guideKey, false)),
                                false, fieldOfStudyReferenceBook.size() <= 1 ? false : true));
                        getAdapter().addItem(item);
                    }
                }
                getAdapter().addItem(new InstituteQAFilterHeadItem(FieldOfStudyQAFragment.this,
                        orderBy, new Action1<String>() {
                    @Override
                    public void call(String newOrderByKey) {
                        // A new order reloads from the first page, keeping the head items.
                        loadQA(null, newOrderByKey);
                    }
                }));
                // 第一次加载时跳过，设tag数量，之后如果已listview数量比tag数量大，则清除多余item，再加载另外数据
                count = getAdapter().getItems().size();
                addAdapterQAItem(null, questionAnswer, false);
            }
        }));
    }

    /**
     * Runs after every page: stores the cursor, redraws and ends the refresh indicator.
     */
    public void onRefreshComplete(String nextCursor) {
        getAdapter().setCursor(nextCursor);
        getAdapter().notifyDataSetChanged();
        setRefreshComplete();
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(getListView().getContext()) {
            @Override
            public void load() {
                if (cursor != null) {
                    loadQA(cursor, orderBy);
                }
            }
        };
    }

    /**
     * orderBy is stored before the request so later pages keep the same order.
     */
    public void loadQA(final String cursor, String orderByKey) {
        if (cursor == null) {
            getAdapter().refresh();
        }
        this.orderBy = orderByKey;
        //如果点击回到顶部，则清除固定的item之后的item
        if (cursor == null) {
            if (getAdapter().getCount() > count) {
                // Example: with count 4 and 14 items, positions 4 to 13 are queued; nothing is
                // removed here, so getCount() stays steady.
                for (int i = count; i < getAdapter().getCount(); i++) {
                    Item item = (Item) getAdapter().getItem(i);
                    needRemoveItem.add(item);
                }
            }
        }
        unsubscribeWhenStopped(wrapObservable(QATagApi.getQAListJson(null, size,
                cursor, id, QA_RANK.get(orderByKey), true)).subscribe(new Action1<QATagApi
                .QAJson>() {
            @Override
            public void call(QATagApi.QAJson questionAnswer) {
                // Only a fresh first page restores the saved position.
                addAdapterQAItem(cursor, questionAnswer, cursor == null);
            }
        }));
    }

    @Override
    public void onRefreshStarted() {
        loadInitQAData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        id = getArguments().getString("id");
        //fos页面引入，不显示菜单
        if (getActivity() instanceof FieldOfStudyDetailActivity) {
            ((FieldOfStudyDetailActivity) getActivity()).showMenuItem(false, false);
        }
        // QA_RANK must be filled before loadInitQAData, whose request looks up the rank by
        // orderBy.
        orderBy = getResources().getString(R.string.qa_order_by_hot_title);
        QA_RANK = QA.getQARank(getResources());
        loadInitQAData();
        loadFieldOfStudy();
        // 点击回到顶部时，设置当前的fistposition
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (list != null) {
                        position = list.getFirstVisiblePosition();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                    totalItemCount) {
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Sends the tracking event each time the page becomes visible.
            Utils.sendTrackerByEvent("fos_qa");
        }
    }
}
