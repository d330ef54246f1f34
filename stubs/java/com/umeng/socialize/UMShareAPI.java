// Stand-in for Umeng share's UMShareAPI (not served by any registry): sharing and platform sign-in do nothing here;
// no share or sign-in result ever comes back, and no platform client is reported installed. It only hands the
// application context to ContextUtil, as the share SDK's entry point.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        ContextUtil.setContext(context.getApplicationContext());
        return INSTANCE;
    }

    public boolean isInstall(Context context, SHARE_MEDIA platform) {
        return false;
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
