package com.dorratec.android.dorratec.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.umeng.message.PushAgent;

public class SchoolActivity extends BaseActivity {

  public static final String SET_UNIVERSITY_NAME = "university_name";
  public static final String SET_UNIVERSITY_LAT = "university_lat";
  public static final String SET_UNIVERSITY_LON = "university_lon";
  public static final String SET_UNIVERSITY_SLUG = "university_slug";
  public static final String IS_TO_MAIN = "is_to_main";

  /**
   * Request code 0 sends the result to the caller's onActivityResult.
   */
  public static void startActivity(Activity activity) {
    Intent intent = new Intent(activity, SchoolActivity.class);
    activity.startActivityForResult(intent,0);
  }

  public static void startActivity(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, SchoolActivity.class);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * This variant starts without a result and passes IS_TO_MAIN to the fragment.
   */
  public static void startActivity(Activity activity, boolean isToMain) {
    Intent intent = new Intent(activity, SchoolActivity.class);
    intent.putExtra(IS_TO_MAIN, isToMain);
    activity.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.school_activity);
    PushAgent.getInstance(this).onAppStart();
    initTitleView(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
    setTitle(R.string.choose_college);
    Utils.sendTrackerByEvent("my_institute");
    // When the extra is absent, as from both result-based starters, it defaults to false.
    setFragment(R.id.school_container, SchoolFragment.createFragment(getIntent().getBooleanExtra(IS_TO_MAIN, false)));
  }

  /**
   * The home button goes through onBackPressed, while the title button calls finish() directly.
   */
  @Override public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
