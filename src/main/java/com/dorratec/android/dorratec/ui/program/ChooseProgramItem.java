/*
 * One card in the program list that binds a Program to layout_choose_program_item. updateView
 * fills in the name, year and term, institute, optional fee text and degree badge. It uses
 * isShowAddCheckList and isOffer to decide whether the add-to-checklist button appears and where a
 * tap on the card leads. The button's label also serves as its state: it is set from the latest
 * ChecklistsEvent, a tap starts an add only while it reads "need add", and a successful add
 * switches it to "added".
 */
package com.dorratec.android.dorratec.ui.program;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.events.ChecklistsEvent;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.Locale;

import rx.functions.Action0;

public class ChooseProgramItem extends LayoutItem {
    Program program;
    boolean isShowAddCheckList = false;
    private ChecklistsEvent checklistsEvent;
    boolean isOffer = false;

    /**
     * The owning fragment passes isShowAddCheckList as true and isOffer from its own arguments.
     */
    public ChooseProgramItem(Fragment fragment, Program program, ChecklistsEvent checklistsEvent, boolean isShowAddCheckList, boolean isOffer) {
        super(fragment, R.layout.layout_choose_program_item);
        this.program = program;
        this.checklistsEvent = checklistsEvent;
        this.isShowAddCheckList = isShowAddCheckList;
        this.isOffer = isOffer;
    }

    /**
     * Called from the add callbacks. It flips the label to "added" when the view is present, then
     * always shows a toast.
     */
    final void addCheckSuccess(TextView checklist) {
        if (checklist != null) {
            checklist.setText(R.string.text_added_checklist);
        }
        Utils.toast(2131231314);
    }

    final String getInstituteName() {
        return program.getOpportunityInstituteName();
    }

    /**
     * Only stores the event. The new marks appear once the adapter redraws, which the fragment
     * triggers with notifyDataSetChanged.
     */
    public void setChecklistsEvent(ChecklistsEvent checklistsEvent) {
        this.checklistsEvent = checklistsEvent;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        final View cardView = view.findViewById(R.id.main_layout);
        cardView.setTag(program);
        TextView textView = (TextView) view.findViewById(R.id.program_name);
        textView.setText(program.getName());

        // The year is formatted with the default locale, followed by the term text taken from the
        // program's term resource.
        String yearAndTerm = String.format(Locale.getDefault(), "%d %s", program.getYear(), view.getContext().getResources().getString(program.getTermStringResource()));
        ((TextView) view.findViewById(R.id.program_data)).setText(yearAndTerm);
        ((TextView) view.findViewById(R.id.text_institute)).setText(getInstituteName());
        String programData = program.getProgramData();
        LinearLayout program_fee = (LinearLayout) view.findViewById(R.id.program_fee);
        // INVISIBLE rather than GONE keeps the fee row's space, so cards with and without fee text
        // line up the same way.
        if (TextUtils.isEmpty(programData)) {
            program_fee.setVisibility(View.INVISIBLE);
        } else {
            TextView program_fee1 = (TextView) view.findViewById(R.id.program_fee1);
            program_fee.setVisibility(View.VISIBLE);
            program_fee1.setText(programData);
        }


        final TextView addChecklist = (TextView) view.findViewById(R.id.add_checklist);

        // The button appears only for non-offer cards; offer cards get the offer background with
        // no button.
        if (isShowAddCheckList && !isOffer) {
            cardView.setBackgroundResource(R.drawable.bg_offer_card);
            addChecklist.setVisibility(View.VISIBLE);
            addChecklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//打卡
                    // A tap does nothing unless the label reads "need add", so a program that is
                    // already added cannot be submitted twice from this card.
                    if (addChecklist.getText().equals(fragment.getResources().getString(R.string.text_need_add_checklist))) {
                        StartApplicationDialog appDialog = new StartApplicationDialog();
                        // With more than one deadline the user picks one in a dialog. With exactly
                        // one, that date is used directly. With none or a null list, the add goes
                        // through with a null date.
                        if (program.getDeadlines() != null && program.getDeadlines().size() > 1) {
                            appDialog.setProgram(fragment.getActivity(), program.getId(), program.getDeadlines(), new Action0() {

                                @Override
                                public void call() {
                                    addCheckSuccess(addChecklist);
                                }
                            });
                            appDialog.show(fragment.getActivity().getSupportFragmentManager(), "application");
                        } else {
                            String deadlinDate = program.getDeadlines() != null && program.getDeadlines().size() > 0 ? program.getDeadlines().get(0).date : null;
                            appDialog.addChecklist(fragment.getActivity(), program.getId(), deadlinDate, new Action0() {

                                @Override
                                public void call() {
                                    addCheckSuccess(addChecklist);
                                }
                            });
                        }
                    }
                }
            });

            // When no checklist event has arrived yet, the label is left unchanged.
            if (checklistsEvent != null) {
                ChecklistExtra search = null;
                // A program counts as added when any checklist entry refers to a program with the
                // same id; the loop stops at the first match.
                for (ChecklistExtra checklist : checklistsEvent.getChecklists()) {
                    if (checklist.getProgram() != null && checklist.getProgram().getId().equals(program.getId())) {
                        search = checklist;
                        break;
                    }
                }
                if (search != null) {
                    addChecklist.setText(R.string.text_added_checklist);
                } else {
                    addChecklist.setText(R.string.text_need_add_checklist);
                }
            }
        } else {
            if (isOffer) {
                cardView.setBackgroundResource(R.drawable.bg_offer_card);
            }
            addChecklist.setVisibility(View.GONE);
        }
        // The badge is shown only for a non-empty degree string, and it is coloured only when the
        // colour resource is non-zero.
        String degree = view.getResources().getString(program.getDegreeStringResource());
        if (!TextUtils.isEmpty(degree)) {
            TextView degreeTextView = (TextView) view.findViewById(R.id.program_degree);
            degreeTextView.setVisibility(View.VISIBLE);
            int color = Program.getDegreeColoeResource(program.getDegree());
            if (color != 0) {
                degreeTextView.setBackgroundColor(fragment.getResources().getColor(color));
            }
            degreeTextView.setText(degree);
        }
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//打开详情页
                // Taps open a detail screen only when the add button mode is on: the offer
                // HomeActivity for offer cards, and ProgramActivity otherwise.
                if (isShowAddCheckList) {
                    if (isOffer) {
                        com.dorratec.android.dorratec.ui.offer.HomeActivity.startActivity(fragment.getActivity(), getInstituteName(), program.getDegree(), program.getName(), program.getTerm());
                    } else {
                        ProgramActivity.startActivity(fragment.getActivity(), program.getId());
                    }
                }
            }
        });
        // The divider line shows only when the add button mode is off.
        view.findViewById(R.id.greate_line).setVisibility(isShowAddCheckList ? View.GONE : View.VISIBLE);
    }

}
