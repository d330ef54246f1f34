/*
 * Final sign-up step: collects a user name and password, checks them locally, then queues a
 * RegisterJob on the application job manager. The job also carries the phone or email and the
 * verification code held by the hosting UserAccountActivity; RegisterPhoneFragment stores that
 * code with setCode. The "phone" argument decides which contact value is sent. While a request is
 * pending, progress stays set and register() ignores further taps; a FailureEvent clears it and
 * can flag the name field.
 */
package com.dorratec.android.dorratec.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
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
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.jobs.RegisterJob;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;

public class RegisterFragment extends BaseFragment {
    public static RegisterFragment createFragment() {
        return new RegisterFragment();
    }

    /**
     * Both fields are bound in onViewCreated; register() and the failure handler assume that has
     * already run.
     */
    private EditText viewName;
    private EditText viewPassword;
    private UserAccountActivity accountActivity;

    /**
     * Toggled by the eye icon; true shows the password as plain text.
     */
    private boolean isLookPassword; // 判断是否查看密码
    /**
     * Read from the "phone" argument: true sends the activity's phone to RegisterJob, false sends
     * its email.
     */
    private boolean isPhone;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to WeiBoApi.authorizeCallBack first, whatever its
        // request or result code, and only then to the default handling.
        WeiBoApi.authorizeCallBack(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    /**
     * Event-bus handler for job failures, run on the main thread. Failures whose job reports a
     * null state are ignored. Otherwise the progress dialog is dismissed and cleared, which lets
     * register() submit again. A NAME_ALREADY_IN_USE reason also puts the error on the name field
     * and focuses it; other reasons only dismiss the dialog.
     */
    public void onEventMainThread(FailureEvent event) {

        if (event.getJob().getState() != null) {
            if (progress != null) {
                progress.dismiss();
                progress = null;
            }
            switch (event.getReason()) {
                case NAME_ALREADY_IN_USE:
                    viewName.setError(getString(R.string.error_name_already_used), null);
                    viewName.requestFocus();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Shows the host activity's close control again when this fragment leaves the foreground;
        // onResume hides it, so it is hidden only while this screen is resumed.
        accountActivity.findViewById(R.id.txt_close).setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        accountActivity.findViewById(R.id.txt_close).setVisibility(View.GONE);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isAdded())
            return;
        accountActivity = (UserAccountActivity) getActivity();
        // The arguments bundle must carry "phone"; createFragment sets no arguments, so the caller
        // has to attach them before the view is created.
        isPhone = getArguments().getBoolean("phone");

        viewName = (EditText) view.findViewById(R.id.name);
        viewPassword = (EditText) view.findViewById(R.id.password);
        viewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL is reported for the Enter key, so pressing Enter in the password field
                // submits the form just like the register button.
                if (id == EditorInfo.IME_NULL) {
                    register();
                    return true;
                }
                return false;
            }
        });

        ((UserAccountActivity) getActivity()).isShowRegister(false, true);

        final TextView passwordLook = (TextView) view.findViewById(R.id.password_look);
        passwordLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLookPassword = !isLookPassword;
                passwordLook.setText(isLookPassword ? R.string.fa_eye_slash : R.string.fa_eye);
                // 更改InputType
                viewPassword.setInputType(isLookPassword ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                viewPassword.setSelection(viewPassword.getText().length());
            }
        });

        view.findViewById(R.id.button_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        View protocol = view.findViewById(R.id.protocol);
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the protocol view opens that page inside the in-app WebViewActivity.
                WebViewActivity.startActivity(getActivity(), "http://blog.example/\u670d\u52a1\u6761\u6b3e/");
            }
        });
        // Sends a "signup" tracking event each time this view is created, including after
        // recreation.
        Utils.sendTrackerByEvent("signup");
    }

    /** 添加注册逻辑 */
    public void register() {
        // progress is non-null while a registration request is in flight, so repeated taps or
        // Enter presses do nothing until the failure handler clears it.
        if (progress == null) {
            // Reset errors.
            viewName.setError(null);
            viewPassword.setError(null);

            String name = viewName.getText().toString();
            String password = viewPassword.getText().toString();
            // The verification code comes from the host activity, not from this form.
            String code = accountActivity.getCode();
            boolean cancel = false;
            View focusView = null;

            // Checks run in order and stop at the first failure, so only one field shows an error:
            // empty name, empty password, a password rejected by Utils.isValidPassword, then the 6
            // to 32 length range (inclusive). Example: name "amy" with a 40-character password
            // that isValidPassword accepts reaches the last branch and gets the no-more-than-32
            // error.
            if (TextUtils.isEmpty(name)) {
                viewName.setError(getString(R.string.error_field_required), null);
                focusView = viewName;
                cancel = true;
            } else if (TextUtils.isEmpty(password)) {
                viewPassword.setError(getString(R.string.error_field_required), null);
                focusView = viewPassword;
                cancel = true;
            } else if (!Utils.isValidPassword(password)) {
                viewPassword.setError(getString(R.string.register_password_error), null);
                focusView = viewPassword;
                cancel = true;
            } else if (password.length() < 6) {
                viewPassword.setError(getString(R.string.register_password_error_no_less_than_6), null);
                focusView = viewPassword;
                cancel = true;
            } else if (password.length() > 32) {
                viewPassword.setError(getString(R.string.register_password_error_no_more_than_32), null);
                focusView = viewPassword;
                cancel = true;
            }

            if (cancel) {
                // There was an error; don't attempt login and focus the first
                // form field with an error.
                focusView.requestFocus();
            } else {
                // loginProgress() runs before the job is built, so the current progress is the one
                // handed to RegisterJob; the last argument is always false here.
                loginProgress();
                DorraTecApplication
                    .getInstance()
                    .getJobManager()
                    .addJob(new RegisterJob(progress, name, isPhone ? accountActivity.getPhone() : accountActivity.getEmail(), code, password,
                            isPhone, false));
            }
        }
    }
}
