/*
 * Shows the introduction screen of the field-of-study assessment. Once the view is created, the
 * screen empties the deck, logs an event and requests past assessments. Only after that request
 * emits does it fill the deck with a title, four intro cards and a next button. The newest
 * successful result found is passed to AssessmentExtra.continueAssessment before the cards are
 * added. The next button drives the hosting AssessmentFieldOfStudyActivity to the ASSESSMENT_ABOUT
 * step, so this fragment has to be hosted by that activity.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import rx.functions.Action0;
import rx.functions.Action1;

public class AssessmentIntroFragment extends AssessmentFragment {
  public static AssessmentIntroFragment createFragment() {
    return new AssessmentIntroFragment();
  }

  /**
   * The adapter's load does nothing, so items reach the deck only through the subscription in
   * onViewCreated.
   */
  @Override
  public DeckAdapter createDeckAdapter(View rootView) {
    return new DeckAdapter(rootView.getContext()) {
      @Override
      public void load() {
      }
    };
  }

  /**
   * There is nothing to reload on pull-to-refresh, so the refresh is ended at once.
   */
  @Override
  public void onRefreshStarted() {
    onRefreshComplete();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    isCanBack(true);
    // The deck is emptied before the request so that the items appended in the callback start from
    // an empty list.
    getAdapter().clearItems();
    Utils.sendTrackerByEvent("ceping_start_zhuanye");
    // Everything in the callback below runs only when the request emits, so the deck stays empty
    // until the assessment list arrives; the subscription is handed to unsubscribeWhenStopped.
    unsubscribeWhenStopped(wrapObservable(AssessmentApi.getAssessment(604800))
        .subscribe(new Action1<AssessmentApi.Cepings>() {
          @Override
          public void call(AssessmentApi.Cepings cepings) {
            // The cepings are sorted first and the latest successful one is picked from that
            // order; null means none qualified, and resuming is skipped.
            AssessmentApi.Cepings.Ceping ceping = AssessmentExtra.getLatestSuccessCeping(AssessmentExtra.sortCeping(cepings.cepings));
            if (ceping != null) {
              // 设置7天内最新的测评结果;
              AssessmentExtra.continueAssessment(ceping);
            }
            getAdapter().addItem(new AssessmentTitleItem(AssessmentIntroFragment.this,
                getString(R.string.assessment_intro_title), false));
            getAdapter().addItem(new AssessmentIntroItem(AssessmentIntroFragment.this,
                R.drawable.ic_tiaotong_lanse_bg, R.string.ic_folder, R.string.assessment_intro_interest_title,
                    R.string.assessment_intro_interest_content));
            getAdapter().addItem(new AssessmentIntroItem(AssessmentIntroFragment.this,
                            R.drawable.ic_tiaotong_huangse_bg, R.string.ic_puzzle, R.string.assessment_intro_ability_title,
                    R.string.assessment_intro_ability_content));
            getAdapter().addItem(new AssessmentIntroItem(AssessmentIntroFragment.this,
                            R.drawable.ic_tiaotong_hongse_bg, R.string.ic_wind, R.string.assessment_intro_personality_title,
                    R.string.assessment_intro_personality_content));
            getAdapter().addItem(new AssessmentIntroItem(AssessmentIntroFragment.this,
                            R.drawable.ic_tiaotong_juse_bg, R.string.ic_money, R.string.assessment_intro_value_title,
                    R.string.assessment_intro_value_content));
            // Tapping next casts the host activity, so a host of any other type would throw
            // ClassCastException.
            getAdapter().addItem(new AssessmentNextItem(AssessmentIntroFragment.this, new Action0() {
              @Override
              public void call() {
                ((AssessmentFieldOfStudyActivity) getActivity()).
                    setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_ABOUT);
              }
            }, R.string.assessment_about_title));

            // Ends the refresh only after all six items have been added.
            onRefreshComplete();
          }
        })
    );
  }
}
