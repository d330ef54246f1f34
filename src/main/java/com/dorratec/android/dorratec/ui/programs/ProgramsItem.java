/*
 * Binds one program to a card. The card shows the program's name, year and term, institute,
 * optional deadline and degree, plus a badge when the program has expired. Tapping the info area
 * opens an offer screen when isOffer is set, and otherwise runs the optional action and opens the
 * program screen by id. The add-to-checklist control appears only for cards that are not expired,
 * not offers, and have isShowAdd set. Adding goes through AddChecklistDialog and then plays an
 * animation. isApplied comes from the program at construction and can later be changed through
 * setAddedChecklist.
 */
package com.dorratec.android.dorratec.ui.programs;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Program;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardShadow;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.offer.HomeActivity;

import java.util.Locale;

import rx.functions.Action0;
import rx.functions.Action1;

public class ProgramsItem extends CardShadow {

    private ProgramExtra program;
    private boolean isOffer = false;
    /**
     * Read from the program once, then changed only by setAddedChecklist; updateView uses it to
     * pick which state icon is visible.
     */
    private boolean isApplied = false;
    /**
     * True from a successful add until the animation's completion action runs, which blocks repeat
     * taps in that window.
     */
    private boolean isAdding = false;
    private boolean isExpired = false;
    private boolean isShowAdd = false;
    /**
     * Optional action run before the program screen opens; it may be null.
     */
    private Action0 action0;

    /**
     * Convenience constructor that turns on both the add control and the card shadow.
     */
    public ProgramsItem(Fragment fragment, ProgramExtra program, boolean isOffer, Action0 action) {
        this(fragment, program, isOffer, true, true, action);
    }

    public ProgramsItem(Fragment fragment, ProgramExtra program, boolean isOffer, boolean isShowAdd, boolean shadow, Action0 action) {
        super(fragment, R.layout.view_programs, shadow);
        this.program = program;
        this.isOffer = isOffer;
        // Expiry and applied state are copied here, so later changes on the program object show
        // only through setAddedChecklist.
        this.isApplied = program.isProgramApplied();
        this.isExpired = program.isExpired();
        this.isShowAdd = isShowAdd;
        this.action0 = action;
    }

    /**
     * Lets a caller walk many cards and update the one whose program id matches. It returns true
     * only for that card. The new state appears on the next updateView.
     */
    public boolean setAddedChecklist(boolean added, String programId) {
        if (program.getId().equals(programId)) {
            this.isApplied = added;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {

        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(program.getName());

        ImageView expiredView = (ImageView) view.findViewById(R.id.img_expired);
        // The badge image is loaded on every bind and shown only when the program is expired.
        Utils.loadImageByDrawable(R.drawable.opportunity_expired, expiredView);
        expiredView.setVisibility(isExpired ? View.VISIBLE : View.GONE);

        // Produces the year, a space, and the localized term text.
        String termAndYear = String.format(Locale.getDefault(),
                "%d %s",
                program.getYear(),
                view.getContext().getResources().getString(program.getTermStringResource()));
        TextView term = (TextView) view.findViewById(R.id.term);
        term.setText(termAndYear);

        TextView schoolName = (TextView) view.findViewById(R.id.school_name);
        schoolName.setText(program.getInstituteName());

        String deadline = program.getProgramDeadline();

        LinearLayout layoutDeadline = (LinearLayout) view.findViewById(R.id.layout_deadline);

        // A null or empty deadline hides the whole deadline row.
        if (TextUtils.isEmpty(deadline)) {
            layoutDeadline.setVisibility(View.GONE);
        } else {
            TextView deadlineTextView = (TextView) view.findViewById(R.id.deadline);
            layoutDeadline.setVisibility(View.VISIBLE);
            deadlineTextView.setText(deadline);
        }

        String degree = view.getResources().getString(program.getDegreeStringResource());
        // The degree label is only made visible here; when the text is empty, the label keeps the
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(degree)) {
            TextView degreeTextView = (TextView) view.findViewById(R.id.text_degree);
            degreeTextView.setVisibility(View.VISIBLE);
            degreeTextView.setText(degree);
        }

        View layoutInfo = view.findViewById(R.id.layout_info);
        layoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offer cards open the imported offer HomeActivity with descriptive fields. Other
                // cards open the program package's HomeActivity, which is named in full, using
                // only the id.
                if (isOffer) {
                    HomeActivity.startActivity(
                            fragment.getActivity(),
                            program.getInstituteName(),
                            program.getDegree(),
                            program.getName(),
                            program.getTerm()
                    );
                } else {
                    if (action0 != null) {
                        action0.call();
                    }
                    com.dorratec.android.dorratec.ui.program.HomeActivity.startActivity(fragment.getActivity(), program.getId());
                }
            }
        });

        final ImageView stateIcon = (ImageView) view.findViewById(R.id.state_icon);
        final ImageView stateAppliedIcon = (ImageView) view.findViewById(R.id.state_applied_icon);
        if (!isExpired && !isOffer && isShowAdd) {
            final TextView stateTitle = (TextView) view.findViewById(R.id.state_title);
            // Exactly one of the two state icons is shown: the applied icon or the tappable add
            // icon.
            if (isApplied) {
                stateAppliedIcon.setVisibility(View.VISIBLE);
                stateIcon.setVisibility(View.GONE);
            } else {
                stateAppliedIcon.setVisibility(View.GONE);
                stateIcon.setVisibility(View.VISIBLE);
            }
            stateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored once applied or while an add animation is running.
                    if (!isApplied && !isAdding) {
                        AddChecklistDialog addChecklistDialog = new AddChecklistDialog();
                        // With more than one calendar item, the dialog is shown so the user can
                        // choose a date; it is shown under the tag "application".
                        if (program.getProgramCalendarItem() != null && program.getProgramCalendarItem().size() > 1) {
                            addChecklistDialog.setProgram(
                                    fragment.getActivity(),
                                    program.getId(),
                                    program.getProgramCalendarItem(),
                                    null,
                                    new Action1<String>() {
                                        @Override
                                        public void call(String s) {
                                            // isAdding is set before the animation starts and
                                            // cleared by its completion action, which closes the
                                            // tap guard again.
                                            isAdding = true;
                                            program.addCheckAnimation(stateIcon, stateAppliedIcon, stateTitle, new Action0() {
                                                @Override
                                                public void call() {
                                                    isAdding = false;
                                                }
                                            });
                                        }
                                    }
                            );
                            addChecklistDialog.show(fragment.getActivity().getSupportFragmentManager(), "application");

                        } else {
                            // With zero or one calendar item, the add happens directly without a
                            // dialog. The date passed is the single item's date, or null when the
                            // list is null or empty.
                            String program_calendar_item = null;
                            if (program.getProgramCalendarItem() != null && program.getProgramCalendarItem().size() > 0) {
                                program_calendar_item = program.getProgramCalendarItem().get(0).date;
                            }
                            addChecklistDialog.addChecklist(fragment.getActivity(), program.getId(), program_calendar_item, new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    isAdding = true;
                                    program.addCheckAnimation(stateIcon, stateAppliedIcon, stateTitle, new Action0() {
                                        @Override
                                        public void call() {
                                            isAdding = false;
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // Expired cards, offer cards and cards with isShowAdd off hide both state icons.
            stateIcon.setVisibility(View.GONE);
            stateAppliedIcon.setVisibility(View.GONE);
        }
    }
}
