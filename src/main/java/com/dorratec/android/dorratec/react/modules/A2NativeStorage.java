/*
 * Gives JavaScript string get and set access to the application's preferences store through
 * DorraTecApplication.instance.
 */
package com.dorratec.android.dorratec.react.modules;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = "A2NativeStorage")
public class A2NativeStorage extends ReactContextBaseJavaModule {

  public A2NativeStorage(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "A2NativeStorage";
  }

  @ReactMethod
  public void getItem(String key, Promise promise) {
    // A missing key resolves to an empty string, so JavaScript cannot tell an unset key from one
    // holding "".
    promise.resolve(DorraTecApplication.instance.getPreferences().getString(key, ""));
  }

  @ReactMethod
  public void setItem(String key, String value) {
    // apply() writes asynchronously, and nothing is returned to JavaScript.
    DorraTecApplication.instance.getPreferences().edit().putString(key, value).apply();
  }
}
