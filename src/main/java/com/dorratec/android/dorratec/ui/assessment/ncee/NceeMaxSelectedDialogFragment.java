/*
 * A one-button notice shown when too many choices are made; it displays caller-supplied text and
 * closes itself on tap.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;

public class NceeMaxSelectedDialogFragment extends DialogFragment {

    /**
     * Must be set through setTypeValue before the dialog is created; otherwise setText gets null
     * and shows no text.
     */
    private String type;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog supplies the container.
        View v = getActivity().getLayoutInflater().inflate(R.layout.assessment_ncee_select_max_dialog, null);
        TextView textView = (TextView) v.findViewById(R.id.content);
        textView.setText(type);
        // The button only dismisses the dialog; no result goes back to the caller.
        v.findViewById(R.id.selected_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        return builder.create();
    }

    public void setTypeValue(String type) {
        this.type = type;
    }
}
