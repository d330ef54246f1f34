/*
 * Shows one offer by hosting a single HomeFragment whose arguments are copied from this activity's
 * intent extras. Three static launchers fill different extras: an application id and offer id,
 * optionally started for a result, or the institute, degree, program and term ids for a new offer.
 * onCreate hands all six extras to the fragment, and any extra a launcher did not set arrives as
 * null. A result delivered for request code SET_OFFER_INFO with RESULT_OK has its "offer_info" and
 * "offer_type" extras forwarded to the fragment's updateData.
 */
package com.dorratec.android.dorratec.ui.offer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

public class HomeActivity extends BaseActivity {

  /**
   * Extra keys that HomeFragment also uses as its argument keys, so one name identifies each value
   * in both the intent and the fragment's Bundle.
   */
  public static String OFFER_INSTITUTE = "offer_institute";
  public static String OFFER_DEGREE = "offer_degree";
  public static String OFFER_PROGRAM = "offer_program";
  public static String OFFER_TERM = "offer_term";

  public static String OFFER_APPLICATION_ID = "offer_application_id";
  public static String OFFER_ID = "offer_offer_id";

  private HomeFragment addOfferFragment;

  /**
   * Opens an existing offer; the fragment fetches it from OffersApi whenever either id is
   * non-null.
   */
  public static void startActivity(Activity activity, String applicationId, String offerId) {
    Intent intent = new Intent(activity, HomeActivity.class);
    intent.putExtra(OFFER_APPLICATION_ID, applicationId);
    intent.putExtra(OFFER_ID, offerId);
    activity.startActivity(intent);
  }

  /**
   * Same extras as the launcher above, but started with startActivityForResult so the caller's
   * onActivityResult receives request_code.
   */
  public static void startActivity(Activity activity, String applicationId, String offerId,
      int request_code) {
    Intent intent = new Intent(activity, HomeActivity.class);
    intent.putExtra(HomeActivity.OFFER_APPLICATION_ID, applicationId);
    intent.putExtra(HomeActivity.OFFER_ID, offerId);
    activity.startActivityForResult(intent, request_code);
  }

  /**
   * Opens a new offer with these fields; because no application or offer id is set, the fragment
   * builds its item locally instead of fetching.
   */
  public static void startActivity(Activity activity, String offer_institute_id,
      String offer_degree_id, String offer_program_id, String offer_term) {
    Intent intent = new Intent(activity, HomeActivity.class);
    intent.putExtra(HomeActivity.OFFER_INSTITUTE, offer_institute_id);
    intent.putExtra(HomeActivity.OFFER_DEGREE, offer_degree_id);
    intent.putExtra(HomeActivity.OFFER_PROGRAM, offer_program_id);
    intent.putExtra(HomeActivity.OFFER_TERM, offer_term);
    activity.startActivity(intent);
  }

  @Override protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    // A cancelled result, another request code, a missing fragment or a result with no intent is
    // ignored.
    if (requestCode == SET_OFFER_INFO && resultCode == Activity.RESULT_OK && addOfferFragment != null
        && data != null) {
      addOfferFragment.updateData(data.getStringExtra("offer_info"),data.getStringExtra("offer_type"));
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);
    findViewById(R.id.home_line).setVisibility(View.VISIBLE);
    initTitleView(new View.OnClickListener() {
      @Override public void onClick(View view) {
        HomeActivity.this.finish();
      }
    });
    setTitle(R.string.offer_info);
    // Only the extras set by the launcher used are non-null, which tells the fragment whether to
    // fetch an offer or build a blank one.
    addOfferFragment = HomeFragment.
      createFragment(getIntent().getStringExtra(OFFER_APPLICATION_ID),
                     getIntent().getStringExtra(OFFER_ID),
                     getIntent().getStringExtra(OFFER_INSTITUTE),
                     getIntent().getStringExtra(OFFER_DEGREE),
                     getIntent().getStringExtra(OFFER_PROGRAM),
                     getIntent().getStringExtra(OFFER_TERM));
    setFragment(R.id.content, addOfferFragment);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean flag = true;
    switch (item.getItemId()) {
      // The up button closes the activity and consumes the event; every other item falls through
      // to BaseActivity.
      case android.R.id.home:
        finish();
        break;
      default:
        flag = super.onOptionsItemSelected(item);
        break;
    }
    return flag;
  }

  /**
   * Request code whose RESULT_OK results onActivityResult passes to the fragment.
   */
  public static final int SET_OFFER_INFO = 4;

}
