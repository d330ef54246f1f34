/*
 * Hosts a SearchFragment in a plain container screen and hands it the search flag, the query and
 * the field-of-study id the screen was started with. The static startActivity packs those three
 * values into the intent under the EXTRA_ keys, and onCreate reads them back under the same keys,
 * so both sides must keep using these constants.
 */
package com.dorratec.android.dorratec.ui.course_cores;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

// The course cores: those of a field of study (majorId), or a search of them (isSearch) starting from query.
public class SearchActivity extends BaseActivity {
    public static final String EXTRA_QUERY = "query";
    public static final String EXTRA_MAJOR_ID = "major_id";
    public static final String EXTRA_IS_SEARCH = "is_search";

    /**
     * A null query or majorId is stored as a null extra and comes back as null from
     * getStringExtra.
     */
    public static void startActivity(Activity from, String query, String majorId, boolean isSearch) {
        Intent intent = new Intent(from, SearchActivity.class);
        intent.putExtra(EXTRA_QUERY, query);
        intent.putExtra(EXTRA_MAJOR_ID, majorId);
        intent.putExtra(EXTRA_IS_SEARCH, isSearch);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(R.string.field_of_study_courses);
        // A missing is_search extra counts as false, so the screen lists the field of study's
        // cores rather than searching.
        setFragment(R.id.container, SearchFragment.createFragment(getIntent().getBooleanExtra(EXTRA_IS_SEARCH, false),
                getIntent().getStringExtra(EXTRA_QUERY), getIntent().getStringExtra(EXTRA_MAJOR_ID)));
    }
}
