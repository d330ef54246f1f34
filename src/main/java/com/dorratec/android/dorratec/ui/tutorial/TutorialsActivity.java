/*
 * Standalone screen for the tutorial list. It reuses the home layout, shows its home_line divider,
 * sets the tutorial title with a back action that finishes the activity, and places a
 * TutorialsFragment in the content container.
 */
package com.dorratec.android.dorratec.ui.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

public class TutorialsActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        final Intent intent = new Intent(activity, TutorialsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        initTitleView(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
        setTitle(R.string.home_tutorial);
        // A new fragment instance is created on every onCreate.
        final TutorialsFragment tutorialsFragment = TutorialsFragment.createFragment();
        setFragment(R.id.content, tutorialsFragment);
    }


}
