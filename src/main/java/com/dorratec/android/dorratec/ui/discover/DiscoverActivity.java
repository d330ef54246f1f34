/*
 * Routes one launch choice carried in the intent: news and tutorials are shown as fragments inside
 * this screen, while opportunities and disciplines start their own screens and then close this
 * one. The choice travels as the enum constant's name and is turned back into a LaunchItem in
 * onCreate, so sender and receiver depend on the same constant names.
 */
package com.dorratec.android.dorratec.ui.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.field_of_study.FieldOfStudyActivity;
import com.dorratec.android.dorratec.ui.home.NewsFragment;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesActivity;
import com.dorratec.android.dorratec.ui.tutorial.TutorialsFragment;

/**
 * What the home screen's shortcuts open: the news and the tutorials show here; the opportunities and the fields of
 * study have screens of their own, which this one hands over to.
 */
public class DiscoverActivity extends BaseActivity {
    private static final String EXTRA_LAUNCH_ITEM = "launch_item";

    public enum LaunchItem {
        LAUNCH_DEFAULT, LAUNCH_NEWS, LAUNCH_TUTORIAL, LAUNCH_OPPORTUNITY, LAUNCH_DISCIPLINE
    }

    public static void startActivity(Activity activity, LaunchItem item) {
        Intent intent = new Intent(activity, DiscoverActivity.class);
        // Stored as the name string; item must not be null or name() throws.
        intent.putExtra(EXTRA_LAUNCH_ITEM, item.name());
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

        String item = getIntent().getStringExtra(EXTRA_LAUNCH_ITEM);
        // A missing extra falls to LAUNCH_DEFAULT; a string that matches no constant makes valueOf
        // throw IllegalArgumentException.
        switch (item == null ? LaunchItem.LAUNCH_DEFAULT : LaunchItem.valueOf(item)) {
            case LAUNCH_NEWS:
                // News keeps whatever title the screen already has; only tutorials set one.
                setFragment(R.id.content, NewsFragment.createFragment());
                break;
            case LAUNCH_TUTORIAL:
                setTitle(R.string.home_tutorial);
                setFragment(R.id.content, TutorialsFragment.createFragment());
                break;
            case LAUNCH_OPPORTUNITY:
                OpportunitiesActivity.startActivity(this);
                // Finishing right after handing over keeps this empty screen out of the back
                // stack, so back returns to the caller.
                finish();
                break;
            case LAUNCH_DISCIPLINE:
                FieldOfStudyActivity.startActivity(this, FieldOfStudyActivity.FieldOfStudyItem.DISCIPLINE);
                finish();
                break;
            default:
                // LAUNCH_DEFAULT has nothing to show, so the screen closes at once.
                finish();
                break;
        }
    }
}
