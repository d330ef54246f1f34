/*
 * Opens a screen that explains rankings. startActivity puts key, filter and kind into the Intent,
 * and onCreate passes them unchanged to InfoFragment in the content container; the title back
 * button finishes the screen.
 */
package com.dorratec.android.dorratec.ui.rankings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

public class InfoActivity extends BaseActivity {

    /**
     * Extra keys, reused by InfoFragment as its argument keys.
     */
    public static final String RANK_KIND = "rank_kind";
    public static final String RANK_FILTER = "rank_filter";
    public static final String RANK_KEY = "rank_key";

    public static void startActivity(Activity activity, String key, String filter,String kind) {
        Intent intent = new Intent(activity, InfoActivity.class);
        intent.putExtra(RANK_KEY, key);
        intent.putExtra(RANK_FILTER, filter);
        intent.putExtra(RANK_KIND, kind);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Reuses the rankings home layout but shows its divider line.
        findViewById(R.id.home_line).setVisibility(View.VISIBLE);

        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(getString(R.string.ranks_info_title));
        setFragment(R.id.content,InfoFragment.createFragment(getIntent().getStringExtra(RANK_KEY),
                getIntent().getStringExtra(RANK_FILTER),getIntent().getStringExtra(RANK_KIND)));
    }

}
