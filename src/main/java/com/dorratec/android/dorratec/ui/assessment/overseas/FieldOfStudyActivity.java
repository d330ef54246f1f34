/*
 * Screen that hosts FieldOfStudyFragment under a custom title bar and is started for a result with
 * MAJOR_CODE. It forwards the picker Type name to the fragment. The optional assessment type is
 * used only to pick a tracking event on creation.
 */
package com.dorratec.android.dorratec.ui.assessment.overseas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;

public class FieldOfStudyActivity extends ShareBaseActivity {
  public static final String TYPE = "type_fos";
  /**
   * Request code that EducationBackgroundFragment compares against in onActivityResult.
   */
  public static int MAJOR_CODE = 600;

  public enum Type {
    KASC, OVERSEAS, NCEE
  }

  public static void startActivity(Activity activity, AssessmentExtra.AssessmentType assessmentType, Type type) {
    Intent intent = new Intent(activity, FieldOfStudyActivity.class);
    // The assessment type may be null; then no extra is added and onCreate skips the tracking
    // event.
    if (assessmentType != null) {
      intent.putExtra(OverseasActivity.TYPE_KEY, assessmentType.name());
    }
    intent.putExtra(TYPE, type.name());
    activity.startActivityForResult(intent, MAJOR_CODE);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_assessment_overseas_fieldofstudy);
    findViewById(R.id.home_line).setVisibility(View.VISIBLE);

    findViewById(R.id.txt_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Finishing here sets no result, so the caller receives the default cancelled result and
        // keeps its fields.
        finish();
      }
    });

    TextView title = (TextView) findViewById(R.id.title);
    title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    // setTextSize(float) takes sp, so the pixel dimension is converted first.
    title.setTextSize(Utils.px2sp(this,
                                  getResources().getDimensionPixelSize(R.dimen.home_font_size)));
    title.setText(R.string.overseas_assessment_choose_major_title);

    String key = getIntent().getStringExtra(OverseasActivity.TYPE_KEY);
    if (!TextUtils.isEmpty(key)) {
      AssessmentExtra.AssessmentType type = AssessmentExtra.AssessmentType.valueOf(key);
      String category = null;
      switch (type) {
        case OVERSEAS_MASTER:
          category = "ceping_master_major";
          break;
        case OVERSEAS_PHD:
          category = "ceping_phd_major";
          break;
      }

      // For assessment types other than master or PhD, category is still null when it is sent.
      Utils.sendTrackerByEvent(category);
    }

    // The Type name is passed as a string; the fragment builds no view if it is empty.
    setFragment(R.id.content, FieldOfStudyFragment.createFragment(getIntent().getStringExtra(TYPE)));
  }
}
