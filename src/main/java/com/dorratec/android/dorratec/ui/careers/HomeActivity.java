/*
 * Hosts the careers browser in R.id.content. It opens on the category grid and then pushes a
 * filtered list for each category the user picks. The static keys name the arguments that
 * HomeFragment.createFragment stores and HomeFragment later reads back.
 */
package com.dorratec.android.dorratec.ui.careers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

public class HomeActivity extends BaseActivity {
    public static String KEY = "key";
    public static String TITLE = "title";
    public static String IS_CATEGORY = "is_category";

    /**
     * The system back press and the title bar's back button both come here. From a pushed list,
     * this pops back to the grid; from the grid, it closes the activity.
     */
    private void finishActivity() {
        if (getCurrentFragment() instanceof HomeFragment) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content);
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Swaps a new list fragment into R.id.content for the given key; the flag chooses between
     * loading categories and loading careers.
     */
    public void changeFragment(String title, String key, boolean isCategory) {
        setFragment(
                R.id.content,
                HomeFragment.createFragment(title, key, isCategory),
                true);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Only this activity makes the home_line divider visible in the shared activity_home
        // layout.
        findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        setFragment(R.id.content, HomeGroupFragment.createFragment());
    }
}
