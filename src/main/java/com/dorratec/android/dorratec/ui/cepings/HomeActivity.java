/*
 * Hosts a HomeFragment as the assessment list screen. The intent passes it two launch options:
 * whether to show only the user's reports, and an optional assessment type name that narrows what
 * is listed.
 */
package com.dorratec.android.dorratec.ui.cepings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.BaseActivity;

public class HomeActivity extends BaseActivity {
  public static String MY_REPORT = "my_report";
  public static String REPORT_KIND = "report_kind";

  /**
   * Opens the full list, not limited to reports and with no type filter.
   */
  public static void startActivity(Activity activity) {
    startActivity(activity, false, null);
  }

  public static void startActivity(Activity activity, boolean isMyReport) {
    startActivity(activity, isMyReport, null);
  }

  /**
   * The type travels as its enum name and is added only when non-null, so an absent extra reads
   * back as null and the fragment applies no type filter.
   */
  public static void startActivity(Activity activity, boolean isMyReport, AssessmentExtra.AssessmentType typeKind) {
    Intent intent = new Intent(activity, HomeActivity.class);
    intent.putExtra(MY_REPORT, isMyReport);
    if (null != typeKind) {
      intent.putExtra(REPORT_KIND, typeKind.name());
    }

    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);

    initTitleView(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    setTitle(R.string.assessment_list_title);

    // Intent extras are copied into the fragment's arguments; a missing MY_REPORT defaults to
    // false.
    setFragment(
            R.id.content,
            HomeFragment.createFragment(
                    getIntent().getBooleanExtra(MY_REPORT, false),
                    getIntent().getStringExtra(REPORT_KIND)
            )
    );
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    boolean consumed;
    switch (menuItem.getItemId()) {
      // The toolbar up button closes the screen, as the title view's back action does; other items
      // go to BaseActivity.
      case android.R.id.home:
        consumed = true;
        finish();
        break;

      default:
        consumed = super.onOptionsItemSelected(menuItem);
        break;
    }
    return consumed;
  }
}
