/*
 * Entry screen for browsing offers, started in one of three modes: plain, as a search screen with
 * an optional query, or filtered to an institute and field of study. onCreate reads the extras the
 * chosen starter put in the intent. The institute extras set the title, and the search flag
 * decides whether the add and related-offer buttons show. All values are then passed on to
 * HomeFragment, which does the loading. The two header buttons open the user's own-offers screen
 * and AdmissionActivity.
 */
package com.dorratec.android.dorratec.ui.offers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;

public class HomeActivity extends BaseActivity {

  /**
   * These keys are also used by HomeFragment as its argument keys, so both classes depend on them
   * matching.
   */
  public static final String OFFER_INSTITUTE_ID = "instituteId";
  public static final String OFFER_INSTITUTE_NAME = "instituteName";
  public static final String OFFER_FOS = "fos";
  public static final String OFFER_IS_SEARCH = "is_search";
  public static final String OFFER_SEARCH_QUERY = "search_query";

  public static void startActivity(Activity mContext) {
    Intent intent = new Intent(mContext, HomeActivity.class);
    mContext.startActivity(intent);
  }

  /**
   * search may be null. HomeFragment's browse mode starts this way with null, which opens the
   * search screen showing history and hot topics.
   */
  public static void startActivity(Activity mContext, String search) {
    Intent intent = new Intent(mContext, HomeActivity.class);
    intent.putExtra(OFFER_IS_SEARCH, true);
    intent.putExtra(OFFER_SEARCH_QUERY, search);
    mContext.startActivity(intent);
  }

  /**
   * Any of these may be null. onCreate puts the institute name in the title only when both the id
   * and the name are non-empty.
   */
  public static void startActivity(Activity mContext, String instituteId, String instituteName, String fos) {
    Intent intent = new Intent(mContext, HomeActivity.class);
    intent.putExtra(OFFER_INSTITUTE_ID, instituteId);
    intent.putExtra(OFFER_INSTITUTE_NAME, instituteName);
    intent.putExtra(OFFER_FOS, fos);
    mContext.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_offer);

    initTitleView(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    String instituteId = getIntent().getStringExtra(OFFER_INSTITUTE_ID);
    String instituteName = getIntent().getStringExtra(OFFER_INSTITUTE_NAME);
    String fos = getIntent().getStringExtra(OFFER_FOS);
    String search = getIntent().getStringExtra(OFFER_SEARCH_QUERY);
    // When the flag is absent it defaults to false, which means browse mode.
    boolean isSearch = getIntent().getBooleanExtra(OFFER_IS_SEARCH, false);

    // For example, id "12" with name "X" gives a title of the offer string followed by " - X". An
    // id without a name falls back to the plain home_offer title.
    if (!TextUtils.isEmpty(instituteId) && !TextUtils.isEmpty(instituteName)) {
      setTitle(getResources().getString(R.string.offer) + " - " + instituteName);
    } else {
      setTitle(R.string.home_offer);
    }

    // In search mode the add and related-offer buttons are hidden.
    findViewById(R.id.layout_group_add_offer).setVisibility(isSearch ? View.GONE : View.VISIBLE);

    findViewById(R.id.layout_add_offer).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The name is fully qualified because this class is also called HomeActivity.
        com.dorratec.android.dorratec.ui.offers.my.HomeActivity.startActivity(HomeActivity.this);
      }
    });

    findViewById(R.id.layout_related_offer).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AdmissionActivity.startActivity(HomeActivity.this);
      }
    });


    Utils.loadImageByDrawable(R.drawable.offer_related, (ImageView) findViewById(R.id.relate_offer_img));
    Utils.loadImageByDrawable(R.drawable.offer_my, (ImageView) findViewById(R.id.add_offer_img));

    // fos and search may be null. The fragment reads them back from its arguments.
    setFragment(R.id.content, HomeFragment.createFragment(instituteId, fos, isSearch, search));
  }
}
