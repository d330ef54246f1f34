/*
 * First recovery step: reads a phone number or email, validates it, and asks the server whether it
 * is registered. Input made only of digits is handled as a phone number; a registered phone is
 * stored on ForgetPasswordActivity and the flow moves to the SMS step. Any other input is
 * validated as an email; a registered email opens the reset web page and closes the activity.
 * Empty, invalid or unregistered input puts an error on the field and focuses it.
 */
package com.dorratec.android.dorratec.ui.auth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;

import rx.functions.Action1;

/**
 * 输入注册时候的邮箱或手机号
 */
public class ForgetPasswordFragment extends BaseFragment {

  private EditText phoneOrEmailView;

  public static ForgetPasswordFragment createFragment() {
    return new ForgetPasswordFragment();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_forget_password, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ImageView userPasswordImageView = (ImageView) view.findViewById(R.id.img);
    //显示重置密码的logo
    Utils.loadImageByDrawable(R.drawable.reset_password, userPasswordImageView);

    phoneOrEmailView = (EditText) view.findViewById(R.id.email_or_phone);
    view.findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Trimmed so that leading or trailing spaces do not fail the phone or email checks.
        final String phoneOrEmail = phoneOrEmailView.getText().toString().trim();
        if (TextUtils.isEmpty(phoneOrEmail)) {
          phoneOrEmailView.setError(getString(R.string.login_error_empty), null);
          phoneOrEmailView.requestFocus();
        } else if (Utils.isNumeric(phoneOrEmail)) {
          if (!Utils.isValidPhone(phoneOrEmail)) {
            phoneOrEmailView.setError(getString(R.string.error_invalid_phone), null);
            phoneOrEmailView.requestFocus();
          } else {
            // Only the phone is sent and the email is null. The answer arrives asynchronously and
            // only when the server returns data.
            isExist(phoneOrEmail, null, new Action1<Boolean>() {
              @Override public void call(Boolean aBoolean) {
                // The host must be ForgetPasswordActivity, because these calls cast getActivity()
                // to it.
                if (aBoolean) {
                  ((ForgetPasswordActivity) getActivity()).setPhone(phoneOrEmail);
                  ((ForgetPasswordActivity) getActivity()).changeFragment(ForgetPasswordActivity.ForgetItem.SEND_SMS);
                } else {
                  phoneOrEmailView.setError(getString(R.string.reset_phone_no_register), null);
                  phoneOrEmailView.requestFocus();
                }
              }
            });
          }
        } else {
          if (!Utils.isValidEmail(phoneOrEmail)) {
            phoneOrEmailView.setError(getString(R.string.error_invalid_email), null);
            phoneOrEmailView.requestFocus();
          } else {
            // The same existence check as for phones, but with the phone null and the email filled
            // in.
            isExist(null, phoneOrEmail, new Action1<Boolean>() {
              @Override public void call(Boolean aBoolean) {
                if (aBoolean) {
                  // Email recovery continues in a web page instead of the app's later steps.
                  // Finishing the activity means back does not return to this form.
                  WebViewActivity.startActivity(getActivity(),
                      "https://www.campus-portal.example/account/reset/");
                  getActivity().finish();
                } else {
                  phoneOrEmailView.setError(getString(R.string.reset_email_no_register), null);
                  phoneOrEmailView.requestFocus();
                }
              }
            });
          }
        }
      }
    });
  }
}
