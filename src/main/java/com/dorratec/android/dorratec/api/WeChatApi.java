package com.dorratec.android.dorratec.api;

import android.graphics.Bitmap;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares to WeChat (a chat or the Moments timeline) and signs in with WeChat, through the Umeng share SDK (a
 * stand-in here, see stubs/java: nothing is shared and no sign-in answers).
 */
public class WeChatApi {

    public static boolean isInstalledWeChat() {
        DorraTecApplication app = DorraTecApplication.getInstance();
        return UMShareAPI.get(app).isInstall(app, SHARE_MEDIA.WEIXIN);
    }

    public static void login() {
        QQApi.signIn(DorraTecApplication.getInstance(), SHARE_MEDIA.WEIXIN, "wechat", null);
    }

    public static void shareWebPage(String url, String title, String description, Bitmap thumb, boolean timeline) {
        DorraTecApplication app = DorraTecApplication.getInstance();
        QQApi.share(app, timeline ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN, url, title, description,
                new UMImage(app, thumb));
    }
}
