/*
 * A confirmation dialog for sharing a question. On creation it records a "question_share"
 * preference. Its OK button dismisses the dialog and triggers the share action of the hosting
 * QADetailActivity, while Cancel only dismisses it.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;

public class ShareQADialog extends Dialog {
    Activity mActivity;

    public ShareQADialog(Activity context) {
        super(context, R.style.dialogNoTitle);
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_qa_detail);
        // The preference is written as soon as the dialog is created, whichever button the user
        // then picks.
        Utils.putPreferencesValue("question_share", "share");

        findViewById(R.id.dialog_ok).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // The cast on the next line requires the dialog to have been built with a
                // QADetailActivity; any other Activity throws ClassCastException when OK is
                // pressed.
                ShareQADialog.this.dismiss();
                ((QADetailActivity) mActivity).simulationClickShare();
            }
        });

        findViewById(R.id.dialog_cancel).setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        ShareQADialog.this.dismiss();
                    }
                });
    }
}
