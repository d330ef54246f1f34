/*
 * Hosts the field-of-study screens in R.id.content, showing either the discipline groups or the
 * majors for one group. The launch option is passed as an enum name in the intent and picked in
 * onCreate. Fragments then move on through changeFragment. The SET_MAJOR flag, given by
 * startActivityForResult, is read once and passed into every majors fragment. Back, the up arrow
 * and the title's back control all call finishActivity, which pops back to the groups from a
 * majors screen and otherwise closes the activity.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.umeng.message.PushAgent;

public class FieldOfStudyActivity extends BaseActivity {

    /**
     * Key for the FieldOfStudyItem name that onCreate turns back into a launch option with
     * valueOf.
     */
    public static final String ARG_LAUNCH_OPTION = "launch_option";
    public static final String SET_MAJOR = "is_set_major";
    public static final String SET_FOS_NAME = "fos_name";
    public static final String SET_FOS_KEY = "fos_key";
    public static final String STUDY_GROUP = "study_group";

    public enum FieldOfStudyItem {
        DISCIPLINE,
        MAJOR
    }

    /**
     * Read from SET_MAJOR in onCreate and passed to each majors fragment; false when the activity
     * was opened by startActivity.
     */
    private boolean isSetStudy = false;

    /**
     * From a majors screen this pops one back-stack entry; from any other fragment, or none, it
     * closes the activity.
     */
    final void finishActivity() {
        if (getCurrentFragment() instanceof FieldOfStudyFragment)
            getSupportFragmentManager().popBackStack();
        else
            finish();
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * DISCIPLINE ignores shouldRecord and extra; MAJOR passes extra and isSetStudy to the new
     * fragment.
     */
    private void launch(FieldOfStudyItem option, boolean shouldRecord, String extra) {
        switch (option) {
            case DISCIPLINE:
                Utils.sendTrackerByEvent("discover_program");
                setFragment(FieldOfStudyGroupFragment.createFragment());
                break;
            case MAJOR:
                setFragment(FieldOfStudyFragment.createFragment(extra,isSetStudy), shouldRecord);
                break;
            default:
                finishActivity();
        }
    }

    private void setFragment(Fragment fragment, boolean shouldRecord) {
        setFragment(R.id.content, fragment, shouldRecord);
    }

    public static void startActivity(Activity activity, FieldOfStudyItem option) {
        Intent intent = new Intent(activity, FieldOfStudyActivity.class);
        intent.putExtra(ARG_LAUNCH_OPTION, option.toString());
        activity.startActivity(intent);
    }

    /**
     * Always opens on the discipline groups, with request code 1, and carries the set-major flag.
     */
    public static void startActivityForResult(Activity activity, boolean isSetMajor) {
        Intent intent = new Intent(activity, FieldOfStudyActivity.class);
        intent.putExtra(ARG_LAUNCH_OPTION, FieldOfStudyItem.DISCIPLINE.toString());
        intent.putExtra(SET_MAJOR, isSetMajor);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Navigation asked for by a fragment is passed true for shouldRecord, unlike the first screen
     * set in onCreate.
     */
    public void changeFragment(FieldOfStudyItem option, String extra)
    {
        launch(option, true, extra);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_of_study);
        PushAgent.getInstance(this).onAppStart();

        // Read before launch below, because a majors fragment created there takes this flag.
        isSetStudy = getIntent().getBooleanExtra(SET_MAJOR, false);

        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        String launchOption = getIntent().getStringExtra(ARG_LAUNCH_OPTION);

        // The first screen is set without recording. With no launch option the activity closes,
        // and an unknown name makes valueOf throw.
        if (launchOption != null)
            launch(FieldOfStudyItem.valueOf(launchOption), false, null);
        else
            finishActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            // The toolbar up arrow uses the same back handling as the hardware back key.
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * One-argument form used for screens that are not recorded.
     */
    public void setFragment(Fragment fragment) {
        setFragment(fragment,false);
    }
}
