package com.dorratec.android.dorratec.react;

import com.facebook.react.bridge.Callback;

import rx.functions.Action0;

public class GatewayClosure9 implements Action0 {

    private final Gateway bridge;
    private final Callback callback;

    public GatewayClosure9(Gateway bridge, Callback callback) {
        this.bridge = bridge;
        this.callback = callback;
    }

    @Override
    public void call() {
        this.callback.invoke();
    }
}
