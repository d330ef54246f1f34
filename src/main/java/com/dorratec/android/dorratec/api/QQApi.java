package com.dorratec.android.dorratec.api;

import android.app.Activity;
import android.content.Context;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.jobs.LoginJob;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

import rx.functions.Action0;

/**
 * Shares to QQ and Qzone and signs in with QQ, through the Umeng share SDK (a stand-in here, see stubs/java:
 * nothing is shared and no sign-in answers).
 */
public class QQApi {

    public static boolean isInstallQQ(Activity activity) {
        return UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ);
    }

    public static void shareWebPage(Activity activity, String url, String title, String description, String thumbUrl) {
        share(activity, SHARE_MEDIA.QQ, url, title, description, new UMImage(activity, thumbUrl));
    }

    public static void shareToQzone(Activity activity, String url, String title, String description, String thumbUrl) {
        share(activity, SHARE_MEDIA.QZONE, url, title, description, new UMImage(activity, thumbUrl));
    }

    public static void login(Activity activity, String platform, Action0 onStart) {
        signIn(activity, SHARE_MEDIA.QQ, platform, onStart);
    }

    static void share(Context context, SHARE_MEDIA platform, String url, String title, String description,
                      UMImage thumb) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(thumb);
        new ShareAction(context).setPlatform(platform).withMedia(web).share();
    }

    /**
     * Asks the platform for the user's sign-in; once it answers, onStart runs (the screen shows its progress) and the
     * account signs in as the platform account "uid@platform.3d.example" (see AccountExtra.isThirdPartyAccount)
     * with the platform's token. The LoginJob's state is the platform's name.
     */
    static void signIn(Context context, SHARE_MEDIA media, final String platform, final Action0 onStart) {
        UMShareAPI.get(context).getPlatformInfo(context, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                if (onStart != null) {
                    onStart.call();
                }
                DorraTecApplication.getInstance().getJobManager().addJob(new LoginJob(platform,
                        data.get("uid") + "@" + platform + ".3d.example", null, data.get("accessToken")));
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
            }
        });
    }
}
