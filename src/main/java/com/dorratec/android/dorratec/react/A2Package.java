/*
 * Tells React Native which native modules and view managers this app adds: six modules built with
 * the given context and one view manager, new instances on each call.
 */
package com.dorratec.android.dorratec.react;

import com.dorratec.android.dorratec.react.modules.A2Locale;
import com.dorratec.android.dorratec.react.modules.A2NativeStorage;
import com.dorratec.android.dorratec.react.modules.AddAnswerModule;
import com.dorratec.android.dorratec.react.modules.RNKeyboard;
import com.dorratec.android.dorratec.react.modules.WebViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

// The app's own native modules and views, as the application's ReactNativeHost hands them to JavaScript.
public class A2Package implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list, so adding a module means editing this call;
        // Gateway and A2DeviceInfo are not imported and so belong to this same package.
        return Arrays.<NativeModule>asList(
                new Gateway(reactContext),
                new A2DeviceInfo(reactContext),
                new A2Locale(reactContext),
                new A2NativeStorage(reactContext),
                new AddAnswerModule(reactContext),
                new RNKeyboard(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // WebViewManager is the only view manager, and it takes no context.
        return Arrays.<ViewManager>asList(new WebViewManager());
    }
}
