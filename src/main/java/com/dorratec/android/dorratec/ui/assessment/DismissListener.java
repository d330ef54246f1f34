/*
 * Click handler for the exit dialog's dismiss button; it closes only the dialog and leaves the
 * activity open.
 */
package com.dorratec.android.dorratec.ui.assessment;

import android.view.View;

class DismissListener implements View.OnClickListener {
    final ExitDialogFragment fragment;

    DismissListener(ExitDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
