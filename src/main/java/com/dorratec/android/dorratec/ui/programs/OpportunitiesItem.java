/*
 * Binds one opportunity (a ProgramExtra) to a shadowed deck card. The card shows name, institute,
 * deadline, address with a km figure, last-modified time, type and position tags, an expired look,
 * and an add-to-checklist control. All constructors chain to the six-argument one, which reads the
 * expired state once; the applied state is reread from the opportunity on each updateView. Tapping
 * the card runs the optional action and opens HomeActivity for the program. Tapping the add icon
 * calls AddChecklistDialog.addChecklist directly with the program's deadline, and on success marks
 * the opportunity added and animates the icon swap.
 */
package com.dorratec.android.dorratec.ui.programs;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardShadow;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.program.HomeActivity;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import rx.functions.Action0;
import rx.functions.Action1;

public class OpportunitiesItem extends CardShadow {

    private boolean isShowTime = false;
    private ProgramExtra opportunity;
    private boolean isProgramApplied = false;
    private boolean isExpired = false;
    /**
     * True while the add animation runs; the add icon ignores taps until the animation's end
     * callback clears it.
     */
    private boolean isAdding = false;
    private boolean isShowAdd = false;
    private Action0 action;

    /**
     * Defaults to showing the add control and the shadow.
     */
    public OpportunitiesItem(Fragment fragment, ProgramExtra opportunity, boolean isShowTime, Action0 action) {
        this(fragment, opportunity, isShowTime, true, true, action);
    }

    public OpportunitiesItem(Fragment fragment, ProgramExtra opportunity, boolean isShowTime, boolean isShowAdd) {
        this(fragment, opportunity, isShowTime, isShowAdd, true, null);
    }

    public OpportunitiesItem(Fragment fragment, ProgramExtra opportunity, boolean isShowTime, boolean isShowAdd, boolean showShadow) {
        this(fragment, opportunity, isShowTime, isShowAdd, showShadow, null);
    }

    public OpportunitiesItem(Fragment fragment, ProgramExtra opportunity, boolean isShowTime, boolean isShowAdd, boolean showShadow, Action0 action) {
        super(fragment, R.layout.view_opportunities, showShadow);
        this.opportunity = opportunity;
        this.isExpired = opportunity.isExpired();
        this.isShowTime = isShowTime;
        this.isShowAdd = isShowAdd;
        this.action = action;
    }

    /**
     * Stores the flag and returns true only when programId matches this card's program, which lets
     * a caller find the card for a program. The next updateView replaces the stored value with
     * opportunity.isProgramApplied().
     */
    public boolean setAddedChecklist(boolean isProgramApplied, String programId) {
        boolean result = false;
        if (this.opportunity.getId().equals(programId)) {
            this.isProgramApplied = isProgramApplied;
            result = true;
        }
        return result;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);
        this.isProgramApplied = this.opportunity.isProgramApplied();

        // Expired cards get the spinner_selected_color background and others get white; both
        // colors are resolved from the fragment's resources on each bind.
        view.findViewById(R.id.content).setBackgroundColor(this.isExpired ? this.fragment.getResources().getColor(R.color.spinner_selected_color) : this.fragment.getResources().getColor(R.color.white));

        ImageView imageExpired = (ImageView) view.findViewById(R.id.img_expired);
        Utils.loadImageByDrawable(R.drawable.opportunity_expired, imageExpired);
        imageExpired.setVisibility(this.isExpired ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.layout_group_spinner).setBackgroundResource(R.drawable.view_card_background);

        TextView nameTextView = (TextView) view.findViewById(R.id.title);
        TextView institutionNameTextView = (TextView) view.findViewById(R.id.school_name);
        nameTextView.setText(this.opportunity.getName());

        LinearLayout layoutDeadline = (LinearLayout) view.findViewById(R.id.layout_deadline);
        if (this.opportunity != null) {
            String date = this.opportunity.getDate(this.fragment);
            if (TextUtils.isEmpty(date)) {
                layoutDeadline.setVisibility(View.GONE);
            } else {
                layoutDeadline.setVisibility(View.VISIBLE);
                TextView deadlineName = (TextView) view.findViewById(R.id.deadline);
                deadlineName.setText(date);
            }
        } else {
            layoutDeadline.setVisibility(View.GONE);
        }

        String nameMap = this.opportunity.getInstituteName();
        // Only a null name hides the institute line; an empty name leaves an empty but visible
        // line.
        institutionNameTextView.setText(nameMap == null ? "" : nameMap);
        institutionNameTextView.setVisibility(nameMap == null ? View.GONE : View.VISIBLE);

        LinearLayout layoutAddress = (LinearLayout) view.findViewById(R.id.layout_address);
        String address = this.opportunity.getAddress();
        if (!TextUtils.isEmpty(address)) {
            layoutAddress.setVisibility(View.VISIBLE);
            String fields = this.opportunity.getFields();
            // A non-empty fields value is appended after an ideographic space (U+3000) with a km
            // suffix. For example, address "Main St" and fields "3" become "Main St", that space,
            // then "3km".
            String addressName = (!TextUtils.isEmpty(fields)) ? String.format("%s\u3000%skm", address, fields) : address;
            TextView addressNameTextView = (TextView) view.findViewById(R.id.address);
            addressNameTextView.setText(addressName);
        } else {
            layoutAddress.setVisibility(View.GONE);
        }

        TextView timeView = (TextView) view.findViewById(R.id.time);
        // The time shows only when a modified value exists, isShowTime is on and the card is not
        // expired. If Utils.getTimeStr returns empty, the text is left unset.
        if (TextUtils.isEmpty((this.opportunity.getModified())) || !this.isShowTime || this.isExpired) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            String timeStr = Utils.getTimeStr(this.fragment.getActivity(), this.opportunity.getModified());
            if (!TextUtils.isEmpty(timeStr)) {
                timeView.setText(timeStr);
            }
        }

        FixGridLayout typeView = (FixGridLayout) view.findViewById(R.id.layout_type);
        FixGridLayout positionView = (FixGridLayout) view.findViewById(R.id.layout_position);
        // Fills both tag grids from the opportunity, using the application context.
        this.opportunity.initCardItem(typeView, positionView, this.fragment.getActivity().getApplicationContext());

        final ImageView stateAppliedIcon = (ImageView) view.findViewById(R.id.state_applied_icon);
        final ImageView stateIcon = (ImageView) view.findViewById(R.id.state_icon);

        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The optional action runs before HomeActivity opens.
                if (action != null) {
                    action.call();
                }
                HomeActivity.startActivity(fragment.getActivity(), opportunity.getId());
            }
        });

        // The add control appears only for cards that are not expired and have isShowAdd set. The
        // applied icon and the add icon are never shown together.
        if (!this.isExpired && this.isShowAdd) {
            if (this.isProgramApplied) {
                stateAppliedIcon.setVisibility(View.VISIBLE);
                stateIcon.setVisibility(View.GONE);
            } else {
                stateAppliedIcon.setVisibility(View.GONE);
                stateIcon.setVisibility(View.VISIBLE);
            }
            final TextView stateTitle = (TextView) view.findViewById(R.id.state_title);
            stateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored once the program is applied or while the animation runs. No
                    // dialog is shown: the dialog object only supplies addChecklist, which sends
                    // trial logins to the login screen instead of adding.
                    if (!isProgramApplied && !isAdding) {
                        final AddChecklistDialog dialog = new AddChecklistDialog();
                        String programDeadline = opportunity.getProgramDeadline();

                        dialog.addChecklist(fragment.getActivity(), opportunity.getId(), programDeadline, new Action1<String>() {
                            @Override
                            public void call(String s) {
                                // isAdding is set only once the request succeeds, and it is
                                // cleared by the animation's end callback.
                                isAdding = true;
                                opportunity.setAdded(true);
                                opportunity.addCheckAnimation(stateIcon, stateAppliedIcon, stateTitle, new Action0() {
                                    @Override
                                    public void call() {
                                        isAdding = false;
                                    }
                                });
                            }
                        });
                    }
                }
            });
        } else {
            stateIcon.setVisibility(View.GONE);
            stateAppliedIcon.setVisibility(View.GONE);
        }
    }
}
