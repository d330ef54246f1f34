/*
 * Shows one course, sub-field or related career of a field of study as a single, non-paged deck.
 * createFragment packs the field-of-study id, the key of the chosen entry and a SubFieldsKey
 * ordinal into the arguments. onViewCreated unpacks them and starts the load, which
 * pull-to-refresh repeats. Each load fetches the full detail, finds the entry matching currentKey,
 * sets the host activity's title and adds a title item plus whichever text sections the entry has.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.models.FieldOfStudyDetail;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.ReadMoreContentItem;

import rx.functions.Action1;

public class FieldOfStudySubItemFragment extends DeckFragment {
    private String id;
    String currentKey;
    SubFieldsKey subFieldsKey;

    /**
     * The constant's ordinal travels through the arguments as the int "type", so reordering
     * constants changes which section a given number opens.
     */
    public enum SubFieldsKey {
        COURSE, STUDIES, CAREERS
    }

    /**
     * subFieldsKey must be a valid ordinal (0 COURSE, 1 STUDIES, 2 CAREERS); onViewCreated indexes
     * values() with it, and any other number throws ArrayIndexOutOfBoundsException.
     */
    public static FieldOfStudySubItemFragment createFragment(String id, String key, int
            subFieldsKey) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("key", key);
        args.putInt("type", subFieldsKey);
        FieldOfStudySubItemFragment filter = new FieldOfStudySubItemFragment();
        filter.setArguments(args);
        return filter;
    }

    private void loadFieldOfStudy() {
        unsubscribeWhenStopped(wrapObservable(FieldOfStudyApi.getFieldOfStudyDetail(id)).subscribe(new Action1<FieldOfStudyDetail>() {
            @Override
            public void call(FieldOfStudyDetail fieldOfStudyDetail) {
                // A null detail leaves the current list and the refresh state untouched.
                if (fieldOfStudyDetail != null) {
                    // The list is rebuilt from empty on every response, so a refresh never
                    // duplicates items.
                    getAdapter().clearItems();
                    // subFieldsKey is set in onViewCreated before the first load, so the switch
                    // always has a type to dispatch on.
                    switch (subFieldsKey) {
                        case COURSE:
                            FieldOfStudyApi.FieldOfStudyDetailJson.Course currentCourse = null;
                            for (FieldOfStudyApi.FieldOfStudyDetailJson.Course course :
                                    fieldOfStudyDetail.getCourse()) {
                                // Courses match on their name in the current locale, so currentKey
                                // must be that localized name; it also becomes the activity title.
                                if (Utils.getCurrentLocaleValue(course.name).equals(currentKey)) {
                                    currentCourse = course;
                                    break;
                                }
                            }
                            // When no course matches, nothing is added and the list stays empty,
                            // though the refresh still completes.
                            if (currentCourse != null) {
                                ((FieldOfStudySubItemsActivity) getActivity()).setTitle(currentKey);
                                String curriculum = Utils.getCurrentLocaleValue(currentCourse.introduction);
                                getAdapter().addItem(new FieldOfStudyGroupTitleItem
                                        (FieldOfStudySubItemFragment.this, getResources().getString(R.string.program_curriculum_title)));
                                // The overview subtitle and text are added together, only when the
                                // localized introduction is non-empty.
                                if (!TextUtils.isEmpty(curriculum)) {
                                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem
                                            (FieldOfStudySubItemFragment.this, getString(R.string.program_overview_title), false));
                                    getAdapter().addItem(new ReadMoreContentItem
                                            (FieldOfStudySubItemFragment.this, curriculum, 12, false));
                                }
                            }
                            break;
                        case STUDIES:
                            FieldOfStudyApi.FieldOfStudyDetailJson.SubField currentsubField = null;
                            for (FieldOfStudyApi.FieldOfStudyDetailJson.SubField subField :
                                    fieldOfStudyDetail.getSubFields()) {
                                // Sub-fields match on their raw name, not a localized value.
                                if (subField.name.equals(currentKey)) {
                                    currentsubField = subField;
                                    break;
                                }
                            }
                            if (currentsubField != null) {
                                getAdapter().addItem(new FieldOfStudyGroupTitleItem
                                        (FieldOfStudySubItemFragment.this, getResources().getString(R.string.field_of_study_subfield_title)));
                                ((FieldOfStudySubItemsActivity) getActivity()).setTitle(currentsubField.name);
                                String subFieldOverview = currentsubField.overview;
                                if (!TextUtils.isEmpty(subFieldOverview)) {
                                    getAdapter().addItem(new ReadMoreContentItem
                                            (FieldOfStudySubItemFragment.this, subFieldOverview, 12, false));
                                }
                            }
                            break;
                        case CAREERS:
                            FieldOfStudyApi.FieldOfStudyDetailJson.RelatedCareer currentCareer = null;
                            for (FieldOfStudyApi.FieldOfStudyDetailJson.RelatedCareer careers :
                                    fieldOfStudyDetail.getCareers()) {
                                // Careers match on key, while the title uses the localized name.
                                if (careers.key.equals(currentKey)) {
                                    currentCareer = careers;
                                    break;
                                }
                            }
                            if (currentCareer != null) {
                                getAdapter().addItem(new FieldOfStudyGroupTitleItem
                                        (FieldOfStudySubItemFragment.this, getResources().getString(R.string.field_of_study_career_tile)));
                                ((FieldOfStudySubItemsActivity) getActivity()).setTitle(Utils.getCurrentLocaleValue(currentCareer.name));
                                String overview = currentCareer.introduction;
                                if (!TextUtils.isEmpty(overview)) {
                                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem
                                            (FieldOfStudySubItemFragment.this, getString(R.string.field_of_study_career_tile), false));
                                    getAdapter().addItem(new ReadMoreContentItem
                                            (FieldOfStudySubItemFragment.this, overview, 12, false));
                                }
                                // The career-cycle subtitle appears whenever the cycle object
                                // exists; each period below is added only if its text is non-null,
                                // so an empty string still adds a row.
                                if (currentCareer.career_path != null && currentCareer.career_path.career_cycle != null) {
                                    getAdapter().addItem(new FieldOfStudyGroupSubTitleItem
                                            (FieldOfStudySubItemFragment.this, getString(R.string.career_cycle_title), false));
                                    String year0to2 = currentCareer.career_path.career_cycle.year_0_2;
                                    if (year0to2 != null) {
                                        getAdapter().addItem(new FieldOfStudyDBCareer(FieldOfStudySubItemFragment.this, R.string.career_cycle_year_0_2_title, year0to2));
                                    }
                                    String year2to6 = currentCareer.career_path.career_cycle.year_2_6;
                                    if (year2to6 != null) {
                                        getAdapter().addItem(new FieldOfStudyDBCareer(FieldOfStudySubItemFragment.this, R.string.career_cycle_year_2_6_title, year2to6));
                                    }
                                    String year6to10 = currentCareer.career_path.career_cycle.year_6_10;
                                    if (year6to10 != null) {
                                        getAdapter().addItem(new FieldOfStudyDBCareer(FieldOfStudySubItemFragment.this, R.string.career_cycle_year_6_10_title, year6to10));
                                    }
                                }
                            }
                            break;
                    }
                    // A null cursor marks the list complete; the adapter's load() is empty, so no
                    // further page is ever requested.
                    getAdapter().setCursor(null);
                    getAdapter().notifyDataSetChanged();
                    setRefreshComplete();
                }
            }
        }));
    }


    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(getListView().getContext()) {
            @Override
            public void load() {
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        // Pull-to-refresh re-fetches the detail and rebuilds the list.
        loadFieldOfStudy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three arguments are read before loading, since the request needs id and the result
        // is filtered by currentKey and subFieldsKey.
        id = getArguments().getString("id");
        currentKey = getArguments().getString("key");
        subFieldsKey = SubFieldsKey.values()[getArguments().getInt("type")];
        loadFieldOfStudy();
    }
}
