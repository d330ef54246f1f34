/*
 * Shares the program through WeChat from the share menu. It records an analytics action for a
 * program or an opportunity, then calls WeChatApi.shareWebPage with the activity's URL, title,
 * description and thumbnail bitmap.
 */
package com.dorratec.android.dorratec.ui.program;

import android.view.View;

import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.Utils;

class WeChatMomentsShareListener implements View.OnClickListener {
    final ShareClickListener shareListener;
    final Program program;

    WeChatMomentsShareListener(ShareClickListener shareListener, Program program) {
        this.shareListener = shareListener;
        this.program = program;
    }

    @Override
    public void onClick(View v) {
        // The program captured with the menu may be null; in that case nothing is shared.
        if (program != null) {
            if (program.isProgram()) {
                Utils.sendTrackerByAction("share_program_friendcircle");
            } else {
                Utils.sendTrackerByAction("share_opportunity_friendcircle");
            }
            // Passes true as the last argument, where the WeChat chat listener passes false; that
            // flag is the only difference between the two.
            WeChatApi.shareWebPage(shareListener.activity.getUrl(program), shareListener.activity.getShareTitle(program), shareListener.activity.getDescription(program), shareListener.activity.getThumbBmp(), true);
        }
        // Dismisses the menu in every case.
        shareListener.activity.disappearShareMenu();
    }
}
