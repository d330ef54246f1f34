/*
 * Static methods that take an event's category, action, label and value, or a page name and a
 * ReadableMap; each returns early when a required string is empty.
 */
package com.dorratec.android.dorratec.utils;

import com.facebook.react.bridge.ReadableMap;

public class A2GAIUtils {
    public static void sendGAIAppEvent(String category, String action, String label, String value) {
        if (category.length() == 0 || action.length() == 0 || label.length() == 0) {
            return;
        }
    }

    public static void sendGAIAppView(String page, ReadableMap pageData) {
        if (page.length() == 0) {
            return;
        }
    }
}
