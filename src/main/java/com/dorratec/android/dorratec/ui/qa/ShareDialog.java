/*
 * Shows a share/cancel dialog over the given activity. Pressing share closes the dialog and then
 * calls simulationClickShare, so the activity must be a QADetailActivity or the cast fails with
 * ClassCastException. Cancel only closes it.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;

public class ShareDialog extends Dialog {
    Activity mActivity;

    public ShareDialog(Activity activity) {
        super(activity, R.style.RoundMenu);

        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_share);

        // Runs each time the dialog is created, before either button is pressed.
        Utils.putPreferencesValue("qa_share", "share");

        findViewById(R.id.button_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                ((QADetailActivity) mActivity).simulationClickShare();
            }
        });
        findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
