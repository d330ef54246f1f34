/*
 * Phone step shared by sign-up and by binding a phone to an existing account, chosen by the
 * "is_register" argument. Both modes first check that the number is not already taken. After more
 * than COUNT SMS sends, an image captcha is shown and must be verified before any further send or
 * submission. In sign-up mode the SMS code is checked with checkPhoneCode and stored with the
 * phone in UserAccountActivity before switching to LAUNCH_REG_NAME. In binding mode a password is
 * also required, accountApi.addPhone is called, and jumpTo runs on an "ok" result.
 */
package com.dorratec.android.dorratec.ui.auth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action0;
import rx.functions.Action1;

public class RegisterPhoneFragment extends BaseFragment {
    public static RegisterPhoneFragment createFragment() {
        return new RegisterPhoneFragment();
    }

    private UserAccountActivity accountActivity;
    private EditText phoneView;
    private EditText codeView;
    private EditText phoneCodeView;
    private EditText viewPassword;
    private boolean isLookPassword; // 判断是否查看密码
    /**
     * True in sign-up mode, false when binding a phone; it also decides whether the password field
     * is shown and checked.
     */
    private boolean isRegister;

    /**
     * Counts SMS codes sent without a captcha. It only grows on that path, so once it exceeds
     * COUNT the captcha stays required for this fragment instance.
     */
    private int sendCount = 0;// 统计发送次数
    /**
     * With COUNT at 2, the first three sends need no captcha; after them sendCount is 3, which is
     * greater than 2.
     */
    private final int COUNT = 2;// 显示图片验证次数
    private ImageView codeImg;
    private LinearLayout codeLayout;
    /**
     * True until the captcha is first revealed; the first tap on the send control after the limit
     * only shows the captcha and sends nothing.
     */
    private boolean isShowCode = true;

    /**
     * Validates the form and submits if it passes. Checks stop at the first failure: empty phone,
     * invalid phone, empty captcha when one is required, empty or invalid password (binding mode
     * only), and finally an empty SMS code.
     */
    private void goToNext() {
        final String phone = phoneView.getText().toString();
        final String phoneCode = phoneCodeView.getText().toString();
        final String code = codeView.getText().toString();
        final String password = viewPassword.getText().toString();
        View focusView = null;
        if (TextUtils.isEmpty(phone)) {
            phoneView.setError(getString(R.string.register_phone_empty), null);
            focusView = phoneView;
        } else if (!Utils.isValidPhone(phone)) {
            phoneView.setError(getString(R.string.error_invalid_phone), null);
            focusView = phoneView;
        } else if (TextUtils.isEmpty(code) && sendCount > COUNT) {
            codeView.setError(getString(R.string.register_code_empty), null);
            focusView = codeView;
        } else if (TextUtils.isEmpty(password) && !isRegister) {
            viewPassword.setError(getString(R.string.error_field_required), null);
            focusView = viewPassword;
        } else if (!Utils.isValidPassword(password) && !isRegister) {
            viewPassword.setError(getString(R.string.register_password_error), null);
            focusView = viewPassword;
        } else if (TextUtils.isEmpty(phoneCode)) {
            phoneCodeView.setError(getString(R.string.register_code_empty), null);
            focusView = phoneCodeView;
        }
        if (focusView != null) {
            focusView.requestFocus();
        } else {
            // Progress starts before the existence check; the success callbacks in next() dismiss
            // it.
            loginProgress();
            // A true result means the phone is already registered, so the error goes on the phone
            // field and nothing is submitted.
            isExist(phone, null, new Action1<Boolean>() {
                public void call(Boolean result) {
                    if (result) {
                        phoneView.setError(getString(R.string.register_phone_exist), null);
                        phoneView.requestFocus();
                    } else {
                        // 发送次数超过限制时先校验图片验证码
                        if (sendCount > COUNT) {
                            // next() runs only from compareCaptcha's callback, so a captcha that
                            // is not accepted stops the submission here.
                            compareCaptcha(code, codeView, new Action0() {
                                @Override
                                public void call() {
                                    next(phone, phoneCode, password, phoneCodeView);
                                }
                            });
                        } else {
                            next(phone, phoneCode, password, phoneCodeView);
                        }
                    }
                }
            });
        }
    }

    /**
     * Completes the submission once the phone is known to be free; password is used only in
     * binding mode.
     */
    private void next(final String phone, final String phoneCode, String password, final TextView focusView) {
        if (isRegister) {
            // "reg" is the same code type used when this screen sends the SMS.
            checkPhoneCode(phone, phoneCode, "reg", focusView, new Action0() {
                public void call() {
                    // After the code check passes, resetTime() is called and progress cleared
                    // before the hand-off, so the next screen starts without this dialog.
                    resetTime();
                    if (progress != null) {
                        progress.dismiss();
                        progress = null;
                    }
                    // 跳转到下一页
                    accountActivity.setCode(phoneCode);
                    // The code and phone are stored on the activity, where RegisterFragment reads
                    // them with getCode() and getPhone() when building RegisterJob.
                    accountActivity.setPhone(phone);
                    accountActivity.changeFragment(UserAccountActivity.LaunchItem.LAUNCH_REG_NAME, true);
                }
            });
        } else {
            // Binding mode: phone, SMS code and password go to addPhone. Progress is dismissed on
            // any emitted result, and jumpTo() runs only when success is exactly "ok"; a null
            // result or any other value leaves the user on this screen.
            accountApi.addPhone(phone, phoneCode, password).subscribe(
                    new Action1<AccountApi.ResultData>() {
                        public void call(AccountApi.ResultData resultData) {
                            if (progress != null) {
                                progress.dismiss();
                                progress = null;
                            }
                            if (resultData != null) {
                                if ((resultData.success != null) && (resultData.success.equals("ok")))
                                    jumpTo();
                            }
                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_phone, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters this fragment from the application event bus when its view is destroyed.
        DorraTecApplication.getInstance().getBus().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isAdded())
            return;

        // Requires an arguments bundle with "is_register"; createFragment sets none.
        isRegister = getArguments().getBoolean("is_register");
        accountActivity = (UserAccountActivity) getActivity();
        accountActivity.isShowRegister(false, isRegister);

        phoneView = (EditText) view.findViewById(R.id.phone);
        codeView = (EditText) view.findViewById(R.id.code);
        phoneCodeView = (EditText) view.findViewById(R.id.phone_code);
        codeImg = (ImageView) view.findViewById(R.id.code_img);
        codeLayout = (LinearLayout) view.findViewById(R.id.layout_code);

        phoneView.setHint(R.string.register_phone_empty);
        // The note is shown only when binding a phone, and the title switches between the app name
        // and the binding title.
        view.findViewById(R.id.title_note).setVisibility(isRegister ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.title)).setText(isRegister ? R.string.app_name : R.string.bing_phone_title);

        final TextView txtPhoneCode = (TextView) view.findViewById(R.id.get_phone_code);
        txtPhoneCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps are ignored while isTiming is true.
                if (isTiming) {
                    return;
                }

                // Trace: with sendCount at 3 and isShowCode true, this tap loads a captcha into
                // codeImg and reveals codeLayout without sending. From then on isShowCode is
                // false, so every tap takes the else branch, where the captcha must be filled in.
                if (sendCount > COUNT && isShowCode) {// 发送次数超过限制，显示图片验证码
                    isShowCode = false;
                    getCaptcha(codeImg);
                    codeLayout.setVisibility(View.VISIBLE);
                } else {
                    final String phone = phoneView.getText().toString();
                    final String code = codeView.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        phoneView.setError(getString(R.string.register_phone_empty), null);
                        phoneView.requestFocus();
                    } else if (!Utils.isValidPhone(phone)) {
                        phoneView.setError(getString(R.string.error_invalid_phone), null);
                        phoneView.requestFocus();
                    } else if (TextUtils.isEmpty(code) && sendCount > COUNT) {
                        codeView.setError(getString(R.string.register_code_empty), null);
                        codeView.requestFocus();
                    } else {
                        // The same existence check as goToNext runs before any SMS, so no code is
                        // sent to a number that is already registered.
                        isExist(phone, null, new Action1<Boolean>() {
                            public void call(Boolean result) {
                                if (result) {
                                    phoneView.setError(getString(R.string.register_phone_exist), null);
                                    phoneView.requestFocus();
                                } else {
                                    // When a captcha is required, the SMS is sent and the
                                    // countdown started only after compareCaptcha accepts the
                                    // code, and sendCount is not incremented.
                                    if (sendCount > COUNT) {
                                        compareCaptcha(code, codeView, new Action0() {
                                            @Override
                                            public void call() {
                                                sendSMSCode(phone, "reg");
                                                startTime(txtPhoneCode);
                                            }
                                        });
                                    } else {
                                        sendSMSCode(phone, "reg");
                                        startTime(txtPhoneCode);
                                        // Without a captcha, each send bumps sendCount; taps one
                                        // to three leave it at 1, 2 and 3, so the fourth such tap
                                        // reveals the captcha instead.
                                        sendCount++;
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
        codeImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tapping the captcha image loads a new one.
                getReloadCaptcha(codeImg);
            }
        });
        Button button = (Button) view.findViewById(R.id.button);
        // The button label and the password field's visibility both follow the mode, matching
        // goToNext, which checks the password only when not registering.
        button.setText(getString(isRegister ? R.string.register_next : R.string.bing_phone_finish));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToNext();
            }
        });

        viewPassword = (EditText) view.findViewById(R.id.password);
        viewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Enter in the password field submits the form like the button does.
                if (actionId == EditorInfo.IME_NULL) {
                    goToNext();
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.password_layout).setVisibility(isRegister ? View.GONE : View.VISIBLE);
        final TextView passwordLook = (TextView) view.findViewById(R.id.password_look);
        passwordLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLookPassword = !isLookPassword;
                passwordLook.setText(isLookPassword ? R.string.fa_eye_slash : R.string.fa_eye);
                // 更改InputType
                viewPassword.setInputType(isLookPassword ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                    : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                // Keeps the cursor at the end after the input type change.
                viewPassword.setSelection(viewPassword.getText().length());
            }
        });

        // email注册按钮
        TextView emailView = (TextView) view.findViewById(R.id.email);
        // The email sign-up link is visible only in sign-up mode, and it switches the activity to
        // the email registration screen.
        emailView.setVisibility(isRegister ? View.VISIBLE : View.GONE);
        emailView.setText(R.string.register_email_sign);

        emailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (accountActivity != null) {
                    accountActivity.changeFragment(UserAccountActivity.LaunchItem.LAUNCH_REG_EMAIL, true);
                }
            }
        });

        // getThirdParty receives the mode along with the root view.
        getThirdParty(view, isRegister);
    }

    /**
     * Exposes the mode read from the arguments; it stays false until onViewCreated has run.
     */
    public boolean isRegister() {
        return isRegister;
    }
}
