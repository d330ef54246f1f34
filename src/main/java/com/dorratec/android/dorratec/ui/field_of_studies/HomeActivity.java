/*
 * Hosts the field-of-study browser. onCreate shows HomeGroupFragment in R.id.content, and
 * changeFragment swaps in a HomeFragment for one category. The SET_MAJOR extra is read once in
 * onCreate into isSetStudy and passed into each HomeFragment, so its items can hand a chosen field
 * back to the caller instead of opening it. Back presses, the title view's click and the Up menu
 * item all go through finishActivity, which decides between popping the fragment back stack and
 * finishing.
 */
package com.dorratec.android.dorratec.ui.field_of_studies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

public class HomeActivity extends BaseActivity {

    /**
     * Result extra keys that HomeItem fills when a field is picked in set-study mode.
     */
    public static final String SET_FOS_KEY = "fos_key";
    public static final String SET_FOS_NAME = "fos_name";

    public static final String SET_MAJOR = "is_set_major";
    private boolean isSetStudy = false;

    public static final String STUDY_GROUP = "study_group";

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }

    public static void startActivityForResult(Activity activity, boolean isSetMajor) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(SET_MAJOR, isSetMajor);
        // Uses the fixed request code 1; the chosen field comes back under SET_FOS_KEY and
        // SET_FOS_NAME.
        activity.startActivityForResult(intent, 1);
    }

    public void changeFragment(String category) {
        // Unlike the group fragment set in onCreate, this call passes a trailing true, and
        // finishActivity pops the back stack only while a HomeFragment is showing.
        setFragment(R.id.content, HomeFragment.createFragment(category, isSetStudy), true);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.home_line).setVisibility(View.VISIBLE);

        // Defaults to false when started through startActivity, so items open detail screens
        // rather than returning a result.
        isSetStudy = getIntent().getBooleanExtra(SET_MAJOR, false);

        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        setFragment(R.id.content, HomeGroupFragment.createFragment());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * While a HomeFragment is in R.id.content the back stack is popped instead of finishing; for
     * the group list, or any other fragment, the activity finishes.
     */
    private void finishActivity() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof HomeFragment) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(
                R.id.content);
    }
}
