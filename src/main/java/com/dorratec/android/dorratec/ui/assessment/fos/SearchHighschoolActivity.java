/*
 * Hosts SearchHighschoolFragment in the home layout's content container, and is started for a
 * result with request code INSTITUTE_CODE so the caller receives the outcome in onActivityResult.
 * startActivity passes the assessment type's enum name as an extra. onCreate reads the type string
 * using OverseasActivity.TYPE_KEY and hands it to the fragment. The title bar's back action just
 * finishes the activity.
 */
package com.dorratec.android.dorratec.ui.assessment.fos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.assessment.overseas.OverseasActivity;

public class SearchHighschoolActivity extends BaseActivity {

  public static int INSTITUTE_CODE = 400;
  public static String TYPE_KEY = "type";

  public static void startActivity(Activity activity, AssessmentExtra.AssessmentType type) {
    Intent intent = new Intent(activity, SearchHighschoolActivity.class);
    // With a null type no extra is added, so getStringExtra returns null and the fragment is
    // created with null.
    if(type != null)
      intent.putExtra(TYPE_KEY, type.name());
    activity.startActivityForResult(intent, INSTITUTE_CODE);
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

    setFragment(SearchHighschoolFragment.createFragment(getIntent().getStringExtra(OverseasActivity.TYPE_KEY)));
  }

  public void setFragment(Fragment newFragment) {
    setFragment(R.id.content, newFragment);
  }

}
