// Stand-in for react-native-gesture-handler's RNGestureHandlerEnabledRootView (npm ships only sources needing
// unserved AndroidX libraries): a plain React Native root view, without gesture handling.
package com.swmansion.gesturehandler.react;

import android.content.Context;

import com.facebook.react.ReactRootView;

public class RNGestureHandlerEnabledRootView extends ReactRootView {
    public RNGestureHandlerEnabledRootView(Context context) {
        super(context);
    }
}
