/*
 * Shows two sections for one tag: the gurus selected for it and the users who replied under it,
 * each under its own section title. createFragment puts the tag into the arguments, and
 * onViewCreated reads it back before the first load. Both that first load and a pull-to-refresh
 * run loadGurus, which fetches one QA list response and rebuilds the whole adapter from it. Paging
 * is turned off: the adapter's load() does nothing and the cursor is set to null after each fill,
 * so the list is always a single page.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;

import rx.functions.Action1;

public class TagGurusFragment extends DeckFragment {

    /**
     * Set from the "tags" argument in onViewCreated and read by every loadGurus request as the tag
     * filter.
     */
    private String tags;

    public static TagGurusFragment createFragment(String tag) {
        TagGurusFragment fragment = new TagGurusFragment();

        Bundle bundle = new Bundle();
        // The key "tags" must match the one onViewCreated reads back.
        bundle.putString("tags", tag);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // load() is left empty, so scrolling to the end never asks for more rows.
        return new DeckAdapter(getListView().getContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onRefreshStarted() {
        loadGurus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Expects arguments built by createFragment; without them the bundle is null and reading
        // the tag fails.
        Bundle bundle = getArguments();
        tags = bundle.getString("tags");
        loadGurus();
    }

    private void loadGurus() {

        // Asks for page 1 filtered by the current tags value, and registers the subscription
        // through unsubscribeWhenStopped so it is tied to the fragment's stopped state.
        unsubscribeWhenStopped(
                wrapObservable(QATagApi.getQAListJson(null, 1, null, tags, null, false)
                )
                        .subscribe(new Action1<QATagApi.QAJson>() {
                            @Override
                            public void call(QATagApi.QAJson qaListJson) {
                                // Clearing first makes a refresh replace the list instead of
                                // appending a second copy.
                                getAdapter().clearItems();

                                // get gurus list
                                if (qaListJson.selected_gurus != null && qaListJson.selected_gurus.size() > 0) {
                                    // A section title is added only when its list has entries, so
                                    // an empty section shows neither title nor rows.
                                    getAdapter().addItem(new HomeSectionTitleItem(TagGurusFragment.this, getString(R.string.select_tag_gurus)));
                                    for (AccountApi.Author guru : qaListJson.selected_gurus) {
                                        // A null count makes the row hide its contribution
                                        // counter.
                                        getAdapter().addItem(new TagGurusItem(TagGurusFragment.this, guru, null));
                                    }
                                }

                                // get contributors list
                                if (qaListJson.replied_users != null && qaListJson.replied_users.size() > 0) {
                                    getAdapter().addItem(new HomeSectionTitleItem(TagGurusFragment.this, getString(R.string.select_tag_contributors)));
                                    for (QATagApi.QAJson.RepliedUsers repliedUser : qaListJson.replied_users) {
                                        // A null count stays null and hides the counter;
                                        // otherwise, for example, a count of 5 becomes "5" and is
                                        // shown through detail_contribute.
                                        getAdapter().addItem(new TagGurusItem(TagGurusFragment.this, repliedUser.user, repliedUser.count == null ? null : repliedUser.count.toString()));
                                    }
                                }

                                setRefreshComplete();
                                // A null cursor tells the adapter there is no next page.
                                getAdapter().setCursor(null);
                                getAdapter().notifyDataSetChanged();
                            }
                        })
        );
    }

}
