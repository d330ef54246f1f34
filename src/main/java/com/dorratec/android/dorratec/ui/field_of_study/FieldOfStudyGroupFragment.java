/*
 * Shows the top-level list of study groups, and each group leads to its own field list. The data
 * comes from the same field-of-study API call that the per-category screen uses. The loader runs
 * both on adapter load and on pull-to-refresh. Each time, it rebuilds the adapter from scratch
 * with an empty top row followed by whatever populateFieldOfStudyGroup adds from the full list.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.models.FieldOfStudy;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import java.util.List;

import rx.functions.Action1;

public class FieldOfStudyGroupFragment extends DeckFragment {

    public static FieldOfStudyGroupFragment createFragment() {
        return new FieldOfStudyGroupFragment();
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

        Utils.sendTrackerByEvent("superfos_list");
        FragmentActivity activity = getActivity();

        // The title is set only when the host is a FieldOfStudyActivity; any other host keeps its
        // own title.
        if (activity instanceof FieldOfStudyActivity) {
            ((FieldOfStudyActivity) activity).setTitle(R.string.set_major_title_v3);
        }
    }

    final void loadFieldOfStudies() {
        unsubscribeWhenStopped(wrapObservable(FieldOfStudyApi.getFieldOfStudies())
                .subscribe(new Action1<List<FieldOfStudy>>() {
                    @Override
                    public void call(List<FieldOfStudy> fieldOfStudies) {
                        // A null list is ignored, and the existing rows and the refresh indicator
                        // stay as they are.
                        if (fieldOfStudies != null) {
                            setRefreshComplete();

                            // Clearing before adding makes a refresh replace the rows rather than
                            // duplicate them.
                            getAdapter().clearItems();
                            getAdapter().addItem(new FieldOfStudyEmptyItem(FieldOfStudyGroupFragment.this));
                            Utils.populateFieldOfStudyGroup(FieldOfStudyGroupFragment.this,
                                    getAdapter(), fieldOfStudies);
                            getAdapter().setCursor(null);
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                }));

    }


}
