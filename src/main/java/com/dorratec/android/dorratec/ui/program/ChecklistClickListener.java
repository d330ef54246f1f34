/*
 * Handles taps on the program screen's checklist row. If the program already has a checklist, the
 * tap opens it. Otherwise the tap records an analytics action and adds the program through a
 * StartApplicationDialog, which reports success through one of two Action0 callbacks. The
 * activity's isAdd flag is shared between them: this class sets it before an add starts, and the
 * activity clears it on resume and whenever it builds a new listener.
 */
package com.dorratec.android.dorratec.ui.program;

import android.view.View;

import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.checklist.ChecklistActivity;

import rx.functions.Action0;

class ChecklistClickListener implements View.OnClickListener {
    final ProgramActivity activity;
    final ChecklistExtra checklist;
    final Program program;

    ChecklistClickListener(ProgramActivity activity, ChecklistExtra checklist, Program program) {
        this.activity = activity;
        this.checklist = checklist;
        this.program = program;
    }

    @Override
    public void onClick(View v) {
        // A null checklist means the program is not on the user's list yet, so the tap adds it
        // instead of opening it.
        if (checklist == null) {
            // Nothing happens if no program is loaded or an earlier add is still pending. The flag
            // is set before the request, so a second tap in between is ignored.
            if (program != null && !activity.isAdd) {
                activity.isAdd = true;

                if (program.isProgram()) {
                    Utils.sendTrackerByAction("tolist_program");
                } else {
                    Utils.sendTrackerByAction("tolist_opportunity");
                }

                StartApplicationDialog dialog = new StartApplicationDialog();

                // Several deadlines: let the user pick one; otherwise add directly
                if (program.getDeadlines() != null && program.getDeadlines().size() > 1) {
                    // The picking dialog is shown only on this path; its callback runs after the
                    // chosen deadline has been added.
                    dialog.setProgram(activity, program.getId(), program.getDeadlines(), new PickedDeadlineAddSuccessAction(this));
                    dialog.show(activity.getSupportFragmentManager(), "application");
                } else {
                    // One deadline uses its date, e.g. a one-entry list sends get(0).date; a null
                    // or empty list sends a null deadline.
                    String deadline = program.getDeadlines() != null && program.getDeadlines().size() > 0 ? program.getDeadlines().get(0).date : null;
                    dialog.addChecklist(activity, program.getId(), deadline, new DirectAddSuccessAction(this));
                }
            }
        } else {
            // An existing checklist is opened in the checklist screen as an application entry.
            ChecklistActivity.startActivity(activity, checklist.getId(), ChecklistExtra.APPLICATION);
        }
    }

    /**
     * Success callback for the deadline-picking path; it marks the row added and shows a toast.
     */
    static class PickedDeadlineAddSuccessAction implements Action0 {
        final ChecklistClickListener listener;

        PickedDeadlineAddSuccessAction(ChecklistClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void call() {
            listener.activity.setAddSuccess();
        }
    }

    /**
     * Success callback for the single-deadline path; it behaves the same as the picked-deadline
     * callback.
     */
    static class DirectAddSuccessAction implements Action0 {
        final ChecklistClickListener listener;

        DirectAddSuccessAction(ChecklistClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void call() {
            listener.activity.setAddSuccess();
        }
    }
}
