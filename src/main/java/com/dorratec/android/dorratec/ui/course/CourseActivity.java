/*
 * Opens a course list screen. startActivity packs a search flag, a search value and a major id and
 * name into the Intent. onCreate reads these back to build a CourseFragment and places it in the
 * container layout.
 */
package com.dorratec.android.dorratec.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.umeng.message.PushAgent;

public class CourseActivity extends BaseActivity {
    /**
     * Extra keys shared by startActivity and onCreate; changing a key on one side only would lose
     * that value.
     */
    public static final String CASE_IS_SEARCH = "isSearch";
    public static final String CASE_SEARCH_VALUE = "searchValue";
    public static final String CASE_MAJOR_ID = "major_id";
    public static final String CASE_MAJOR_NAME = "major_name";

    public static void startActivity(Activity from, boolean isSearch, String searchValue, String major_id, String major_name) {
        Intent intent = new Intent(from, CourseActivity.class);
        intent.putExtra(CASE_IS_SEARCH, isSearch);
        intent.putExtra(CASE_SEARCH_VALUE, searchValue);
        intent.putExtra(CASE_MAJOR_ID, major_id);
        intent.putExtra(CASE_MAJOR_NAME, major_name);

        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.container_d);
        // Reports the app start to the push agent each time this screen is created.
        PushAgent.getInstance(this).onAppStart();
        // The title bar's close control finishes this activity.
        initTitleView(new CloseClickListener(this));

        // A missing isSearch extra defaults to false, and missing string extras arrive as null and
        // are passed on unchanged.
        CourseFragment courseFragment = CourseFragment.createFragment(
                getIntent().getBooleanExtra(CASE_IS_SEARCH, false),
                getIntent().getStringExtra(CASE_SEARCH_VALUE),
                getIntent().getStringExtra(CASE_MAJOR_ID),
                getIntent().getStringExtra(CASE_MAJOR_NAME));
        // Fill the container with the course fragment
        setFragment(R.id.fragment_container, courseFragment);
    }
}
