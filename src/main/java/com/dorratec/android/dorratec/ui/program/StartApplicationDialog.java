/*
 * A dialog where the user picks one of a program's deadlines and, on confirm, asks TaskApi to
 * create an application for that program and date. setProgram must supply the activity, program
 * id, deadlines and callback before show, because show, onCreateDialog and the buttons read those
 * fields. The deadline field carries the chosen date from the list listener to the confirm button.
 * A trial login is sent to the login screen instead, both when showing and when creating.
 */
package com.dorratec.android.dorratec.ui.program;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TaskApi;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class StartApplicationDialog extends DialogFragment {
    ArrayList<Program.Deadline> deadlineList;
    String id;
    /**
     * Date of the currently selected item; stays null until onCreateDialog sees a non-empty list.
     */
    String deadline;
    Activity activity;
    Action0 addChecklistResult;

    public void setProgram(Activity activity, String id, ArrayList<Program.Deadline> deadlineList, Action0 addChecklistResult) {
        this.activity = activity;
        this.deadlineList = deadlineList;
        this.id = id;
        this.addChecklistResult = addChecklistResult;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.dismissIfRecreated(this, activity);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.start_application_dialog_title);

        List<String> deadlines = new ArrayList<>();
        if (deadlineList != null) {
            for (Program.Deadline deadline : deadlineList) {
                deadlines.add(deadline.toString());
            }
            // Matches the preselected index 0 below, so pressing OK without touching the list
            // submits the first deadline's date.
            if (!deadlineList.isEmpty()) {
                deadline = deadlineList.get(0).date;
            }
        }
        // With an empty or null list no items show, and deadline keeps its earlier value (null on
        // first creation), which is then sent on confirm.
        builder.setSingleChoiceItems(deadlines.toArray(new String[deadlines.size()]), 0,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // item indexes deadlines, which the loop above built in deadlineList
                        // order, so index 2 maps to deadlineList.get(2).
                        deadline = deadlineList.get(item).date;
                    }
                });

        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.dialog_start_application_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The listener's own id parameter shadows the field, hence the qualified
                // StartApplicationDialog.this.id.
                addChecklist(activity, StartApplicationDialog.this.id, deadline, addChecklistResult);
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (Utils.isTrialLoggedIn()) {
            UserAccountActivity.startActivity(activity, UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
        } else {
            super.show(manager, tag);
        }
    }

    /**
     * Repeats the trial check, so a caller that invokes this directly, without show, still gets
     * the login redirect.
     */
    public void addChecklist(final Activity activity, String id, String deadline, final Action0 action) {
        if (Utils.isTrialLoggedIn()) {
            UserAccountActivity.startActivity(activity, UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
        } else {
            TaskApi.runCreateApplicationJobv2(null, id, deadline).
                    subscribe(new Action1<TaskApi.TasksApiJson>() {
                        @Override
                        public void call(TaskApi.TasksApiJson result) {
                            // The callback runs only when a non-null result arrives; otherwise
                            // nothing is reported.
                            if (result != null) {
                                action.call();
                            }
                        }
                    });
        }
    }
}
