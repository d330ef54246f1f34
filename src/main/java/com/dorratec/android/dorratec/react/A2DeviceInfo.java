/*
 * Exposes device and build details to React Native JavaScript as the "A2DeviceInfo" native module.
 * Hardware and OS fields, the app version name and code, and the distribution channel are
 * published as constants. A device identifier is handed back asynchronously through a promise.
 */
package com.dorratec.android.dorratec.react;

import android.os.Build;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.ui.Utils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.android.walle.WalleChannelReader;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

@ReactModule(name = "A2DeviceInfo")
public class A2DeviceInfo extends ReactContextBaseJavaModule {

    public A2DeviceInfo(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Static so that other modules, such as Gateway, can reach the identifier without holding an
     * A2DeviceInfo instance.
     */
    public static String getPsuedoUniqueID() {
        return "";
    }

    /**
     * React Native reads this map when the module is set up, so every value is a snapshot taken at
     * that point. SDK is the numeric API level, while ANDROID is the release string.
     */
    @Override
    @Nullable
    public Map<String, Object> getConstants() {
        HashMap<String, Object> constants = new HashMap<String, Object>();
        constants.put("MANUFACTURER", Build.MANUFACTURER);
        constants.put("PRODUCT", Build.PRODUCT);
        constants.put("BOARD", Build.BOARD);
        constants.put("MODEL", Build.MODEL);
        constants.put("DEVICE", Build.DEVICE);
        constants.put("SDK", Build.VERSION.SDK_INT);
        constants.put("ANDROID", Build.VERSION.RELEASE);
        constants.put("version" ,Utils.getLocalVersionName(getReactApplicationContext()));
        constants.put("build", Utils.getLocalVersionCode(getReactApplicationContext()));
        // The channel is read from the installed package by the Walle library.
        constants.put("channel", WalleChannelReader.getChannel(getReactApplicationContext()));
        return constants;
    }

    @ReactMethod
    public void getDeviceID(Promise promise) {
        promise.resolve(A2DeviceInfo.getPsuedoUniqueID());
    }

    public void configUSharePlatforms(){
    	DorraTecApplication.instance.configUSharePlatforms();
    }
    
    @Override
    public String getName() {
        return "A2DeviceInfo";
    }
}
