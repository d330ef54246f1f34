/*
 * Shows the bookmarked case studies as a deck of cards. It fetches the whole list from CaseApi and
 * rebuilds the adapter on each resume and on each pull-to-refresh. There is no paging: the
 * adapter's load hook does nothing and the cursor is cleared after each fetch. When the fetch
 * returns an empty collection, a single empty-state card replaces the list.
 */
package com.dorratec.android.dorratec.ui.profile.followed;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CaseApi;
import com.dorratec.android.dorratec.models.CaseExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.case_study.CaseItem;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import java.util.Collection;

import rx.functions.Action1;

@SuppressWarnings("UnusedDeclaration")
public class CaseStudyFragment extends DeckFragment {

    public static CaseStudyFragment createFragment() {
        return new CaseStudyFragment();
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // The paging hook is left empty, so reaching the end of the list requests nothing more;
        // the full list comes from loadCase.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onRefreshStarted() {
        loadCase();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetching on each resume, not only once, means the list is current whenever the user
        // comes back to this screen.
        loadCase();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Utils.sendTrackerByEvent("my_bookmark_case");
    }

    private void loadCase() {
        CaseApi caseApi = new CaseApi();

        // The subscription is handed to the base fragment's unsubscribeWhenStopped, and the result
        // is delivered through wrapObservable.
        unsubscribeWhenStopped(wrapObservable(caseApi.getBookMarkCase()).subscribe(new Action1<Collection<CaseExtra>>() {
            @Override
            public void call(Collection<CaseExtra> caseCollection) {
                // Clearing first makes each fetch replace the list instead of appending to what
                // the previous fetch added.
                getAdapter().clearItems();
                if (caseCollection.size() > 0) {
                    for (CaseExtra c : caseCollection) {
                        CaseItem item = new CaseItem(
                                CaseStudyFragment.this, c, null, true
                        );
                        getAdapter().addItem(item);
                    }
                } else {
                    CardEmptyItem item = new CardEmptyItem(
                            CaseStudyFragment.this, R.drawable.tip_empty,
                            R.string.tip_empty_case
                    );
                    getAdapter().addItem(item);
                }
                // Clearing the cursor marks that this list has no next page.
                getAdapter().setCursor(null);
                getAdapter().notifyDataSetChanged();

                setRefreshComplete();
            }
        }));


    }
}
