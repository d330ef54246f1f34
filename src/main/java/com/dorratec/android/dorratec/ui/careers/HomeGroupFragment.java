/*
 * Shows the top-level career category grid, built from CareerExtra's map. No request is made. Each
 * map key serves as both the lookup key for the category's icon and the key later passed on for
 * loading.
 */
package com.dorratec.android.dorratec.ui.careers;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.CareerExtra;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.field_of_studies.HomeGroupItem;

import java.util.Map;

public class HomeGroupFragment extends DeckFragment {

    public static HomeGroupFragment createFragment() {
        HomeGroupFragment fragment = new HomeGroupFragment();
        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // Items are added in onViewCreated, so the adapter's load() has nothing to fetch.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((HomeActivity) getActivity()).setTitle(R.string.careers_title);
        // Rows follow the map's iteration order. Each row gets the entry's integer value, the icon
        // for its key, the key itself, the CAREER kind and true as its last argument.
        for (Map.Entry<String, Integer> entry : CareerExtra
                .getCareerCategory().entrySet()) {
            getAdapter().addItem(
                    new HomeGroupItem(HomeGroupFragment.this, entry
                            .getValue(), CareerExtra
                            .getCareerCategoryIcon(entry.getKey()), entry.getKey(), HomeGroupItem.Kind.CAREER,
                            true));
        }
        // Called at once because the items are already in place and no refresh is pending.
        onRefreshComplete();
    }
}
