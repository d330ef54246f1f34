/*
 * Registers a single native module, GetuiModule, with React Native, with no view managers or JS
 * modules; building the package also sets the shared switch that GetuiLogger reads.
 */
package com.dorratec.android.dorratec;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GetuiPackage implements ReactPackage {
    /**
     * The flag is static, so the package constructed last decides logging for the whole process.
     */
    public GetuiPackage(boolean debug) {
        GetuiLogger.ENABLE = debug;
    }

    /**
     * Without an argument, logging is turned on.
     */
    public GetuiPackage() {
        GetuiLogger.ENABLE = true;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module instance is created for each context passed in.
        return Arrays.asList(new NativeModule[]{new GetuiModule(reactContext)});
    }

    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
