/*
 * Dialog inviting the user to share a question, with a share button and a close button. Its
 * activity must be a HomeActivity, because the share button casts to it and triggers its share
 * action after closing the dialog.
 */
package com.dorratec.android.dorratec.ui.threads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.thread.HomeActivity;

public class ShareQADialog extends Dialog {

    /**
     * Kept so the share button can call into the host activity.
     */
    private Activity mActivity;

    public ShareQADialog(Activity activity) {
        super(activity, R.style.customDialog);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_qa);
        // Records this preference each time the dialog is created, whatever the user then taps.
        Utils.putPreferencesValue("question_share", "share");

        findViewById(R.id.qa_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((HomeActivity)mActivity).simulationClickShare();
            }
        });

        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Utils.loadImageByDrawable(R.drawable.qa_share_icon, (ImageView) findViewById(R.id.logo));
    }
}
