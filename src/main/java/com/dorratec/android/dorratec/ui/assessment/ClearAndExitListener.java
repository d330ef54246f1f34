/*
 * Click handler for the exit dialog's clear-and-exit button: it clears the stored assessment
 * values first, then finishes the activity hosting the dialog.
 */
package com.dorratec.android.dorratec.ui.assessment;

import android.view.View;

import com.dorratec.android.dorratec.models.Assessment;

class ClearAndExitListener implements View.OnClickListener {
    final ExitDialogFragment fragment;

    ClearAndExitListener(ExitDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Assessment.clearBasePreferencesValues();
        fragment.getActivity().finish();
    }
}
