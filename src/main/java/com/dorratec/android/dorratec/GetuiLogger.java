/*
 * Writes debug messages to the Android log under one fixed tag, but only while the static ENABLE
 * switch is on.
 */
package com.dorratec.android.dorratec;

import android.util.Log;

public class GetuiLogger {
    public static final String TAG = "GetuiLogger";
    public static boolean ENABLE = true;

    public static void log(String info) {
        if (ENABLE) {
            Log.d(TAG, info);
        }
    }
}
