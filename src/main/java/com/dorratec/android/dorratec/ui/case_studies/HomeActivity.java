/*
 * Opens the case-study screen, filtered by major, background or institute, or driven by a search
 * term. The startActivity overloads all go through the seven-argument form, which packs the
 * filters into Intent extras. onCreate reads those extras back and passes them all to this
 * package's HomeFragment, which is placed in R.id.content.
 */
package com.dorratec.android.dorratec.ui.case_studies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

public class HomeActivity extends BaseActivity {
    /**
     * Intent extra names, shared by the startActivity overloads and onCreate.
     */
    public static final String CASE_MAJORS = "majors";
    public static final String CASE_BACKGROUNDS = "backgrounds";
    public static final String CASE_INSTITUTE_ID = "instituteId";
    public static final String CASE_INSTITUTE_NAME = "instituteName";
    public static final String CASE_SEARCH_VALUE = "searchValue";
    public static final String CASE_IS_SEARCH = "isSearch";

    public static void startActivity(Activity activity, String majors, String backgrounds, String instituteId, String instituteName) {
        // Browse mode: isSearch is false and no search value is sent.
        startActivity(activity, majors, backgrounds, instituteId, instituteName, false, null);
    }

    public static void startActivity(Activity activity, String majors, String backgrounds, String instituteId, String instituteName, boolean isSearch, String searchValue) {
        Intent i = new Intent(activity, HomeActivity.class);
        // Only non-null filters become extras. A filter left out reads back as null in onCreate,
        // because getStringExtra returns null for a missing key.
        if (majors != null) {
            i.putExtra(CASE_MAJORS, majors);
        }
        if (backgrounds != null) {
            i.putExtra(CASE_BACKGROUNDS, backgrounds);
        }
        if (instituteId != null) {
            i.putExtra(CASE_INSTITUTE_ID, instituteId);
        }
        if (instituteName != null) {
            i.putExtra(CASE_INSTITUTE_NAME, instituteName);
        }
        // Always written, so onCreate's default of false applies only to intents not built here.
        i.putExtra(CASE_IS_SEARCH, isSearch);

        if (searchValue != null) {
            i.putExtra(CASE_SEARCH_VALUE, searchValue);
        }

        if (isSearch) {
            // Search launches start the activity with FLAG_ACTIVITY_NEW_TASK; browse launches do
            // not.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        activity.startActivity(i);
    }

    public static void startActivity(Activity activity, boolean isSearch, String searchValue) {
        // Search mode with no filters: all four filter extras are left out.
        startActivity(activity, null, null, null, null, isSearch, searchValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title bar's back button simply closes the screen; there is no fragment back
                // stack to unwind here.
                finish();
            }
        });

        String majors = getIntent().getStringExtra(CASE_MAJORS);
        String backgrounds = getIntent().getStringExtra(CASE_BACKGROUNDS);
        String instituteId = getIntent().getStringExtra(CASE_INSTITUTE_ID);
        String instituteName = getIntent().getStringExtra(CASE_INSTITUTE_NAME);
        String searchValue = getIntent().getStringExtra(CASE_SEARCH_VALUE);
        boolean isSearch = getIntent().getBooleanExtra(CASE_IS_SEARCH, false);

        // The fragment receives every value, nulls included, and decides between search and browse
        // itself.
        setFragment(R.id.content, HomeFragment.createFragment(majors, backgrounds, instituteId, instituteName, isSearch, searchValue));
    }
}
