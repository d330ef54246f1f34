/*
 * Runs an observable-producing function as a command, with at most one run in progress and at most
 * one queued behind it. execute starts a run when idle. Otherwise the caller joins the current run
 * or, with queue set, a single pending run shared by all queued callers. Each run's items reach
 * every subscriber through a ReplaySubject. When a run terminates, the pending subject becomes
 * current and starts, and runOnce records that some run has finished. Every read or change of
 * these fields goes through lock.
 */
package com.dorratec.android.dorratec.utils;

import com.noveogroup.android.log.Logger;
import com.noveogroup.android.log.LoggerManager;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

public class RxCommand<T> {
    public static final Logger logger = LoggerManager.getLogger();

    public Func0<Observable<T>> signalToRun;
    /**
     * Subject of the run in progress, or null when idle; whether it is null is what execute uses
     * to decide whether to start a run.
     */
    public ReplaySubject<T> currentExecutionSubject;
    /**
     * Subject shared by callers that asked to queue while a run was active; it is promoted to
     * current when that run ends.
     */
    public ReplaySubject<T> pendingExecutionSubject;
    public final Object lock = new Object();

    /**
     * Set when any run terminates, by completion or by error, and never reset.
     */
    public boolean runOnce = false;

    public RxCommand(Func0<Observable<T>> toRun) {
        signalToRun = toRun;
    }

    /**
     * Must be called while holding lock. Example: when idle, execute(true) starts run A. During A,
     * execute(false) returns A's subject, and two execute(true) calls both get the same pending
     * subject, which starts as run B when A ends.
     */
    private Observable<T> executeNoLock(boolean queue) {
        if (currentExecutionSubject == null) {
            currentExecutionSubject = ReplaySubject.create();
            runInternal();
            return currentExecutionSubject;
        } else if (!queue) {
            return currentExecutionSubject;
        } else {
            if (pendingExecutionSubject == null) {
                pendingExecutionSubject = ReplaySubject.create();
            }
            return pendingExecutionSubject;
        }
    }

    public Observable<T> execute(boolean queue) {
        synchronized (lock) {
            return executeNoLock(queue);
        }
    }

    /**
     * Returns an empty observable if any run has already finished. Otherwise it joins or starts
     * the current run and passes on only its completion or error, not its items.
     */
    public Observable<T> executeAtLeastOnce() {
        synchronized (lock) {
            if (runOnce) {
                return Observable.empty();
            } else {
                return executeNoLock(false).ignoreElements();
            }
        }

    }

    private void runInternal() {
        logger.v("Start command.");
        // Calls the supplier afresh for each run. Its items go to currentExecutionSubject as the
        // field stood at subscription, and they are delivered on computation threads.
        signalToRun.call().
                observeOn(Schedulers.computation()).
                doOnTerminate(
                        new Action0() {
                            // Runs on completion and on error, before the terminal event is passed
                            // on. The subscriber keeps its reference to the finishing run's
                            // subject, so swapping the field here does not redirect that run's
                            // events.
                            @Override
                            public void call() {

                                logger.v("Pre-Finish command");
                                synchronized (lock) {
                                    logger.v("Finish command");
                                    runOnce = true;
                                    // A queued execution, if any, starts once the current one ends.
                                    currentExecutionSubject = pendingExecutionSubject;
                                    pendingExecutionSubject = null;
                                    if (currentExecutionSubject != null) {
                                        runInternal();
                                    }
                                }
                            }
                        }
                ).
                subscribe(currentExecutionSubject);
    }

}
