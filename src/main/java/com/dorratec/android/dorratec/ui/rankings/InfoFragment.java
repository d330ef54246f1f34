/*
 * Shows either general ranking help or the description of one ranking in a deck list. With no key,
 * onViewCreated adds fixed text items at once. With a key, it loads the rankings for the given
 * filter and kind and shows the entry whose key matches. The adapter's load is empty, so paging
 * adds nothing beyond these first items. isDragging is set true when the view is created and false
 * on destroy.
 */
package com.dorratec.android.dorratec.ui.rankings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.StatRankingApi;
import com.dorratec.android.dorratec.models.StatRankingExtra;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.institutes.InfoItem;

import java.util.List;

import rx.functions.Action1;

public class InfoFragment extends DeckFragment {

    public static InfoFragment createFragment(String key,String filter,String kind) {
        InfoFragment fragment = new InfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(InfoActivity.RANK_KEY, key);
        bundle.putString(InfoActivity.RANK_FILTER, filter);
        bundle.putString(InfoActivity.RANK_KIND, kind);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // The empty load means a request for more items never adds anything.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDragging = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDragging = true;
        final String key = getArguments().getString(InfoActivity.RANK_KEY, null);
        String filter = getArguments().getString(InfoActivity.RANK_FILTER, null);
        String kind = getArguments().getString(InfoActivity.RANK_KIND, null);
        // An empty or null key, such as the null sent from the rankings home share menu, selects
        // the fixed help text.
        if(TextUtils.isEmpty(key)) {
            getAdapter().addItem(new InfoItem(this, null,getString(R.string.ranks_info_rank), null));
            getAdapter().addItem(new InfoItem(this, getString(R.string.ranks_info_rank_title),
                    getString(R.string.ranks_info_rank_content), null));
            getAdapter().addItem(new InfoItem(this, getString(R.string.ranks_info_data_title),
                    getString(R.string.ranks_info_data_content), null));
            // Ends the list with blank space of the space_30 dimension on a white background.
            getAdapter().addItem(new PlaceholderItem(this ,R.dimen.space_30,R.color.white));
            onRefreshComplete();
        }  else{
            // Unlike HomeFragment, filter and kind go to the API as received, without mapping
            // through getFilterKey or getKindKey.
            unsubscribeWhenStopped(wrapObservable(new StatRankingApi().getStatRanking(filter,kind,true,0,0))
                    .subscribe(new Action1<List<StatRankingExtra>>() {
                        @Override
                        public void call(List<StatRankingExtra> statRankingExtras) {

                            // Only a matching entry adds items and completes the refresh; a null
                            // list or no match leaves the list unchanged.
                            if(statRankingExtras != null) {
                                StatRankingExtra rank = null;
                                for (StatRankingExtra r : statRankingExtras) {
                                    // key is non-empty here because an empty key took the other
                                    // branch, and the first entry with an equal key is used.
                                    if(r.getKey().equals(key)) {
                                        rank = r;
                                        break ;
                                    }
                                }

                                if(rank!= null) {
                                    getAdapter().addItem(new InfoItem(InfoFragment.this, getString(R.string.ranking_info_description),
                                            rank.getDescription(), null));
                                    getAdapter().addItem(new InfoItem(InfoFragment.this, getString(R.string.ranking_info_intro),
                                            rank.getIntro(), null));
                                    getAdapter().addItem(new PlaceholderItem(InfoFragment.this ,R.dimen.space_30,R.color.white));

                                    onRefreshComplete();
                                }
                            }
                        }
                    }));
        }

    }
}
