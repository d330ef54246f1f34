/*
 * Lists answer candidates for a question: the tags string is sent to QATagApi.getRepliers and each
 * returned reply becomes an invite card under a search item and a suggested-candidates heading.
 * Data loads in onViewCreated and again on every refresh, each time clearing the adapter first;
 * the question id is passed into every item so invites target that question.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.api.QATagApi.QARepliersJson;
import com.dorratec.android.dorratec.api.QATagApi.QARepliersJson.QAReply;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;

import rx.Subscription;
import rx.functions.Action1;

public class QAInviteFragment extends DeckFragment {
    String id;
    private String tags;

    public static QAInviteFragment createFragment(String id, String tags) {
        final QAInviteFragment fragment = new QAInviteFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(QAInviteActivity.EXTRA_ID, id);
        bundle.putString(QAInviteActivity.EXTRA_TAGS,tags);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With empty text no request is made and only the search item is shown. Otherwise the search
     * item is added inside the callback, after clearItems, so the list stays empty until the
     * response arrives; a null repliers list yields just the search item with no heading.
     */
    private void loadData(String text) {
        getAdapter().clearItems();
        if (TextUtils.isEmpty(text)) {
            getAdapter().addItem(new QAInviteSearchItem(QAInviteFragment.this, id));
            onRefreshComplete();
        } else {
            final Subscription subscription = wrapObservable(QATagApi.getRepliers(text))
                    .subscribe(new Action1<QARepliersJson>() {
                        @Override
                        public void call(QARepliersJson json) {
                            getAdapter().addItem(new QAInviteSearchItem(QAInviteFragment.this, id));
                            if (json.repliers!=null) {
                                getAdapter().addItem(new HomeSectionTitleItem(QAInviteFragment.this, getString(R.string.suggested_candidates)));
                                for (QAReply reply : json.repliers) {
                                    getAdapter().addItem( new QAInviteItem(QAInviteFragment.this,id,reply));
                                }
                            }
                            onRefreshComplete();
                        }
                    });
            unsubscribeWhenStopped(subscription);
        }
    }
    /**
     * Both load paths end here: the cursor is cleared, the list is redrawn and the refresh
     * indicator is stopped.
     */
    public final void onRefreshComplete() {
        getAdapter().setCursor(null);
        getAdapter().notifyDataSetChanged();
        setRefreshComplete();
    }
    @Override
    public DeckAdapter createDeckAdapter(View headerView) {
        // The load override acts only on a non-null cursor and has an empty body, so every item
        // comes from loadData rather than from paging.
        return new DeckAdapter(getListView().getContext()) {
            @Override
            public void load() {
                if (cursor != null) {
                }
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        loadData(tags);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // FOCUS_BEFORE_DESCENDANTS gives the list itself the chance to take focus before any of
        // its rows.
        getListView().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // Arguments are read into fields before the first load; onRefreshStarted relies on tags
        // and id already being set here.
        tags = getArguments().getString(QAInviteActivity.EXTRA_TAGS);
        id = getArguments().getString(QAInviteActivity.EXTRA_ID);
        loadData(tags);
    }
}
