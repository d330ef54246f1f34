package com.dorratec.android.dorratec.react.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

// The host of a React Native screen: it loads the component getMainComponentName() with getBundle() as its
// initial properties, through the application's ReactNativeHost.
public abstract class ReactBaseActivity extends Activity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    protected ReactActivityDelegate mDelegate;
    protected ReactInstanceManager mReactInstanceManager;
    private ReactDelegate mReactDelegate;

    // The name the JavaScript side registers its root component under.
    public String getMainComponentName() {
        return "DorraTec";
    }

    public abstract ReactActivityDelegate createReactActivityDelegate();

    public abstract Bundle getBundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate = createReactActivityDelegate();
        mReactDelegate = new ReactDelegate(this, ((ReactApplication) getApplication()).getReactNativeHost(),
                getMainComponentName(), getBundle());
        mReactInstanceManager = mReactDelegate.getReactInstanceManager();
        mReactDelegate.loadApp();
        setContentView(mReactDelegate.getReactRootView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReactDelegate.onHostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mReactDelegate.onHostPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mReactDelegate.onHostDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mReactDelegate.onActivityResult(requestCode, resultCode, data, true);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!mDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (!mReactDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mDelegate.requestPermissions(permissions, requestCode, listener);
    }
}
