/*
 * Shows the details of one course, sub-field or related career within a field of study. The type
 * argument selects which one, and key names the entry. Each load fetches the full
 * FieldOfStudyDetail, picks the first entry of the chosen kind that matches the key, and sets the
 * host activity's title. It then adds a section title and its info items for each non-empty part.
 * If nothing matches, the list is left empty but the refresh still completes. The cursor is always
 * set to null, so the list is a single page and never loads more.
 */
package com.dorratec.android.dorratec.ui.program;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.models.FieldOfStudyDetail;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.field_of_study.FieldOfStudyDBCareer;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;
import com.dorratec.android.dorratec.ui.institute.InstituteDBInfoItem;

import rx.functions.Action1;

public class FieldOfStudySubItemFragment extends DeckFragment {

    /**
     * The type argument is used as an index into values(), so 0 is COURSE, 1 is STUDIES and 2 is
     * CAREERS, in this declaration order. Reordering the constants changes what existing callers
     * open, and a type outside 0 to 2 throws ArrayIndexOutOfBoundsException in onViewCreated.
     */
    public enum SubFieldsKey {
        COURSE,
        STUDIES,
        CAREERS
    }

    private String id;
    String currentKey;
    SubFieldsKey subFieldsKey;

    /**
     * Packs the arguments that onViewCreated reads back under the keys "id", "key" and "type".
     * Fragments built without this factory have no arguments.
     */
    public static FieldOfStudySubItemFragment createFragment(String id, String currentKey, int type) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("key", currentKey);
        args.putInt("type", type);

        FieldOfStudySubItemFragment fragment = new FieldOfStudySubItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {

        // There is nothing to page: each load sets the cursor to null, so load() has no work to
        // do.
        return new DeckAdapter(getListView().getContext()) {
            @Override
            public void load() {
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        loadFieldOfStudy();
    }

    private void loadFieldOfStudy() {
        this.unsubscribeWhenStopped(wrapObservable(FieldOfStudyApi.getFieldOfStudyDetail(id))
                .subscribe(new Action1<FieldOfStudyDetail>() {
                    @Override
                    public void call(FieldOfStudyDetail fieldOfStudyDetail) {
                        // A null detail leaves the current items as they are and skips the cursor
                        // reset and setRefreshComplete.
                        if (fieldOfStudyDetail != null) {
                            // Clearing first means a pull-to-refresh replaces the sections instead
                            // of appending duplicates.
                            getAdapter().clearItems();

                            FieldOfStudyApi.FieldOfStudyDetailJson.SubField subFields = null;
                            FieldOfStudyApi.FieldOfStudyDetailJson.Course course = null;

                            switch (subFieldsKey) {
                                case COURSE:
                                    for (FieldOfStudyApi.FieldOfStudyDetailJson.Course subField : fieldOfStudyDetail.getCourse()) {
                                        // Courses are matched on their name in the current locale,
                                        // while sub-fields match on their raw name and careers on
                                        // their key. The key passed in must use the matching form
                                        // for each type.
                                        if (Utils.getCurrentLocaleValue(subField.name).equals(currentKey)) {
                                            course = subField;
                                            break;
                                        }
                                    }

                                    // Titles are set by casting the activity to
                                    // FieldOfStudySubItemsActivity, so this fragment must be
                                    // hosted by that activity.
                                    if (course != null) {
                                        ((FieldOfStudySubItemsActivity) getActivity()).setTitle(Utils.getCurrentLocaleValue(course.name));
                                        String overView = Utils.getCurrentLocaleValue(course.introduction);
                                        if (!TextUtils.isEmpty(overView)) {
                                            getAdapter().addItem(new HomeSectionTitleItem(FieldOfStudySubItemFragment.this, getString(R.string.institute_data_subject_info), null, null));
                                            getAdapter().addItem(new InstituteDBInfoItem(FieldOfStudySubItemFragment.this, overView));
                                        }

                                        String preRequirement = Utils.getCurrentLocaleValue(course.prerequisite);
                                        if (!TextUtils.isEmpty(preRequirement)) {
                                            getAdapter().addItem(new HomeSectionTitleItem(FieldOfStudySubItemFragment.this, getString(R.string.institute_data_subject_requirement), null, null));
                                            // The prerequisite text becomes one info item per
                                            // line. For example "A\nB" gives two items, "A" and
                                            // "B". An empty middle line, as in "A\n\nB", gives an
                                            // empty item, while trailing newlines are dropped by
                                            // split.
                                            for (String requirement : preRequirement.split("\\n")) {
                                                getAdapter().addItem(new InstituteDBInfoItem(FieldOfStudySubItemFragment.this, requirement));
                                            }
                                        }
                                    }

                                    break;
                                case STUDIES:
                                    for (FieldOfStudyApi.FieldOfStudyDetailJson.SubField subField : fieldOfStudyDetail.getSubFields()) {
                                        if (subField.name.equals(currentKey)) {
                                            subFields = subField;
                                            break;
                                        }
                                    }

                                    // No matching sub-field means no items and an unchanged title.
                                    if (subFields != null) {
                                        ((FieldOfStudySubItemsActivity) getActivity()).setTitle(subFields.name);
                                        // Sub-field text is used as is, without the locale lookup
                                        // applied to courses.
                                        String overView = subFields.overview;
                                        if (!TextUtils.isEmpty(overView)) {
                                            getAdapter().addItem(new HomeSectionTitleItem(FieldOfStudySubItemFragment.this, getString(R.string.institute_data_detail_intro), null, null));
                                            getAdapter().addItem(new InstituteDBInfoItem(FieldOfStudySubItemFragment.this, overView));
                                        }

                                        // Each of the three sections is added only when its text
                                        // is non-empty, so any subset of headings can appear.
                                        String departments = subFields.related_department;
                                        if (!TextUtils.isEmpty(departments)) {
                                            getAdapter().addItem(new HomeSectionTitleItem(FieldOfStudySubItemFragment.this, getString(R.string.institute_data_detail_department), null, null));
                                            getAdapter().addItem(new InstituteDBInfoItem(FieldOfStudySubItemFragment.this, departments));
                                        }

                                        String description = subFields.course_description;
                                        if (!TextUtils.isEmpty(description)) {
                                            getAdapter().addItem(new HomeSectionTitleItem(FieldOfStudySubItemFragment.this, getString(R.string.institute_data_subject_info), null, null));
                                            getAdapter().addItem(new InstituteDBInfoItem(FieldOfStudySubItemFragment.this, description));
                                        }
                                    }

                                    break;
                                case CAREERS:
                                    FieldOfStudyApi.FieldOfStudyDetailJson.RelatedCareer careersJson = null;
                                    for (FieldOfStudyApi.FieldOfStudyDetailJson.RelatedCareer relatedCareersJson : fieldOfStudyDetail.getCareers()) {
                                        if (relatedCareersJson.key.equals(currentKey)) {
                                            careersJson = relatedCareersJson;
                                            break;
                                        }
                                    }
                                    // The career name goes through the locale lookup, but its
                                    // introduction is read directly.
                                    if (careersJson != null) {
                                        ((FieldOfStudySubItemsActivity) getActivity()).setTitle(Utils.getCurrentLocaleValue(careersJson.name));
                                        String introduction = careersJson.introduction;
                                        if (!TextUtils.isEmpty(introduction)) {
                                            getAdapter().addItem(new HomeSectionTitleItem(FieldOfStudySubItemFragment.this, getString(R.string.institute_data_subject_introduction), null, null));
                                            getAdapter().addItem(new InstituteDBInfoItem(FieldOfStudySubItemFragment.this, introduction));
                                        }

                                        if (careersJson.career_path != null) {
                                            // The progress heading is added whenever career_cycle
                                            // exists. If all three year ranges are null, the
                                            // heading appears with no stages under it.
                                            if (careersJson.career_path.career_cycle != null) {
                                                getAdapter().addItem(new HomeSectionTitleItem(FieldOfStudySubItemFragment.this, getString(R.string.institute_data_subject_career_progress), null, null));

                                                // Each present stage gets its own card with a fixed
                                                // label string, added in order 0-2, 2-6, then 6-10
                                                // years.
                                                if (careersJson.career_path.career_cycle.year_0_2 != null) {
                                                    getAdapter().addItem(new FieldOfStudyDBCareer(FieldOfStudySubItemFragment.this, R.string.institute_data_subject_career_one, careersJson.career_path.career_cycle.year_0_2));
                                                }

                                                if (careersJson.career_path.career_cycle.year_2_6 != null) {
                                                    getAdapter().addItem(new FieldOfStudyDBCareer(FieldOfStudySubItemFragment.this, R.string.institute_data_subject_career_two, careersJson.career_path.career_cycle.year_2_6));
                                                }

                                                if (careersJson.career_path.career_cycle.year_6_10 != null) {
                                                    getAdapter().addItem(new FieldOfStudyDBCareer(FieldOfStudySubItemFragment.this, R.string.institute_data_subject_career_three, careersJson.career_path.career_cycle.year_6_10));
                                                }
                                            }
                                        }
                                    }
                                    break;
                            }

                            // A null cursor marks the list as complete, so the adapter does not
                            // ask for a further page.
                            getAdapter().setCursor(null);
                            getAdapter().notifyDataSetChanged();
                            setRefreshComplete();
                        }
                    }
                }));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        id = getArguments().getString("id");
        currentKey = getArguments().getString("key");
        // Reads the type as an ordinal, as described on SubFieldsKey.
        subFieldsKey = SubFieldsKey.values()[getArguments().getInt("type")];
        // The first load runs here, and onRefreshStarted repeats the same full load.
        loadFieldOfStudy();
    }
}
