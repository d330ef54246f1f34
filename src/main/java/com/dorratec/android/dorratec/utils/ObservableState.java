/*
 * Holds a value of type T that changes only through modifier functions, which are queued and
 * applied one at a time. apply wraps a function with an AsyncSubject and pushes it into
 * modifierSubject. scan feeds each modifier the previous state, stores the result in peekValue,
 * and completes that modifier's subject with the new state. It then passes the state to
 * stateSubject. Subscribers to getObservable get the latest state at once and every state after
 * it, while peek reads the last computed value synchronously.
 */
package com.dorratec.android.dorratec.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.noveogroup.android.log.Logger;
import com.noveogroup.android.log.LoggerManager;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class ObservableState<T> {
    public static final Logger logger = LoggerManager.getLogger();

    @NonNull
    public BehaviorSubject<T> stateSubject;

    @NonNull
    public PublishSubject<Modifier<T>> modifierSubject;

    /**
     * The last state produced by a modifier, or the initial state, readable without subscribing.
     */
    public T peekValue;

    public ObservableState(T initialState) {
        stateSubject = BehaviorSubject.create();
        stateSubject.onNext(initialState);
        peekValue = initialState;

        modifierSubject = PublishSubject.create();

        // Modifiers are applied one after another on the computation scheduler.
        modifierSubject.
                observeOn(Schedulers.computation()).
                scan(
                        initialState,
                        new Func2<T, Modifier<T>, T>() {
                            @Override
                            public T call(T currentState, Modifier<T> modifier) {
                                logger.v("Pre-apply modifier.");
                                // Runs on a computation thread. The modifier's subject receives
                                // the new state before stateSubject does, so an apply caller sees
                                // its own result first.
                                T newState = modifier.func1.call(currentState);

                                synchronized (this) {
                                    peekValue = newState;
                                }

                                logger.v("Post-apply modifier.");
                                modifier.doneSubject.onNext(newState);
                                modifier.doneSubject.onCompleted();
                                logger.v("Post notify modifier.");
                                return newState;
                            }
                        }
                ).
                subscribe(
                        new Action1<T>() {
                            @Override
                            public void call(T state) {
                                Log.i("state", "New state ready: " + state.toString());
                                stateSubject.onNext(state);
                            }
                        }
                );
    }

    /**
     * Returns an observable that emits the state right after this modifier runs and then
     * completes; an AsyncSubject replays that final value to late subscribers. Because modifiers
     * run in submission order, each one sees every earlier change. Example: from state 1, two
     * apply(x -> x + 1) calls yield 2 and then 3.
     */
    public Observable<T> apply(Func1<T, T> modifier) {
        logger.v("Pre insert modifier.");
        AsyncSubject<T> subject = AsyncSubject.create();
        modifierSubject.onNext(new Modifier<>(subject, modifier));
        logger.v("Post insert modifier.");
        return subject;
    }

    public Observable<T> getObservable() {
        return stateSubject;
    }

    public T peek() {
        synchronized (this) {
            return peekValue;
        }
    }

    /**
     * Pairs a state function with the subject that reports its result.
     */
    private static class Modifier<T> {
        public AsyncSubject<T> doneSubject;
        public Func1<T, T> func1;

        public Modifier(AsyncSubject<T> subject, Func1<T, T> modifier) {
            doneSubject = subject;
            func1 = modifier;
        }
    }
}
