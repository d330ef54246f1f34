/*
 * Fills a deck with one card per tutorial category, using data fetched from the tutorial API when
 * the view is created. The adapter's own load does nothing. Instead, the subscription in
 * onViewCreated clears the adapter, groups the tutorials under their category's card and refreshes
 * the list.
 */
package com.dorratec.android.dorratec.ui.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TutorialApi;
import com.dorratec.android.dorratec.models.Tutorial;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.discover.DiscoverActivity;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import javax.annotation.Nullable;

import rx.functions.Action1;

public class TutorialDiscoverFragment extends DeckFragment {

    public static TutorialDiscoverFragment createFragment() {
        return new TutorialDiscoverFragment();
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sends a tutorial_list tracker event each time the view is created.
        Utils.sendTrackerByEvent(getActivity(), "tutorial_list");

        Activity activity = getActivity();
        // The title is set only when the host is a DiscoverActivity; other hosts keep their own
        // title.
        if (activity instanceof DiscoverActivity) {
            ((DiscoverActivity) activity).setTitle(R.string.tutorial_list_title);
        }

        wrapObservable(TutorialApi.getTutorials()).subscribe(new Action1<TutorialApi.TutorialsApiJson>() {
            @Override
            public void call(final TutorialApi.TutorialsApiJson tutorialsApiJson) {
                setRefreshComplete();

                // Clearing first means a repeated emission replaces the cards instead of adding
                // duplicates.
                getAdapter().clearItems();
                // As an example of the grouping, categories a and b with tutorials keyed a, b, a
                // give card a two tutorials and card b one. A tutorial whose key matches no
                // category appears on no card.
                for (final TutorialApi.TutorialsApiJson.TutorialCategory category : tutorialsApiJson.categories) {
                    getAdapter().addItem(new TutorialCategoryCard(TutorialDiscoverFragment.this,
                        Collections2.transform(Collections2.filter(tutorialsApiJson.tutorials, new Predicate<TutorialApi.TutorialJson>() {
                            @Override
                            public boolean apply(@Nullable TutorialApi.TutorialJson input) {
                                return input.categoryKey.equals(category.key);
                            }
                        }), new Function<TutorialApi.TutorialJson, Tutorial>() {
                            @Nullable
                            @Override
                            public Tutorial apply(@Nullable TutorialApi.TutorialJson input) {
                                return new Tutorial(input);
                            }
                        }), category));
                }

                getAdapter().setCursor(null);
                // The adapter is notified once, after all cards are added, so the list redraws
                // once.
                getAdapter().notifyDataSetChanged();
            }
        });
    }


}
