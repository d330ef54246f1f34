/*
 * Lists tutorials grouped by category in a deck, and every item comes from loadTutorials. The
 * first load after the view is created passes a max age of 604800 to the API, while a
 * pull-to-refresh passes 1. Each result clears the adapter and adds one TutorialCategoryCard per
 * map entry, with only the first card flagged true.
 */
package com.dorratec.android.dorratec.ui.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TutorialApi;
import com.dorratec.android.dorratec.api.models.Tutorial;
import com.dorratec.android.dorratec.models.TutorialExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesActivity;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class TutorialsFragment extends DeckFragment {

    public static TutorialsFragment createFragment() {
        return new TutorialsFragment();
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // The adapter's own load is empty, so the deck is filled only by the subscription in
        // loadTutorials.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onRefreshStarted() {
        super.onRefreshStarted();
        loadTutorials(1);
    }

    private void loadTutorials(int maxAge) {
        final TutorialApi api = new TutorialApi();
        wrapObservable(api.getTutorials(maxAge)).subscribe(new Action1<Map<Tutorial.Category, List<TutorialExtra>>>() {
            @Override public void call(Map<Tutorial.Category, List<TutorialExtra>> categoryListMap) {
                // Items are cleared before the null check, so a null result leaves the deck empty
                // and skips onRefreshComplete.
                getAdapter().clearItems();
                if (categoryListMap != null) {
                    int i = 0;
                    for (Map.Entry<Tutorial.Category, List<TutorialExtra>> entry : categoryListMap.entrySet()) {
                        // Cards follow the map's iteration order, and i == 0 is true for the first
                        // entry only.
                        getAdapter().addItem(new TutorialCategoryCard(
                                TutorialsFragment.this,
                                entry.getValue(),
                                entry.getKey(),
                                i == 0));
                        i++;
                    }
                    onRefreshComplete();


                }

            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.sendTrackerByEvent("tutorial");
        Activity activity = getActivity();
        // The title is only set here when the host is OpportunitiesActivity.
        if (activity instanceof OpportunitiesActivity) {
            activity.setTitle(R.string.home_tutorial);
        }
        // 604800 seconds = 7 days
        loadTutorials(604800);
    }
}
