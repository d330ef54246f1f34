/*
 * Hosts the company screens in one content container: the industry grid, a company search, or one
 * industry's company list, chosen from the launch intent. The static starters write the extras
 * that onCreate reads back, and changeFragment pushes a company list onto the back stack. Both the
 * back key and the click listener given to initTitleView go through finishActivity, which either
 * pops that list or closes the activity.
 */
package com.dorratec.android.dorratec.ui.companies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action1;

public class HomeActivity extends BaseActivity {

  public static final String IS_SEARCH = "search";
  public static final String TITLE = "title";
  public static final String IS_INDUSTRY = "industry";
  public static final String QUERY_VALUE = "search_value";
  public static String INDUSTRY_LIST = "list";
  private boolean isIndustry;

  /**
   * A company list pushed by changeFragment is popped back to the screen below it. When the
   * activity was opened straight into a list (isIndustry), that list is the root and is not on the
   * back stack, so the activity finishes instead.
   */
  private void finishActivity() {
    Fragment fragment = getCurrentFragment();
    if (fragment instanceof HomeFragment) {
      if (isIndustry) {
        finish();
      } else {
        getSupportFragmentManager().popBackStack();
      }
    } else {
      finish();
    }
  }

  private Fragment getCurrentFragment() {
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
    return fragment;
  }

  private void setFragment(Fragment fragment, boolean addToBackStack) {
    setFragment(R.id.content, fragment, addToBackStack);
  }

  public static void startActivity(Activity activity, boolean isSearch) {
    Intent intent = new Intent(activity, HomeActivity.class);
    intent.putExtra(IS_SEARCH, isSearch);
    activity.startActivity(intent);
  }

  public static void startActivity(Activity activity, boolean isSearch, boolean isIndustry,
      String queryValue, String title) {
    Intent intent = new Intent(activity, HomeActivity.class);
    intent.putExtra(IS_SEARCH, isSearch);
    intent.putExtra(IS_INDUSTRY, isIndustry);
    intent.putExtra(QUERY_VALUE, queryValue);
    intent.putExtra(TITLE, title);
    activity.startActivity(intent);
  }

  public void changeFragment(String queryValue, String title, boolean isIndustry) {
    setFragment(HomeFragment.createFragment(queryValue, title, isIndustry), true);
  }

  @Override
  public void onBackPressed() {
    finishActivity();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);

    boolean isSearch = getIntent().getBooleanExtra(IS_SEARCH, false);
    isIndustry = getIntent().getBooleanExtra(IS_INDUSTRY, false);
    String queryValue = getIntent().getStringExtra(QUERY_VALUE);
    String title = getIntent().getStringExtra(TITLE);

    findViewById(R.id.home_line).setVisibility(View.VISIBLE);
    initTitleView(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finishActivity();
      }
    });

    // The search action opens a new instance in search mode. A search-mode instance registers
    // none, so a search screen does not open another.
    if (!isSearch) {
      onSearch(new Action1<String>() {
        @Override
        public void call(String s) {
          HomeActivity.startActivity(HomeActivity.this, true);
        }
      });
    }

    // In industry mode the list fragment is given false, so it loads companies for queryValue
    // rather than sub-industries. Neither root fragment is added to the back stack.
    if (isIndustry) {
      setFragment(HomeFragment.createFragment(queryValue, title, false), false);
    } else {
      setFragment(HomeGroupFragment.createFragment(isSearch, null), false);
    }

    Utils.sendTrackerByEvent("company");
  }
}
