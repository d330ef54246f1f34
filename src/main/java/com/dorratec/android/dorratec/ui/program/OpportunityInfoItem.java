/*
 * Shows a program's deadline and address rows and an application-state icon that either opens the
 * existing checklist or starts adding one; rows with empty text are hidden and the address row
 * opens OpportunityMapDialog. The state views found in updateView are kept in fields so
 * setInfoCheckState, called back by AddChecklistDialog with the new UUID, can animate the icon
 * change on the last bound view. isAddIng blocks repeated taps while a checklist is being added.
 */
package com.dorratec.android.dorratec.ui.program;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.checklist.ChecklistActivity;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.programs.AddChecklistDialog;

import rx.functions.Action0;
import rx.functions.Action1;

public class OpportunityInfoItem extends CardBottomLine {

    private ProgramExtra opportunity;
    /**
     * Text for the deadline row; null or empty hides that row.
     */
    private String data;
    private String address;
    /**
     * Non-null once the program has an application checklist; decides which state icon is shown
     * and what a tap does.
     */
    private String applicationUUID;
    /**
     * Set on each updateView from the bound view, so they stay null until the first bind.
     */
    private ImageView stateAppliedIcon;
    private ImageView stateIcon;
    private TextView stateTitle;
    /**
     * True from a tap that starts adding a checklist until the callback or the next bind clears
     * it; while true, taps on the icon area do nothing.
     */
    private boolean isAddIng = false;
    private boolean isExpired = false;

    public OpportunityInfoItem(Fragment fragment, ProgramExtra opportunity, String data, String address) {
        super(fragment, R.layout.view_opportunity_info);

        this.opportunity = opportunity;
        this.data = data;
        this.address = address;
        this.applicationUUID = opportunity.getApplicationUUID();
        this.isExpired = opportunity.isExpired();
    }

    void setInfoCheckState(String applicationUUID) {
        this.applicationUUID = applicationUUID;
        // Cleared here and again when the animation finishes, so taps are accepted even when no
        // animation runs.
        isAddIng = false;

        // Skips the animation when no view has been bound yet; the stored UUID still takes effect
        // on the next updateView.
        if (stateIcon != null) {
            opportunity.addCheckAnimation(stateIcon, stateAppliedIcon, stateTitle, new Action0() {
                @Override
                public void call() {
                    isAddIng = false;
                }
            });
        }
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);
        // An add still pending from an earlier bind stops blocking taps once the view is rebound.
        isAddIng = false;

        RelativeLayout deadlineLayout = (RelativeLayout) view.findViewById(R.id.layout_deadline);
        if (TextUtils.isEmpty(data)) {
            deadlineLayout.setVisibility(View.GONE);
        } else {
            deadlineLayout.setVisibility(View.VISIBLE);
            TextView text = (TextView) view.findViewById(R.id.deadline);
            text.setText(data);
        }

        LinearLayout addressLayout = (LinearLayout) view.findViewById(R.id.layout_address);
        TextView text = (TextView) view.findViewById(R.id.address);
        View line = view.findViewById(R.id.deadline_line);

        if (!TextUtils.isEmpty(address)) {
            line.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            text.setText(address);
            addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OpportunityMapDialog mapDialog = new OpportunityMapDialog();
                    mapDialog.setAddress(opportunity);
                    mapDialog.show(fragment.getActivity().getSupportFragmentManager(), "map");
                }
            });
        } else {
            line.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
        }

        stateAppliedIcon = (ImageView) view.findViewById(R.id.state_applied_icon);
        stateIcon = (ImageView) view.findViewById(R.id.state_icon);
        stateTitle = (TextView) view.findViewById(R.id.state_title);
        TextView expiredText = (TextView) view.findViewById(R.id.expired);

        // Expired programs show the expired label, hide both state icons and attach no click
        // handler to the icon area.
        if (isExpired) {
            expiredText.setVisibility(View.VISIBLE);
            stateAppliedIcon.setVisibility(View.GONE);
            stateIcon.setVisibility(View.GONE);
        } else {

            // The applied icon stands for an existing checklist, the plain icon for none yet.
            if (applicationUUID != null) {
                stateAppliedIcon.setVisibility(View.VISIBLE);
                stateIcon.setVisibility(View.GONE);
            } else {
                stateAppliedIcon.setVisibility(View.GONE);
                stateIcon.setVisibility(View.VISIBLE);
            }

            view.findViewById(R.id.rlayout_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!isAddIng) {
                        if (applicationUUID != null) {
                            ChecklistActivity.startActivity(fragment.getActivity(), applicationUUID, ChecklistExtra.APPLICATION);
                        } else {
                            isAddIng = true;
                            AddChecklistDialog addChecklistDialog = new AddChecklistDialog();
                            // The dialog receives the program id and deadline; its callback hands
                            // the new checklist UUID to setInfoCheckState, which turns later taps
                            // into opening that checklist.
                            String checklistDeadline = opportunity.getProgramDeadline();
                            addChecklistDialog.addChecklist(fragment.getActivity(), opportunity.getId(), checklistDeadline, new Action1<String>() {
                                        @Override
                                        public void call(String uuid) {
                                            setInfoCheckState(uuid);
                                        }
                                    }
                            );
                        }
                    }
                }
            });
        }
    }
}
