package com.dorratec.android.dorratec;

// The React Native module of GetuiPackage, over the Getui push SDK. That SDK is not served by any registry and is
// not rebuilt here, so push does nothing and the module offers JavaScript no methods.
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class GetuiModule extends ReactContextBaseJavaModule {
    public GetuiModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "GetuiModule";
    }
}
