/*
 * Runs the password-recovery flow in a single content container: enter a phone or email, then the
 * SMS step, then the reset step. changeFragment creates a fresh fragment for each step, and phone
 * and phoneCode are kept on the activity so later steps can read what earlier ones stored. Both
 * the back key and the title-bar back button go through finishActivity.
 */
package com.dorratec.android.dorratec.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

public class ForgetPasswordActivity extends BaseActivity {

  private String phone;
  private String phoneCode;

  enum ForgetItem {
    FORGET_PASSWORD, SEND_SMS, RESET_PASSWORD
  }

  public static void startActivity(Activity activity) {
    Intent intent = new Intent(activity, ForgetPasswordActivity.class);
    activity.startActivity(intent);
  }

  /**
   * Every call builds a new fragment instance; an existing step is never reused.
   */
  public void changeFragment(ForgetItem forgetItem) {
    switch (forgetItem) {
      case FORGET_PASSWORD:
        setFragment(ForgetPasswordFragment.createFragment());
        break;
      case SEND_SMS:
        setFragment(SendSmsFragment.createFragment());
        break;
      case RESET_PASSWORD:
        setFragment(ResetPasswordFragment.createFragment());
        break;

    }
  }

  private Fragment getCurrentFragment() {
    return getSupportFragmentManager().findFragmentById(R.id.content);
  }

  public void setFragment(Fragment fragment) {
    setFragment(R.id.content, fragment, true);
  }

  public void finishActivity() {
    Fragment fragment = getCurrentFragment();
    // On the first step, back closes the activity. On any later step it pops one entry off the
    // back stack, returning to the previous step.
    if (fragment instanceof ForgetPasswordFragment) {
      finish();
    } else {
      getSupportFragmentManager().popBackStack();
    }
  }

  @Override public void onBackPressed() {
    finishActivity();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);
    initTitleView(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finishActivity();
      }
    });
    // The flow always starts at the phone-or-email entry step.
    changeFragment(ForgetItem.FORGET_PASSWORD);
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getPhoneCode() {
    return phoneCode;
  }

  public void setPhoneCode(String phoneCode) {
    this.phoneCode = phoneCode;
  }
}
