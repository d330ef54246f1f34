/*
 * Lists either career sub-categories or careers for one key, fetched from CareerApi. The title,
 * key and mode travel as fragment arguments. onViewCreated reads them into fields and starts the
 * first load, and onRefreshStarted later reruns the same load from those fields. Each load
 * subscribes through wrapObservable, registers the subscription with unsubscribeWhenStopped, and
 * replaces the adapter's items when results arrive.
 */
package com.dorratec.android.dorratec.ui.careers;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.api.CareerApi;
import com.dorratec.android.dorratec.api.models.CareerCategory;
import com.dorratec.android.dorratec.models.CareerExtra;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.field_of_studies.HomeGroupItem;
import com.dorratec.android.dorratec.ui.field_of_studies.HomeItem;

import java.util.List;

import rx.functions.Action1;

public class HomeFragment extends DeckFragment {
    private CareerApi careerApi;
    private String key;
    private boolean isCategory;

    /**
     * Stores its values in the arguments Bundle rather than in fields, so they are available again
     * when the system recreates the fragment.
     */
    public static HomeFragment createFragment(
            String title,
            String key,
            boolean isCategory) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(HomeActivity.KEY, key);
        args.putString(HomeActivity.TITLE, title);
        args.putBoolean(HomeActivity.IS_CATEGORY, isCategory);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests the sub-categories under the key and shows each one as a CAREER group item, with 0
     * as its third argument and false as its last argument.
     */
    private void loadCategory(String key) {
        unsubscribeWhenStopped(
                wrapObservable(careerApi.searchCategories(key)).subscribe(
                        new Action1<List<CareerCategory>>() {
                            @Override
                            public void call(List<CareerCategory> careerCategories) {
                                // Cleared before the empty check, so a null or empty result leaves
                                // the list blank.
                                getAdapter().clearItems();
                                if (careerCategories != null
                                        && careerCategories.size() > 0) {
                                    for (CareerCategory careerCategory : careerCategories) {
                                        getAdapter().addItem(
                                                new HomeGroupItem(
                                                        HomeFragment.this,
                                                        careerCategory.name
                                                                .localized(),
                                                        0,
                                                        careerCategory.key,
                                                        HomeGroupItem.Kind.CAREER,
                                                        false));
                                    }
                                    // Reached only for a non-empty result; a null or empty result
                                    // skips onRefreshComplete.
                                    onRefreshComplete();
                                }
                            }
                        }));
    }

    /**
     * Requests the careers under the key. Each row gets its name, its key, and an icon URL built
     * from that key by CareerExtra.getIconUrl.
     */
    private void loadData(String key) {
        unsubscribeWhenStopped(
                wrapObservable(careerApi.searchCareerList(key)).subscribe(
                        new Action1<List<CareerExtra>>() {
                            @Override
                            public void call(
                                    List<CareerExtra> careerExtras) {
                                // Same flow as loadCategory: existing rows are dropped first, and
                                // onRefreshComplete runs only when careers came back.
                                getAdapter().clearItems();
                                if (careerExtras != null
                                        && careerExtras.size() > 0) {
                                    for (CareerExtra careerExtra : careerExtras) {
                                        getAdapter()
                                                .addItem(
                                                        new HomeItem(
                                                                HomeFragment.this,
                                                                careerExtra.getName(),
                                                                CareerExtra
                                                                        .getIconUrl(careerExtra
                                                                                .getKey()),
                                                                careerExtra
                                                                        .getKey(),
                                                                false,
                                                                HomeItem.Kind.CAREER));
                                    }
                                    onRefreshComplete();
                                }
                            }
                        }));
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // load() is left empty because this fragment fills the adapter itself from loadCategory
        // and loadData.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onRefreshStarted() {
        super.onRefreshStarted();
        if (isCategory) {
            loadCategory(key);
        } else {
            loadData(key);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The client is created here rather than in a constructor, and before either load method
        // can run.
        careerApi = new CareerApi();
        key = getArguments().getString(HomeActivity.KEY);
        String title = getArguments().getString(HomeActivity.TITLE);
        isCategory = getArguments().getBoolean(HomeActivity.IS_CATEGORY);
        ((HomeActivity) getActivity()).setTitle(title);
        if (isCategory) {
            loadCategory(key);
        } else {
            loadData(key);
        }
    }
}
