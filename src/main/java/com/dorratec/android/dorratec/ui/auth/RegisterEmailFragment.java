/*
 * Email registration step. It reuses the phone registration layout, hides the captcha and
 * phone-code widgets, and relabels the phone field for email. A valid email that is not already
 * registered is stored on UserAccountActivity and the flow moves to the name step. A link switches
 * to phone registration, and the third-party buttons are shown as well.
 */
package com.dorratec.android.dorratec.ui.auth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action1;

public class RegisterEmailFragment extends BaseFragment {

  private UserAccountActivity accountActivity;
  private EditText emailView;

  public static RegisterEmailFragment createFragment() {
    return new RegisterEmailFragment();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_register_phone, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Setup runs only while the fragment is attached, because getActivity is cast to
    // UserAccountActivity and string resources are read.
    if (isAdded()) {

      accountActivity = (UserAccountActivity) getActivity();
      accountActivity.isShowRegister(false, true);

      // The layout's phone field serves as the email input here.
      emailView = (EditText) view.findViewById(R.id.phone);
      emailView.setHint( getString(R.string.register_email_hint) );
      ( (TextView) view.findViewById(R.id.title) ).setText(R.string.register_email_sign);

      // With these four views hidden, only the email field, the button and the links remain.
      view.findViewById(R.id.code).setVisibility(View.GONE);
      view.findViewById(R.id.phone_code).setVisibility(View.GONE);
      view.findViewById(R.id.code_img).setVisibility(View.GONE);
      view.findViewById(R.id.get_phone_code).setVisibility(View.GONE);
      view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The text is used as typed, without trimming, unlike the forgot-password step.
          final String email = emailView.getText().toString();
          if (TextUtils.isEmpty(email)) {
            emailView.setError(getString(R.string.error_field_required), null);
            emailView.requestFocus();
          } else if (!Utils.isValidEmail(email)) {
            emailView.setError(getString(R.string.error_invalid_email), null);
            emailView.requestFocus();
          } else {
            isExist(null, email, new Action1<Boolean>() {
              @Override public void call(Boolean aBoolean) {
                // Here true means the email is already taken and is an error; false allows
                // registration to continue. This is the reverse of the forgot-password step.
                if (aBoolean) {
                  emailView.setError(getString(R.string.error_email_already_used), null);
                  emailView.requestFocus();
                } else {
                  if (accountActivity != null) {
                    accountActivity.setEmail(email);
                    // Moves on to the name step, passing false, whereas the phone-registration
                    // link below passes true.
                    accountActivity.changeFragment(UserAccountActivity.LaunchItem.LAUNCH_REG_NAME, false);
                  }
                }
              }
            });
          }
        }
      });

      ( (TextView) view.findViewById(R.id.email) ).setText(getString(R.string.register_phone_sign));
      // The layout's email view acts as a link to phone registration, and its text is replaced
      // with the phone-registration label.
      view.findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (accountActivity != null) {
            accountActivity.changeFragment(UserAccountActivity.LaunchItem.LAUNCH_REG_PHONE, true);
          }
        }
      });

      // Third-party login buttons are shown on this step too.
      getThirdParty(view, true);
    }
  }
}
