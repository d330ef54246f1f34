/*
 * Click handler given to CourseActivity's title bar; a click finishes that activity.
 */
package com.dorratec.android.dorratec.ui.course;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CourseActivity activity;

    CloseClickListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
