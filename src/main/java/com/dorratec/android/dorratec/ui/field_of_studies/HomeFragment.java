/*
 * Lists the fields of study inside one group category. createFragment packs the category and the
 * set-major flag into arguments. onViewCreated unpacks them into fields and sends a tracking event
 * looked up in CATEGORY_GA. onLoadFieldOfStudy then rebuilds the adapter from the loaded
 * collection for that category. Loading is started both by the adapter's load method and by
 * pull-to-refresh, through DeckFragment's getFieldOfStudies.
 */
package com.dorratec.android.dorratec.ui.field_of_studies;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.Map;

public class HomeFragment extends DeckFragment {

    /**
     * Maps category keys to tracking event names; a category not listed makes get return null, and
     * that null is what sendTrackerByEvent receives in onViewCreated.
     */
    public static final Map<String, String> CATEGORY_GA = ImmutableMap
            .<String, String>builder()
            .put("natural_sciences", "major_sciences")
            .put("engineering_and_technology", "major_engineering")
            .put("agriculture_category", "major_agronomy")
            .put("medicine_category", "major_medicine")
            .put("social_sciences", "major_sociology")
            .put("arts_and_humanities", "major_humanitiesandarts")
            .put("business_and_management", "major_economyandmanagement").build();
    private String category;
    private boolean isSetMajor = false;

    public static HomeFragment createFragment(String category, boolean isSetMajor) {
        HomeFragment fragment = new HomeFragment();
        // Both the category and the flag are stored only when category is non-empty, so an empty
        // category also drops the flag.
        if (!TextUtils.isEmpty(category)) {
            Bundle args = new Bundle();
            args.putString(HomeActivity.STUDY_GROUP, category);
            args.putBoolean(HomeActivity.SET_MAJOR, isSetMajor);
            fragment.setArguments(args);
        }
        return fragment;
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
        // A null collection leaves the current items and refresh state untouched.
        if (fieldOfStudies != null) {
            setRefreshComplete();
            getAdapter().clearItems();
            // Without a category the adapter stays cleared, so the list is shown empty.
            if (!TextUtils.isEmpty(category)) {
                Utils.populateFieldOfStudyDetailItems(this, getAdapter(), fieldOfStudies, category,
                        isSetMajor);
            }
            getAdapter().setCursor(null);
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshStarted() {
        // Refresh asks for page 1 explicitly, whereas load() uses the no-argument overload.
        getFieldOfStudies(1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        if (activity instanceof HomeActivity) {
            activity.setTitle(R.string.discover_fos);
        }
        // category stays null until these lines run, and until then onLoadFieldOfStudy skips
        // populating.
        isSetMajor = getArguments().getBoolean(HomeActivity.SET_MAJOR);
        category = getArguments().getString(HomeActivity.STUDY_GROUP);
        Utils.sendTrackerByEvent(CATEGORY_GA.get(category));
    }
}
