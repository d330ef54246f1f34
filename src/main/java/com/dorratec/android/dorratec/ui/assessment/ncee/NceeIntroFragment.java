/*
 * Builds the intro screen for the admission assessment and picks what its next button does. After
 * fetching the user's assessments, it sorts them and finds the latest admission one and the latest
 * successful one. It then fills the list with a title, two intro cards, a tip and a next button.
 * The button's label and action follow the same order: opened from the list, then completed, then
 * continuable, otherwise start new.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.assessment.AssessmentReportViewActivity;
import com.dorratec.android.dorratec.ui.assessment.field_of_study.AssessmentNextItem;
import com.dorratec.android.dorratec.ui.assessment.field_of_study.AssessmentTitleItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class NceeIntroFragment extends AssessmentFragment {

    public static NceeIntroFragment createFragment() {
        NceeIntroFragment f = new NceeIntroFragment();
        return f;
    }

    /**
     * A trial login goes to the registration screen, and any other state goes to phone entry.
     */
    final void startNewNcee() {
        if (Utils.isTrialLoggedIn()) {
            ((AssessmentNceeActivity) getActivity()).setCurrentFragment(AssessmentExtra.NceeItem.NCEE_REG);
        } else {
            ((AssessmentNceeActivity) getActivity()).setCurrentFragment(AssessmentExtra.NceeItem.NCEE_PHONE);
        }
    }

    @Override
    public DeckAdapter createDeckAdapter(View rootView) {
        // load() is empty, since items are added only in the fetch callback.
        return new DeckAdapter(rootView.getContext()) {
            @Override
            public void load() {
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        // Nothing to reload on refresh, so the spinner stops at once.
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCanBack(true);
        Utils.sendTrackerByEvent("ceping_start_gaokao");
        // Clears old items so that a recreated view does not show the cards twice.
        getAdapter().clearItems();
        // Read once, and made final so the click handler below sees the same value as the label
        // logic.
        final boolean isFromList = ((AssessmentNceeActivity) getActivity()).isFromList();
        // Passes 604800 to getAssessment, the overload that returns the whole Cepings list rather
        // than one record.
        unsubscribeWhenStopped(wrapObservable(AssessmentApi.getAssessment(604800)).subscribe(new Action1<AssessmentApi.Cepings>() {
            @Override
            public void call(AssessmentApi.Cepings cepings) {

                List<AssessmentApi.Cepings.Ceping> cepingList = AssessmentExtra.sortCeping(cepings.cepings);
                // Both lookups run on the sorted list, so "latest" follows that ordering.
                final AssessmentApi.Cepings.Ceping latestNceeCeping = AssessmentExtra.getLatestGaoKaoCeping(cepingList);
                AssessmentApi.Cepings.Ceping latestSucceedCeping = AssessmentExtra.getLatestSuccessCeping(cepingList);
                // The latest successful assessment, if any, is handed to continueAssessment before
                // the admission state is checked.
                if (latestSucceedCeping != null) {
                    AssessmentExtra.continueAssessment(latestSucceedCeping);
                }

                final boolean isNceeContinue = AssessmentExtra.isGaoKaoContinute(latestNceeCeping);
                final boolean isNceeCompleted = AssessmentExtra.isGaoKaoCompleted(latestNceeCeping);
                // The label defaults to next and is changed only when not opened from the list.
                // Example: a completed latest admission assessment shows "view report" and opens
                // its report.
                int nextContentId = R.string.assessment_next;
                if (isFromList) {
                    nextContentId = R.string.assessment_next;
                } else if (isNceeCompleted) {
                    nextContentId = R.string.assessment_view_report;
                } else if (isNceeContinue) {
                    nextContentId = R.string.assessment_continute;
                }

                getAdapter().addItem(new AssessmentTitleItem(NceeIntroFragment.this, getString(R.string.assessment_ncee), false));
                getAdapter().addItem(new NceeIntroItem(NceeIntroFragment.this, R.drawable.assessment_ncee_icon_1, R.string.iconfont_ncee_graduation, R.string.assessment_ncee_intro_title_1, R.string.assessment_ncee_intro_content_1, true));
                getAdapter().addItem(new NceeIntroItem(NceeIntroFragment.this, R.drawable.assessment_ncee_icon_2, R.string.iconfont_ncee_community, R.string.assessment_ncee_intro_title_2, R.string.assessment_ncee_intro_content_2, false));
                getAdapter().addItem(new NceeIntroTipItem(NceeIntroFragment.this));
                // Repeats the label's branch order, so the text and the action always agree.
                getAdapter().addItem(new AssessmentNextItem(NceeIntroFragment.this, new Action0() {
                    @Override
                    public void call() {
                        if (isFromList) {
                            startNewNcee();
                        } else if (isNceeCompleted) {
                            AssessmentReportViewActivity.startActivity(getActivity(), Utils.buildAssessmentGaoKaoWebViewUrl(latestNceeCeping._id), AssessmentExtra.AssessmentType.NCEE);
                        } else if (isNceeContinue) {
                            // Continues the unfinished assessment by its id, passing false for the
                            // activity's boolean flag.
                            AssessmentNceeActivity.startActivity(getActivity(), AssessmentExtra.NceeItem.NCEE_CONTINUE, false, latestNceeCeping._id);
                        } else {
                            startNewNcee();
                        }
                    }
                }, nextContentId));
                onRefreshComplete();
            }
        }));
    }


}
