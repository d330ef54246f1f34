/*
 * Hosts the language picker. It reuses the home layout, shows its divider line, gives the title
 * bar a back action that finishes the activity, and places a LanguageFragment in the content
 * container.
 */
package com.dorratec.android.dorratec.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

public class LanguageActivity extends BaseActivity {
    /**
     * Starts the picker from any activity without extras.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, LanguageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTitle(R.string.set_language);

        setFragment(R.id.content, LanguageFragment.createFragment());
    }
}
