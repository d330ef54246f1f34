/*
 * Shows the question-and-answer threads for one field of study as a paged card list, with header
 * cards above the questions. loadInitQAData fills the list from scratch: it adds an optional tag
 * header, an optional newbie-guide section and a ranking filter, and then the first page of
 * questions. Picking a ranking in the filter, or loading the next page, goes through loadQA, and
 * every response ends in addAdapterQAItem. On a first-page reload, the old question items stay on
 * screen until the new page arrives and then replace them. A separate request passes the
 * field-of-study detail to the hosting activity.
 */
package com.dorratec.android.dorratec.ui.program;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.models.FieldOfStudyDetail;
import com.dorratec.android.dorratec.models.QA;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;
import com.dorratec.android.dorratec.ui.institute.InstituteQAFilterHeadItem;
import com.dorratec.android.dorratec.ui.qa.QAQuestionItem;
import com.dorratec.android.dorratec.ui.qa.QATagHeaderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class FieldOfStudyQAFragment extends DeckFragment {

    /**
     * Maps a ranking label to the value the API expects. It stays empty until onViewCreated fills
     * it, so until then every lookup returns null.
     */
    private Map<String, String> QA_RANK = new HashMap<>();
    private String id;

    // Old question items, dropped once the reloaded list arrives
    private List<Item> needRemoveItem = new ArrayList<>();
    // Number of header items placed before the question list
    int count = 4;
    // First visible list position, kept when scrolling stops
    int position = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Utils.sendTrackerByEvent(getActivity(), "fos_qa");
        }
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // The adapter asks for more pages through load(); it fetches the next page only while a
        // cursor is set, using the cursor that onRefreshComplete stores.
        return new DeckAdapter(getListView().getContext()) {
            @Override
            public void load() {
                if (cursor != null) {
                    loadQA(cursor, orderBy);
                }
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        loadInitQAData();
    }

    /**
     * Passes a null cursor, so this always asks for the first page and rebuilds the whole list,
     * headers included.
     */
    private void loadInitQAData() {
        this.unsubscribeWhenStopped(wrapObservable(QATagApi.getQAListJson(null, size, null, id, QA_RANK.get(orderBy), true)).subscribe(new Action1<QATagApi.QAJson>() {
            @Override
            public void call(QATagApi.QAJson qaJson) {
                // Clearing first keeps a pull-to-refresh from stacking a second copy of the
                // headers.
                getAdapter().clearItems();
                if (qaJson.tag != null) {
                    getAdapter().addItem(new QATagHeaderItem(FieldOfStudyQAFragment.this, qaJson.tag, false));
                }

                // The newbie-guide card reads tag.field_of_study.resource on every click, so it is
                // added only when that whole chain is non-null.
                if (qaJson.tag != null && qaJson.tag.field_of_study != null && qaJson.tag.field_of_study.resource != null) {
                    getAdapter().addItem(new HomeSectionTitleItem(FieldOfStudyQAFragment.this, getResources().getString(R.string.fos_qa_newborn_guide), null, null, false));
                    getAdapter().addItem(new FieldOfStudyQANewbornItem(FieldOfStudyQAFragment.this, qaJson, qaJson.tag.display_name));
                }

                getAdapter().addItem(new InstituteQAFilterHeadItem(FieldOfStudyQAFragment.this, orderBy, new Action1<String>() {
                    @Override
                    public void call(String choice) {
                        loadQA(null, choice);
                    }
                }));

                // Records how many header items sit above the questions so a later reload knows
                // where they end. That is 1 with no tag, 2 with a tag but no resource, and 4 with
                // both.
                count = getAdapter().getItems().size();

                addAdapterQAItem(null, qaJson, false);
            }
        }));
    }

    private void loadFieldOfStudy() {
        this.unsubscribeWhenStopped(wrapObservable(ProgramApi.getFieldOfStudy(id))
                .subscribe(new Action1<FieldOfStudyDetail>() {
                    @Override
                    public void call(FieldOfStudyDetail fieldOfStudyDetail) {
                        if (fieldOfStudyDetail != null) {
                            if (getActivity() instanceof FieldOfStudyActivity) {
                                ((FieldOfStudyActivity) getActivity()).setFieldOfStudyDetail(fieldOfStudyDetail);
                            }
                        }
                    }
                }));
    }

    /**
     * A null cursor means a fresh first page, used when the ranking changes; a non-null cursor
     * appends the next page.
     */
    public void loadQA(final String cursor, String orderBy) {
        if (cursor == null) {
            getAdapter().refresh();
        }

        this.orderBy = orderBy;
        if (cursor == null) {
            // Every item from index count onward is a question or the empty card. With count 4 and
            // 14 items, positions 4 to 13 are queued, and they are removed only when the response
            // arrives.
            if (getAdapter().getCount() > count) {
                for (int i = count; i < getAdapter().getCount(); i++) {
                    Item item = (Item) getAdapter().getItem(i);
                    needRemoveItem.add(item);
                }
            }
        }

        this.unsubscribeWhenStopped(wrapObservable(QATagApi.getQAListJson(null, size, cursor, id, QA_RANK.get(orderBy), true)).subscribe(new Action1<QATagApi.QAJson>() {
            @Override
            public void call(QATagApi.QAJson qaJson) {
                // Only a first-page load restores the saved scroll position; appended pages leave
                // the list where it is.
                addAdapterQAItem(cursor, qaJson, cursor == null);
            }
        }));
    }

    final void addAdapterQAItem(String cursor, QATagApi.QAJson qaJson, boolean isGoTop) {
        // Old questions are dropped before the new ones are added, so the headers stay and only
        // the question section is swapped.
        if (needRemoveItem.size() > 0) {
            getAdapter().removeItem(needRemoveItem);
            needRemoveItem.clear();
        }

        int loadSize = 0;

        if (qaJson.threadsList != null && qaJson.threadsList.size() > 0) {
            loadSize = qaJson.threadsList.size();
            for (int i = 0; i < qaJson.threadsList.size(); i++) {
                getAdapter().addItem(new QAQuestionItem(this, qaJson.threadsList.get(i), true));
            }

        } else if (cursor == null) {
            getAdapter().addItem(new CardEmptyItem(this, R.drawable.icon_statusbar_newsfeeds, R.string.common_card_empty_dis));
        }

        // The next cursor is worked out from the current cursor, the page size and how many
        // threads this page held.
        String nextCursor = Utils.getNextCursor(cursor, size, loadSize);
        onRefreshComplete(nextCursor);

        if (isGoTop) {
            getListView().setSelection(position);
        }
    }

    private void onRefreshComplete(String next) {
        getAdapter().setCursor(next);
        getAdapter().notifyDataSetChanged();
        setRefreshComplete();
    }

    /**
     * The current ranking label. It is the key into QA_RANK and is also passed to the filter
     * header so the header shows the current choice.
     */
    String orderBy;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        id = getArguments().getString("id");

        if (getActivity() instanceof FieldOfStudyActivity) {
            ((FieldOfStudyActivity) getActivity()).showMenuItem(false, false);
        }

        // Both of these must be set before loadInitQAData, which looks up QA_RANK with orderBy.
        orderBy = getResources().getString(R.string.common_qa_ranking_newest);
        QA_RANK = QA.getQARank(getResources());

        loadInitQAData();

        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // State 0 is SCROLL_STATE_IDLE. The first visible row is saved only when scrolling
                // stops, and a reload jumps back to it.
                if (i == 0) {
                    position = getListView().getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {}
        });

        loadFieldOfStudy();
    }
}
