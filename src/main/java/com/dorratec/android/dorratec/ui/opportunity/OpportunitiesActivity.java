/*
 * Hosts an OpportunitiesFragment built from the intent extras: categories, the search flag and
 * value, and rank. Every static starter launches it for a result with request code 0. Two flags
 * track returned results. isLoadData is exposed through isLoadData() and cleared by setLoadData().
 * isLoadHome makes the next back or up navigation report RESULT_OK to the caller. A RESULT_OK for
 * request code 0 sets both flags. If the current fragment is an OpportunitiesFragment and data is
 * present, the returned university slug and coordinates reload its list.
 */
package com.dorratec.android.dorratec.ui.opportunity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.umeng.message.PushAgent;

public class OpportunitiesActivity extends BaseActivity {

    /**
     * Extra keys written by the starters and read back in onCreate.
     */
    public static final String CATEGORIES = "categories";
    public static final String IS_SEARCH = "is_search";
    public static final String SEARCH_VALUE = "search_value";
    public static final String RANK = "rank";
    /**
     * Used both to launch this activity and to recognise results in onActivityResult.
     */
    public static final int UNIVERSITY_REQUEST_CODE = 0;
    private boolean isLoadData = false;

    private boolean isLoadHome = false;

    /**
     * Reports RESULT_OK, with no data intent, only when a university result arrived since the last
     * exit. The flag is cleared first, so it is reported once. The activity finishes in both
     * cases.
     */
    final void finishActivity() {
        if (isLoadHome) {
            isLoadHome = false;
            Intent intent = null;
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * This is the only starter that sets RANK. The other starters leave rank null in onCreate.
     */
    public static void startAbroadOpportunityActivity(Activity activity, String categories, String rank) {
        Intent intent = new Intent(activity, OpportunitiesActivity.class);
        intent.putExtra(CATEGORIES, categories);
        intent.putExtra(RANK, rank);
        startActivity(activity, intent);
    }

    public static void startActivity(Activity activity) {
        startActivity(activity, false, null);
    }

    /**
     * Every starter passes through here. Using startActivityForResult lets the caller receive what
     * finishActivity sets.
     */
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, UNIVERSITY_REQUEST_CODE);
    }

    public static void startActivity(Activity activity, boolean isSearch, String searchValue) {
        Intent intent = new Intent(activity, OpportunitiesActivity.class);
        intent.putExtra(IS_SEARCH, isSearch);
        intent.putExtra(SEARCH_VALUE, searchValue);
        startActivity(activity, intent);
    }

    public static void startOpportunityActivity(Activity activity, String categories) {
        Intent intent = new Intent(activity, OpportunitiesActivity.class);
        intent.putExtra(CATEGORIES, categories);
        startActivity(activity, intent);
    }

    public boolean isLoadData() {
        return isLoadData;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both flags change only on RESULT_OK with request code 0. A reload also needs non-null
        // data and an OpportunitiesFragment in the container.
        if (resultCode == RESULT_OK) {
            if (requestCode == UNIVERSITY_REQUEST_CODE) {
                isLoadData = true;
                isLoadHome = true;
            }
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof OpportunitiesFragment && data != null && requestCode == UNIVERSITY_REQUEST_CODE) {
                // Reads the university slug, longitude and latitude from the returned intent. Any
                // of them may be null if absent. The first argument to the reload is passed as
                // null.
                String slug = data.getStringExtra("university_slug");
                String lon = data.getStringExtra("university_lon");
                String lat = data.getStringExtra("university_lat");
                ((OpportunitiesFragment) fragment).reLoadOpportunities(null, slug, lon, lat);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_fragment);

        // Notifies the push agent that the app started from this activity.
        PushAgent.getInstance(this).onAppStart();

        // Missing extras default to false for the search flag and null for the strings.
        boolean isSearch = getIntent().getBooleanExtra(IS_SEARCH, false);
        String categories = getIntent().getStringExtra(CATEGORIES);
        String searchValue = getIntent().getStringExtra(SEARCH_VALUE);
        String rank = getIntent().getStringExtra(RANK);

        View.OnClickListener onBackClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        };
        // The title bar's back button goes through finishActivity, like the hardware back key, so
        // the same result rules apply.
        initTitleView(onBackClickListener);

        setFragment(R.id.fragment_container, OpportunitiesFragment.createFragment(categories, isSearch, searchValue, rank));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/Home is routed through onBackPressed so that it also reports the pending result.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears isLoadData, despite the method name.
     */
    public void setLoadData() {
        isLoadData = false;
    }
}
