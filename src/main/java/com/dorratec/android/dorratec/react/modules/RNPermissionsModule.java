package com.dorratec.android.dorratec.react.modules;

import android.util.SparseArray;

// Keeps the answers to the permission requests the React Native home screen made, by request code.
public class RNPermissionsModule {
    public static final SparseArray<int[]> results = new SparseArray<>();

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        results.put(requestCode, grantResults);
    }
}
