/*
 * Loads the gurus linked to a tag string and fills a deck list with up to two sections: selected
 * gurus, then users who replied, each section headed by a title item. onViewCreated reads the
 * "tags" argument and then loads. Pull-to-refresh reloads through onRefreshStarted. Each response
 * clears the adapter and rebuilds every item, then ends the refresh and redraws the list. The
 * adapter's own load() is empty, so loadGurus is the only thing that fills the list.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;

import rx.functions.Action1;

public class InstituteTagsGurusFragment extends DeckFragment
{
    private String tags;

    /**
     * Stores tags under the "tags" key, which onViewCreated reads back into the field. A null tags
     * value is passed through unchanged.
     */
    public static InstituteTagsGurusFragment createFragment(String tags)
    {
        InstituteTagsGurusFragment fragment = new InstituteTagsGurusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tags", tags);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadGurus()
    {
        // Requests page 1 filtered by the tags field. The subscription is released when the
        // fragment stops. Items are cleared before any are added, so a refresh replaces the list
        // instead of appending to it.
        unsubscribeWhenStopped(wrapObservable(QATagApi.getQAListJson(null, 1, null, tags, null, false))
                .subscribe(new Action1<QATagApi.QAJson>()
                {
                    @Override
                    public void call(QATagApi.QAJson qaJson)
                    {
                        getAdapter().clearItems();

                        // A section and its title are added only when its list is non-null and
                        // non-empty. If both lists are empty, the list ends up blank.
                        if (qaJson.selected_gurus != null && qaJson.selected_gurus.size() > 0)
                        {
                            getAdapter().addItem(new HomeSectionTitleItem(InstituteTagsGurusFragment.this,
                                    getString(R.string.q_selected_gurus), null, null));

                            for (AccountApi.Author author : qaJson.selected_gurus)
                            {
                                getAdapter().addItem(new InstituteTagsGurusItem(InstituteTagsGurusFragment.this,
                                        author, null));
                            }
                        }

                        if (qaJson.replied_users != null && qaJson.replied_users.size() > 0)
                        {
                            getAdapter().addItem(new HomeSectionTitleItem(InstituteTagsGurusFragment.this,
                                    getString(R.string.q_active_gurus), null, null));

                            for (QATagApi.QAJson.RepliedUsers author : qaJson.replied_users)
                            {
                                // A null count is passed as null, which makes the item hide its
                                // answer line. Otherwise the count becomes its string form, for
                                // example 7 becomes "7".
                                getAdapter().addItem(new InstituteTagsGurusItem(InstituteTagsGurusFragment.this,
                                        author.user, author.count == null ? null : author.count.toString()));
                            }
                        }

                        setRefreshComplete();

                        getAdapter().setCursor(null);
                        getAdapter().notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public DeckAdapter createDeckAdapter(View view)
    {
        return new DeckAdapter(getListView().getContext())
        {
            @Override
            public void load()
            {

            }
        };
    }

    @Override
    public void onRefreshStarted()
    {
        loadGurus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Must run before loadGurus, because the request reads the tags field.
        tags = getArguments().getString("tags");

        loadGurus();
    }
}
