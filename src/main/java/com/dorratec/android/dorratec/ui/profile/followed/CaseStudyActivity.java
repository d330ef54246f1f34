/*
 * Hosts the bookmarked case study list. It inflates the bookmark layout, titles the screen and
 * places a CaseStudyFragment in the content container. It lets the user open the full case study
 * browser, or leave through the title bar or the home menu item.
 */
package com.dorratec.android.dorratec.ui.profile.followed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

@SuppressWarnings("UnusedDeclaration")
public class CaseStudyActivity extends BaseActivity {
    /**
     * Launches this screen with no extras, because the activity reads nothing from its intent.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CaseStudyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);

        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(R.string.my_case);

        // content fragment
        setFragment(R.id.content, CaseStudyFragment.createFragment());

        // browse all case studies
        findViewById(R.id.layout_browse_case_study).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the general case study browser without finishing, so this screen stays
                // underneath it on the back stack.
                com.dorratec.android.dorratec.ui.case_studies.HomeActivity.startActivity(CaseStudyActivity.this,
                        false, null);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here and reported as consumed; every other item goes to
        // the base activity.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
