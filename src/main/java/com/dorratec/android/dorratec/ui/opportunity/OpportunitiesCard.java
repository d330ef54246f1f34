/*
 * Binds one Program to an opportunity card. updateView fills in the title, the deadline line, the
 * institute name, type tags and labels in a FixGridLayout, and an optional country. It also fills
 * the address with distance, the modified time and an add-to-checklist button. isList selects list
 * mode: a two-line title, a side background, no bottom line, and an active checklist button whose
 * label shows whether the program is in the current ChecklistsEvent. Outside list mode the button
 * is hidden. Tapping the card opens the program page, sending a tracker event first when
 * isInstituteGA is set.
 */
package com.dorratec.android.dorratec.ui.opportunity;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.events.ChecklistsEvent;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.program.ProgramActivity;
import com.dorratec.android.dorratec.ui.program.StartApplicationDialog;

import java.util.List;
import java.util.Locale;

import rx.functions.Action0;

public class OpportunitiesCard extends CardBottomItem {
    Program opportunity;
    private ChecklistsEvent checklistsEvent;
    /**
     * isShowTime gates the modified-time line, isInstituteGA gates the tracker event, and LINES
     * caps the title in list mode.
     */
    private boolean isShowTime = false;
    boolean isInstituteGA = false;
    private boolean isList = false;
    private int LINES = 2;

    public OpportunitiesCard(Fragment fragment, Program opportunity, ChecklistsEvent checklistsEvent, boolean isShowTime, boolean isInstituteGA, boolean isList) {
        super(fragment, R.layout.item_institute_opportunity);
        this.opportunity = opportunity;
        this.checklistsEvent = checklistsEvent;
        this.isShowTime = isShowTime;
        this.isInstituteGA = isInstituteGA;
        this.isList = isList;
    }

    /**
     * Runs after a checklist add succeeds. It switches the button label to "added", which stops
     * the click handler from adding again, and shows a toast. A null view only skips the label.
     */
    final void addCheckSuccess(TextView addChecklist) {
        if (addChecklist != null) {
            addChecklist.setText(R.string.added);
        }
        Utils.toast(R.string.added_checklist_success);
    }

    /**
     * The new event is used on the next updateView, where it decides the button label.
     */
    public void setChecklistsEvent(ChecklistsEvent event) {
        this.checklistsEvent = event;
    }

    @Override
    public void updateView(View convertView, ItemContext context) {
        super.updateView(convertView, context);
        if (isList) {
            convertView.findViewById(R.id.opportunity_layout).setBackgroundResource(R.drawable.cardview_bg_lr);
        }

        TextView title = (TextView) convertView.findViewById(R.id.title);
        // Integer.MAX_VALUE means the title is not line-limited outside list mode.
        title.setMaxLines(isList ? LINES : Integer.MAX_VALUE);
        TextView name = (TextView) convertView.findViewById(R.id.institute_name);
        TextView instituteCountry = (TextView) convertView.findViewById(R.id.institute_country_name);
        FixGridLayout row = (FixGridLayout) convertView.findViewById(R.id.label_and_type_layout);
        LinearLayout instituteCountryLayout = (LinearLayout) convertView.findViewById(R.id.institute_country_layout);
        title.setText(opportunity.getName());

        LinearLayout deadLayout = (LinearLayout) convertView.findViewById(R.id.deadline_layout);
        if (opportunity != null) {
            String usefulData = opportunity.getOpportunityData();
            // The deadline line appears only when getOpportunityData returns non-empty text, and
            // that text becomes the deadline.
            if (!TextUtils.isEmpty(usefulData)) {
                final boolean isNotStudy = opportunity.isOpportunityTimeOut();
                TextView deadline = (TextView) convertView.findViewById(R.id.deadline);
                deadLayout.setVisibility(View.VISIBLE);
                deadline.setText(usefulData);
                if (!TextUtils.isEmpty(opportunity.getStartTime())) {
                    String deTStr = deadline.getText() + "";
                    deadline.setText(String.format(Locale.getDefault(), "%s\u3000%s", deTStr, Utils.getOppStartTime(opportunity.getStartTime())));
                }
                TextView tip = (TextView) convertView.findViewById(R.id.deadline_tip);
                // A timed-out opportunity grays both the deadline and the tip. Otherwise the
                // deadline is orange and the tip is light gray.
                int highlightColor = isNotStudy ? fragment.getResources().getColor(R.color.text_color_gray) : fragment.getResources().getColor(R.color.text_orange_color);
                int tipHighlightColor = isNotStudy ? fragment.getResources().getColor(R.color.text_color_gray) : fragment.getResources().getColor(R.color.text_light_gray_color);
                deadline.setTextColor(highlightColor);
                tip.setTextColor(tipHighlightColor);

            } else {
                deadLayout.setVisibility(View.GONE);
            }
        } else {
            deadLayout.setVisibility(View.GONE);
        }

        String instituteName = opportunity.getOpportunityInstituteName();
        name.setText(instituteName == null ? "" : instituteName);
        name.setVisibility(instituteName == null ? View.GONE : View.VISIBLE);
        List<Integer> filterList = opportunity.getTypeList();

        // address is hidden for study-abroad opportunities
        boolean isShow = true;
        boolean isShowCountry = false;

        row.setVisibility(View.VISIBLE);
        // The row is cleared before tags are added, so tags from an earlier binding of this view
        // do not accumulate.
        row.removeAllViews();
        // Each non-zero entry is a string resource id and becomes one tag view. studying_abroad
        // hides the address. isShowCountry is overwritten on each tag, so the last non-zero tag
        // decides whether the country shows.
        for (Integer item : filterList) {
            if (item != 0) {
                if (item == R.string.studying_abroad) {
                    isShow = false;
                }
                String name1 = "" + fragment.getResources().getString(item);
                TextView tTextView = (TextView) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_tag_institute, null);
                tTextView.setBackgroundResource(Program.getOpportunityBg(fragment.getActivity(), name1));
                isShowCountry = Utils.isShowCountry(fragment.getActivity(), name1);
                tTextView.setText(name1);
                row.addView(tTextView);
            }
        }
        // Labels are added after the type tags in the same row. Zero ids are skipped.
        for (int i = 0; i < opportunity.getLabelList().size(); i++) {
            Integer id = opportunity.getLabelList().get(i);
            if (id != 0) {
                View v = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.label_layout, null);
                final TextView labelView = (TextView) v.findViewById(R.id.label_name);
                labelView.setText(fragment.getResources().getString(id));
                row.addView(v);
            }
        }
        if (isShowCountry && !TextUtils.isEmpty(opportunity.getInstituteCountry())) {

            instituteCountry.setText(opportunity.getInstituteCountry());
            instituteCountryLayout.setVisibility(View.VISIBLE);
        } else {
            instituteCountryLayout.setVisibility(View.GONE);
        }
        LinearLayout addressLayout = (LinearLayout) convertView.findViewById(R.id.institute_address_layout);
        if (TextUtils.isEmpty(opportunity.getAddress()) || !isShow) {
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            String fields = opportunity.getFields();
            String address = opportunity.getAddress();
            if (!TextUtils.isEmpty(fields)) {
                address = String.format("%s\u3000%skm", address, fields);
            }
            TextView institute_address = (TextView) convertView.findViewById(R.id.institute_address);
            institute_address.setText(address);
        }

        TextView time = (TextView) convertView.findViewById(R.id.time);

        // The time shows only when isShowTime is set and a modified value exists.
        if (TextUtils.isEmpty(opportunity.getModified()) || !isShowTime) {
            time.setVisibility(View.GONE);
        } else {
            time.setVisibility(View.VISIBLE);
            String formatTime = Utils.getTimeStr(fragment.getActivity(), opportunity.getModified());
            if (!TextUtils.isEmpty(formatTime)) {
                time.setText(formatTime);
            }
        }

        final TextView addChecklist = (TextView) convertView.findViewById(R.id.add_to_checklist);
        if (isList) {
            addChecklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click acts only while the label equals the "add" string, so after a
                    // successful add further taps do nothing.
                    if (addChecklist.getText().equals(fragment.getResources().getString(R.string.add))) {
                        StartApplicationDialog startApplicationDialog = new StartApplicationDialog();
                        // More than one deadline opens a dialog to choose one. Otherwise the
                        // program is added directly with the first deadline's date, or with null
                        // when there are no deadlines.
                        if (opportunity.getDeadlines() != null && opportunity.getDeadlines().size() > 1) {
                            startApplicationDialog.setProgram(fragment.getActivity(), opportunity.getId(), opportunity.getDeadlines(), new Action0() {
                                @Override
                                public void call() {
                                    addCheckSuccess(addChecklist);
                                }
                            });
                            startApplicationDialog.show(fragment.getActivity().getSupportFragmentManager(), "application");
                        } else {
                            String date = opportunity.getDeadlines() != null && opportunity.getDeadlines().size() > 0 ? opportunity.getDeadlines().get(0).date : null;
                            startApplicationDialog.addChecklist(fragment.getActivity(), opportunity.getId(), date, new Action0() {
                                @Override
                                public void call() {
                                    addCheckSuccess(addChecklist);
                                }
                            });
                        }
                    }
                }
            });
            // Without an event the label is left as it is. With one, the label is "added" if any
            // checklist's program id equals this opportunity's id, and "add" otherwise.
            if (checklistsEvent != null) {
                ChecklistExtra c = null;
                for (ChecklistExtra checklist : checklistsEvent.getChecklists()) {
                    if (checklist.getProgram() != null && checklist.getProgram().getId().equals(opportunity.getId())) {
                        c = checklist;
                        break;
                    }
                }
                if (c != null) {
                    addChecklist.setText(R.string.added);
                } else {
                    addChecklist.setText(R.string.add);
                }
            }


        } else {
            // Outside list mode the button is never usable. It keeps its space (INVISIBLE) when
            // the tag row has children and is removed (GONE) when the row is empty.
            if (row.getChildCount() > 0) {
                addChecklist.setVisibility(View.INVISIBLE);
            } else {
                addChecklist.setVisibility(View.GONE);
            }
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInstituteGA) {
                    Utils.sendTrackerByEvent("institute_dataset_xiaoyuan_opportunity_content");
                }
                ProgramActivity.startActivity(fragment.getActivity(), opportunity.getId());
            }
        });

        // The divider line shows only outside list mode.
        convertView.findViewById(R.id.bottom_line).setVisibility(isList ? View.GONE : View.VISIBLE);
    }
}
