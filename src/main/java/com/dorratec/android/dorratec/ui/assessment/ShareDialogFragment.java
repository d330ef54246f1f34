/*
 * Shows a share dialog whose logo and title depend on the assessment type, and wires three
 * tappable views to caller-supplied actions. setAssessmentType must be called before the dialog is
 * created, because onCreateDialog reads the stored activity, type and actions. Without a type or
 * activity, it dismisses itself and returns the base dialog instead of the share layout.
 */
package com.dorratec.android.dorratec.ui.assessment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;

import rx.functions.Action0;

public class ShareDialogFragment extends DialogFragment {

    private Activity activity;

    private AssessmentExtra.AssessmentType type;


    Action0 shareWeChat;

    Action0 shareQzone;

    Action0 shareReport;


    /**
     * The actions are stored without null checks and each one is called directly from its click
     * listener, so all three must be non-null.
     */
    public void setAssessmentType(Activity activity, AssessmentExtra.AssessmentType type, Action0 wechat, Action0 qzone, Action0 report) {
        this.type = type;
        shareReport = report;
        shareWeChat = wechat;
        shareQzone = qzone;
        this.activity = activity;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a type or activity there is nothing to build, so it dismisses and hands back the
        // default dialog from the superclass.
        if (type == null || activity == null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        View shareView = activity.getLayoutInflater().inflate(R.layout.dialog_share_reports, null);
        ImageView logo = (ImageView) shareView.findViewById(R.id.logo);
        TextView title = (TextView) shareView.findViewById(R.id.txt_share_title);
        // Only NCEE and FIELD_OF_STUDY set a logo and title; any other type leaves whatever the
        // layout defines.
        switch (type) {
            case NCEE:
                logo.setImageResource(R.mipmap.ic_launcher);
                title.setText(R.string.share_assessment_gaokao_title);
                break;
            case FIELD_OF_STUDY:
                logo.setImageResource(R.drawable.ikasc_logo_default);
                title.setText(R.string.share_assessment_fos_title);
                break;
        }

        // None of the click handlers calls dismiss, so the dialog stays open after an action runs
        // unless that action closes it.
        shareView.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWeChat.call();
            }
        });

        shareView.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareQzone.call();
            }
        });

        shareView.findViewById(R.id.txt_share_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareReport.call();
            }
        });

        // The view is inflated with the stored activity, but the builder uses getActivity() from
        // the fragment.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(shareView);

        return builder.create();
    }
}
