/*
 * Lets the user pick one of a program's application deadlines and then adds the program to their
 * checklist through TaskApi. setProgram must run before show, because it stores the activity, id
 * and callbacks and builds two parallel lists, display labels and raw dates, that share one index.
 * For a trial login, show and addChecklist open the login screen instead. Otherwise the apply
 * button passes the chosen date to addChecklist, and the server's result string reaches
 * addSuccess. Every dismissal then runs dialogCancel.
 */
package com.dorratec.android.dorratec.ui.programs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TaskApi;
import com.dorratec.android.dorratec.api.models.Program;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;

import java.util.LinkedList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class AddChecklistDialog extends DialogFragment {

    /**
     * Labels shown in the dialog, kept in the same order as valueList, so one list index picks
     * both a label and its date.
     */
    private LinkedList<String> deadlineList;
    private String deadline;
    private String id;
    private Action1<String> addSuccess;
    private Action0 dialogCancel;
    private LinkedList<String> valueList;
    private Activity activity;

    public AddChecklistDialog() {
        this.deadlineList = new LinkedList<>();
        this.valueList = new LinkedList<>();
    }

    /**
     * Works without the dialog being shown; the string emitted by addApplication is handed to the
     * given callback.
     */
    public void addChecklist(Activity activity, String id, String deadline, final Action1<String> addChecklist) {
        if (Utils.isTrialLoggedIn()) {
            UserAccountActivity.startActivity(activity, UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
        } else {
            new TaskApi().addApplication(id, deadline).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    addChecklist.call(s);
                }
            });
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.text_choose_deadline);
        // Index 0 is pre-checked to match the default deadline set in setProgram. With an empty
        // list no choices appear and deadline stays null.
        builder.setSingleChoiceItems(this.deadlineList.toArray(new String[this.deadlineList.size()]), 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deadline = valueList.get(which);
            }
        });
        builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.action_apply, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AddChecklistDialog.this.addChecklist(activity, id, deadline, addSuccess);
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dialogCancel != null) {
            dialogCancel.call();
        }
    }

    public void setProgram(final Activity activity, String id, List<Program.CalendarItem> applicationDeadLine, Action0 dialogCancel, Action1<String> addSuccess) {
        this.activity = activity;
        // Null items and items without a date are skipped, and entries are appended, so a second
        // call adds duplicates. Example: items ("Fall", d1) and ("Spring", null) yield only the
        // label "Fall:d1" with value d1.
        for (Program.CalendarItem applicationDeadlineItem : applicationDeadLine) {
            if ((applicationDeadlineItem != null) && (applicationDeadlineItem.date != null)) {
                this.deadlineList.add(applicationDeadlineItem.name + ":" + applicationDeadlineItem.date);
                this.valueList.add(applicationDeadlineItem.date);
            }
        }
        this.id = id;
        this.dialogCancel = dialogCancel;
        this.addSuccess = addSuccess;

        if ((this.valueList != null) && (this.valueList.size() > 0)) {
            this.deadline = this.valueList.get(0);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (Utils.isTrialLoggedIn()) {
            UserAccountActivity.startActivity(activity, UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
        } else {
            super.show(manager, tag);
        }
    }
}
