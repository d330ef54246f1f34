// Stand-in for react-native-splash-screen's SplashScreen (npm ships only sources needing unserved AndroidX
// libraries): shows nothing, since no JavaScript runs here to hide a splash again.
package org.devio.rn.splashscreen;

import android.app.Activity;

public class SplashScreen {
    public static void show(Activity activity, boolean fullScreen) {
    }
}
