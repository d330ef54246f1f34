/*
 * Lists institutes for the user to pick and returns the chosen one to the calling activity. With
 * no search text it shows nearby institutes based on the device location, or a search tip. Once a
 * query is submitted it pages through search results, and the adapter's load() requests further
 * pages by cursor. Tapping an item sets the host's result with the institute's name and slug, then
 * finishes the host. The result code and target class depend on the assessment type passed in at
 * creation.
 */
package com.dorratec.android.dorratec.ui.assessment.overseas;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.InstituteParams;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.kasc.KascActivity;
import com.dorratec.android.dorratec.ui.assessment.ncee.AddMoreFragment;
import com.dorratec.android.dorratec.ui.assessment.ncee.NCEEActivity;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.GroupTitle;
import com.dorratec.android.dorratec.ui.institutes.InstitutesItem;

import java.util.Collection;

import rx.functions.Action0;
import rx.functions.Action1;

public class InstitutesFragment extends DataFragment {
    /**
     * Extra keys under which the picked institute's name and slug are placed in the result intent.
     */
    public static String INSTITUTE_NAME = "institute_name";
    public static String INSTITUTE_SLUG = "institute_slug";

    /**
     * Current search text. It is set to null when the search is cleared, and the adapter's load()
     * reads it so later pages use the same query.
     */
    private String queryValue;
    /**
     * Parsed from the "type_fos" argument in onViewCreated. It decides the country filter for
     * searches and the result code on selection.
     */
    private FieldOfStudyActivity.Type type;
    private EditText editSearch;

    /**
     * Wraps one institute in a list item whose click handler reports the selection back and closes
     * the host activity.
     */
    private void addInstituteItem(final InstituteExtra institute) {
        InstitutesItem institutesItem = new InstitutesItem(this, institute, null, null, new Action0() {
            @Override
            public void call() {
                // The switch on the creation type picks both the activity class named in the
                // result intent and the result code the caller sees. For example, NCEE gives
                // NCEEActivity with AddMoreFragment.RESULT_CODE.
                int resultCode = 0;
                Class<?> activityClass = null;

                switch (type) {
                    case NCEE:
                        activityClass = NCEEActivity.class;
                        resultCode = AddMoreFragment.RESULT_CODE;
                        break;
                    case KASC:
                        activityClass = KascActivity.class;
                        resultCode = com.dorratec.android.dorratec.ui.assessment.kasc.EducationBackgroundFragment.RESULT_CODE_KASC;
                        break;
                    case OVERSEAS:
                        activityClass = OverseasActivity.class;
                        resultCode = EducationBackgroundFragment.RESULT_CODE;
                        break;
                }

                Intent data = new Intent(getActivity(), activityClass);
                data.putExtra(INSTITUTE_NAME, institute.getInstituteName());
                data.putExtra(INSTITUTE_SLUG, institute.getSlug());
                // The result has to be set before finish() so it reaches the activity that started
                // this one.
                getActivity().setResult(resultCode, data);
                getActivity().finish();
            }
        });
        getAdapter().addItem(institutesItem);
    }

    /**
     * The type name is stored as a string and turned back into the enum with valueOf in
     * onViewCreated. It must match a constant name exactly, or an IllegalArgumentException is
     * thrown there.
     */
    public static InstitutesFragment createFragment(String typeFos) {
        final InstitutesFragment fragment = new InstitutesFragment();
        Bundle args = new Bundle();
        args.putString("type_fos", typeFos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches one page of 10 institutes and passes coordinates only when a location is available;
     * with a null location, lat and lon stay unset. The cache time argument here is 0, unlike the
     * one-week value used for search.
     */
    private void getInstitutes(final Location location) {
        InstituteParams params = new InstituteParams(10, null);
        if (location != null) {
            params.lon = location.getLongitude();
            params.lat = location.getLatitude();
        }

        unsubscribeWhenStopped(wrapObservable(new InstituteApi().getInstitutes(params, 0))
                .subscribe(new Action1<Collection<InstituteExtra>>() {
            @Override
            public void call(Collection<InstituteExtra> institutes) {
                // A null result shows the search tip card instead of a nearby list. Otherwise a
                // "nearby" group title is added before the items.
                if (institutes == null) {
                    getAdapter().addItem(new CardEmptyItem(InstitutesFragment.this, R.drawable.tip_search, R.string.tip_search));
                    onRefreshComplete();
                } else {
                    getAdapter().addItem(new GroupTitle(InstitutesFragment.this, R.string.search_nearby_institute,
                            R.dimen.space_30, R.dimen.space_19));
                    for (InstituteExtra institute : institutes) {
                        addInstituteItem(institute);
                    }
                    onRefreshComplete();
                }
            }
        }));
    }

    /**
     * Runs one page of a search. A null cursor means a fresh search, and any other cursor appends
     * the next page.
     */
    private void loadInstitute(String value, final String cursor) {
        InstituteParams params = new InstituteParams(size, cursor);
        params.query = value;
        // NCEE searches are limited to the country code "cn", and other types search without a
        // country filter.
        if (type == FieldOfStudyActivity.Type.NCEE) {
            params.country = "cn";
        }

        // Search results are cached for one week (604800 seconds)
        unsubscribeWhenStopped(wrapObservable(new InstituteApi().getInstitutes(params,
                604800)).subscribe(new Action1<Collection<InstituteExtra>>() {
            @Override
            public void call(Collection<InstituteExtra> institutes) {
                // A fresh search replaces whatever was shown before, including the nearby list.
                if (cursor == null) {
                    getAdapter().clearItems();
                }
                int count = institutes.size();
                // Zero hits on the first page shows the empty card and passes a null cursor, so
                // load() will not ask for more. An empty later page goes to the else branch
                // instead.
                if (count == 0 && cursor == null) {
                    getAdapter().addItem(new CardEmptyItem(InstitutesFragment.this, R.drawable.tip_empty, R.string.tip_empty));
                    onRefreshComplete(null);
                } else {
                    for (InstituteExtra institute : institutes) {
                        // If the search box was cleared while this request was running, the stale
                        // results are dropped and paging stops with a null cursor.
                        if (TextUtils.isEmpty(queryValue)) {
                            getAdapter().clearItems();
                            onRefreshComplete(null);
                            return;
                        }
                        addInstituteItem(institute);
                    }
                    // The next cursor is derived from the current cursor, the page size and the
                    // hit count, then handed to the refresh. load() reads it back when the list
                    // needs more.
                    onRefreshComplete(Utils.getNextCursor(cursor, size, count));
                }
            }
        }));
    }

    /**
     * Location is read once up front, so both callbacks use the same, possibly null, value. The
     * callbacks differ only when location can't be used: the first just ends the refresh, and the
     * second also adds the search tip card.
     */
    private void showInstituteItem(boolean isIntroduct) {
        final Location location = Utils.getLocation(getActivity());
        showHistory(this, DorraTecApplication.SEARCH_HISTORY_INSTITUTE_KEY, isIntroduct, new Action0() {
            @Override
            public void call() {
                if (Utils.isCanGetLocation(getActivity())) {
                    getInstitutes(location);
                } else {
                    onRefreshComplete();
                }
            }
        }, new Action0() {
            @Override
            public void call() {
                if (Utils.isCanGetLocation(getActivity())) {
                    getInstitutes(location);
                } else {
                    getAdapter().addItem(new CardEmptyItem(InstitutesFragment.this, R.drawable.tip_search, R.string.tip_search));
                    onRefreshComplete();
                }
            }
        });
    }

    /**
     * Only continues an existing search, because load() does nothing while cursor is null. The
     * first page of results always comes from the search callback.
     */
    @Override
    public DeckAdapter createDeckAdapter(View deck) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                if (cursor != null) {
                    loadInstitute(queryValue, cursor);
                }
            }
        };
    }

    @Override
    public void onStop() {
        super.onStop();

        // Hides the keyboard when the fragment stops so it does not stay open over the next
        // screen.
        Utils.hideSoftInput(editSearch);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The search box belongs to the host activity's layout, not to this fragment's view.
        editSearch = (EditText) getActivity().findViewById(R.id.edit_search);

        // Clearing the search resets the query and returns to the nearby view, and submitting a
        // query starts a fresh search from the first page. The cast requires the host to be an
        // InstitutesActivity.
        search((InstitutesActivity) getActivity(), getString(R.string.overseas_assessment_search_institute), new Action0() {
            @Override
            public void call() {
                queryValue = null;
                showInstituteItem(true);
            }
        }, new Action1<String>() {
            @Override
            public void call(String query) {
                queryValue = query;
                loadInstitute(query, null);
            }
        }, DorraTecApplication.SEARCH_HISTORY_INSTITUTE_KEY, true);

        // The type must be set before showInstituteItem, which may load institutes the user can
        // then tap.
        type = FieldOfStudyActivity.Type.valueOf(getArguments().getString("type_fos"));
        showInstituteItem(true);
    }
}
