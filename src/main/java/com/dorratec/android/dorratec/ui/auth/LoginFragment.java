/*
 * Login screen. It validates a phone or email and a password, checks that the account exists, and
 * then queues a LoginJob on the application's job manager, passing along the progress dialog.
 * Success is handled by the inherited AccountEvent handler, while this class handles FailureEvent
 * for its own attempt. It also wires the third-party login buttons and the forgot-password link,
 * and sends a "login" tracking event.
 */
package com.dorratec.android.dorratec.ui.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.jobs.LoginJob;
import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action1;

public class LoginFragment extends BaseFragment {

  /**
   * Together with email, holds the validated identifier. When a job is queued, at most one of the
   * two is non-empty and the other stays "".
   */
  private String phone = "";
  private String email = "";
  private EditText viewEmail;
  private EditText viewPassword;

  public static LoginFragment createFragment() {
    return new LoginFragment();
  }

  public void onEventMainThread(FailureEvent event) {
    // The job's state is the dialog object that was handed to LoginJob, so this check matches only
    // failures from this fragment's current attempt. After Cancel, progress is null and the
    // failure is ignored.
    if (event.getJob().getState() != null && event.getJob().getState() == progress) {
      if (progress != null) {
        progress.dismiss();
        progress = null;
      }
      // Only INVALID_CREDENTIALS marks a field; every other reason just closes the dialog.
      switch (event.getReason()) {
        case INVALID_CREDENTIALS:
          viewPassword.setError(getString(R.string.error_incorrect_password), null);
          viewPassword.requestFocus();
          break;
      }
    }
  }

  public void login() {
    // A non-null dialog means an attempt is still running, so extra taps or keyboard actions do
    // nothing.
    if( progress==null ) {
      // Reset errors.
      viewEmail.setError(null);
      viewPassword.setError(null);

      // Store values at the time of the login attempt.
      final String input = viewEmail.getText().toString();
      final String password = viewPassword.getText().toString();

      View focusView = null;

      // Check for a valid password.
      if (TextUtils.isEmpty(password)) {
        viewPassword.setError(getString(R.string.login_error_empty_password), null);
        focusView = viewPassword;
      }

      // Check for a valid email address or phone number.
      if (TextUtils.isEmpty(input)) {
        viewEmail.setError(getString(R.string.login_error_empty), null);
        focusView = viewEmail;
      }

      // Cleared on every attempt so that an identifier from an earlier attempt is not sent with
      // this one.
      phone = "";
      email = "";
      if (Utils.isNumeric(input)) {
        if (!Utils.isValidPhone(input)) {
          viewEmail.setError(getString(R.string.error_invalid_phone), null);
          focusView = viewEmail;
        } else {
          phone = input;
        }
      } else {
        if (!Utils.isValidEmail(input)) {
          viewEmail.setError(getString(R.string.error_invalid_email), null);
          focusView = viewEmail;
        } else {
          email = input;
        }
      }

      if (focusView != null) {
        focusView.requestFocus();
      } else {
        // The dialog opens before the existence check, so it also covers that network wait.
        loginProgress();

        isExist(phone, email, new Action1<Boolean>() {
          @Override public void call(Boolean success) {
            if (success) {
              // The dialog object goes into the job; FailureEvent handling later compares the
              // job's state against this object.
              DorraTecApplication.getInstance()
                  .getJobManager()
                  .addJob(new LoginJob(progress, email, phone, password));
            } else {
              // An identifier that does not exist ends the attempt: the dialog is closed and
              // cleared before the error is shown.
              if (progress != null) {
                progress.dismiss();
                progress = null;
              }
              viewEmail.setError(getString(R.string.login_error_no_exist), null);
              viewEmail.requestFocus();
            }
          }
        });
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_login, container, false);

    viewEmail = (EditText) rootView.findViewById(R.id.email);
    viewPassword = (EditText) rootView.findViewById(R.id.password);
    viewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // The keyboard's Done and Go actions submit just like the login button; other actions are
        // left to the default handling.
        if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_ACTION_GO) {
          login();
          return true;
        }
        return false;
      }
    });

    ((UserAccountActivity) getActivity()).isShowRegister(true, true);
    rootView.findViewById(R.id.button_login)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            login();
          }
        });

    // Third-party login buttons are always shown on this screen.
    getThirdParty(rootView, true);

    rootView.findViewById(R.id.forget_pass)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ForgetPasswordActivity.startActivity(getActivity());
          }
        });

    Utils.sendTrackerByEvent("login");
    return rootView;
  }
}
