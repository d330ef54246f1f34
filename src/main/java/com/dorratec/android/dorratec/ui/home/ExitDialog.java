/*
 * Builds a title-less confirmation dialog from the exit layout, hides its title view, fills in the
 * message and labels the left and right buttons as leave and cancel.
 */
package com.dorratec.android.dorratec.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.facebook.react.bridge.Callback;

// Asks whether to leave the app (the React Native home asks on back): leaving calls the callback, staying closes.
public class ExitDialog extends Dialog {

    public ExitDialog(Activity activity, final Callback callback) {
        super(activity);
        // Has to come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_exit, null);
        setContentView(view);
        view.findViewById(R.id.exit_title).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.exit_content)).setText(R.string.exit_app_prompt);

        TextView leave = (TextView) view.findViewById(R.id.btn_exit_left);
        leave.setText(R.string.menu_leave);
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so it is already closed
                // whatever the callback does next; the callback is invoked with no arguments.
                dismiss();
                callback.invoke();
            }
        });

        TextView stay = (TextView) view.findViewById(R.id.btn_exit_right);
        stay.setText(R.string.action_cancel);
        stay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog and never invokes the callback.
                dismiss();
            }
        });
    }
}
