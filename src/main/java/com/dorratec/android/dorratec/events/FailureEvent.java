package com.dorratec.android.dorratec.events;

import com.dorratec.android.dorratec.jobs.Job;

/**
 * Posted when a request or a job fails. Requests name themselves by {@code key} and say whether their
 * screen shows an error item for it; jobs give themselves.
 */
public class FailureEvent extends Event {
    public enum Reason {
        UNKNOWN,
        NETWORK_FAILURE,
        INVALID_CREDENTIALS,
        INTERNAL_ERROR,
        NAME_ALREADY_IN_USE
    }

    public final String key;
    private final boolean isErrorItem;
    private final Reason reason;

    public FailureEvent(String key, boolean isErrorItem, Reason reason) {
        super(null);
        this.key = key;
        this.isErrorItem = isErrorItem;
        this.reason = reason;
    }

    public FailureEvent(Job job, Reason reason) {
        super(job);
        this.key = null;
        this.isErrorItem = false;
        this.reason = reason;
    }

    public boolean isErrorItem() {
        return isErrorItem;
    }

    public Reason getReason() {
        return reason;
    }
}
