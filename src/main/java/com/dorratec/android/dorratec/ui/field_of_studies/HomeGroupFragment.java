/*
 * Shows the top-level list of field-of-study groups, the first screen HomeActivity puts in its
 * content area. It loads the same field-of-study collection as HomeFragment but passes all of it
 * to Utils.populateFieldOfStudyGroup to build the group cards. It sends the "major" tracking event
 * when its view is created.
 */
package com.dorratec.android.dorratec.ui.field_of_studies;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import java.util.Collection;

public class HomeGroupFragment extends DeckFragment {

    public static HomeGroupFragment createFragment() {
        return new HomeGroupFragment();
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                getFieldOfStudies();
            }
        };
    }

    @Override
    protected void onLoadFieldOfStudy(Collection<FieldOfStudyExtra> fieldOfStudies) {
        super.onLoadFieldOfStudy(fieldOfStudies);
        // A null result keeps the existing items; otherwise the list is rebuilt from scratch on
        // each load.
        if (fieldOfStudies != null) {
            setRefreshComplete();
            getAdapter().clearItems();
            Utils.populateFieldOfStudyGroup(this, getAdapter(), fieldOfStudies);
            getAdapter().setCursor(null);
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshStarted() {
        // Refresh asks for page 1, while load() uses the no-argument overload.
        getFieldOfStudies(1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.sendTrackerByEvent("major");
        Activity activity = getActivity();
        // The title is set only when hosted by this package's HomeActivity.
        if (activity instanceof HomeActivity) {
            activity.setTitle(R.string.choose_discipline);
        }
    }
}
