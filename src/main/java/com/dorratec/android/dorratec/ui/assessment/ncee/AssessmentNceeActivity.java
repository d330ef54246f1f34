/*
 * Runs the NCEE assessment as a series of fragments shown one at a time in R.id.container, with
 * the toolbar title set to match each step. startActivity packs the starting step, an optional
 * string value, an editing flag and a from-list flag into the Intent, and onCreate reads them back
 * and shows that first step. Fragments move the flow forward through the public setCurrentFragment
 * overloads and keep data between steps in this activity: the bonus-score value, type and key, and
 * three enrollment-score maps. The hardware back key and the on-screen back button both go through
 * finishActivity, which decides whether to close the activity or pop one fragment.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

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
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.assessment.AssessmentRegPhoneFragment;
import com.dorratec.android.dorratec.ui.assessment.field_of_study.AssessmentAreaFragment;
import com.dorratec.android.dorratec.ui.assessment.field_of_study.AssessmentArtsFragment;
import com.umeng.message.PushAgent;

import java.util.LinkedHashMap;

public class AssessmentNceeActivity extends ShareBaseActivity {

    /**
     * Intent extra keys, written by startActivity and read in onCreate; NCEE_CHANGED is public
     * because NceeAddScoreFragment also uses it as its own argument key.
     */
    private static String NCEE_ITEM = "ncee_item";
    private static String NCEE_VALUE = "ncee_value";
    public static String NCEE_CHANGED = "ncee_changed";
    private static String NCEE_FROM_LIST = "ncee_from_list";
    private TextView txtTitle;
    /**
     * Three maps shared by the enrollment-score fragments, all keyed by the same Integer;
     * LinkedHashMap keeps entries in insertion order when they are iterated.
     */
    private LinkedHashMap<Integer, String> ENROLLMENT_SCORE_INSTITUTE = new LinkedHashMap<Integer, String>();
    private LinkedHashMap<Integer, String> ENROLLMENT_SCORE_INSTITUTE_SLUG = new LinkedHashMap<Integer, String>();
    private LinkedHashMap<Integer, Integer> ENROLLMENT_SCORE_VALUE = new LinkedHashMap<Integer, Integer>();

    /**
     * Bonus-score state kept here so it survives moving between fragments; NceeAddScoreFragment
     * skips its network fetch when the value is non-zero and the type is non-empty.
     */
    private int addScoreValue;
    private String addScoreType;
    private String addScoreKey;

    public String getAddScoreKey() {
        return addScoreKey;
    }

    public void setAddScoreKey(String addScoreKey) {
        this.addScoreKey = addScoreKey;
    }

    public int getAddScoreValue() {
        return addScoreValue;
    }

    public void setAddScoreValue(int addScoreValue) {
        this.addScoreValue = addScoreValue;
    }

    public String getAddScoreType() {
        return addScoreType;
    }

    public void setAddScoreType(String addScoreType) {
        this.addScoreType = addScoreType;
    }

    /**
     * Returns whatever fragment is in the container at this moment, so finishActivity can judge by
     * the type of the visible step.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * True when the activity was opened to change an existing assessment; it is copied into the
     * fragments that behave differently when editing.
     */
    private boolean isChanged = false;
    private boolean isFromList = false;

    public boolean isFromList() {
        return isFromList;
    }

    /**
     * Maps a step to its title string and a new fragment. Only some steps use the arguments: key
     * goes to NCEE_SELECT, NCEE_EDIT_SCORE and NCEE_CONTINUE, id goes to NCEE_SEARCH_INSTITUTE and
     * NCEE_EDIT_SCORE, and isFromList goes only to NCEE_SCORE. Any step not listed leaves the
     * screen unchanged.
     */
    private void setCurrentFragment(AssessmentExtra.NceeItem item, boolean isNext, String key, int id, boolean isFromList) {
        switch (item) {
            case NCEE_INTRO:
                txtTitle.setText(R.string.ncee_title_intro);
                setFragment(NceeIntroFragment.createFragment(), isNext);
                break;
            case NCEE_REG:
                txtTitle.setText(R.string.ncee_title_reg);
                setFragment(NceeRegFragment.createFragment(), isNext);
                break;
            case NCEE_PHONE:
                txtTitle.setText(R.string.ncee_reg_phone_title);
                setFragment(AssessmentRegPhoneFragment.createFragment(AssessmentExtra.AssessmentType.NCEE), isNext);
                break;
            case NCEE_BASE_INFO:
                txtTitle.setText(R.string.ncee_title_select);
                setFragment(NceeBaseInfoFragment.createFragment(isChanged), isNext);
                break;
            case NCEE_ARTS:
                txtTitle.setText(R.string.arts_title);
                setFragment(AssessmentArtsFragment.createFragment(AssessmentExtra.AssessmentType.NCEE), isNext);
                break;
            case NCEE_AREA:
                txtTitle.setText(R.string.area_title);
                setFragment(AssessmentAreaFragment.createFragment(AssessmentExtra.AssessmentType.NCEE), isNext);
                break;
            case NCEE_SCORE:
                txtTitle.setText(R.string.ncee_title_select);
                setFragment(NceeScoreFragment.createFragment(isFromList), isNext);
                break;
            case NCEE_SELECT:
                txtTitle.setText(R.string.ncee_title_select);
                setFragment(NceeSelectFragment.createFragment(key, isChanged), isNext);
                break;
            case NCEE_SEARCH_INSTITUTE:
                txtTitle.setText(R.string.ncee_title_search);
                setFragment(NceeSearchInstituteFragment.createFragment(id), isNext);
                break;
            case NCEE_ADD_SCORE:
                txtTitle.setText(R.string.ncee_title_select);
                setFragment(NceeAddScoreFragment.createFragment(isChanged), isNext);
                break;
            case NCEE_ENROLLMENT_SCORE:
                txtTitle.setText(R.string.ncee_title_select);
                setFragment(NceeEnrollmentScoreFragment.createFragment(isChanged), isNext);
                break;
            case NCEE_ADD_LIST:
                txtTitle.setText(R.string.ncee_title_select);
                setFragment(NceeAddScoreListFragment.createFragment(), isNext);
                break;
            case NCEE_PRIOR_CHOICE_INSTITUTE:
                txtTitle.setText(R.string.ncee_title_select);
                setFragment(NceePriorChoiceInstituteFragment.createFragment(isChanged), isNext);
                break;
            case NCEE_PRIOR_CHOICE_FIELD_OF_STUDY:
                txtTitle.setText(R.string.ncee_title_select);
                setFragment(NceePriorChoiceFieldOfStudyFragment.createFragment(isChanged), isNext);
                break;
            case NCEE_PRIOR_RESULT:
                txtTitle.setText(R.string.ncee_title_select);
                setFragment(NceeResultTipFragment.createFragment(), isNext);
                break;
            case NCEE_SELECT_FIELD_OF_STUDY:
                txtTitle.setText(R.string.ncee_title_select);
                setFragment(NceeSelectFieldOfStudyFragment.createFragment(), isNext);
                break;
            case NCEE_EDIT_SCORE:
                txtTitle.setText(R.string.ncee_title_select);
                setFragment(NceeEditFragment.createFragment(key, id), isNext);
                break;
            case NCEE_CONTINUE:
                txtTitle.setText(R.string.ncee_title_select);
                setFragment(NceeContinueFragment.createFragment(key), isNext);
                break;
            default:
                break;
        }
    }

    /**
     * Convenience overloads that fill in null for the value and false for the flags they do not
     * take.
     */
    public static void startActivity(Activity activity, AssessmentExtra.NceeItem nceeItem) {
        AssessmentNceeActivity.startActivity(activity, nceeItem, null, false, false);
    }

    public static void startActivity(Activity activity, AssessmentExtra.NceeItem nceeItem, String value, boolean isChanged) {
        AssessmentNceeActivity.startActivity(activity, nceeItem, value, isChanged, false);
    }

    /**
     * NCEE_VALUE may be null. CLEAR_TOP removes any activities above an existing instance of this
     * activity in the task, so starting a step from deeper screens returns to this flow rather
     * than stacking a second copy on top.
     */
    public static void startActivity(Activity activity, AssessmentExtra.NceeItem nceeItem, String value, boolean isChanged, boolean isFromList) {
        Intent intent = new Intent(activity, AssessmentNceeActivity.class);
        intent.putExtra(NCEE_ITEM, nceeItem.toString());
        intent.putExtra(NCEE_VALUE, value);
        intent.putExtra(NCEE_CHANGED, isChanged);
        intent.putExtra(NCEE_FROM_LIST, isFromList);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, AssessmentExtra.NceeItem nceeItem, boolean isFromList, String value) {
        AssessmentNceeActivity.startActivity(activity, nceeItem, value, false, isFromList);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles only the key-down of BACK and returns true, so the framework's default back
        // handling does not also run for that press; every other key goes to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishActivity(true);
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    // Closes the activity when editing an existing assessment or on the first page, otherwise goes back one page.
    public void finishActivity(boolean isNext) {
        // isNext stays true only when the visible step is none of the search, edit, arts, area or
        // add-list fragments. For example, when editing on NceeEditFragment, isNext becomes false,
        // so the activity is not finished and the back stack is popped instead.
        Fragment fragment = getCurrentFragment();
        isNext = isNext && (!(fragment instanceof NceeSearchInstituteFragment))
                && (!(fragment instanceof NceeEditFragment))
                && (!(fragment instanceof AssessmentArtsFragment) & !(fragment instanceof AssessmentAreaFragment))
                && (!(fragment instanceof NceeAddScoreListFragment));
        if (isChanged && isNext) {
            finish();
        } else if (fragment instanceof NceeIntroFragment || fragment instanceof NceeContinueFragment) {
            finish();
        } else if (findViewById(R.id.btnBack).isShown()) {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_container);

        // Reports the app start to the Umeng push agent each time this activity is created.
        PushAgent.getInstance(this).onAppStart();

        isFromList = getIntent().getBooleanExtra(NCEE_FROM_LIST, false);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(true);
            }
        });

        TextView txtShare = (TextView) findViewById(R.id.txt_share);
        txtShare.setText(R.string.shareGaoKaoAssessment);
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAssessment(R.id.txt_share, "share_ceping_gaokao_", AssessmentExtra.AssessmentType.NCEE);
            }
        });

        // The extra must hold an enum constant name, as startActivity stores it; if the activity
        // is started without it, valueOf is handed null and throws.
        AssessmentExtra.NceeItem nceeItem = AssessmentExtra.NceeItem.valueOf(getIntent().getStringExtra(NCEE_ITEM));
        String value = getIntent().getStringExtra(NCEE_VALUE);
        isChanged = getIntent().getBooleanExtra(NCEE_CHANGED, false);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        // The first step is always shown with isNext true and id 0.
        setCurrentFragment(nceeItem, true, value, 0, isChanged);

        // Clears the preference values that AssessmentExtra stores under "ncee_end", and does so
        // every time the activity is created.
        AssessmentExtra.clearPreferencesValues("ncee_end");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Unlike the back paths, the toolbar home button always finishes the activity without
            // popping fragments.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * These getters return the live maps, so a fragment that changes a map changes it for every
     * later step.
     */
    public LinkedHashMap<Integer, String> getEnrollmentScoreInstitute() {
        return ENROLLMENT_SCORE_INSTITUTE;
    }

    public LinkedHashMap<Integer, String> getEnrollmentScoreInstituteSlug() {
        return ENROLLMENT_SCORE_INSTITUTE_SLUG;
    }

    public LinkedHashMap<Integer, Integer> getEnrollmentScoreValue() {
        return ENROLLMENT_SCORE_VALUE;
    }

    /**
     * Public overloads used by the fragments. Each one always moves forward (isNext true) and
     * defaults the key to null, the id to 0 and isFromList to false.
     */
    public void setCurrentFragment(AssessmentExtra.NceeItem nceeItem) {
        setCurrentFragment(nceeItem, true, null, 0, false);
    }

    public void setCurrentFragment(AssessmentExtra.NceeItem nceeItem, boolean isFromList) {
        setCurrentFragment(nceeItem, true, null, 0, isFromList);
    }

    public void setCurrentFragment(AssessmentExtra.NceeItem nceeItem, String key) {
        setCurrentFragment(nceeItem, true, key, 0, false);
    }

    public void setCurrentFragment(AssessmentExtra.NceeItem nceeItem, String key, int id) {
        setCurrentFragment(nceeItem, true, key, id, false);
    }

    public void setCurrentFragment(AssessmentExtra.NceeItem nceeItem, int id) {
        setCurrentFragment(nceeItem, true, null, id, false);
    }

    /**
     * Always targets R.id.container; what isNext changes, such as adding to the back stack, is
     * decided by ShareBaseActivity.setFragment.
     */
    private void setFragment(Fragment fragment, boolean isNext) {
        super.setFragment(R.id.container, fragment, isNext);
    }
}
