/*
 * Runs the field-of-study assessment as a stack of fragments, one per AssessmentItem step,
 * starting at the step whose name arrives in the launching intent. setCurrentFragment picks the
 * fragment type for each step and pushes it with setAddFragment, tagged with the step.
 * backFragment pops that stack and restores the header, progress bar and next button for the step
 * that is now on top. Both the hardware back key and the toolbar back action go through
 * backFragment. The public lists and strings are shared state: backFragment re-adds a step's saved
 * list when returning to it, and EducationBackgroundFragment reads all of them to build the final
 * submission.
 */
package com.dorratec.android.dorratec.ui.assessment.fos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra.AssessmentItem;
import com.dorratec.android.dorratec.models.KascExtra;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class AssessmentFosActivity extends BaseAssessmentActivity {

    /**
     * Intent extra key whose value is an AssessmentItem name(); startActivity writes it and
     * onCreate parses it back with valueOf.
     */
    public static final String ITEM = "item";
    /**
     * Both start empty and are copied unchanged into the submitted params, so an empty string is
     * sent if no step assigns them.
     */
    public String money = "";
    public String gender = "";

    /**
     * Saved selections, one list per multiple-choice step; each stays null until assigned, and
     * null lists are skipped both when going back and when submitting.
     */
    public List<KascExtra> careerList;
    public List<KascExtra> courseList;
    public List<KascExtra> knowledgeList;
    public List<KascExtra> generalList;
    public List<KascExtra> skillList;
    public List<KascExtra> certificationList;

    /**
     * The step most recently pushed by setCurrentFragment; backFragment does not update it after
     * popping.
     */
    private AssessmentItem assessmentItem;
    /**
     * Initialised empty rather than null, so the null checks on submission pass unless something
     * assigns null later.
     */
    public List<String> outPlan = new ArrayList<String>();
    public List<String> occupation = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.fos_ceping_title));
        // valueOf throws if the extra is missing or is not a constant name, so this activity is
        // meant to be launched through startActivity below.
        assessmentItem = AssessmentItem.valueOf(getIntent().getStringExtra(ITEM));
        // The first fragment is shown without animation.
        setCurrentFragment(assessmentItem, false);
        // Routes the toolbar back action through the same path as the hardware back key.
        setBackAction(new Action0() {
            @Override
            public void call() {
                backFragment();
            }
        });
        showMoreView(AssessmentExtra.AssessmentType.FIELD_OF_STUDY);
    }


    /**
     * Pops one step, then sets up the screen for whatever fragment is now on top: returning to the
     * intro closes the activity, a question step is reset, and a multiple-choice step gets its
     * title, progress and button restored.
     */
    public void backFragment() {
        // The pop runs synchronously, so the lookup on the next line happens after the removal
        // rather than before it.
        getSupportFragmentManager().popBackStackImmediate();
        Fragment currentFragment = getCurrentFragment();
        // When the intro would be shown again, the whole activity finishes instead.
        if (currentFragment instanceof IntroductionFragment) {
            finish();
        } else {
            if (currentFragment instanceof QuestionFragment) {
                ((QuestionFragment) currentFragment).reset();
            }

            if (currentFragment instanceof MultipleChoiceFragment) {
                MultipleChoiceFragment fragment = (MultipleChoiceFragment) currentFragment;
                // Each multiple-choice step has fixed header settings: career hides the bar and
                // clears the title, the others show bar values 10, 20, 30, 35 and 40.
                // Certification and career show a COMPLETE button, and the rest show a labelled
                // NEXT button. For example, going back to the knowledge step sets its title, sets
                // the bar to 20, shows Next, and re-adds knowledgeList if it was saved.
                switch (fragment.getAssessmentItem()) {
                    case ASSESSMENT_CAREER:
                        setCenterTitle("");
                        isShowProgressBar(false);
                        fragment.showNext(fragment.getAssessmentItem(), Next.COMPLETE, null);
                        if (careerList != null) {
                            addDataList(careerList);
                        }
                        break;
                    case ASSESSMENT_COURSE:
                        isShowProgressBar(true);
                        setCenterTitle(R.string.fos_ceping_course_title);
                        setProgressBar(10);
                        fragment.showNext(fragment.getAssessmentItem(), Next.NEXT, getString(R.string.overseas_assessment_next));
                        if (courseList != null) {
                            addDataList(courseList);
                        }
                        break;
                    case ASSESSMENT_KNOWLEDGE:
                        isShowProgressBar(true);
                        setCenterTitle(R.string.fos_ceping_knowledge_title);
                        setProgressBar(20);
                        fragment.showNext(fragment.getAssessmentItem(), Next.NEXT, getString(R.string.overseas_assessment_next));
                        if (knowledgeList != null) {
                            addDataList(knowledgeList);
                        }
                        break;
                    case ASSESSMENT_GENERAL:
                        isShowProgressBar(true);
                        setCenterTitle(R.string.fos_ceping_general_title);
                        setProgressBar(30);
                        fragment.showNext(fragment.getAssessmentItem(), Next.NEXT, getString(R.string.overseas_assessment_next));
                        if (generalList != null) {
                            addDataList(generalList);
                        }
                        break;
                    case ASSESSMENT_SKILL:
                        isShowProgressBar(true);
                        setCenterTitle(R.string.fos_ceping_skill_title);
                        setProgressBar(35);
                        fragment.showNext(fragment.getAssessmentItem(), Next.NEXT, getString(R.string.overseas_assessment_next));
                        if (skillList != null) {
                            addDataList(skillList);
                        }
                        break;
                    case ASSESSMENT_CERTIFICATION:
                        isShowProgressBar(true);
                        setCenterTitle(R.string.fos_ceping_certification_title);
                        setProgressBar(40);
                        fragment.showNext(fragment.getAssessmentItem(), Next.COMPLETE, null);
                        if (certificationList != null) {
                            addDataList(certificationList);
                        }
                        break;
                    default:
                        break;
                }
                // Runs after any multiple-choice step, including the default branch, so the back
                // button and selected count are refreshed even for an unmatched step.
                isShowBack(true);
                showSelectedNumber();
            }
        }

    }

    /**
     * 按返回键时触发
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here; every other key goes to the default handling.
        boolean flag = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            backFragment();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Uses -1 as the progress value when the caller has none.
     */
    public void setCurrentFragment(AssessmentItem item, boolean isShowAnimation) {
        this.setCurrentFragment(item, isShowAnimation, -1);
    }

    /**
     * Records the step and pushes its fragment, tagged with the step's toString(). progress
     * reaches QuestionFragment only for the ability, single, multiple and question-style steps,
     * while the interest step always gets -1. Steps with no case here push nothing.
     */
    public void setCurrentFragment(AssessmentItem assessmentItem, boolean isShowAnimation, int progress) {
        this.assessmentItem = assessmentItem;
        switch (assessmentItem) {
            case ASSESSMENT_INTRO:
                setAddFragment(IntroductionFragment.createFragment(), isShowAnimation, assessmentItem.toString());
                break;
            case ASSESSMENT_INTEREST:
                setAddFragment(QuestionFragment.createFragment(assessmentItem, -1), isShowAnimation, assessmentItem.toString());
                break;
            case ASSESSMENT_CAREER:
                setAddFragment(MultipleChoiceFragment.createFragment(assessmentItem), isShowAnimation, assessmentItem.toString());
                break;
            case ASSESSMENT_COURSE:
                setAddFragment(MultipleChoiceFragment.createFragment(assessmentItem), isShowAnimation, assessmentItem.toString());
                break;
            case ASSESSMENT_KNOWLEDGE:
                setAddFragment(MultipleChoiceFragment.createFragment(assessmentItem), isShowAnimation, assessmentItem.toString());
                break;
            case ASSESSMENT_GENERAL:
                setAddFragment(MultipleChoiceFragment.createFragment(assessmentItem), isShowAnimation, assessmentItem.toString());
                break;
            case ASSESSMENT_SKILL:
                setAddFragment(MultipleChoiceFragment.createFragment(assessmentItem), isShowAnimation, assessmentItem.toString());
                break;
            case ASSESSMENT_CERTIFICATION:
                setAddFragment(MultipleChoiceFragment.createFragment(assessmentItem), isShowAnimation, assessmentItem.toString());
                break;
            case ASSESSMENT_ABILITY:
                setAddFragment(QuestionFragment.createFragment(assessmentItem, progress), isShowAnimation, assessmentItem.toString());
                break;
            case ASSESSMENT_EDUCATIONAL:
                setAddFragment(EducationBackgroundFragment.createFragment(), isShowAnimation, assessmentItem.toString());
                break;
            case ASSESSMENT_SINGLE:
                setAddFragment(QuestionFragment.createFragment(assessmentItem, progress), isShowAnimation, assessmentItem.toString());
                break;
            case ASSESSMENT_MULTIPLE:
                setAddFragment(QuestionFragment.createFragment(assessmentItem, progress), isShowAnimation, assessmentItem.toString());
                break;
            case ASSESSMENT_CERTIFICATION_QUESTION:
                setAddFragment(QuestionFragment.createFragment(assessmentItem, progress), isShowAnimation, assessmentItem.toString());
                break;
            case ASSESSMENT_SKILL_QUESTION:
                setAddFragment(QuestionFragment.createFragment(assessmentItem, progress), isShowAnimation, assessmentItem.toString());
                break;
            case ASSESSMENT_ABILITY_QUESTION:
                setAddFragment(QuestionFragment.createFragment(assessmentItem, progress), isShowAnimation, assessmentItem.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Launch helper that stores the starting step's name() under ITEM, the form onCreate expects.
     */
    public static void startActivity(Activity activity, AssessmentItem assessmentIntro) {
        Intent intent = new Intent(activity, AssessmentFosActivity.class);
        intent.putExtra(AssessmentFosActivity.ITEM, assessmentIntro.name());
        activity.startActivity(intent);
    }

}
