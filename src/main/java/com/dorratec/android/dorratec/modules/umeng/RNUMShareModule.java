package com.dorratec.android.dorratec.modules.umeng;

import android.app.Activity;

// The Umeng share bridge of the React Native side: shares run from the home screen it holds. The Umeng share SDK
// behind it is a stand-in here (stubs/java), so a share shows nothing.
public class RNUMShareModule {
    public static Activity ma;
}
