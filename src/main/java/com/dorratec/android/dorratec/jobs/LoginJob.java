package com.dorratec.android.dorratec.jobs;

import android.text.TextUtils;

import com.dorratec.android.dorratec.api.AccountApi;

import oauth.signpost.http.HttpParameters;

/**
 * Signs in with an email or a phone number and a password, keeps the token and loads the account.
 * A wrong password ends in a {@code FailureEvent} with reason INVALID_CREDENTIALS.
 */
public class LoginJob extends FetchAccountJob {
    private final String email;
    private final String phone;
    private final String password;

    public LoginJob(Object state, String email, String phone, String password) {
        super(state, null, null, null);
        this.email = email;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onRun() throws Throwable {
        HttpParameters p = new AccountApi().login(TextUtils.isEmpty(email) ? phone : email, password, null);
        uuid = p.getFirst("account_uuid");
        token = p.getFirst("oauth_token");
        secret = p.getFirst("oauth_token_secret");
        super.onRun();
    }
}
