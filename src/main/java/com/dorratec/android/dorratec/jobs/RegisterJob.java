package com.dorratec.android.dorratec.jobs;

import com.dorratec.android.dorratec.api.AccountApi;

import oauth.signpost.http.HttpParameters;

/**
 * With {@code isTrial}: signs in as a new trial account. Otherwise turns the current trial account into
 * a registered one (name, email or phone with its code, password); a name in use ends in a
 * {@code FailureEvent} with reason NAME_ALREADY_IN_USE. Then loads the account.
 */
public class RegisterJob extends FetchAccountJob {
    private final String name;
    private final String emailOrPhone;
    private final String code;
    private final String password;
    private final boolean isPhone;
    private final boolean isTrial;

    public RegisterJob(Object state, String name, String emailOrPhone, String code, String password,
                       boolean isPhone, boolean isTrial) {
        super(state, null, null, null);
        this.name = name;
        this.emailOrPhone = emailOrPhone;
        this.code = code;
        this.password = password;
        this.isPhone = isPhone;
        this.isTrial = isTrial;
    }

    @Override
    public void onRun() throws Throwable {
        AccountApi api = new AccountApi();
        if (isTrial) {
            HttpParameters p = api.trail();
            uuid = p.getFirst("account_uuid");
            token = p.getFirst("oauth_token");
            secret = p.getFirst("oauth_token_secret");
        } else {
            api.register(name, emailOrPhone, code, password, isPhone);
        }
        super.onRun();
    }
}
