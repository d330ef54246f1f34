/*
 * startActivity packs the launch step's name, the JumpTo ordinal and the requestCode into the
 * Intent. onCreate shows the first step only on a fresh start. changeFragment copies the jump
 * target and request code into every step's arguments. The phone, email and code fields hold what
 * the register steps gather, and the setPhone/setEmail call made last decides which path the name
 * step is told about.
 */
package com.dorratec.android.dorratec.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;

/**
 * The sign-in and register screen. It shows the ui/auth step that LaunchItem names first, keeps what the register
 * steps gather (phone or email, SMS code), and once signed in its steps go where JumpTo says (Utils.postLogin).
 * A requestCode given is the result code the screen that asked gets back.
 */
public class UserAccountActivity extends BaseActivity {
    public enum LaunchItem {
        /**
         * The launch step travels as its constant name and is turned back into a constant with
         * valueOf.
         */
        LAUNCH_LOGIN, LAUNCH_REG, LAUNCH_REG_PHONE, LAUNCH_REG_EMAIL, LAUNCH_REG_NAME, LAUNCH_BIND_PHONE
    }

    public enum JumpTo {
        /**
         * JumpTo travels as its ordinal int; when the extra is absent, NONE's ordinal is the
         * default.
         */
        NONE, MAIN, SET_INSTITUTE, NCEE_PHONE, FIELD_OF_STUDY_PHONE, FOS_ASSESSMENT, REPORT,
        OVERSEAS_ASSESSMENT_UNDERGRADUATE, OVERSEAS_ASSESSMENT_MASTER, OVERSEAS_ASSESSMENT_PHD, KASC
    }

    public static final String EXTRA_LAUNCH = "launch";
    // The steps' arguments (BaseFragment).
    public static final String EXTRA_JUMP_TO = "jump_to";
    public static final String EXTRA_REQUEST_CODE = "requestCode";

    private String phone;
    private String email;
    private String code;
    private boolean isRegisterByPhone = true;

    public static void startActivity(Activity activity, LaunchItem launchItem, JumpTo jumpTo) {
        // A requestCode of -1 makes startActivityForResult act like a plain start, with no result
        // delivered.
        startActivity(activity, launchItem, jumpTo, -1);
    }

    public static void startActivity(Activity activity, LaunchItem launchItem, JumpTo jumpTo, int requestCode) {
        Intent intent = new Intent(activity, UserAccountActivity.class);
        intent.putExtra(EXTRA_LAUNCH, launchItem.name());
        intent.putExtra(EXTRA_JUMP_TO, jumpTo.ordinal());
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops steps that were added to the back stack, while close finishes the
                // whole screen at once.
                onBackPressed();
            }
        });

        TextView close = (TextView) findViewById(R.id.txt_close);
        close.setText(R.string.action_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView register = (TextView) findViewById(R.id.txt_register);
        register.setText(R.string.register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register step is added to the back stack, so back returns to the step shown
                // before it.
                changeFragment(LaunchItem.LAUNCH_REG, true);
            }
        });

        // After recreation the fragment manager restores the current step, so adding one here
        // again would stack a second copy.
        if (savedInstanceState == null) {
            String launchItem = getIntent().getStringExtra(EXTRA_LAUNCH);
            // With no launch extra, the screen opens on login.
            changeFragment(launchItem == null ? LaunchItem.LAUNCH_LOGIN : LaunchItem.valueOf(launchItem), false);
        }
    }

    public void changeFragment(LaunchItem launchItem, boolean addToBackStack) {
        Bundle args = new Bundle();
        // Every step gets the same jump target and request code from the Intent, defaulting to
        // NONE and -1.
        args.putInt(EXTRA_JUMP_TO, getIntent().getIntExtra(EXTRA_JUMP_TO, JumpTo.NONE.ordinal()));
        args.putInt(EXTRA_REQUEST_CODE, getIntent().getIntExtra(EXTRA_REQUEST_CODE, -1));
        Fragment fragment;
        switch (launchItem) {
            case LAUNCH_LOGIN:
                fragment = LoginFragment.createFragment();
                break;
            case LAUNCH_REG_EMAIL:
                fragment = RegisterEmailFragment.createFragment();
                break;
            case LAUNCH_REG_NAME:
                fragment = RegisterFragment.createFragment();
                // This is true unless setEmail was called after the last setPhone, and true when
                // neither was called.
                args.putBoolean("phone", isRegisterByPhone);
                break;
            default:
                // Registering starts with the phone; binding a phone to a platform account is the same step.
                fragment = RegisterPhoneFragment.createFragment();
                // LAUNCH_REG and LAUNCH_REG_PHONE both pass true here; only LAUNCH_BIND_PHONE
                // passes false.
                args.putBoolean("is_register", launchItem != LaunchItem.LAUNCH_BIND_PHONE);
                break;
        }
        fragment.setArguments(args);
        setFragment(R.id.content, fragment, addToBackStack);
    }

    // The title bar's "register" button, and its "close" button.
    public void isShowRegister(boolean showRegister, boolean showClose) {
        findViewById(R.id.txt_register).setVisibility(showRegister ? View.VISIBLE : View.GONE);
        findViewById(R.id.txt_close).setVisibility(showClose ? View.VISIBLE : View.GONE);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        // The setter called last wins: setEmail followed by setPhone leaves phone registration on.
        isRegisterByPhone = true;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        isRegisterByPhone = false;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
