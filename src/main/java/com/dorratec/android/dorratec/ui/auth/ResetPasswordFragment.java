/*
 * Last screen of the password reset flow hosted by ForgetPasswordActivity. It shows the phone held
 * by the activity, checks a new password and its confirmation, and sends them with the activity's
 * SMS code to accountApi.resetPassword. An "ok" result finishes the host activity; any other
 * result or an error leaves the form open for another try.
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
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action1;

public class ResetPasswordFragment extends BaseFragment {

    public static ResetPasswordFragment createFragment() {
        return new ResetPasswordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget_password_reset, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The phone is read once when the view is created, while the SMS code is read later, on
        // each submit.
        final String phone = ((ForgetPasswordActivity)getActivity()).getPhone();
        Utils.loadImageByDrawable(R.drawable.reset_password, (ImageView) view.findViewById(R.id.img));
        final EditText passwordView = (EditText)view.findViewById(R.id.password);
        final EditText checkPasswordView = (EditText)view.findViewById(R.id.check_password);
        TextView textView = (TextView) view.findViewById(R.id.info);
        // The info text is formatted with that phone number.
        textView.setText(getString(R.string.reset_password_info, phone));

        view.findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View focusView = null;
                boolean cancel = false;

                // Check password.
                String password = passwordView.getText().toString().trim();
                // Both entries are trimmed, so leading or trailing spaces neither count toward the
                // length limits nor cause a mismatch.
                String checkPassword = checkPasswordView.getText().toString().trim();
                // The new password goes through the sign-up checks in order: empty, rejected by
                // Utils.isValidPassword, shorter than 6, longer than 32. The first failure wins.
                if (TextUtils.isEmpty(password)) {
                    passwordView.setError(getString(R.string.reset_password_empty));
                    focusView = passwordView;
                    cancel = true;
                } else if (!Utils.isValidPassword(password)) {
                    passwordView.setError(getString(R.string.register_password_error));
                    focusView = passwordView;
                    cancel = true;
                } else if (password.length() < 6) {
                    passwordView.setError(getString(R.string.register_password_error_no_less_than_6), null);
                    focusView = passwordView;
                    cancel = true;
                } else if (password.length() > 32) {
                    passwordView.setError(getString(R.string.register_password_error_no_more_than_32), null);
                    focusView = passwordView;
                    cancel = true;
                }

                // Check check password.
                if (cancel) {
                    // There was an error; don't attempt and focus the first
                    // form field with an error.
                    focusView.requestFocus();
                } else if (TextUtils.isEmpty(checkPassword)) {
                    // The confirmation is checked only after the first field passed, so at most
                    // one error shows. Example: "secret12" and "secret13" pass the first checks
                    // and reach the mismatch error below.
                    checkPasswordView.setError(getString(R.string.reset_password_empty));
                    checkPasswordView.requestFocus();
                } else if (!password.equals(checkPassword)) {
                    checkPasswordView.setError(getString(R.string.reset_password_again_error));
                    checkPasswordView.requestFocus();
                } else {
                    // The SMS code is taken from the host activity at submit time.
                    String phoneCode = ((ForgetPasswordActivity)getActivity()).getPhoneCode();
                    accountApi.resetPassword(phone, phoneCode, password)
                        .subscribe(new Action1<AccountApi.ResultData>() {
                            @Override
                            public void call(AccountApi.ResultData resultData) {
                                // Finishing closes the host ForgetPasswordActivity, not just this
                                // fragment.
                                if (resultData.success.equals("ok")) {
                                    ResetPasswordFragment.this.getActivity().finish();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Request failed; stay on this screen so the user can retry.
                            }
                        });
                }
            }
        });
    }
}
