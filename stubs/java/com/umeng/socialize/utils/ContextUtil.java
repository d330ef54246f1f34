// Stand-in for Umeng share's ContextUtil (not served by any registry): holds the application context the share
// stand-in was given (null until UMShareAPI.get is called).
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static void setContext(Context context) {
        ContextUtil.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
