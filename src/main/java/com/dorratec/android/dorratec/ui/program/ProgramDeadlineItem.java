/*
 * Lists a program's calendar deadlines, one row per entry with its date and name. Each row lets
 * the user add the program to their checklist, or open the checklist once it exists. A tap on add
 * goes through addChecklist, which calls the task API; on success the returned application UUID is
 * stored and the caller's action0 runs. isAddIng blocks duplicate requests while one is pending.
 * Row names are also collected into tags for the parent's feedback section, which the discredit
 * toggle opens and closes.
 */
package com.dorratec.android.dorratec.ui.program;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TaskApi;
import com.dorratec.android.dorratec.api.models.Program;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.checklist.ChecklistActivity;
import com.dorratec.android.dorratec.ui.deck.Item;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class ProgramDeadlineItem
        extends ProgramBaseFeedback {

    /**
     * Calendar entries taken from the program at construction; updateView renders them in list
     * order.
     */
    private List<Program.CalendarItem> list = new ArrayList<>();
    /**
     * Row names, rebuilt on every bind and cleared first so repeated binds do not duplicate them.
     */
    private List<String> tags = new ArrayList<>();
    /**
     * Whether the feedback section is open; the discredit toggle flips it.
     */
    private boolean isDiscredit;
    private ProgramExtra program;
    private String moduleName;
    /**
     * True while an add request is pending. It is cleared on the login redirect, on error or on
     * completion, and checked before another request starts.
     */
    private boolean isAddIng = false;
    private Action0 action0;
    /**
     * Null until the program has been added. Once set, every row's button opens the checklist
     * instead of adding.
     */
    private String applicationUUID;
    private boolean isExpired;
    private Context mContext;

    public ProgramDeadlineItem(Fragment fragment, ProgramExtra program, String moduleName, Action0 action0) {
        super(fragment, R.layout.view_program_deadline);
        list = program.getProgramCalendarItem();
        this.applicationUUID = program.getApplicationUUID();
        this.isExpired = program.isExpired();
        this.program = program;
        this.moduleName = moduleName;
        this.action0 = action0;
        this.mContext = fragment.getActivity().getApplicationContext();
    }

    /**
     * Adds the program to the checklist for the given deadline date and passes the new UUID to
     * callback. Trial users are sent to login and the pending flag is cleared at once, since no
     * request is made. On the API path, the error or completion handler clears the flag, not the
     * success handler.
     */
    private void addChecklist(Activity activity, String id, String date, final Action1<String> callback) {
        if (Utils.isTrialLoggedIn()) {
            UserAccountActivity.startActivity(activity,
                    UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                    UserAccountActivity.JumpTo.NONE
            );
            isAddIng = false;
            return;
        }
        new TaskApi()
                .addApplication(id, date)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String uuid) {
                        callback.call(uuid);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        isAddIng = false;
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        isAddIng = false;
                    }
                });
    }

    @Override
    public void updateView(final View convertView, Item.ItemContext itemContext) {
        super.updateView(convertView, itemContext);
        LinearLayout deadline = (LinearLayout) convertView.findViewById(R.id.deadline_list);
        final View line = convertView.findViewById(R.id.deadline_line);
        deadline.removeAllViews();
        tags.clear();
        int position = 1;
        for (final Program.CalendarItem item : list) {
            final String date = item.date;
            String name = item.name;
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_program_deadline_item, deadline, false);
            ImageView add = (ImageView) itemView.findViewById(R.id.add);
            TextView expired = (TextView) itemView.findViewById(R.id.expired);
            // The icon shows add when there is no application yet and see when there is one. It is
            // chosen at bind time.
            add.setBackgroundResource(applicationUUID == null ? R.drawable.opportunity_add : R.drawable.opportunity_see);

            // Expired programs show the expired label in place of the button, and the row gets no
            // click listener.
            if (isExpired) {
                add.setVisibility(View.GONE);
                expired.setVisibility(View.VISIBLE);
            } else {
                add.setVisibility(View.VISIBLE);
                expired.setVisibility(View.GONE);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (applicationUUID != null) {
                            ChecklistActivity.startActivity(fragment.getActivity(), applicationUUID, ChecklistExtra.APPLICATION);
                        } else {
                            // A second tap while a request is pending is ignored, so only one add
                            // request is made at a time.
                            if (!isAddIng) {
                                isAddIng = true;
                                Utils.sendTrackerByAction("tolist_program");
                                // The tapped row's own date is sent, so the chosen deadline
                                // decides what is added.
                                addChecklist(fragment.getActivity(), program.getId(), date, new Action1<String>() {
                                    @Override
                                    public void call(String uuid) {
                                        // The UUID is stored before action0 runs, so any rebind
                                        // that follows already shows the see icon and opens the
                                        // checklist.
                                        applicationUUID = uuid;
                                        action0.call();
                                    }
                                });
                            }
                        }
                    }
                });
            }

            TextView deadlineTex = (TextView) itemView.findViewById(R.id.deadline);
            TextView nameTex = (TextView) itemView.findViewById(R.id.name);
            deadlineTex.setText(date);
            nameTex.setText(name);
            // INVISIBLE rather than GONE keeps the name's space, so rows without a name keep the
            // same layout.
            nameTex.setVisibility(TextUtils.isEmpty(name) ? View.INVISIBLE : View.VISIBLE);

            // position counts from 1, so only the last row hides its divider. With 3 entries, rows
            // 1 and 2 show it and row 3 does not.
            itemView.findViewById(R.id.line).setVisibility(position == list.size() ? View.GONE : View.VISIBLE);
            deadline.addView(itemView);
            position++;
            tags.add(name);
        }
        // feedbackInit runs after the loop, so it receives the complete list of row names as tags.
        feedbackInit(convertView, tags, program.getId(), moduleName, null);
        setShowFeedback(convertView, isDiscredit);
        convertView.findViewById(R.id.discredit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDiscredit = !isDiscredit;
                // The deadline divider is hidden while feedback is open and shown again when it
                // closes.
                line.setVisibility(isDiscredit ? View.GONE : View.VISIBLE);
                setShowFeedback(convertView, isDiscredit);
            }
        });

        convertView.findViewById(R.id.line_horizontal).setVisibility(View.GONE);
        convertView.findViewById(R.id.padding_line_horizontal).setVisibility(View.GONE);
    }
}
