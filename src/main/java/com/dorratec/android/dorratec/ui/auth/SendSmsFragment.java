/*
 * First step of password reset: shows the phone number held by ForgetPasswordActivity, sends an
 * SMS code for the "reset" purpose as soon as the view is created, and lets the user resend it or
 * continue. The resend and next buttons share sendCount and the captcha field, so once the count
 * passes 2 a captcha is needed both to resend and to continue. Only after checkPhoneCode accepts
 * the typed code are the phone and code stored on the activity and the reset-password fragment
 * shown.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action0;

/**
 * 重置密码第一步，发送验证码到手机
 */
public class SendSmsFragment extends BaseFragment {

    /**
     * Resends made from the get-code button; the automatic send on view creation is not counted.
     * Only the plain resend path increments it, so once it reaches 3 it stays there.
     */
    private int sendCount;

    public static SendSmsFragment createFragment() {
        return new SendSmsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget_password_send, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // A detached fragment has no activity to cast and read the phone from, so setup stops
        // here.
        if (!isAdded()) {
            return;
        }

        // The host must be a ForgetPasswordActivity; the reference is final so the next-button
        // callback can store results on it.
        final ForgetPasswordActivity activity = (ForgetPasswordActivity) getActivity();

        Utils.loadImageByDrawable(R.drawable.reset_password, (ImageView) v.findViewById(R.id.img));

        final String phone = ((ForgetPasswordActivity) getActivity()).getPhone();

        final LinearLayout codeLayout = (LinearLayout) v.findViewById(R.id.layout_code);
        final ImageView codeImgView = (ImageView) v.findViewById(R.id.code_img);
        final EditText codeView = (EditText) v.findViewById(R.id.code);
        final EditText phoneCodeView = (EditText) v.findViewById(R.id.phone_code);

        TextView infoView = (TextView) v.findViewById(R.id.info);
        infoView.setText(getString(R.string.reset_password_info, phone));

        final TextView txtPhoneCode = (TextView) v.findViewById(R.id.get_phone_code);

        txtPhoneCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // While the inherited isTiming flag is set, taps do nothing.
                if (isTiming) { // 验证是否在计时中
                    return;
                }

                // Example: after three resends, sendCount is 3, so each tap shows the captcha row
                // and requests a captcha into codeImgView. The SMS goes out only after
                // compareCaptcha accepts the typed code, and this path neither calls startTime nor
                // changes sendCount.
                if (sendCount > 2) {
                    codeLayout.setVisibility(View.VISIBLE);
                    getCaptcha(codeImgView);

                    String code = codeView.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        codeView.setError(getString(R.string.register_code_empty), null);
                        codeView.requestFocus();
                        return;
                    }

                    compareCaptcha(code, codeView, new Action0() {
                        @Override
                        public void call() {
                            sendSMSCode(phone, "reset");
                        }
                    });
                } else {
                    startTime(txtPhoneCode);
                    sendCount += 1;
                    sendSMSCode(phone, "reset");
                }
            }
        });

        View buttonNext = v.findViewById(R.id.button_next);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phoneCode = phoneCodeView.getText().toString().trim();
                final String code = codeView.getText().toString().trim();

                if (TextUtils.isEmpty(phoneCode)) {
                    phoneCodeView.setError(getString(R.string.register_code_empty));
                    phoneCodeView.requestFocus();
                    return;
                }

                // The captcha is demanded only when the row can be visible, that is after more
                // than two resends.
                if (sendCount > 2 && TextUtils.isEmpty(code)) {
                    codeView.setError(getString(R.string.register_code_empty), null);
                    codeView.requestFocus();
                    return;
                }

                // On success the countdown is reset, and the phone and SMS code are saved on the
                // activity before the fragment is switched.
                checkPhoneCode(phone, phoneCode, "reset", phoneCodeView, new Action0() {
                    @Override
                    public void call() {
                        resetTime();
                        activity.setPhone(phone);
                        activity.setPhoneCode(phoneCode);
                        activity.changeFragment(ForgetPasswordActivity.ForgetItem.RESET_PASSWORD);
                    }
                });
            }
        });

        // The first SMS is sent on open, with the countdown started just as in the plain resend
        // path.
        startTime(txtPhoneCode);
        sendSMSCode(phone, "reset");
    }

}
