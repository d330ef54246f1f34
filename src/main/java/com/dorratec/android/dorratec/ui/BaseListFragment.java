/*
 * Ties RxJava subscriptions to the fragment's view. A CompositeSubscription is created in
 * onViewCreated and unsubscribed and cleared in onDestroyView.
 */
package com.dorratec.android.dorratec.ui;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;

import rx.Observable;
import rx.Subscription;
import rx.android.observables.AndroidObservable;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseListFragment extends ListFragment {
    protected CompositeSubscription subscriptionUntilStopped;

    @Override
    public void onDestroyView() {
        if (subscriptionUntilStopped != null) {
            subscriptionUntilStopped.unsubscribe();
            subscriptionUntilStopped = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscriptionUntilStopped = new CompositeSubscription();
    }

    /**
     * Outside the window between onViewCreated and onDestroyView, the field is null and the
     * subscription is not tracked.
     */
    protected void unsubscribeWhenStopped(Subscription subscription) {
        if (subscriptionUntilStopped != null && subscription != null) {
            subscriptionUntilStopped.add(subscription);
        }
    }

    /**
     * Uses RxAndroid's bindFragment to bind the observable to this fragment.
     */
    protected <T> Observable<T> wrapObservable(Observable<T> observable) {
        return AndroidObservable.bindFragment(this, observable);
    }
}
