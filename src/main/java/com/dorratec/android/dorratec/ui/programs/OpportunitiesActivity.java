/*
 * Hosts an OpportunitiesFragment in its content area and provides static launchers that pack kind,
 * rank, scenario, search and kind-visibility options into intent extras. Every launcher ends in
 * startActivityForResult with UNIVERSITY_REQUEST_CODE, and the activity matches the same code when
 * results come back to it. When a child returns RESULT_OK under that code, two flags are set.
 * isLoadData can be read and cleared by the fragment. isLoadHome makes the next finish report
 * RESULT_OK to the caller. If the returned intent is present and the fragment is current, the
 * fragment also reloads from the university slug and coordinates the intent carries.
 */
package com.dorratec.android.dorratec.ui.programs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

public class OpportunitiesActivity extends BaseActivity {

    public static final String KIND = "kind";
    public static final String KIND_VISIBLE = "kind_visible";
    public static final String IS_SEARCH = "is_search";
    public static final String SEARCH_VALUE = "search_value";
    public static final String RANK = "rank";
    public static final String SCENARIO = "scenario";

    /**
     * Zero; it is used both for launching this activity and for matching results in
     * onActivityResult.
     */
    public static final int UNIVERSITY_REQUEST_CODE = 0;

    /**
     * isLoadData is read through isLoadData() and reset by setLoadData(). isLoadHome only decides
     * whether finishActivity reports RESULT_OK.
     */
    private boolean isLoadData = false;
    private boolean isLoadHome = false;

    public static void startAbroadOpportunityActivity(Activity activity, String kind, String rank, String scenario, boolean kindVisible) {
        Intent intent = new Intent(activity, OpportunitiesActivity.class);
        intent.putExtra(KIND, kind);
        intent.putExtra(RANK, rank);
        intent.putExtra(SCENARIO, scenario);
        intent.putExtra(KIND_VISIBLE, kindVisible);
        startActivity(activity, intent);
    }

    public static void startAbroadOpportunityActivity(Activity activity, String kind, String rank, boolean kindVisible) {
        Intent intent = new Intent(activity, OpportunitiesActivity.class);
        intent.putExtra(KIND, kind);
        intent.putExtra(RANK, rank);
        intent.putExtra(KIND_VISIBLE, kindVisible);
        startActivity(activity, intent);
    }

    /**
     * Plain launch with no search and a null search value, so onCreate sees IS_SEARCH false and no
     * KIND, RANK or SCENARIO.
     */
    public static void startActivity(Activity activity) {
        startActivity(activity, false, null);
    }

    public static void startActivity(Activity activity, Intent intent) {
        // The launcher receives this activity's result in its own onActivityResult. RESULT_OK
        // comes back only after a child launched under the same code has itself returned
        // RESULT_OK.
        activity.startActivityForResult(intent, UNIVERSITY_REQUEST_CODE);
    }

    public static void startActivity(Activity activity, boolean isSearch, String value) {
        Intent intent = new Intent(activity, OpportunitiesActivity.class);
        intent.putExtra(IS_SEARCH, isSearch);
        intent.putExtra(SEARCH_VALUE, value);
        startActivity(activity, intent);
    }

    public static void startOpportunityActivity(Activity activity, String kind, String scenario, boolean kindVisible) {
        Intent intent = new Intent(activity, OpportunitiesActivity.class);
        intent.putExtra(KIND, kind);
        intent.putExtra(SCENARIO, scenario);
        intent.putExtra(KIND_VISIBLE, kindVisible);
        startActivity(activity, intent);
    }

    public static void startOpportunityActivity(Activity activity, String kind, boolean kindVisible) {
        Intent intent = new Intent(activity, OpportunitiesActivity.class);
        intent.putExtra(KIND, kind);
        intent.putExtra(KIND_VISIBLE, kindVisible);
        startActivity(activity, intent);
    }

    public boolean isLoadData() {
        return this.isLoadData;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == UNIVERSITY_REQUEST_CODE) {
                isLoadData = true;
                isLoadHome = true;
            }
            Fragment fragment = getCurrentFragment();
            // A missing intent or a different current fragment still leaves the flags above set
            // but skips the reload. Missing coordinates default to 0.
            if ((fragment instanceof OpportunitiesFragment) && (data != null)) {
                if (requestCode == UNIVERSITY_REQUEST_CODE) {
                    String slug = data.getStringExtra("university_slug");
                    double lon = data.getDoubleExtra("university_lon", 0d);
                    double lat = data.getDoubleExtra("university_lat", 0d);
                    ((OpportunitiesFragment) fragment).reLoadOpportunities(null, slug, lon, lat);
                }
            }
        }
        // Passes the result on to the base class after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void finishActivity() {
        // The flag is cleared once it has been reported. Without a prior successful child result,
        // the activity finishes without setting a result.
        if (isLoadHome) {
            isLoadHome = false;
            setResult(RESULT_OK, null);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        boolean isSearch = getIntent().getBooleanExtra(IS_SEARCH, false);
        // Kind selection stays visible unless a launcher passed false. String extras that are
        // absent come through as null.
        boolean kindVisible = getIntent().getBooleanExtra(KIND_VISIBLE, true);
        String kind = getIntent().getStringExtra(KIND);
        String value = getIntent().getStringExtra(SEARCH_VALUE);
        String rank = getIntent().getStringExtra(RANK);
        String scenario = getIntent().getStringExtra(SCENARIO);

        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        setTitle(R.string.opportunity);

        // The fragment is built from the intent extras on each onCreate.
        setFragment(R.id.content, OpportunitiesFragment.createFragment(kind, isSearch, value, rank, scenario, kindVisible));
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content);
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
     * Resets isLoadData to false; this method never sets it to true.
     */
    public void setLoadData() {
        this.isLoadData = false;
    }
}
