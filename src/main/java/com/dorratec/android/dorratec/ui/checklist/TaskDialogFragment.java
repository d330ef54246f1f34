/*
 * Shows a dialog for editing one checklist task: a caption that only custom tasks can edit, a
 * memo, and an optional HTML help section. Callers must call setTask and setChecklist before the
 * dialog is shown, because onCreateDialog reads task straight away and the buttons use checklist,
 * kind and the callback. Save copies the trimmed text back into the task and hands the checklist
 * emitted by TaskApi.saveTask to the callback. Delete asks for confirmation first and hands on the
 * checklist emitted by TaskApi.deleteTask. The dialog is dismissed right after subscribing, not
 * when the result arrives.
 */
package com.dorratec.android.dorratec.ui.checklist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TaskApi;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action0;
import rx.functions.Action1;

public class TaskDialogFragment extends DialogFragment {

    private ChecklistExtra checklist;
    private ChecklistExtra.Task task;
    /**
     * Receives the updated checklist after a save or delete; it is called without a null check, so
     * setChecklist must supply it.
     */
    private Action1<ChecklistExtra> action1;
    private String kind;

    private TaskApi taskApi = new TaskApi();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the system recreates this fragment, its fields are back to their defaults because
        // the setters' values are not saved, so task is null in that case; Utils decides what to
        // do with it.
        Utils.dismissIfRecreated(this, task);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_edit_task, null);
        // With a null caption, both caption views keep whatever the layout gives them.
        if (task.caption != null) {
            EditText editText = (EditText) view.findViewById(R.id.caption_edit);
            editText.setText(task.caption.trim());
            // Puts the cursor after the trimmed text, so a caption of " Buy milk " shows as "Buy
            // milk" with the cursor at position 8.
            editText.setSelection(task.caption.trim().length());
            ((TextView) view.findViewById(R.id.caption)).setText(task.caption.trim());
        }
        // Custom tasks edit the caption in the EditText and its underline; all other tasks see the
        // same caption as read-only text.
        view.findViewById(R.id.caption_edit).setVisibility(task.isCustom() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.caption_edit_line).setVisibility(task.isCustom() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.caption).setVisibility(task.isCustom() ? View.GONE : View.VISIBLE);

        if (task.memo != null) {
            EditText editText = (EditText) view.findViewById(R.id.memo_edit);
            editText.setText(task.memo.trim());
            editText.setSelection(task.memo.trim().length());
        }

        // The help area stays hidden unless help has non-blank text, so help made only of spaces
        // shows nothing.
        view.findViewById(R.id.bottom).setVisibility(View.GONE);

        if (task.help != null && !task.help.trim().isEmpty()) {
            ((TextView) view.findViewById(R.id.help)).setText(Utils.fromHtml(task.help, getActivity()));
            view.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
        }


        // The layout carries its own cancel, delete and save controls, so the builder gets no
        // buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        final AlertDialog dialog = builder.create();

        view.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.text_delete)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The positive action deletes the task, and the negative action is
                        // deliberately empty.
                        Utils.showDialog(getActivity(),
                                R.string.title_delete_task,
                                R.string.text_delete_task_prompt,
                                R.string.action_delete,
                                R.string.action_cancel,
                                new Action0() {
                                    @Override
                                    public void call() {
                                        taskApi.deleteTask(TaskDialogFragment.this.checklist
                                                , kind, TaskDialogFragment.this.task.key)
                                                .subscribe(new Action1<ChecklistExtra>() {
                                                    @Override
                                                    public void call(ChecklistExtra checklistExtra) {
                                                        action1.call(checklistExtra);
                                                    }
                                                });
                                    }
                                },
                                new Action0() {
                                    @Override
                                    public void call() {
                                    }
                                });
                        // The edit dialog closes as soon as the confirmation appears, before the
                        // user answers it.
                        dialog.dismiss();
                    }
                });

        view.findViewById(R.id.text_action)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The caption is read from the EditText even when it is hidden; for a
                        // non-custom task with a caption it still holds the trimmed original, so
                        // saving changes it by trimming at most.
                        TaskDialogFragment.this.task.caption = ((EditText) view.findViewById(R.id.caption_edit)).getText().toString().trim();
                        TaskDialogFragment.this.task.memo = ((EditText) view.findViewById(R.id.memo_edit)).getText().toString().trim();

                        // The task object is changed in place before saving, so any other holder
                        // of it sees the new text even if the save never emits.
                        taskApi.saveTask(TaskDialogFragment.this.checklist, kind, TaskDialogFragment.this.task)
                                .subscribe(new Action1<ChecklistExtra>() {
                                    @Override
                                    public void call(ChecklistExtra checklist) {
                                        action1.call(checklist);
                                    }
                                });
                        dialog.dismiss();
                    }
                });

        return dialog;
    }

    /**
     * Must be called before the dialog is shown, because the delete and save handlers read kind,
     * checklist and action1.
     */
    public void setChecklist(final ChecklistExtra checklist, final String kind, final Action1<ChecklistExtra> action1) {
        this.kind = kind;
        this.checklist = checklist;
        this.action1 = action1;
    }

    /**
     * Must be called before onCreateDialog runs, because task is dereferenced there without a
     * check.
     */
    public void setTask(ChecklistExtra.Task task) {
        this.task = task;
    }
}
