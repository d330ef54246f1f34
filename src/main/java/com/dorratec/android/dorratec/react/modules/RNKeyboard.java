/*
 * Lets JavaScript ask Android's input method manager to show the soft keyboard.
 */
package com.dorratec.android.dorratec.react.modules;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNKeyboard extends ReactContextBaseJavaModule {

    public RNKeyboard(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNKeyboard";
    }

    @ReactMethod
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getReactApplicationContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput is called with the SHOW_IMPLICIT flag and no hide flags.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
