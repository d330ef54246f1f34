/*
 * Runs the KASC assessment as a sequence of step fragments in R.id.content. The starting step
 * comes from an AssessmentItem name in the launch intent, and setCurrentFragment maps each step to
 * its fragment, recording it in kasc. The hardware back key and the toolbar back action both go
 * through finishFragment. That method closes the activity on the intro, ignores back on locked
 * steps and otherwise pops the fragment back stack. Activity results are passed on to the fragment
 * currently shown, which is how picker results reach EducationBackgroundFragment.
 */
package com.dorratec.android.dorratec.ui.assessment.kasc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.assessment.CompleteFragment;

import rx.functions.Action0;

public class KascActivity extends BaseAssessmentActivity {

    private static final String KASC_KEY = "kasc";
    /**
     * The current step, set at launch and updated by each call to setCurrentFragment.
     */
    private AssessmentExtra.AssessmentItem kasc;

    /**
     * Stores the step by enum name. onCreate parses it with valueOf, so kasc must not be null.
     */
    public static void startActivity(Activity activity, AssessmentExtra.AssessmentItem kasc) {
        Intent intent = new Intent(activity, KascActivity.class);
        intent.putExtra(KASC_KEY, kasc.name());
        activity.startActivity(intent);
    }

    /**
     * Only sets the result of the given activity, using requestCode as the result code and an
     * intent naming this class. It neither starts nor finishes an activity.
     */
    public static void startResultActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, KascActivity.class);
        activity.setResult(requestCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launch intent must carry KASC_KEY with a valid constant name; otherwise valueOf
        // throws.
        kasc = AssessmentExtra.AssessmentItem.valueOf(getIntent().getStringExtra(KASC_KEY));

        setTitle(R.string.assessment_kasc);
        showSelectedNumber();
        showMoreView(AssessmentExtra.AssessmentType.KASC);

        setBackAction(new Action0() {
            @Override
            public void call() {
                finishFragment();
            }
        });

        // The intro is placed with the container-id overload of setFragment. Every other starting
        // step goes through setCurrentFragment.
        if (kasc == AssessmentExtra.AssessmentItem.ASSESSMENT_INTRO) {
            setFragment(R.id.content, IntroductionFragment.createFragment());
        } else {
            setCurrentFragment(kasc, false);
        }
    }

    /**
     * The back key is always consumed, even on steps where finishFragment does nothing, so the
     * system back action never closes the activity by itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishFragment();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Order matters here: only the intro closes the activity. MultipleChoiceFragment and
     * QuestionFragment block back when isCanBack is false, EducationBackgroundFragment always
     * blocks it, and anything else pops one back-stack entry.
     */
    private void finishFragment() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IntroductionFragment) {
            finish();
        } else if (fragment instanceof MultipleChoiceFragment && !((MultipleChoiceFragment) fragment).isCanBack()) {
            // going back is not allowed on this step
        } else if (fragment instanceof EducationBackgroundFragment) {
            // going back is not allowed on this step
        } else if (fragment instanceof QuestionFragment && !((QuestionFragment) fragment).isCanBack()) {
            // going back is not allowed on this step
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void post(AssessmentExtra.AssessmentType type, Action0 successAction) {
        super.post(type, successAction);
        // Runs the success action once super.post has returned, whenever an action was passed.
        if (successAction != null) {
            successAction.call();
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        // Returns the fragment in the content container, or null when none has been added.
        return getSupportFragmentManager().findFragmentById(R.id.content);
    }

    public void setCurrentFragment(AssessmentExtra.AssessmentItem item, boolean clientSide) {
        // Passes -1 as the page. Only the QuestionFragment steps receive the page value.
        setCurrentFragment(item, clientSide, -1);
    }

    public void setCurrentFragment(AssessmentExtra.AssessmentItem item, boolean clientSide, int page) {
        // Records the step before the fragment is created, so kasc always names the step most
        // recently requested.
        kasc = item;
        switch (item) {
            case ASSESSMENT_INTRO:
                // clientSide is handed unchanged to setFragment for every step.
                setFragment(IntroductionFragment.createFragment(), clientSide);
                break;
            case ASSESSMENT_INTEREST:
                setFragment(QuestionFragment.createFragment(item, page), clientSide);
                break;
            case ASSESSMENT_CAREER:
                setFragment(MultipleChoiceFragment.createFragment(item), clientSide);
                break;
            case ASSESSMENT_ABILITY:
                setFragment(QuestionFragment.createFragment(item, page), clientSide);
                break;
            case ASSESSMENT_MAJOR:
                setFragment(MultipleChoiceFragment.createFragment(item), clientSide);
                break;
            case ASSESSMENT_SKILL:
                setFragment(MultipleChoiceFragment.createFragment(item), clientSide);
                break;
            case ASSESSMENT_KNOWLEDGE:
                setFragment(MultipleChoiceFragment.createFragment(item), clientSide);
                break;
            case ASSESSMENT_CERTIFICATION:
                setFragment(MultipleChoiceFragment.createFragment(item), clientSide);
                break;
            case ASSESSMENT_EDUCATIONAL:
                setFragment(EducationBackgroundFragment.createFragment(), clientSide);
                break;
            case ASSESSMENT_COMPLETE:
                setFragment(CompleteFragment.createFragment(AssessmentExtra.AssessmentType.KASC), clientSide);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pickers started with this activity as the caller return their results here, so
        // forwarding to the visible fragment is what delivers them to EducationBackgroundFragment.
        getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }
}
