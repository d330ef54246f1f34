/*
 * Decides where a previously started assessment should resume. It fetches the assessment list and
 * finds the entry whose _id matches the id given to createFragment. From that entry's completion
 * flags it derives the next step. It then shows a single NceeContinueItem holding that step, an
 * optional argument and the matched record. If nothing usable matches, the item resumes at
 * NCEE_INTRO with a null record.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import rx.functions.Action1;

public class NceeContinueFragment extends AssessmentFragment {
    private static String NCEE_CONTINUE_ID = "ncee_continue_id";

    public static NceeContinueFragment createFragment(String id) {
        NceeContinueFragment nceeContinueFragment = new NceeContinueFragment();
        Bundle bundle = new Bundle();
        bundle.putString(NCEE_CONTINUE_ID, id);
        nceeContinueFragment.setArguments(bundle);
        return nceeContinueFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isCanBack(true);
        final String id = getArguments().getString(NCEE_CONTINUE_ID);
        // Through unsubscribeWhenStopped, the subscription is tied to the fragment's stopped
        // state, so the callback is not left running after the screen stops.
        unsubscribeWhenStopped(wrapObservable(AssessmentApi.getAssessment(604800))
                .subscribe(new Action1<AssessmentApi.Cepings>() {
                    @Override
                    public void call(AssessmentApi.Cepings cepings) {
                        AssessmentApi.Cepings.Ceping currentCeping = null;
                        // This default applies when no entry matches or the matching entry has no
                        // data.
                        AssessmentExtra.NceeItem nextItem = AssessmentExtra.NceeItem.NCEE_INTRO;
                        String bundleValue = null;
                        if (cepings != null) {
                            for (AssessmentApi.Cepings.Ceping ceping : cepings.cepings) {
                                if (ceping != null && ceping._id.equals(id)) {
                                    // A matching entry without data is passed over without a
                                    // break, so a later entry with the same id can still be
                                    // chosen.
                                    if (ceping.data != null) {
                                        boolean isAddGpaDone = ceping.data.basic != null && ceping.data.basic.is_completed;
                                        boolean isGaoKaoDone = ceping.data.gaokao != null && ceping.data.gaokao.is_completed;
                                        if (isAddGpaDone) {
                                            nextItem = AssessmentExtra.NceeItem.NCEE_SCORE;
                                        }
                                        // This check runs after the basic one, so it takes
                                        // priority. If only basic is done, the next step is
                                        // NCEE_SCORE. If gaokao is done, whatever basic says, it
                                        // is NCEE_SELECT with PRIOR_CHOICE. If neither is done, it
                                        // stays NCEE_INTRO.
                                        if (isGaoKaoDone) {
                                            nextItem = AssessmentExtra.NceeItem.NCEE_SELECT;
                                            bundleValue = NceeSelectFragment.SelectItem.PRIOR_CHOICE.toString();
                                        }
                                        currentCeping = ceping;
                                        break;
                                    }
                                }
                            }
                        }
                        getAdapter().addItem(new NceeContinueItem(NceeContinueFragment.this, nextItem, bundleValue, currentCeping));

                        getAdapter().setCursor(null);
                        getAdapter().notifyDataSetChanged();
                        // The response arrives asynchronously, so the refresh is only marked
                        // complete here, after the item has been added.
                        setRefreshComplete();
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
}
