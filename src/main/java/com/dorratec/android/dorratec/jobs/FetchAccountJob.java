/*
 * Runs in the job queue: signs in with a token when one is set, fetches the profile, then posts
 * it. LoginJob and RegisterJob fill the protected fields first and then call this onRun.
 */
package com.dorratec.android.dorratec.jobs;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.api.PlainApi;
import com.dorratec.android.dorratec.api.models.Profile;
import com.dorratec.android.dorratec.events.AccountEvent;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.path.android.jobqueue.Params;

import java.util.HashMap;

/**
 * Loads the signed-in account and posts it as an {@link AccountEvent}. Given a token, it first signs in
 * with it.
 */
public class FetchAccountJob extends Job {
    protected String uuid;
    protected String token;
    protected String secret;

    public FetchAccountJob(Object state, String uuid, String token, String secret) {
        // Params(1) gives the job priority 1 in the job queue.
        super(state, new Params(1));
        this.uuid = uuid;
        this.token = token;
        this.secret = secret;
    }

    @Override
    public void onRun() throws Throwable {
        // Set before the profile request so that request goes out under the new account.
        if (token != null) {
            PlainApi.getInstance().updateApiToken(uuid, token, secret);
        }
        Profile profile = PlainApi.getInstance().getJson(AccountApi.PROFILE_PATH,
                new HashMap<String, String>(), Profile.class, 0);
        // Any exception before this line skips the event; Job.shouldReRunOnThrowable then posts a
        // FailureEvent instead.
        DorraTecApplication.getInstance().getBus().post(new AccountEvent(this, new AccountExtra(profile)));
    }
}
