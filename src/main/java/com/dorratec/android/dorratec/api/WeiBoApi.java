package com.dorratec.android.dorratec.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import rx.functions.Action0;

/**
 * Shares to Weibo and signs in with Weibo, through the Umeng share SDK (a stand-in here, see stubs/java: nothing
 * is shared and no sign-in answers).
 */
public class WeiBoApi {

    public static void shareWebPage(Activity activity, String url, String title, String description, Bitmap thumb) {
        QQApi.share(activity, SHARE_MEDIA.SINA, url, title, description, new UMImage(activity, thumb));
    }

    public static void login(Activity activity, String platform, Action0 onStart) {
        QQApi.signIn(activity, SHARE_MEDIA.SINA, platform, onStart);
    }

    // The Weibo client answers a sign-in through the screen's onActivityResult.
    public static void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(DorraTecApplication.getInstance()).onActivityResult(requestCode, resultCode, data);
    }
}
