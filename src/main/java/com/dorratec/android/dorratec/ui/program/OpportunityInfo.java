/*
 * Top card of a program page, showing its deadline text, its address with an optional distance,
 * and an add-checklist control. The constructor links any existing checklist found in a
 * ChecklistsEvent. updateView fills the views, attaches OpenMapListener to the address row and
 * AddChecklistListener to the checklist control, and asks ProgramActivity to show the checked or
 * unchecked state. AddChecklistListener reads and writes this object's checklist and isAdd fields,
 * and calls back into addCheckSuccess once a checklist is created.
 */
package com.dorratec.android.dorratec.ui.program;

import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.events.ChecklistsEvent;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

import java.util.Locale;

public class OpportunityInfo extends CardTopItem {

  /**
   * Package-private so the listeners in this package can read it directly.
   */
  Program opportunity;
  private String data;
  private String address;
  /**
   * Existing checklist for this program, or null when none matched. AddChecklistListener opens it
   * when set and creates a new one when null.
   */
  ChecklistExtra checklist = null;
  /**
   * Guards against starting a second checklist creation; AddChecklistListener sets it, and every
   * updateView resets it.
   */
  boolean isAdd = false;

  public OpportunityInfo(Fragment fragment,
                         Program opportunity,
                         String data,
                         String address,
                         ChecklistsEvent event) {
    super(fragment, R.layout.item_opportunity_info);
    this.opportunity = opportunity;
    this.data = data;
    this.address = address;

    // Takes the first checklist whose program id matches this opportunity and skips checklists
    // with no program. With no event, the field stays null.
    if (event != null) {
      for (ChecklistExtra item : event.getChecklists()) {
        if (item.getProgram() != null &&
            item.getProgram().getId().equals(opportunity.getId())) {
          this.checklist = item;
          break;
        }
      }
    }
  }

  /**
   * Marks the control as checked through ProgramActivity only when textView is non-null; the
   * success toast shows either way. The checklist field is not set here, so isAdd alone blocks
   * another creation until the next bind.
   */
  final void addCheckSuccess(TextView textView, TextView checkView) {
    if (textView != null) {
      ((ProgramActivity) fragment.getActivity()).showCheckView(checkView, textView, true);
    }

    Utils.toast(R.string.add_checklist_success);
  }

  Fragment getFragment() {
    return fragment;
  }

  public void setChecklist(ChecklistExtra checklist) {
    this.checklist = checklist;
  }

  @Override
  public void updateView(View view, ItemContext context) {
    super.updateView(view, context);
    // Each bind clears the guard, so a new creation can be attempted once the view is refreshed.
    isAdd = false;
    LinearLayout opportunityListCardDataLayout = (LinearLayout)
        view.findViewById(R.id.opportunity_card_data_layout);
    // A null or empty data string hides the whole deadline block.
    if (TextUtils.isEmpty(data)) {
      opportunityListCardDataLayout.setVisibility(View.GONE);
    } else {
      boolean isEnd = opportunity.isOpportunityTimeOut();
      TextView deadLineTextView = (TextView)
          view.findViewById(R.id.opportunity_card_data);
      opportunityListCardDataLayout.setVisibility(View.VISIBLE);
      deadLineTextView.setText(data);
      // When a start time exists, its formatted form is appended after the deadline text,
      // separated by a space.
      if (!TextUtils.isEmpty(opportunity.getStartTime())) {
        String text = deadLineTextView.getText() + "";
        deadLineTextView.setText(
            String.format(Locale.getDefault(), "%s %s", text,
                Utils.getOppStartTime(opportunity.getStartTime())));
      }

      // Past-deadline programs grey out both the date and its label.
      deadLineTextView.setTextColor(isEnd ?
          fragment.getResources().getColor(R.color.light_grey) :
          fragment.getResources().getColor(R.color.opportunity_deadline));

      TextView dataLabelTextView = (TextView)
          view.findViewById(R.id.opportunity_card_data_label);
      dataLabelTextView.setTextColor(isEnd ?
          fragment.getResources().getColor(R.color.light_grey) :
          fragment.getResources().getColor(R.color.opportunity_card_data_label));

    }

    LinearLayout addressLayout = (LinearLayout)
        view.findViewById(R.id.opportunity_card_address_layout);
    TextView addressTextView = (TextView)
        view.findViewById(R.id.opportunity_card_address);
    if (!TextUtils.isEmpty(address)) {
      // getFields supplies the distance text shown after the address; if it is empty, the address
      // is shown alone.
      String distance = opportunity.getFields();

      addressLayout.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(distance)) {
        int start = address.length() + 1;
        String addressText = String.format("%s\u3000%skm", address, distance);
        SpannableString addressKm = new SpannableString(addressText);
        addressKm.setSpan(new ForegroundColorSpan(fragment.
                getResources().getColor(R.color.opportunity_card_data_label)),
            start, addressText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        addressTextView.setText(addressKm);
      } else {
        addressTextView.setText(address);
      }

      // The map dialog can be reached only when an address is shown.
      addressLayout.setOnClickListener(new OpenMapListener(this));
    } else {
      addressLayout.setVisibility(View.GONE);
    }

    final TextView addChecklist = (TextView) view.findViewById(R.id.add_checklist);
    final TextView addChecklistIcon = (TextView) view.findViewById(R.id.add_checklist_icon);
    // A fresh listener on each bind holds this bind's TextViews; ProgramActivity then shows them
    // as checked only when a checklist is linked.
    view.findViewById(R.id.add_check_list).setOnClickListener(
        new AddChecklistListener(this, addChecklist, addChecklistIcon));

    ((ProgramActivity) fragment.getActivity()).showCheckView(addChecklistIcon,
        addChecklist, checklist != null);
  }
}
