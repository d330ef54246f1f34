/*
 * Hosts the introduction screen for one assessment type, read from the intent extra under
 * OverseasActivity.TYPE_KEY. That screen can swap itself for another type's introduction, with a
 * slide animation.
 */
package com.dorratec.android.dorratec.ui.assessment.overseas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;

public class IntroductionActivity extends ShareBaseActivity {
    public static String EDUCATION_KEY = "education";

    public enum Education {
        UNDERGRADUATE, MASTER, PHD
    }

    /**
     * Stores the type by name, and onCreate parses it back with valueOf.
     */
    public static void startActivity(Activity activity, AssessmentExtra.AssessmentType type) {
        Intent intent = new Intent(activity, IntroductionActivity.class);
        intent.putExtra(OverseasActivity.TYPE_KEY, type.name());
        activity.startActivity(intent);
    }

    public void changeFragment(AssessmentExtra.AssessmentType type) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_enter, R.anim.slide_in_exit);
        // commitAllowingStateLoss lets the swap go through even after the state has been saved.
        // The cost is that the change is lost if the activity is later recreated.
        fragmentTransaction.replace(R.id.content, IntroductionFragment.createFragment(type)).commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Hides the shared title bar, since the fragment layout has its own back and share
        // controls.
        findViewById(R.id.layout_view_title).setVisibility(View.GONE);
        isFixedViewInStatusBar = false;
        setFragment(R.id.content, IntroductionFragment.createFragment(AssessmentExtra.AssessmentType.valueOf(getIntent().
                getStringExtra(OverseasActivity.TYPE_KEY))));
    }

    @Override
    protected void onResume() {
        super.onResume();
        clearStatusBarView();
    }
}
