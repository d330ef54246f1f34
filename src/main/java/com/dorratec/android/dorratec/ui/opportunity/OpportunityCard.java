/*
 * Binds one Program to a list or detail card. It fills in name, deadline, title, type and label
 * tags, country, address with distance, and the modified time. Tag resource ids found in the
 * program decide whether the country row and the location row are shown. In list mode the card
 * also offers a start-application button whose text reflects whether the program is already in the
 * user's checklists. A tap on the card itself opens ProgramActivity. In detail mode the button is
 * hidden and the card is not clickable.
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
import com.dorratec.android.dorratec.ui.deck.CardItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.program.ProgramActivity;
import com.dorratec.android.dorratec.ui.program.StartApplicationDialog;

import java.util.List;

import rx.functions.Action0;

public class OpportunityCard extends CardItem {

    /**
     * Maximum name lines in list mode; detail mode lifts the limit.
     */
    private static final int LINES = 2;

    private Program opportunity;
    private ChecklistsEvent checklistsEvent;
    private String instituteName;
    private boolean isDetail = false;
    private boolean isShowTime = false;
    /**
     * isShowMore is only forwarded to ProgramActivity, and gaKey is only stored to preferences,
     * both when the card is tapped.
     */
    boolean isShowMore;
    boolean isInstituteGA = false;
    String gaKey;

    public OpportunityCard(Fragment fragment, Program opportunity, ChecklistsEvent checklistsEvent, boolean isDetail, String instituteName,
                           boolean isShowTime, boolean isShowMore, final boolean isInstituteGA, final String gaKey) {
        super(fragment, R.layout.item_program_opportunity);
        this.opportunity = opportunity;
        this.checklistsEvent = checklistsEvent;
        this.isDetail = isDetail;
        this.instituteName = instituteName;
        this.isShowTime = isShowTime;
        this.isShowMore = isShowMore;
        this.isInstituteGA = isInstituteGA;
        this.gaKey = gaKey;
    }

    /**
     * Callback target for both checklist paths. It switches the button text, which also disables
     * further clicks because the click handler acts only on the start_application text.
     */
    final void addCheckSuccess(TextView tvStartApp) {
        if (tvStartApp != null) {
            tvStartApp.setText(R.string.added_in_check_list);
        }
        Utils.toast(R.string.start_application_success);
    }

    /**
     * The new event is applied only when updateView next runs for this card.
     */
    public void setChecklistsEvent(ChecklistsEvent checklistsEvent) {
        this.checklistsEvent = checklistsEvent;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);
        if (!isDetail) {
            view.findViewById(R.id.layout_program).setBackgroundResource(R.drawable.program_bg);
        }
        final TextView tvName = (TextView) view.findViewById(R.id.item_program_name);
        final TextView tvUnitName = (TextView) view.findViewById(R.id.item_university_name);
        TextView tvCountry = (TextView) view.findViewById(R.id.item_program_country);
        final FixGridLayout degreeTypeLayout = (FixGridLayout) view.findViewById(R.id.degree_type_layout);
        LinearLayout countryLayout = (LinearLayout) view.findViewById(R.id.layout_deadline);
        tvName.setText(opportunity.getName());
        if (isDetail) {
            tvName.setMaxLines(Integer.MAX_VALUE);
        } else {
            tvName.setMaxLines(LINES);
        }
        LinearLayout deadLineLayout = (LinearLayout) view.findViewById(R.id.layout_opportunity_deadline);
        //截止日期
        if (opportunity != null) {
            String opportunityData = opportunity.getOpportunityData();
            // The deadline row is shown only when getOpportunityData is non-empty.
            if (TextUtils.isEmpty(opportunityData)) {
                deadLineLayout.setVisibility(View.GONE);
            } else {
                boolean opportunityTimeOut = opportunity.isOpportunityTimeOut();
                TextView tvDeadLine = (TextView) view.findViewById(R.id.text_opportunity_deadline);
                TextView tvDeadLineData = (TextView) view.findViewById(R.id.text_opportunity_deadline_date);
                deadLineLayout.setVisibility(View.VISIBLE);
                tvDeadLine.setText(opportunityData);
                if (!TextUtils.isEmpty(opportunity.getStartTime())) {
                    // The start time is appended after a full-width space to whatever text the row
                    // already shows.
                    tvDeadLine.setText(tvDeadLine.getText() + "　" + Utils.getOppStartTime(opportunity.getStartTime()));
                }
                // Both deadline texts switch to the time-out colour together, but otherwise they
                // use different normal colours.
                tvDeadLine.setTextColor(opportunityTimeOut ? fragment.getResources().getColor(R.color.deadline_time_out) :
                        fragment.getResources().getColor(R.color.deadline_normal));
                tvDeadLineData.setTextColor(opportunityTimeOut ? fragment.getResources().getColor(R.color.deadline_time_out) :
                        fragment.getResources().getColor(R.color.deadline_time_hint_color));
            }
        } else {
            deadLineLayout.setVisibility(View.GONE);
        }

        String opportunityTitle = opportunity.getOpportunityTitle();
        // An empty title falls back to instituteName. The row is hidden only when the result is
        // null, so an empty instituteName still shows an empty row.
        if (TextUtils.isEmpty(opportunityTitle)) {
            opportunityTitle = instituteName;
        }
        tvUnitName.setText(opportunityTitle == null ? "" : opportunityTitle);
        tvUnitName.setVisibility(opportunityTitle == null ? View.GONE : View.VISIBLE);
        List<Integer> typeList = opportunity.getTypeList();
        degreeTypeLayout.setVisibility(View.VISIBLE);
        degreeTypeLayout.removeAllViews();
        // Cleared when any type tag equals R.string.opportunity, and once cleared it hides the
        // location row further down.
        boolean isOpportunity = true;
        boolean isShowCountry = false;
        for (Integer type : typeList) {
            // Each non-zero entry is a string resource id. It is rendered as a tag whose
            // background depends on the resolved text, and 0 entries are skipped.
            if (type != 0) {
                if (type.intValue() == R.string.opportunity) {
                    isOpportunity = false;
                }
                String typeStr = fragment.getResources().getString(type);
                TextView typeTv = (TextView) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.type_tv, null);
                typeTv.setBackgroundResource(Program.getOpportunityBg(fragment.getActivity(), typeStr));
                // Overwritten on every non-zero type, so only the last one decides whether the
                // country row can appear.
                isShowCountry = Utils.isShowCountry(fragment.getActivity(), typeStr);
                typeTv.setText(typeStr);
                degreeTypeLayout.addView(typeTv);
            }
        }

        // Labels are added after the type tags in the same grid, so the detail-mode check on
        // getChildCount counts both.
        for (int i = 0; i < opportunity.getLabelList().size(); i++) {
            Integer labels = opportunity.getLabelList().get(i);
            //0 表示不显示
            if (labels != 0) {
                View labelTv = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_article_cat, null);
                // Only the label at index 0 shows its leading separator, and only if that entry is
                // non-zero.
                if (i == 0) {
                    labelTv.findViewById(R.id.label_interval).setVisibility(View.VISIBLE);
                }
                ((TextView) labelTv.findViewById(R.id.label_tv)).setText(fragment.getResources().getString(labels));
                degreeTypeLayout.addView(labelTv);
            }
        }
        // The country shows only when the last type allows it and the country string is non-empty.
        if (isShowCountry && !TextUtils.isEmpty(opportunity.getInstituteCountry())) {
            tvCountry.setText(opportunity.getInstituteCountry());
            countryLayout.setVisibility(View.VISIBLE);
        } else {
            countryLayout.setVisibility(View.GONE);
        }

        LinearLayout locationLayout = (LinearLayout) view.findViewById(R.id.layout_opp_location);
        // Hidden when there is no address or when any type tag was R.string.opportunity.
        if (TextUtils.isEmpty(opportunity.getAddress()) || !isOpportunity) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            String distance = opportunity.getFields();
            String address = opportunity.getAddress();
            if (!TextUtils.isEmpty(distance)) {
                address = String.format("%s　%skm", address, distance);
            }
            TextView tvAddress = (TextView) view.findViewById(R.id.text_address_tv);
            tvAddress.setText(address);
        }

        //修改时间
        TextView opportunityDateTv = (TextView) view.findViewById(R.id.opportunity_date_tv);
        // The modified time shows only when the card was created with isShowTime and the program
        // has a modified value.
        if (TextUtils.isEmpty(opportunity.getModified()) || !isShowTime) {
            opportunityDateTv.setVisibility(View.GONE);
        } else {
            opportunityDateTv.setVisibility(View.VISIBLE);
            String timeStr = Utils.getTimeStr(fragment.getActivity(), opportunity.getModified());
            // An empty formatted time leaves the view's previous text in place.
            if (!TextUtils.isEmpty(timeStr)) {
                opportunityDateTv.setText(timeStr);
            }
        }

        final TextView tvStartApp = (TextView) view.findViewById(R.id.tv_start_application);
        // List mode: the button and the card tap are wired only here.
        if (!isDetail) {
            tvStartApp.setVisibility(View.VISIBLE);
            tvStartApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the displayed text against the start_application string, so a card
                    // already marked as added ignores clicks.
                    if (tvStartApp.getText().equals(fragment.getResources().getString(R.string.start_application))) {
                        StartApplicationDialog dialog = new StartApplicationDialog();
                        // With more than one deadline the user picks one in the dialog. Otherwise
                        // the checklist entry is added directly without showing the dialog.
                        if (opportunity.getDeadlines() != null && opportunity.getDeadlines().size() > 1) {
                            dialog.setProgram(fragment.getActivity(), opportunity.getId(), opportunity.getDeadlines(), new Action0() {
                                @Override
                                public void call() {
                                    addCheckSuccess(tvStartApp);
                                }
                            });
                            dialog.show(fragment.getActivity().getSupportFragmentManager(), "application");
                        } else {
                            // Uses the first deadline's date, or null when the list is null or
                            // empty.
                            String deadline = opportunity.getDeadlines() != null && opportunity.getDeadlines().size() > 0 ? opportunity.getDeadlines().get(0).date : null;
                            dialog.addChecklist(fragment.getActivity(), opportunity.getId(), deadline, new Action0() {
                                @Override
                                public void call() {
                                    addCheckSuccess(tvStartApp);
                                }
                            });
                        }
                    }
                }
            });
            // Finds a checklist whose program id matches this opportunity; a checklist with no
            // program is skipped. With no event, the button keeps whatever text it already had.
            if (checklistsEvent != null) {
                ChecklistExtra checklist = null;
                for (ChecklistExtra checklist1 : checklistsEvent.getChecklists()) {
                    if (checklist1.getProgram() != null && checklist1.getProgram().getId().equals(opportunity.getId())) {
                        checklist = checklist1;
                        break;
                    }
                }
                if (checklist != null) {
                    tvStartApp.setText(R.string.added_in_check_list);
                } else {
                    tvStartApp.setText(R.string.start_application);
                }
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking runs before navigation, and gaKey is saved to preferences only when
                    // it is non-empty.
                    if (isInstituteGA) {
                        Utils.sendTrackerByEvent("institute_dataset_xiaoyuan_opportunity_content");
                    }
                    if (!TextUtils.isEmpty(gaKey)) {
                        Utils.putPreferencesValue("opportunity_tracker_key", gaKey);
                    }
                    ProgramActivity.startActivity(fragment.getActivity(), opportunity.getId(), instituteName, isShowMore);
                }
            });
        } else {
            // Detail mode keeps the button's space as INVISIBLE when tags exist, and collapses it
            // with GONE when the grid is empty.
            if (degreeTypeLayout.getChildCount() > 0) {
                tvStartApp.setVisibility(View.INVISIBLE);
            } else {
                tvStartApp.setVisibility(View.GONE);
            }
        }
    }
}
