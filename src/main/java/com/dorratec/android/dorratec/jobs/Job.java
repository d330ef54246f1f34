package com.dorratec.android.dorratec.jobs;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.api.ApiException;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.path.android.jobqueue.Params;

import java.io.IOException;

import oauth.signpost.exception.OAuthException;

/**
 * Base of the app's jobs. {@code state} is what the job was started for (a screen's progress dialog,
 * a fragment, or null); the events a job posts carry the job, so subscribers tell their own by it.
 * A job that fails posts a {@link FailureEvent} with the reason and is not run again.
 */
public abstract class Job extends com.path.android.jobqueue.Job {
    protected final transient Object state;

    public Job(Object state, Params params) {
        super(params);
        this.state = state;
    }

    public Object getState() {
        return state;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        throwable.printStackTrace();
        FailureEvent.Reason reason = FailureEvent.Reason.UNKNOWN;
        if (throwable instanceof OAuthException) {
            reason = FailureEvent.Reason.INVALID_CREDENTIALS;
        } else if (throwable instanceof ApiException) {
            int status = ((ApiException) throwable).getStatusCode();
            if (status == 403) {
                reason = FailureEvent.Reason.INVALID_CREDENTIALS;
            } else if (status == 409) {
                reason = FailureEvent.Reason.NAME_ALREADY_IN_USE;
            } else if (status == 500) {
                reason = FailureEvent.Reason.INTERNAL_ERROR;
            }
        } else if (throwable instanceof IOException) {
            reason = FailureEvent.Reason.NETWORK_FAILURE;
        }
        DorraTecApplication.getInstance().getBus().post(new FailureEvent(this, reason));
        return false;
    }
}
