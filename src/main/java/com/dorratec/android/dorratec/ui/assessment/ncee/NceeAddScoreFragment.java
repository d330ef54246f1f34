/*
 * Shows the bonus-score step of the NCEE flow as a list with a tip item and an add-score input
 * item. Before building the list it either uses the bonus already stored in AssessmentNceeActivity
 * or fetches the assessment; when editing, it copies the saved bonus score, type and key into the
 * activity. When the user submits, the score and key are sent to the server under
 * "data.gaokao.bonus". The fragment then opens the report when editing, or otherwise moves the
 * flow to the prior-choice selection step.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.assessment.AssessmentReportViewActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.functions.Action2;

public class NceeAddScoreFragment extends AssessmentFragment {

    public static NceeAddScoreFragment createFragment(boolean isChanged) {
        NceeAddScoreFragment fragment = new NceeAddScoreFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(AssessmentNceeActivity.NCEE_CHANGED, isChanged);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The list content is built locally, so a pull-to-refresh finishes at once.
     */
    @Override
    public void onRefreshStarted() {
        onRefreshComplete();
    }

    /**
     * Read from the arguments in onViewCreated before onUpdateView runs; it picks both whether to
     * copy the fetched bonus and where submission navigates.
     */
    boolean isChanged = false;

    /**
     * Adds both items and then ends the refresh. Each call adds more items to the adapter, so it
     * is meant to run once per view.
     */
    final void onUpdateView() {
        getAdapter().addItem(new NceeBaseIntroItem(this, R.string.ncee_add_score_tip, null));
        getAdapter().addItem(new NceeAddScoreItem(this, new Action2<Integer, String>() {
            @Override
            public void call(Integer gaoKaoScoreAddition, String key) {
                // A null key means no bonus type was chosen, so the score is sent as 0 and the key
                // as an empty string. For example, (20, null) is sent as {"score":0,"key":""}.
                boolean isNull = (null == key);
                JSONObject json = new JSONObject();
                try {
                    json.put("score", isNull ? 0 : gaoKaoScoreAddition);
                    json.put("key", isNull ? "" : key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The request is subscribed without waiting, so navigation below goes ahead before
                // the server has replied.
                AssessmentApi.setAssessment("data.gaokao.bonus", json).subscribe();

                if (isChanged) {
                    AssessmentReportViewActivity.startActivity(getActivity(), Utils.buildAssessmentGaoKaoWebViewUrl(AssessmentExtra.getAssessmentID()), AssessmentExtra.AssessmentType.NCEE);
                } else {
                    AssessmentNceeActivity activity = (AssessmentNceeActivity) getActivity();
                    activity.setCurrentFragment(AssessmentExtra.NceeItem.NCEE_SELECT, NceeSelectFragment.SelectItem.PRIOR_CHOICE.toString());
                }
            }
        }));

        onRefreshComplete();
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // load() is empty because the items are added directly by onUpdateView.
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // FOCUS_AFTER_DESCENDANTS lets the list take focus only when no child view wants it, so a
        // view inside a row can keep focus.
        getListView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        isCanBack(true);
        updateLayoutBg();
        isChanged = getArguments().getBoolean(AssessmentNceeActivity.NCEE_CHANGED);
        String assessmentType = ((AssessmentNceeActivity) getActivity()).getAddScoreType();
        // A non-zero value together with a non-empty type means the bonus was already loaded into
        // the activity earlier in this flow, so the fetch is skipped.
        if (((AssessmentNceeActivity) getActivity()).getAddScoreValue() != 0 && !TextUtils.isEmpty(assessmentType)) {
            onUpdateView();
        } else {
            unsubscribeWhenStopped(
                    wrapObservable(AssessmentApi
                            .getAssessment(AssessmentExtra.getAssessmentID()))
                            .subscribe(new Action1<AssessmentApi.Cepings.Ceping>() {
                                @Override
                                public void call(AssessmentApi.Cepings.Ceping ceping) {
                                    // The fetched bonus is applied only when editing; otherwise
                                    // the result is ignored and the list is built with whatever
                                    // the activity already holds.
                                    if (isChanged) {
                                        if (null != ceping && null != ceping.data
                                                && null != ceping.data.gaokao
                                                && null != ceping.data.gaokao.bonus) {
                                            AssessmentApi.Cepings.GaoKao.Bonus bonus = ceping.data.gaokao.bonus;
                                            ((AssessmentNceeActivity) getActivity()).setAddScoreValue(bonus.score);
                                            String key = bonus.key;
                                            // The key is looked up in NCEE_ADD_SCORE_TYPE to find
                                            // a string resource. If the key has no entry, the type
                                            // is left as it was, but the score and key are still
                                            // stored.
                                            Integer id = AssessmentExtra.NCEE_ADD_SCORE_TYPE.get(key);
                                            if (null != id) {
                                                ((AssessmentNceeActivity) getActivity()).setAddScoreType(getString(id));
                                            }
                                            ((AssessmentNceeActivity) getActivity()).setAddScoreKey(key);
                                        }
                                    }
                                    // Runs whether or not the fetched assessment contained a
                                    // bonus, so the input appears even for a new or incomplete
                                    // assessment.
                                    onUpdateView();
                                }
                            })
            );
        }
    }
}
