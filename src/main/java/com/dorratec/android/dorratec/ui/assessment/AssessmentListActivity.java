package com.dorratec.android.dorratec.ui.assessment;

import android.app.Activity;

import com.dorratec.android.dorratec.ui.cepings.HomeActivity;

// The list of the user's assessments is the screen ui.cepings.HomeActivity; this name opens it.
public class AssessmentListActivity {
    public static void startActivity(Activity activity) {
        HomeActivity.startActivity(activity);
    }
}
