/*
 * Shares the program to QQ from the share menu. It records an analytics action for a program or an
 * opportunity, then passes the activity's URL, title, description and thumbnail URL to
 * QQApi.shareWebPage.
 */
package com.dorratec.android.dorratec.ui.program;

import android.view.View;

import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.Utils;

class QqShareListener implements View.OnClickListener {
    final ShareClickListener shareListener;
    final Program program;

    QqShareListener(ShareClickListener shareListener, Program program) {
        this.shareListener = shareListener;
        this.program = program;
    }

    @Override
    public void onClick(View v) {
        // The program is captured when the menu opens, so it is null if the fragment had not
        // loaded one; nothing is shared then.
        if (program != null) {
            if (program.isProgram()) {
                Utils.sendTrackerByAction("share_program_qq");
            } else {
                Utils.sendTrackerByAction("share_opportunity_qq");
            }
            QQApi.shareWebPage(shareListener.activity, shareListener.activity.getUrl(program), shareListener.activity.getShareTitle(program), shareListener.activity.getDescription(program), shareListener.activity.getThumbUrl());
        }
        // The menu is dismissed whether or not anything was shared.
        shareListener.activity.disappearShareMenu();
    }
}
