/*
 * Opens a screen that hosts AdmissionFragment in the content container, under a title bar whose
 * back button closes the screen. It sets the related-offers title and sends one tracker event each
 * time the activity is created.
 */
package com.dorratec.android.dorratec.ui.offers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;

public class AdmissionActivity extends BaseActivity {

  public static void startActivity(Activity mContext) {
    Intent intent = new Intent(mContext, AdmissionActivity.class);
    mContext.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_home);

    findViewById(R.id.home_line).setVisibility(View.VISIBLE);
    initTitleView(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    setTitle(R.string.related_offers);

    // A new fragment is created on every onCreate, so the list is loaded again after any
    // recreation.
    setFragment(R.id.content, AdmissionFragment.createFragment());

    Utils.sendTrackerByEvent("offer_interesting");
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean retValue = false;
    switch (item.getItemId()) {
      // The action-bar home item closes the screen the same way the title-bar click does. Other
      // items go to the superclass, and its result is returned.
      case android.R.id.home:
        finish();
        retValue = true;
        break;
      default:
        retValue = super.onOptionsItemSelected(item);
        break;
    }
    return retValue;
  }
}
