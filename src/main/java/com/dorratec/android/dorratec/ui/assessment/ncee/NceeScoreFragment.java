/*
 * Builds a two-card score screen whose score card reports a score and its type; that score is
 * saved to the assessment and then decides where the flow goes next. createFragment stores the
 * NCEE_CHANGED flag in the arguments, and onViewCreated reads it. onViewCreated then fetches the
 * current assessment and adds an intro card and a score card, prefilled with the stored score only
 * when the flag is set. When the score card's callback fires, the score is posted under
 * "data.gaokao.score". The flow then either opens the web report (flag set) or switches the host
 * activity to the adjustment step of the selection screen.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.api.AssessmentApi.Cepings.GaoKao.Score;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra.NceeItem;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.assessment.AssessmentReportViewActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.functions.Action2;

public class NceeScoreFragment extends AssessmentFragment {
    /**
     * The flag must be put here, because onViewCreated reads it from getArguments() and a missing
     * key just reads as false.
     */
    public static NceeScoreFragment createFragment(boolean isChanged) {
        NceeScoreFragment f = new NceeScoreFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(AssessmentNceeActivity.NCEE_CHANGED, isChanged);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // The adapter's load does nothing, because onViewCreated fills the list from the
        // assessment request.
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The save view is looked up on the host activity rather than this fragment's layout, and
        // is made visible once this fragment is destroyed.
        getActivity().findViewById(R.id.activity_assessment_ncee_save).setVisibility(View.VISIBLE);
    }


    @Override
    public void onRefreshStarted() {
        // There is nothing to reload, so a pull to refresh ends at once.
        onRefreshComplete();

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Child views get focus first and the list takes it only when none of them want it, so
        // inputs inside the score card can be focused.
        getListView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        isCanBack(false);
        final boolean isChanged = getArguments().getBoolean(AssessmentNceeActivity.NCEE_CHANGED);

        updateLayoutBg();

        unsubscribeWhenStopped(wrapObservable(AssessmentApi.getAssessment(AssessmentExtra.getAssessmentID()))
                .subscribe(new Action1<AssessmentApi.Cepings.Ceping>() {
                    @Override
                    public void call(AssessmentApi.Cepings.Ceping ceping) {
                        // The prefill is used only when NCEE_CHANGED is set and every link from
                        // ceping to score is non-null; with isChanged false, a score already
                        // stored on the server is ignored and the card gets null.
                        Score score = (isChanged && ceping != null && ceping.data != null && ceping.data.gaokao != null && ceping.data.gaokao.score != null) ? ceping.data.gaokao.score : null;
                        getAdapter().addItem(new NceeBaseIntroItem(NceeScoreFragment.this, R.drawable.ncee_score_header_icon,
                                getString(R.string.test_ncee_score_title)));
                        getAdapter().addItem(new NceeScoreItem(NceeScoreFragment.this, new Action2<NceeScoreItem.ScoreType, Integer>() {
                            @Override
                            public void call(NceeScoreItem.ScoreType scoreType, Integer score) {
                                // For an ACTUAL score of 600 the body becomes
                                // {"score":600,"kind":"actual"}, while PREDICTION maps to
                                // "estimated".
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("score", score);
                                    switch (scoreType) {
                                        case PREDICTION:
                                            jsonObject.put("kind", "estimated");
                                            break;
                                        case ACTUAL:
                                            jsonObject.put("kind", "actual");
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The save runs without blocking: success is ignored, a failure
                                // only prints its trace, and the navigation below runs without
                                // waiting for the request.
                                AssessmentApi.setAssessment("data.gaokao.score", jsonObject).subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object o) {
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                });

                                // When editing an existing score, the flow jumps straight to the
                                // web report for this assessment; on a first pass it moves on to
                                // the adjustment selection.
                                if (isChanged) {
                                    AssessmentReportViewActivity.startActivity(getActivity(), Utils.buildAssessmentGaoKaoWebViewUrl(AssessmentExtra.getAssessmentID()), AssessmentExtra.AssessmentType.NCEE);
                                } else {
                                    // This cast assumes the host is AssessmentNceeActivity
                                    // whenever this branch runs.
                                    AssessmentNceeActivity activity = (AssessmentNceeActivity) getActivity();
                                    activity.setCurrentFragment(NceeItem.NCEE_SELECT, NceeSelectFragment.SelectItem.ADJUSTMENT.toString());
                                }
                            }
                        }, score));
                        // This runs after both cards are added, so the refresh indicator ends with
                        // the list already filled.
                        onRefreshComplete();
                    }
                }));
    }
}
