/*
 * Runs the field-of-study assessment as a series of fragment steps shown one at a time in a single
 * container, each selected by an AssessmentItem constant. The starting step travels in the launch
 * intent as the constant's name and is resolved in onCreate. Each step first sets the header title
 * and then swaps the fragment in, normally adding it to the back stack. The back key and the
 * header back view both go through finishActivity, which looks at the fragment now shown and
 * either closes the screen, jumps to a confirmation step, pops the back stack or does nothing. The
 * header button is turned into a share action.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra.AssessmentItem;
import com.dorratec.android.dorratec.models.AssessmentExtra.AssessmentType;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.assessment.AssessmentRegPhoneFragment;
import com.umeng.message.PushAgent;

public class AssessmentFieldOfStudyActivity extends ShareBaseActivity {

    /**
     * Intent extra key shared by startActivity, which writes the item, and onCreate, which reads
     * it back, so both sides must use this same key.
     */
    private static String ASSESSMENT_ITEM = "assessment_item";

    private TextView txtTitle;

    public static void startActivity(Activity activity, AssessmentItem assessmentItem) {
        Intent intent = new Intent(activity, AssessmentFieldOfStudyActivity.class);
        // The enum is passed as its string form and turned back with AssessmentItem.valueOf in
        // onCreate, so toString must return the constant's exact name for the round trip to work.
        intent.putExtra(ASSESSMENT_ITEM, assessmentItem.toString());
        // With CLEAR_TOP, any activities stacked above an existing instance of this screen in the
        // task are removed when it is launched again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's ACTION_DOWN is taken here and sent to finishActivity. Returning true
        // stops the default back handling for that event, while every other key and action goes on
        // to the superclass.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finishActivity();
            return true;
        } else
            return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar home button finishes at once and skips the per-fragment back rules in
            // finishActivity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Chooses what back does from the type of the fragment in the container. On the intro or
     * continue step the activity closes. On the ability step it opens the confirmation step with
     * SureItem.ABILITY as its argument, but only when isCanBack() is true, so otherwise back does
     * nothing. Any other fragment, including none at all, pops the back stack only while the
     * header back view is shown.
     */
    public void finishActivity() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof AssessmentIntroFragment || fragment instanceof AssessmentContinueFragment) {
            finish();
        } else if (fragment instanceof AssessmentAbilityFragment) {
            if (((AssessmentAbilityFragment) fragment).isCanBack())
                setCurrentFragment(AssessmentItem.ASSESSMENT_SURE, AssessmentSureFragment.SureItem.ABILITY.toString());
        } else {
            View titleBack = findViewById(R.id.fragment_title_back);
            // isShown needs the view and all of its ancestors to be visible, so hiding the header
            // back view also turns off back navigation on these steps.
            if (titleBack.isShown())
                getSupportFragmentManager().popBackStack();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.assessment_main);
        PushAgent.getInstance(this).onAppStart();
        findViewById(R.id.fragment_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // The header's right-hand button is relabelled with R.string.share and calls the inherited
        // shareAssessment with its own view id, a name prefix and the FIELD_OF_STUDY type.
        TextView fragment_title_btn = (TextView) findViewById(R.id.fragment_title_btn);
        fragment_title_btn.setText(R.string.share);
        fragment_title_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAssessment(R.id.fragment_title_btn, "share_ceping_zhuanye_",
                        AssessmentExtra.AssessmentType.FIELD_OF_STUDY);
            }
        });
        // txtTitle has to be assigned before the first setCurrentFragment call below, because
        // every branch writes to it and would otherwise hit a NullPointerException.
        txtTitle = (TextView) findViewById(R.id.fragment_title_title);

        // If the extra is missing, valueOf(null) throws NullPointerException, and a name that
        // matches no constant throws IllegalArgumentException.
        setCurrentFragment(AssessmentItem.valueOf(getIntent().getStringExtra(ASSESSMENT_ITEM)));

    }

    /**
     * Every public overload adds to the back stack and fills in the unused inputs with null,
     * false, 0 and 0. For example, setCurrentFragment(ASSESSMENT_SURE, "x") becomes
     * (ASSESSMENT_SURE, true, "x", false, 0, 0).
     */
    public void setCurrentFragment(AssessmentItem assessmentItem) {
        setCurrentFragment(assessmentItem, true, null, false, 0, 0);
    }

    public void setCurrentFragment(AssessmentItem assessmentItem, int titleIndex) {
        setCurrentFragment(assessmentItem, true, null, false, titleIndex, 0);
    }

    public void setCurrentFragment(AssessmentItem assessmentItem, int titleIndex, float progress) {
        setCurrentFragment(assessmentItem, true, null, false, titleIndex, progress);
    }

    public void setCurrentFragment(AssessmentItem assessmentItem, String object) {
        setCurrentFragment(assessmentItem, true, object, false, 0, 0);
    }

    public void setCurrentFragment(AssessmentItem assessmentItem, String object, boolean showAnim) {
        setCurrentFragment(assessmentItem, true, object, showAnim, 0, 0);
    }


    /**
     * The object string is used only by the sure, major, skill, certification(s) and career(s)
     * steps, and showAnim only by the categories, major, skills, certifications and careers steps.
     * titleIndex and progress reach only the ability step. Any constant without a case leaves the
     * title and the fragment unchanged.
     */
    private void setCurrentFragment(AssessmentItem assessmentItem, boolean addToBackStack, String object, boolean showAnim, int titleIndex
            , float progress) {

        switch (assessmentItem) {
            // 继续测评
            case ASSESSMENT_CONTINUE:
                txtTitle.setText(2131231012);
                setFragment(AssessmentContinueFragment.createFragment(), addToBackStack);
                break;
            // 答题前页面
            case ASSESSMENT_INTRO:
                txtTitle.setText(R.string.zhuanyecepin);
                setFragment(AssessmentIntroFragment.createFragment(), addToBackStack);
                break;
            // 关于测评
            case ASSESSMENT_ABOUT:
                txtTitle.setText(R.string.about_ceping);
                setFragment(AssessmentAboutFragment.createFragment(), addToBackStack);
                break;
            // 注册
            case ASSESSMENT_REG:
                txtTitle.setText(R.string.zhucezhanghao);
                setFragment(AssessmentRegFragment.createFragment(), addToBackStack);
                break;
            // 输入手机号
            case ASSESSMENT_PHONE:
                txtTitle.setText(R.string.xiugaishouji);
                setFragment(AssessmentRegPhoneFragment.createFragment(AssessmentType.FIELD_OF_STUDY), addToBackStack);
                break;
            // 确认答案
            case ASSESSMENT_SURE:
                txtTitle.setText(R.string.jixu_kaishi_cepin);
                setFragment(AssessmentSureFragment.createFragment(object), addToBackStack);
                break;
            case ASSESSMENT_CATEGORIES:
                txtTitle.setText(R.string.jixu_kaishi_cepin);
                setFragment(AssessmentCategoriesFragment.createFragment(showAnim), addToBackStack);
                break;
            case ASSESSMENT_MAJOR:
                txtTitle.setText(R.string.jixu_kaishi_cepin);
                setFragment(AssessmentMajorFragment.createFragment(object, showAnim), addToBackStack);
                break;
            case ASSESSMENT_COURSE:
                txtTitle.setText(R.string.jixu_kaishi_cepin);
                setFragment(AssessmentCourseFragment.createFragment(), addToBackStack);
                break;
            case ASSESSMENT_SKILLS:
                txtTitle.setText(R.string.jixu_kaishi_cepin);
                setFragment(AssessmentSkillsFragment.createFragment(showAnim), addToBackStack);
                break;
            // 事务处理能力
            case ASSESSMENT_ABILITY:
                txtTitle.setText(R.string.jixu_kaishi_cepin);
                // The ability step is never put on the back stack, whatever addToBackStack says,
                // so a pop cannot return to it. Leaving it is handled by finishActivity, which
                // sends the user to the confirmation step.
                setFragment(AssessmentAbilityFragment.createFragment(titleIndex, progress), false);
                break;
            case ASSESSMENT_SKILL:
                txtTitle.setText(R.string.jixu_kaishi_cepin);
                setFragment(AssessmentSkillFragment.createFragment(object), addToBackStack);
                break;
            case ASSESSMENT_CERTIFICATIONS:
                txtTitle.setText(R.string.jixu_kaishi_cepin);
                setFragment(AssessmentCertificationsFragment.createFragment(object, showAnim), addToBackStack);
                break;
            case ASSESSMENT_CERTIFICATION:
                txtTitle.setText(R.string.jixu_kaishi_cepin);
                setFragment(AssessmentCertificationFragment.createFragment(object), addToBackStack);
                break;
            case ASSESSMENT_CAREERS:
                txtTitle.setText(R.string.jixu_kaishi_cepin);
                setFragment(AssessmentCareersFragment.createFragment(object, showAnim), addToBackStack);
                break;
            case ASSESSMENT_CAREER:
                txtTitle.setText(R.string.jixu_kaishi_cepin);
                setFragment(AssessmentCareerFragment.createFragment(object), addToBackStack);
                break;
            case ASSESSMENT_MIDDLE_SCHOOL_COURSE:

                txtTitle.setText(R.string.jixu_kaishi_cepin);
                setFragment(AssessmentMiddleSchoolCourseFragment.createFragment(), addToBackStack);
                break;
            case ASSESSMENT_RESULT_TIP:
                txtTitle.setText(R.string.jixu_kaishi_cepin);
                setFragment(AssessmentResultTipFragment.createFragment(), addToBackStack);
                break;
            case ASSESSMENT_EDUCATIONAL:
                txtTitle.setText(R.string.jixu_kaishi_cepin);
                setFragment(AssessmentEducationalFragment.createFragment(), addToBackStack);
                break;
            case ASSESSMENT_GRADE:
                txtTitle.setText(R.string.jixu_kaishi_cepin);
                setFragment(AssessmentGradeFragment.createFragment(), addToBackStack);
                break;
            case ASSESSMENT_INSTITUTE:
                txtTitle.setText(R.string.bendiyanjiusuo);
                setFragment(AssessmentInstituteFragment.createFragment(), addToBackStack);
                break;
            case ASSESSMENT_ARTS:
                txtTitle.setText(R.string.shoudaowenkeshenlei);
                setFragment(AssessmentArtsFragment.createFragment(AssessmentType.FIELD_OF_STUDY), addToBackStack);
                break;
            case ASSESSMENT_AREA:
                txtTitle.setText(R.string.shifoushizhongguoren);
                setFragment(AssessmentAreaFragment.createFragment(AssessmentType.FIELD_OF_STUDY), addToBackStack);
                break;
        }
    }

    private Fragment getCurrentFragment() {
        // Returns the fragment now in fragment_container, or null before any step has been set.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return f;
    }

    /**
     * Every step goes into fragment_container, the same id getCurrentFragment reads, which is why
     * the type checks in finishActivity always see the visible step.
     */
    private void setFragment(Fragment fragment, boolean addToBackStack) {
        setFragment(R.id.fragment_container, fragment, addToBackStack);
    }


}
