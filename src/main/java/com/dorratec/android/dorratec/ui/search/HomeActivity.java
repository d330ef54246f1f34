/*
 * A screen that hosts the search HomeFragment in R.id.content. The title bar's back view finishes
 * the activity, and the action bar's home item goes through onBackPressed.
 */
package com.dorratec.android.dorratec.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

public class HomeActivity extends BaseActivity {
  public static void startActivity(Activity activity) {
    Intent intent = new Intent(activity, HomeActivity.class);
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

    // The fragment is set on every onCreate, including after a configuration change.
    setFragment(R.id.content, HomeFragment.createFragment());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;

    switch (item.getItemId()) {
      case android.R.id.home:
        // The home item is consumed here and returns true; every other item is passed on to the
        // superclass and its result is returned.
        onBackPressed();
        break;

      default:
        result = super.onOptionsItemSelected(item);
    }

    return result;
  }
}
