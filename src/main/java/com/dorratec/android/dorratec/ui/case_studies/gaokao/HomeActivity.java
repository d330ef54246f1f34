/*
 * Opens the gaokao case-study screen. startActivity passes the search flag as an extra and adds
 * FLAG_ACTIVITY_NEW_TASK only for search launches; onCreate sets up the title bar, whose back
 * action finishes the activity, and installs the fragment with that flag, false when absent.
 */
package com.dorratec.android.dorratec.ui.case_studies.gaokao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

public class HomeActivity extends BaseActivity {
    /**
     * Also the argument key under which the gaokao HomeFragment reads the flag.
     */
    public static final String CASE_IS_SEARCH = "isSearch";

    public static void startActivity(Activity activity, boolean isSearch) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(CASE_IS_SEARCH, isSearch);
        if(isSearch) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(R.string.case_gaokao_title);
        setFragment(R.id.content, HomeFragment.createFragment(getIntent().getBooleanExtra(CASE_IS_SEARCH, false)));
    }
}
