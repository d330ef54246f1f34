/*
 * First screen of the field-of-study assessment: a deck list of four introduction cards below a
 * spacer, with the next button labelled to begin. The adapter loads nothing, so all cards are
 * added directly once the view exists. Pressing begin sends trial users to the login screen and
 * closes the assessment; any other user moves on to the interest question step.
 */
package com.dorratec.android.dorratec.ui.assessment.fos;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;

import rx.functions.Action0;

public class IntroductionFragment extends DeckFragment {

    private AssessmentFosActivity activity;

    public static IntroductionFragment createFragment() {
        return new IntroductionFragment();
    }

    /**
     * load is empty because the cards are added in onViewCreated rather than fetched.
     */
    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
            }
        };
    }

    @Override
    public void onStop() {
        super.onStop();
        // isDragging is set true when the view is created and reset to false here.
        isDragging = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDragging = true;
        // The cards and the activity setup are applied only while attached; the cast below assumes
        // the host is AssessmentFosActivity.
        if (isAdded()) {
            getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, 0));
            getAdapter().addItem(new IntroductionItem(this, R.drawable.assessment_fos_what, R.string.fos_ceping_intro_what_title, R.string.fos_ceping_intro_what_content));
            getAdapter().addItem(new IntroductionItem(this, R.drawable.assessment_fos_provide, R.string.fos_ceping_intro_provide_title, R.string.fos_ceping_intro_provide_content));
            getAdapter().addItem(new IntroductionItem(this, R.drawable.assessment_fos_time, R.string.fos_ceping_intro_time_title, R.string.fos_ceping_intro_time_content));
            getAdapter().addItem(new IntroductionItem(this, R.drawable.assessment_fos_result, R.string.fos_ceping_intro_result_title, R.string.fos_ceping_intro_result_content));

            activity = (AssessmentFosActivity) getActivity();
            activity.isShowShareView(true, false);
            activity.isShowProgressBar(false);
            activity.showNextType(null, BaseAssessmentActivity.Next.NEXT, getString(R.string.fos_ceping_begin), new Action0() {
                @Override
                public void call() {
                    // Trial users are sent to login, told to return to this assessment afterwards,
                    // and this activity is closed.
                    if (Utils.isTrialLoggedIn()) {
                        UserAccountActivity.startActivity(getActivity()
                                , UserAccountActivity.LaunchItem.LAUNCH_LOGIN
                                , UserAccountActivity.JumpTo.FOS_ASSESSMENT);
                        getActivity().finish();
                    } else {
                        activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_INTEREST, false);
                    }
                }
            });
            // Signals the deck that its content is in place, since no load ever completes.
            onRefreshComplete();
            activity.isShowBack(true);
        }
    }

}
