/*
 * Closes the program screen when clicked by finishing the activity it was given; the activity
 * installs it as the title bar's back action.
 */
package com.dorratec.android.dorratec.ui.program;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ProgramActivity activity;

    BackClickListener(ProgramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
