/*
 * Shares the program to Weibo from the share menu. It records an analytics action for a program or
 * an opportunity, then passes the activity together with its URL, title, description and thumbnail
 * bitmap to WeiBoApi.shareWebPage.
 */
package com.dorratec.android.dorratec.ui.program;

import android.view.View;

import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.Utils;

class WeiboShareListener implements View.OnClickListener {
    final ShareClickListener shareListener;
    final Program program;

    WeiboShareListener(ShareClickListener shareListener, Program program) {
        this.shareListener = shareListener;
        this.program = program;
    }

    @Override
    public void onClick(View v) {
        // The program captured with the menu may be null; in that case nothing is shared.
        if (program != null) {
            if (program.isProgram()) {
                Utils.sendTrackerByAction("share_program_weibo");
            } else {
                Utils.sendTrackerByAction("share_opportunity_weibo");
            }
            WeiBoApi.shareWebPage(shareListener.activity, shareListener.activity.getUrl(program), shareListener.activity.getShareTitle(program), shareListener.activity.getDescription(program), shareListener.activity.getThumbBmp());
        }
        // The menu is dismissed whether or not anything was shared.
        shareListener.activity.disappearShareMenu();
    }
}
