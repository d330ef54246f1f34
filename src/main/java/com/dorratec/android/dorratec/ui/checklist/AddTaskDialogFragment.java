/*
 * Shows a dialog for adding a custom task to a checklist. The caller must call setChecklist before
 * showing it. The action button builds a task from the caption and memo fields and saves it
 * through TaskApi. It closes the dialog at once, and the save result reaches the listener later.
 * The soft keyboard is raised on resume.
 */
package com.dorratec.android.dorratec.ui.checklist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TaskApi;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action1;

public class AddTaskDialogFragment extends DialogFragment {
    private ChecklistExtra checklist;
    private EditText captionEdit;
    private String kind;
    private Action1<ChecklistExtra> listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is rebuilt from saved state, setChecklist has not been called again,
        // so listener is still null at this point.
        Utils.dismissIfRecreated(this, listener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_add_task, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        view.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        captionEdit = (EditText) view.findViewById(R.id.caption_edit);

        view.findViewById(R.id.text_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is made from the current time, so two tasks created in the same
                // millisecond would get the same id, for example "custom_1000". The caption and
                // memo are trimmed, so whitespace-only input becomes an empty string.
                ChecklistExtra.Task task = new ChecklistExtra.Task(
                        "custom_" + System.currentTimeMillis(),
                        captionEdit.getText().toString().trim(),
                        "",
                        "undone",
                        ((EditText) view.findViewById(R.id.memo_edit)).getText().toString().trim(),
                        0
                );

                // The save runs asynchronously. On success the returned checklist goes to the
                // listener. On failure the error is only logged, and the user gets no feedback.
                new TaskApi().saveTask(checklist, kind, task).subscribe(new Action1<ChecklistExtra>() {
                    @Override
                    public void call(ChecklistExtra checklist) {
                        listener.call(checklist);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("AddTaskDialogFragment", "saveTask failed", throwable);
                    }
                });

                // The dialog is dismissed right after subscribing, without waiting for the save to
                // finish.
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard request is posted with a 100 ms delay rather than made directly inside
        // onResume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showSoftInput(captionEdit);
            }
        }, 100);
    }

    /**
     * This must be called before the dialog is shown. Otherwise the save and the callback would
     * use null values.
     */
    public void setChecklist(ChecklistExtra checklist, String kind, Action1<ChecklistExtra> listener) {
        this.checklist = checklist;
        this.listener = listener;
        this.kind = kind;
    }
}
