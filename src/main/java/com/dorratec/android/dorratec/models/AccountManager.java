/*
 * Keeps the current account in an ObservableState next to a reload command that refreshes it.
 * There are two lazily built shared instances: the normal manager and a transient pre-login one.
 * The normal reload fetches the user's profile from AccountApi and merges it into the held
 * AccountExtra; the transient reload only passes the held value through. Readers that need loaded
 * data use getAccountObservable or updateAccount, which wait for a reload before reaching the
 * state.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.api.models.Profile;
import com.dorratec.android.dorratec.utils.ObservableState;
import com.dorratec.android.dorratec.utils.RxCommand;
import com.noveogroup.android.log.Logger;
import com.noveogroup.android.log.LoggerManager;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AccountManager {

    public final static Logger logger = LoggerManager.getLogger();

    public final ObservableState<AccountExtra> accountState;
    public final RxCommand<AccountExtra> reloadCommand;

    public static AccountManager manager = null;
    public static AccountManager preLoginManager = null;

    /**
     * Double-checked creation under the AccountExtra class lock. After destroyAccountManager, the
     * next call builds a new manager with an empty uuid.
     */
    public static AccountManager getManager() {
        if (manager == null) {
            synchronized (AccountExtra.class) {
                if (manager == null) {
                    manager = new AccountManager("", false);
                }
            }
        }
        return manager;
    }

    public static void destroyAccountManager() {
        synchronized (AccountExtra.class) {
            manager = null;
        }
    }

    public static AccountManager getPreLoginManager() {
        if (preLoginManager == null) {
            synchronized (AccountExtra.class) {
                if (preLoginManager == null) {
                    preLoginManager = new AccountManager("", true);
                }
            }
        }
        return preLoginManager;
    }

    public static void destroyPreLoginManager() {
        synchronized (AccountExtra.class) {
            preLoginManager = null;
        }
    }

    /**
     * isTransient fixes the reload behaviour for the lifetime of this instance.
     */
    public AccountManager(String uuid, final boolean isTransient) {
        accountState = new ObservableState<>(new AccountExtra(uuid));
        reloadCommand = new RxCommand<>(new Func0<Observable<AccountExtra>>() {
            @Override
            public Observable<AccountExtra> call() {

                // No network call: the held account goes through apply unchanged.
                if (isTransient) {
                    logger.v("prepare reload transient account.");
                    return accountState.apply(new Func1<AccountExtra, AccountExtra>() {
                        @Override
                        public AccountExtra call(AccountExtra accountData) {
                            logger.v("reload transient account.");
                            return accountData;
                        }
                    });
                }

                final AccountApi api = new AccountApi();
                // The profile is handled on the io scheduler, and that is where update writes the
                // owner flags to preferences.
                return api.me()
                        .observeOn(Schedulers.io())
                        .flatMap(new Func1<Profile, Observable<? extends AccountExtra>>() {
                            @Override
                            public Observable<? extends AccountExtra> call(final Profile accountData) {
                                return accountState.apply(new Func1<AccountExtra, AccountExtra>() {
                                    @Override
                                    public AccountExtra call(AccountExtra accountData1) {
                                        // Marks the held account as owner, whatever it was before.
                                        accountData1.update(accountData, null, true);
                                        return accountData1;
                                    }
                                });
                            }
                        });
            }
        });
    }

    public Observable<AccountExtra> getAccountObservable() {
        // The reload's elements are dropped. concat subscribes to the state only after the reload
        // completes, so a reload error ends the stream before any state is emitted.
        Observable<AccountExtra> observable = reloadCommand().executeAtLeastOnce().ignoreElements();
        return Observable.concat(observable, accountState.getObservable());
    }

    public AccountExtra peek() {
        return accountState.peek();
    }

    public RxCommand<AccountExtra> reloadCommand() {
        return reloadCommand;
    }

    public Observable<AccountExtra> updateAccount(Func1<AccountExtra, AccountExtra> updator) {
        Observable<AccountExtra> observable = reloadCommand().executeAtLeastOnce().ignoreElements();
        return Observable.concat(observable, accountState.apply(updator));
    }

    /**
     * For callers that must change the state without waiting for a reload.
     */
    public Observable<AccountExtra> updateAccountNoWaitForInit(Func1<AccountExtra, AccountExtra> updator) {
        return accountState.apply(updator);
    }

}
