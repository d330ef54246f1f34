/*
 * Lists the fields of study in one category, built from the full list the API returns. The
 * category and a selection flag travel through the fragment arguments and are read back in
 * onViewCreated. They are then used each time the adapter loads or a pull-to-refresh starts. Both
 * paths call the same loader, which replaces the adapter contents with an empty top row plus the
 * matching detail items.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.models.FieldOfStudy;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import java.util.List;

import rx.functions.Action1;

public class FieldOfStudyFragment extends DeckFragment {

    String category;
    boolean isSetMajor = false;

    /**
     * With an empty or null category no arguments are stored, so isSetMajor is not kept and both
     * fields stay at their defaults of null and false.
     */
    public static FieldOfStudyFragment createFragment(String category, boolean isSetMajor) {
        FieldOfStudyFragment fragment = new FieldOfStudyFragment();
        if (!TextUtils.isEmpty(category)) {
            Bundle args = new Bundle();
            args.putString("study_group", category);
            args.putBoolean("is_set_major", isSetMajor);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(getListView().getContext()) {
            @Override
            public void load() {
                loadFieldOfStudies();
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        loadFieldOfStudies();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Utils.sendTrackerByEvent("superfos_fos");

        FragmentActivity activity = getActivity();

        if (activity instanceof FieldOfStudyActivity) {
            ((FieldOfStudyActivity) activity).setTitle(R.string.field_of_study_list_title);
        }

        // Arguments are only set when a category was given
        Bundle args = getArguments();
        if (args != null) {
            isSetMajor = args.getBoolean("is_set_major");
            category = args.getString("study_group");
        }
    }

    final void loadFieldOfStudies() {
        unsubscribeWhenStopped(wrapObservable(FieldOfStudyApi.getFieldOfStudies())
                .subscribe(new Action1<List<FieldOfStudy>>() {
                    @Override
                    public void call(List<FieldOfStudy> fieldOfStudies) {
                        // A null list leaves the current rows and the refresh state untouched.
                        if (fieldOfStudies != null) {
                            setRefreshComplete();

                            // Clearing first makes a reload replace the rows instead of adding a
                            // second copy.
                            getAdapter().clearItems();
                            getAdapter().addItem(new FieldOfStudyEmptyItem(FieldOfStudyFragment.this));

                            // Without a category the list ends up holding only the empty row.
                            if (!TextUtils.isEmpty(category)) {
                                Utils.populateFieldOfStudyDetailItems(FieldOfStudyFragment.this,
                                        getAdapter(), fieldOfStudies, category, isSetMajor);
                            }

                            getAdapter().setCursor(null);
                            // The list redraws only after notifyDataSetChanged, so it comes once
                            // the whole batch of changes is in place.
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                }));
    }
}
