/*
 * One task row in a checklist card. Tapping the status icon toggles the task between done and not
 * done and saves it at once. Tapping the caption area or the memo opens TaskDialogFragment, which
 * returns the updated checklist through action1. updateView wires these listeners on each bind and
 * sets the status icon from the task's current state.
 */
package com.dorratec.android.dorratec.ui.checklist;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TaskApi;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;

import rx.functions.Action1;

public class TaskItem extends CardBottomItem implements View.OnClickListener {

    private ChecklistExtra checklist;
    private ChecklistExtra.Task task;
    private Action1<ChecklistExtra> action1;
    private String kind;

    public TaskItem(Fragment checklistFragment, ChecklistExtra checklist, final String kind,
                    ChecklistExtra.Task task, Action1<ChecklistExtra> action1) {
        super(checklistFragment, R.layout.view_card_task);
        this.checklist = checklist;
        this.task = task;
        this.action1 = action1;
        this.kind = kind;
    }

    /**
     * Done tasks show checklist_add_success, and all others show opportunity_add_success.
     */
    private void updateStatus(ImageView status) {
        Utils.loadImageByDrawable(task.isStatusDone() ? R.drawable.checklist_add_success
                : R.drawable.opportunity_add_success,
                status);
    }

    public ChecklistExtra.Task getTask() {
        return this.task;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.status:
                // The task is toggled locally and the icon is redrawn from that local state. The
                // save result is ignored, so action1 is not called on this path.
                task.toggleStatus();

                TaskApi taskApi = new TaskApi();
                taskApi.saveTask(checklist, kind, task).subscribe();
                updateStatus((ImageView) view);
                break;
            case R.id.top:
            // The caption area and the memo both open the same edit dialog.
            case R.id.memo:
                TaskDialogFragment dialog = new TaskDialogFragment();
                dialog.setChecklist(checklist, kind, action1);
                dialog.setTask(task);
                dialog.show(fragment.getActivity().getSupportFragmentManager(), "task");
                break;
        }
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        ((TextView) view.findViewById(R.id.caption)).setText(task.caption);
        TextView memo = (TextView) view.findViewById(R.id.memo);
        // The memo starts hidden, so a rebound view without a memo does not show old text. It is
        // shown only when the trimmed memo is not empty.
        memo.setVisibility(View.GONE);
        ImageView status = (ImageView) view.findViewById(R.id.status);

        if (task.memo != null && !task.memo.trim().isEmpty()) {
            memo.setText(task.memo.trim());
            memo.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.top).setOnClickListener(this);
        memo.setOnClickListener(this);
        status.setOnClickListener(this);


        // Returning false does not consume the long press, so it goes on to any other handling.
        View.OnLongClickListener lis = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        };
        view.findViewById(R.id.top).setOnLongClickListener(lis);
        memo.setOnLongClickListener(lis);
        status.setOnLongClickListener(lis);
        // Returning false leaves each touch to the view's normal handling, so the click listeners
        // above still fire.
        View.OnTouchListener lis2 = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        };
        view.findViewById(R.id.top).setOnTouchListener(lis2);
        memo.setOnTouchListener(lis2);
        status.setOnTouchListener(lis2);

        // Sets the icon for the current status of the task.
        updateStatus(status);
    }

}
