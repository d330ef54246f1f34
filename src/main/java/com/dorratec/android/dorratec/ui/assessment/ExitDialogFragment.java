/*
 * Builds the dialog shown when leaving an assessment from a custom layout with two buttons. One
 * clears the saved values and closes the activity, and the other only closes the dialog.
 */
package com.dorratec.android.dorratec.ui.assessment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorratec.android.dorratec.R;

public class ExitDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The parent is null because AlertDialog.Builder attaches the view itself through setView.
        View dialogView = inflater.inflate(R.layout.dialog_exit_assessment, null);
        dialogView.findViewById(R.id.clear_exit).setOnClickListener(new ClearAndExitListener(this));
        dialogView.findViewById(R.id.dismiss).setOnClickListener(new DismissListener(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        return builder.create();
    }
}
