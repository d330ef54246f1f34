/*
 * Hosts the React Native home screen. On creation it shows a splash screen, builds a
 * gesture-handler root view, and passes JavaScript initial properties holding the install channel,
 * app version and requested page. Permission results go to RNPermissionsModule's static handler
 * and then to the React delegate, and activity results go on to Umeng's share API. Each new intent
 * replaces the stored one, and its data string is emitted to JavaScript as "onDeepLink", waiting
 * for the React context if none exists yet.
 */
package com.dorratec.android.dorratec.react.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dorratec.android.dorratec.modules.umeng.RNUMShareModule;
import com.dorratec.android.dorratec.react.modules.RNPermissionsModule;
import com.dorratec.android.dorratec.ui.Utils;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionListener;
import com.meituan.android.walle.WalleChannelReader;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;
import com.umeng.socialize.UMShareAPI;

import org.devio.rn.splashscreen.SplashScreen;

public class HomeActivity extends ReactBaseActivity {

    public static final String EXTRA_IS_NOTIFICATION = "is_notification";
    public static final String EXTRA_PAGE = "page";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the splash is up before the parent activity's setup runs.
        SplashScreen.show(this,false);
        super.onCreate(savedInstanceState);
        // Publishes this activity through a static field on the share module, which keeps a
        // reference to the most recently created instance.
        RNUMShareModule.ma = this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Lets the permissions module see the result before the React delegate handles it.
        RNPermissionsModule.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads a string from the app's manifest meta-data. It returns null when the package lookup
     * fails or the key is absent.
     */
    public static String getMetaData(Context context, String metaDataName) {
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(metaDataName);
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // start in a fresh task, clearing any existing activities
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    // Opens the home screen at one of its pages (e.g. "login"), which the JavaScript side reads from its initial properties.
    public static void startActivity(Activity activity, String page) {
        // The page may be null, in which case getBundle passes null on to JavaScript.
        Intent intent = new Intent(activity, HomeActivity.class).putExtra(EXTRA_PAGE, page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public ReactActivityDelegate createReactActivityDelegate() {
        // Overrides only root-view creation so that the React tree sits in a
        // RNGestureHandlerEnabledRootView.
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            public ReactRootView createRootView() {
                return new RNGestureHandlerEnabledRootView(HomeActivity.this);
            }
        };
    }

    @Override
    public Bundle getBundle() {
        // Reads the channel that the Walle packaging tool wrote into the installed APK.
        String channel = WalleChannelReader.getChannel(getApplicationContext());
        Bundle initialProperties = new Bundle();
        initialProperties.putString("channelValue", channel);
        initialProperties.putString("appVersion", Utils.getLocalVersionName(this));
        // Null when the activity was started without the page extra, as the one-argument
        // startActivity does.
        initialProperties.putString(EXTRA_PAGE, getIntent().getStringExtra(EXTRA_PAGE));
        return initialProperties;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the parent's handling and forwards the result to Umeng's share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls, such as the one in getBundle, read
        // this intent instead of the launch intent.
        setIntent(intent);
        // emit the deep link once the React context is available
        final String dataString = intent.getDataString();
        ReactContext currentContext = mReactInstanceManager.getCurrentReactContext();
        if (currentContext != null) {
            currentContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onDeepLink", dataString);
        } else {
            mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext reactContext) {
                    // Removes itself first, so the link is emitted only once and not again when a
                    // later React context is created.
                    mReactInstanceManager.removeReactInstanceEventListener(this);
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onDeepLink", dataString);
                }
            });
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
    }
}
