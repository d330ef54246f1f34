/*
 * Shows the question list for one tag. It fetches a page of threads under a selectable ranking,
 * and on a full reload rebuilds the list with an optional header and a filter row ahead of the
 * items. Further pages come from the adapter's load(), which passes the saved cursor and appends.
 * The latest response is kept so TagActivity can share its tag, and a failure event replaces the
 * list with a retry item.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.models.QAExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.threads.add.AskQuestionActivity;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.ErrorItem;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class TagFragment extends QAReferenceBookFragment {

    /**
     * Maps a localized order label to the ranking value sent to the API; it is replaced from
     * resources in onViewCreated.
     */
    private Map<String, String> QA_RANK = new HashMap<>();

    /**
     * Current order label, shared by refresh, paging, retry and the filter row; it starts as the
     * vote ordering.
     */
    String orderBy;

    /**
     * Holds the most recent response, whether it was a first page or an appended page.
     */
    QATagApi.QAJson qaJson;

    private String tag;

    public static TagFragment createFragment(String id) {

        TagFragment fragment = new TagFragment();

        Bundle arg = new Bundle();
        arg.putString("id", id);

        fragment.setArguments(arg);

        return fragment;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstance) {

        super.onViewCreated(v, savedInstance);

        tag = getArguments().getString("id");
        orderBy = getResources().getString(R.string.qa_order_by_vote);
        QA_RANK = QAExtra.getQARank(getResources());

        loadQATagsDetail(true, null, orderBy);
    }

    /**
     * isClearAll true rebuilds the list, while false appends to it. A null cursor asks for the
     * first page and resets the adapter via refresh() first. orderBy is looked up in QA_RANK, and
     * a label missing from the map yields a null rank.
     */
    final void loadQATagsDetail(final boolean isClearAll, final String cursor, final String
            orderBy) {

        if (cursor == null) {
            getAdapter().refresh();
        }

        // The subscription is registered through unsubscribeWhenStopped so that it is tied to the
        // fragment stopping.
        unsubscribeWhenStopped(wrapObservable(QATagApi.getQAListJson(null, size, cursor, tag,
                QA_RANK.get(orderBy), true, false, true)).
                subscribe(new Action1<QATagApi.QAJson>() {
                    @Override
                    public void call(final QATagApi.QAJson json) {

                        qaJson = json;

                        if (isClearAll) {
                            getAdapter().clearItems();
                            // The header, the screen title and the ask button are only set up when
                            // the host is a TagActivity and the response carries a tag.
                            if (getActivity() instanceof TagActivity && json.tag != null) {
                                getAdapter().addItem(new TagHeaderItem(TagFragment.this, json
                                        .tag, json.replied_users));
                                ((TagActivity) getActivity()).setTitle(json.tag.display_name);
                                ((TagActivity) getActivity()).onNextStep(0, R.string.ask_question,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Users in trial login are sent to the login screen
                                            // instead of the question form.
                                            if (Utils.isTrialLoggedIn()) {

                                                UserAccountActivity.startActivity(
                                                        getActivity(),
                                                        UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                                                        UserAccountActivity.JumpTo.NONE);
                                            } else {
                                                AskQuestionActivity.startActivity(getActivity(),
                                                    json.tag.display_name, json.tag.key, null);
                                            }
                                        }
                                    });
                            }
                            getAdapter().addItem(new QAFilterItem(TagFragment.this, orderBy, new
                                    Action1<String>() {
                                @Override
                                public void call(String orderBy) {
                                    // Storing the choice first keeps later pages and refreshes on
                                    // the same order.
                                    TagFragment.this.orderBy = orderBy;
                                    loadQATagsDetail(true, null, orderBy);
                                }
                            }));
                        }

                        int size;

                        // A null or empty list adds the empty card and counts as zero threads when
                        // the next cursor is computed.
                        if (json.threadsList != null && json.threadsList.size() > 0) {
                            size = json.threadsList.size();

                            for (QATagApi.Threads threadInfo : json.threadsList) {
                                getAdapter().addItem(new QAQuestionItem(TagFragment.this,
                                        threadInfo, true, true));
                            }
                        } else {
                            getAdapter().addItem(new CardEmptyItem(TagFragment.this, R.drawable.icon_no_resault, R.string.no_related_question));
                            size = 0;
                        }

                        // The local size shadows the field, so the page size is read as
                        // TagFragment.this.size and combined with the requested cursor and the
                        // received count.
                        getAdapter().setCursor(Utils.getNextCursor(cursor, TagFragment.this.size,
                                size));
                        getAdapter().notifyDataSetChanged();
                        setRefreshComplete();
                    }
                }));
    }

    /**
     * Clearing the cursor stops load() from requesting further pages.
     */
    public void onRefreshComplete() {

        setRefreshComplete();
        getAdapter().setCursor(null);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {
                // A null cursor means there is no further page, so nothing is requested.
                if (cursor != null) {
                    loadQATagsDetail(false, cursor, orderBy);
                }
            }
        };
    }

    public QATagApi.QAJson.Tag getTagJson() {
        // Returns null until the first response arrives, or when the response has no tag.
        return qaJson == null ? null : qaJson.tag;
    }

    @Override
    public void onEventMainThread(FailureEvent event) {

        // Only failures flagged as error items are handled. The retry item re-initializes the
        // adapter and reloads the first page with the current order.
        if (event.isErrorItem()) {
            getAdapter().clearItems();
            getAdapter().addItem(new ErrorItem(new Action0() {
                @Override
                public void call() {
                    getAdapter().init();
                    loadQATagsDetail(true, null, orderBy);
                }
            }));
            onRefreshComplete();
        }
    }

    @Override
    public void onRefreshStarted() {

        loadQATagsDetail(true, null, orderBy);
    }
}
