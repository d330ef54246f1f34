/*
 * The first item is the search box. An editor action calls search, which asks InstituteApi for
 * institutes in country "cn" and replaces every item after the box with the results. Picking a
 * result stores its name and slug in the activity's two maps under this fragment's index, then
 * calls finishActivity(false).
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.InstituteParams;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Action1;

// Finds a Chinese institute for an independent recruitment score; the one picked is kept
// at the score's index in AssessmentNceeActivity.
public class NceeSearchInstituteFragment extends AssessmentFragment {
    private static String INDEX = "index";

    public static NceeSearchInstituteFragment createFragment(int index) {
        NceeSearchInstituteFragment fragment = new NceeSearchInstituteFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void search(String query) {
        // One request is made per search with a result count of size. The adapter's load does
        // nothing, so no further pages are fetched.
        InstituteParams params = new InstituteParams(size, null);
        params.query = query;
        params.country = "cn";
        unsubscribeWhenStopped(wrapObservable(InstituteApi.getInstitutes(params, 0))
                .subscribe(new Action1<Collection<InstituteExtra>>() {
                    @Override
                    public void call(Collection<InstituteExtra> institutes) {
                        List<Item> items = getAdapter().getItems();
                        // Item 0 is the search box, and everything after it is removed. For
                        // example, the box plus five old results becomes just the box before the
                        // new results are added.
                        getAdapter().removeItem(new ArrayList<>(items.subList(1, items.size())));
                        for (final InstituteExtra institute : institutes) {
                            getAdapter().addItem(new NceeSearchInstituteItem(NceeSearchInstituteFragment.this,
                                    institute.getInstituteName(), new Action1<String>() {
                                @Override
                                public void call(String name) {
                                    // The index is read from the arguments at click time. It is
                                    // the key createFragment stored.
                                    int index = getArguments().getInt(INDEX);
                                    AssessmentNceeActivity activity = (AssessmentNceeActivity) getActivity();
                                    // Name and slug go into their maps under the same index, so
                                    // the two entries stay paired for that score.
                                    activity.getEnrollmentScoreInstitute().put(index, name);
                                    activity.getEnrollmentScoreInstituteSlug().put(index, institute.getSlug());
                                    activity.finishActivity(false);
                                }
                            }));
                        }
                        onRefreshComplete();
                    }
                }));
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
    public void onRefreshStarted() {
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This lets the search box's EditText take focus ahead of the list.
        getListView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        isCanBack(true);
        updateLayoutBg();
        getAdapter().addItem(new LayoutItem(this, R.layout.ncee_search_institute_edit_item) {
            @Override
            public void updateView(View itemView, ItemContext context) {
                final EditText editSearch = (EditText) itemView.findViewById(R.id.edit_search);
                editSearch.setHint(R.string.ncee_title_search);
                editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        Utils.hideSoftInput(editSearch);
                        search(editSearch.getText().toString().trim());
                        // Returning true tells the EditText the action was handled.
                        return true;
                    }
                });
            }
        });
        // Nothing is loaded at first; the list holds only the box until the first search.
        onRefreshComplete();
    }
}
