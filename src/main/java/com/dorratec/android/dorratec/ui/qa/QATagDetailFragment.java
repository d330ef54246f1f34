/*
 * Lists the questions filed under one tag, with a tag header, an order filter and paging through
 * QATagApi.getQAListJson. loadQATagsDetail is the single load path. View creation, refresh and a
 * filter change call it with isClearAll true and a null cursor to rebuild the list, while the
 * adapter's load() passes its cursor to append a page. A rebuild also sets the hosting activity's
 * title and its ask-question action from the response's tag. The latest response is kept in
 * qaJson, so the activity's share button can read its tag through getTagJson.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.models.QA;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.threads.add.AskQuestionActivity;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.institute.InstituteQAFilterHeadItem;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class QATagDetailFragment extends QAReferenceBookFragment {

    /**
     * Tag id taken from the "id" argument in onViewCreated, before the first load.
     */
    private String tag;

    // <key, RankBy>
    private Map<String, String> QA_RANK = new HashMap<String, String>();
    /**
     * Holds the last response received, from the first page or a later one; it is null before any
     * response arrives.
     */
    QATagApi.QAJson qaJson;
    /**
     * Display string of the chosen order; it is the key looked up in QA_RANK to get the value sent
     * to the API.
     */
    String orderBy;

    public static QATagDetailFragment createFragment(String tag) {
        QATagDetailFragment fragment = new QATagDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View v) {
        return new DeckAdapter(v.getContext()) {
            @Override
            public void load() {
                if (cursor != null) {
                    loadQATagsDetail(false, cursor, orderBy);
                }
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        loadQATagsDetail(true, null, orderBy);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tag = getArguments().getString("id");
        // Starts with the "recent" order, and QA_RANK is replaced with the resource-based map
        // before the first load, since lookups in the initial empty map would return null.
        orderBy = getResources().getString(R.string.qa_rank_by_recent);
        QA_RANK = QA.getQARank(getResources());
        loadQATagsDetail(true, null, orderBy);
    }

    final void loadQATagsDetail(final boolean isClearAll, final String cursor, final String orderBy) {
        // A null cursor marks a fresh start, so the adapter is refreshed before the request is
        // made.
        if (cursor == null) {
            getAdapter().refresh();
        }
        // The orderBy parameter, not the field, is mapped through QA_RANK; a display string
        // missing from the map sends a null rank.
        unsubscribeWhenStopped(wrapObservable(QATagApi.getQAListJson(null, size,
                cursor, tag, QA_RANK.get(orderBy), true)).subscribe(new Action1<QATagApi.QAJson>() {
            @Override
            public void call(final QATagApi.QAJson qaJson) {
                QATagDetailFragment.this.qaJson = qaJson;
                // Only rebuilds reset the list and add the header, title, ask action and filter;
                // appended pages add question cards only.
                if (isClearAll) {
                    getAdapter().clearItems();
                    getAdapter().addItem(
                            new QATagHeaderItem(QATagDetailFragment.this, qaJson.tag, false));
                    // The title and ask action are set only when the host is QATagDetailActivity
                    // and the response has a tag, whose display name and key the ask action uses.
                    if (QATagDetailFragment.this.getActivity() instanceof QATagDetailActivity && qaJson.tag != null) {
                        ((QATagDetailActivity) QATagDetailFragment.this.getActivity()).setTitle(qaJson.tag.display_name);
                        ((QATagDetailActivity) QATagDetailFragment.this.getActivity()).onNextStep(
                                0, 2131230786, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Trial users are sent to the login screen instead of the
                                        // question composer.
                                        if (Utils.isTrialLoggedIn()) {
                                            UserAccountActivity.startActivity(getActivity(),
                                                    UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                                                    UserAccountActivity.JumpTo.NONE);
                                        } else {
                                            AskQuestionActivity.startActivity(getActivity(),
                                                    qaJson.tag.display_name, qaJson.tag.key, null);
                                        }
                                    }
                                });
                    }

                    getAdapter().addItem(new InstituteQAFilterHeadItem(QATagDetailFragment.this,
                            orderBy, new Action1<String>() {
                        @Override
                        public void call(String sortOrder) {
                            // Storing the choice in the field keeps later pages and
                            // pull-to-refresh on the same order; the reload then starts again from
                            // the first page.
                            QATagDetailFragment.this.orderBy = sortOrder;
                            loadQATagsDetail(true, null, sortOrder);
                        }
                    }));
                }
                int length = 0;
                // length stays 0 when no threads arrive, and an empty-state card is shown in place
                // of questions.
                if (qaJson.threadsList != null && qaJson.threadsList.size() > 0) {
                    length = qaJson.threadsList.size();
                    for (QATagApi.Threads threads : qaJson.threadsList) {
                        getAdapter().addItem(
                                new QAQuestionItem(QATagDetailFragment.this, threads, true));
                    }
                } else {
                    getAdapter().addItem(
                            new CardEmptyItem(QATagDetailFragment.this, R.drawable.emptystate_qa,
                                    R.string.qa_aq_empty_tip));
                }
                // The next cursor is derived from the current cursor, the page size and the number
                // of threads returned; the adapter's load() fetches another page only while it is
                // non-null.
                getAdapter().setCursor(
                        Utils.getNextCursor(cursor, size, length));
                getAdapter().notifyDataSetChanged();
                setRefreshComplete();
            }
        }));
    }

    /**
     * Called on failure: it stops the indicator and clears the cursor, so the adapter stops
     * requesting further pages.
     */
    public void onRefreshComplete() {
        // complete refresh progress view
        setRefreshComplete();
        // refresh data to the end
        getAdapter().setCursor(null);
        getAdapter().notifyDataSetChanged();
    }

    public QATagApi.QAJson.Tag getTagJson() {
        // Returns null until the first response arrives; the tag in a response may itself be null.
        return qaJson == null ? null : qaJson.tag;
    }

    public void onEventMainThread(FailureEvent event) {
        onRefreshComplete();
        super.onEventMainThread(event);
    }

}
