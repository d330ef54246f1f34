/*
 * Hosts a single OpportunityFragment, built from the launch extras for categories, search flag,
 * search text and rank, and relays results of sub-screens back into it. Every static launcher
 * starts this activity for a result under request code 0. A RESULT_OK under that code sets both
 * load flags. If it carries university slug and coordinates, the current fragment reloads with
 * them. Back, the home button and the title bar's click listener all leave through finishActivity,
 * which passes RESULT_OK to the caller only after such a result arrived.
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

public class OpportunityActivity extends BaseActivity {

    /**
     * Intent extra keys written by the static launchers and read back in onCreate.
     */
    public static final String CATEGORIES = "categories";
    public static final String RANK = "rank";
    public static final String IS_SEARCH = "is_search";
    public static final String SEARCH_VALUE = "search_value";
    /**
     * isLoadData is exposed for polling and cleared through setLoadData, while isLoadHome decides
     * whether finishActivity reports RESULT_OK; both become true only in onActivityResult.
     */
    private boolean isLoadData = false;
    private boolean isLoadHome = false;
    private String categories;
    private boolean isSearch = false;

    private String queryValue;
    private String rankValue;

    /**
     * Request code used for every launch of this activity, so a nested instance finishing with
     * RESULT_OK also lands in the code-0 branch of its parent's onActivityResult.
     */
    public static final int UNIVERSITY_REQUEST_CODE = 0;

    /**
     * The mostPopular value travels under the RANK key and reaches the fragment as rankValue.
     */
    public static void startAbroadOpportunityActivity(Activity activity, String categories, String mostPopular) {
        Intent intent = new Intent(activity, OpportunityActivity.class);
        intent.putExtra (CATEGORIES, categories);
        intent.putExtra (RANK, mostPopular);
        startActivity(activity, intent);
    }

    public static void startActivity(Activity activity) {
       startActivity(activity, false, null);
    }

    /**
     * Every launcher funnels here, so the caller always receives an onActivityResult for request
     * code 0.
     */
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, UNIVERSITY_REQUEST_CODE);
    }

    public static void startActivity(Activity activity, boolean isSearch, String value) {
        Intent intent = new Intent(activity, OpportunityActivity.class);
        intent.putExtra (IS_SEARCH, isSearch);
        intent.putExtra (SEARCH_VALUE, value);
        startActivity (activity, intent);
    }

    public static void startOpportunityActivity(Activity activity, String categories) {
        Intent intent = new Intent(activity, OpportunityActivity.class);
        intent.putExtra (CATEGORIES, categories);
        startActivity(activity, intent);
    }

    public boolean isLoadData() {
        return isLoadData;
    }

    /**
     * Despite its name this clears the flag, so callers use it to acknowledge that a pending
     * reload has been handled.
     */
    public void setLoadData() {
        isLoadData = false;
    }

    /**
     * isLoadHome is reset before setResult, and with no result set the caller gets the platform's
     * default RESULT_CANCELED.
     */
    final void finishActivity() {
        if (isLoadHome) {
            isLoadHome = false;
            setResult(Activity.RESULT_OK, null);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: a child OpportunityActivity that finishes after its own reload sends RESULT_OK
        // with null data, so the flags are set here but the reload block below is skipped.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UNIVERSITY_REQUEST_CODE) {
                isLoadData = true;
                isLoadHome = true;
            }

            Fragment currentFragment = getCurrentFragment ();
            if (currentFragment instanceof OpportunityFragment) {
                // Coordinates are passed as strings exactly as read from the extras, which may be
                // null if a key is absent.
                if (data != null) {
                    if (requestCode == UNIVERSITY_REQUEST_CODE) {
                        String slugName = data.getStringExtra ("university_slug");
                        String lon = data.getStringExtra ("university_lon");
                        String lat = data.getStringExtra ("university_lat");
                        ((OpportunityFragment) currentFragment).reLoadOpportunities(null, slugName, lon, lat);
                    }
                }
            }
        }
        // Runs for every result, including non-OK ones, after the local handling.
        super.onActivityResult (requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opportunity);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        // A missing search flag defaults to false; missing string extras come back as null and are
        // handed to the fragment unchanged.
        isSearch = getIntent().getBooleanExtra(IS_SEARCH, false);
        categories = getIntent().getStringExtra(CATEGORIES);
        queryValue = getIntent().getStringExtra(SEARCH_VALUE);
        rankValue = getIntent().getStringExtra(RANK);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // replace rather than add keeps at most one fragment in the container, which
        // getCurrentFragment relies on.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, OpportunityFragment.createFragment(categories, isSearch, queryValue, rankValue))
                .commit();
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so it also reaches
            // finishActivity.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

}
