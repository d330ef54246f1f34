package com.dorratec.android.dorratec.events;

import com.dorratec.android.dorratec.jobs.Job;
import com.dorratec.android.dorratec.models.AccountExtra;

/**
 * Posted by the account jobs once the signed-in account is known.
 */
public class AccountEvent extends Event {
    private final AccountExtra account;

    public AccountEvent(Job job, AccountExtra account) {
        super(job);
        this.account = account;
    }

    public AccountExtra getAccount() {
        return account;
    }
}
