/*
 * Hosts the multi-step NCEE assessment. setCurrentFragment pushes one fragment per step and
 * backFragment pops them, while the public fields hold answers that the step fragments read and
 * write. onCreate reads the starting step and edit flag from the intent; loadData then fetches
 * existing assessments. If one exists and editing is off, the activity opens the result page and
 * finishes; otherwise it shows the requested step. fragmentListCount tracks how many steps were
 * shown, so going back from the first one closes the activity.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.api.AssessmentGaoKaoParams;
import com.dorratec.android.dorratec.models.AssessmentAddFractionExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.KascExtra;
import com.dorratec.android.dorratec.models.UserCepingProfileExtra;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.assessment.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class NCEEActivity extends BaseAssessmentActivity {

    public static String ITEM = "item";
    /**
     * Key used both for the intent extra and for the argument bundles of the step fragments.
     */
    public static String NCEE_CHANGED = "ncee_changed";

    private AssessmentExtra.NceeItem nceeItem;
    public String province;
    public List<KascExtra> areaList = new ArrayList<>();
    /**
     * Field-of-study choices, rebuilt by FosChoiceFragment from the save list when the user
     * proceeds.
     */
    public List<KascExtra> fosList = new ArrayList<>();
    private boolean isChanged;
    public List<AssessmentAddFractionExtra> scoreInstitute = new LinkedList<>();
    public List<AssessmentAddFractionExtra> enrollmentScore = new LinkedList<>();

    /**
     * Starting answers; zhuanben "benke" and scoreKind "estimated" are among the values that
     * InfoDivisionItem shows as a left-side selection.
     */
    public String preference = "institute";
    public String zhuanben = "benke";
    public String division = "bufen";
    public String scoreKind = "estimated";
    public int yuScore = 0;
    public int shuScore = 0;
    public int waiScore = 0;
    public int gaoKaoScore = 0;
    public String highschoolName;
    public String highschoolSlug;
    public UserCepingProfileExtra profileExtra;

    public int index;
    public HashMap<String, String> xuanKeName = new HashMap<>();
    public HashMap<String, String> xuanKeValue = new HashMap<>();

    /**
     * Incremented by every setCurrentFragment call and decremented by every backFragment call;
     * reaching 0 or -1 ends the activity.
     */
    private int fragmentListCount = 0;

    private void loadData() {
        unsubscribeWhenStopped(wrapObservable(new AssessmentApi().getGaoKaoAssessments())
                .subscribe(new Action1<List<UserCepingProfileExtra>>() {
                    @Override
                    public void call(List<UserCepingProfileExtra> userCepingProfileExtras) {
                        // Only the first profile is used. Its id becomes the current assessment id
                        // before any step is shown, so later uploads target it.
                        if (userCepingProfileExtras != null && userCepingProfileExtras.size() > 0) {
                            profileExtra = userCepingProfileExtras.get(0);
                            AssessmentExtra.setAssessmentID(profileExtra.getId());
                            // With a profile present, edit mode opens the requested step for
                            // changes, while the normal path skips straight to the result page.
                            // With no profile, the flow starts whatever the flag is.
                            if (isChanged) {
                                setCurrentFragment(nceeItem, false);
                            } else {
                                WebViewActivity.startActivity(NCEEActivity.this,
                                        AssessmentExtra.AssessmentType.NCEE,
                                        new AssessmentGaoKaoParams().getCepingUrl());
                                finish();
                            }
                        } else {
                            setCurrentFragment(nceeItem, false);
                        }
                    }
                }));
    }

    /**
     * The step is passed by enum name and rebuilt with valueOf in onCreate, so the name must match
     * a NceeItem constant.
     */
    public static void startActivity(Activity activity, AssessmentExtra.NceeItem item, boolean changed) {
        Intent intent = new Intent(activity, NCEEActivity.class);
        intent.putExtra(ITEM, item.name());
        intent.putExtra(NCEE_CHANGED, changed);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded only when the current step is an AddMoreFragment; other
        // steps never receive them.
        if (getCurrentFragment() instanceof AddMoreFragment) {
            Fragment fragment = getCurrentFragment();
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nceeItem = AssessmentExtra.NceeItem.valueOf(getIntent().getStringExtra(ITEM));
        isChanged = getIntent().getBooleanExtra(NCEE_CHANGED, false);
        // Hides the base activity's Next bar; steps drive progression through showNextType
        // instead.
        findViewById(R.id.root_next).setVisibility(View.GONE);

        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFragment();
            }
        });

        isShowShareView(false, false);
        isShowProgressBar(false);
        loadData();
    }

    /**
     * Left empty: steps in this flow upload through AssessmentApi themselves rather than through
     * this hook.
     */
    @Override
    public void post(AssessmentExtra.AssessmentType type, Action0 action) {

    }

    public void setCurrentFragment(AssessmentExtra.NceeItem nceeItem, boolean addBackStack) {
        setCurrentFragment(nceeItem, addBackStack, -1);
    }

    public void setCurrentFragment(AssessmentExtra.NceeItem nceeItem, boolean addBackStack, int lastPosition) {
        this.nceeItem = nceeItem;
        // The count rises even when addBackStack is false. For example, the first step shown from
        // loadData brings it from 0 to 1, so a back press finishes the activity.
        fragmentListCount++;

        switch (nceeItem) {
            case NCEE_INTRO:
                setAddFragment(PlaceOfOriginFragment.createFragment(), addBackStack, nceeItem.toString());
                break;

            case NCEE_BASE_INFO:
                setAddFragment(BaseInfoFragment.createFragment(isChanged), addBackStack, nceeItem.toString());
                break;

            case NCEE_SELF:
                setAddFragment(AddMoreFragment.createFragment(nceeItem, isChanged), addBackStack, nceeItem.toString());
                break;

            case NCEE_SCORE:
                setAddFragment(AddMoreFragment.createFragment(nceeItem, isChanged), addBackStack, nceeItem.toString());
                break;

            case NCEE_SELECT:
                setAddFragment(SettingFragment.createFragment(isChanged), addBackStack, nceeItem.toString());
                break;

            case NCEE_SELECT_FIELD_OF_STUDY:
                setAddFragment(FosChoiceFragment.createFragment(isChanged), addBackStack, nceeItem.toString());
                break;

            case NCEE_AREA:
                setAddFragment(AreaFragment.createFragment(isChanged), addBackStack, nceeItem.toString());
                break;

            case NCEE_STRATEGY:
                setAddFragment(PreferenceFragment.createFragment(isChanged), addBackStack, nceeItem.toString());
                break;

            case NCEE_ADD_SCORE:
                setAddFragment(ChoiceAddFractionFragment.createFragment(), addBackStack, nceeItem.toString());
                break;
        }
    }

    /**
     * Example: after the first step the count is 1, and back makes it 0 and finishes. After a
     * second step it is 2; back makes it 1, pops the stack and calls next() on the step now on top
     * so it can restore its Next state. A back press before loadData shows any step takes the
     * count to -1, which also finishes.
     */
    public void backFragment() {
        fragmentListCount--;
        if (fragmentListCount == 0 || fragmentListCount == -1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStackImmediate();
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof PlaceOfOriginFragment) {
                PlaceOfOriginFragment placeOfOriginFragment = (PlaceOfOriginFragment) fragment;
                placeOfOriginFragment.next();
            }
            if (fragment instanceof BaseInfoFragment) {
                BaseInfoFragment baseInfoFragment = (BaseInfoFragment) fragment;
                baseInfoFragment.next();
            }

            if (fragment instanceof SettingFragment) {
                SettingFragment settingFragment = (SettingFragment) fragment;
                settingFragment.next();
            }

            if (fragment instanceof AddMoreFragment) {
                AddMoreFragment addMoreFragment = (AddMoreFragment) fragment;
                // Returning to AddMoreFragment restores the title bar and hides the edit bar
                // before that fragment's next() runs.
                findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_edit).setVisibility(View.GONE);
                addMoreFragment.next();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed after stepping back; other keys fall through to the
        // superclass.
        boolean back = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back = true;
            backFragment();
        }
        return back || super.onKeyDown(keyCode, event);
    }
}
