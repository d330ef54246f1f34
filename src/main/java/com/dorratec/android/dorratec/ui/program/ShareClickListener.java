/*
 * Opens the share menu for the program the fragment holds when tapped. Each share target gets its
 * own listener, which keeps this listener and that program.
 */
package com.dorratec.android.dorratec.ui.program;

import android.view.View;

import com.dorratec.android.dorratec.models.Program;

class ShareClickListener implements View.OnClickListener {
    final ProgramActivity activity;

    ShareClickListener(ProgramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Read at tap time rather than at creation, because the fragment may load its data after
        // the activity starts.
        final Program program = activity.programFragment.getProgram();
        // Five share targets are passed, and the final slot is left null.
        activity.showShareMenu(activity, new WeChatSessionShareListener(this, program), new WeChatMomentsShareListener(this, program), new WeiboShareListener(this, program), new QqShareListener(this, program), new QzoneShareListener(this, program), (View.OnClickListener) null);
    }
}
