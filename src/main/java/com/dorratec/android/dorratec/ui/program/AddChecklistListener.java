/*
 * Handles taps on a card's add-checklist control. When the OpportunityInfo has no checklist yet,
 * it starts creating one; otherwise it opens the existing checklist. Creation goes through
 * StartApplicationDialog, and on success the callback actions pass the two TextViews held here to
 * OpportunityInfo.addCheckSuccess.
 */
package com.dorratec.android.dorratec.ui.program;

import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.ui.checklist.ChecklistActivity;

class AddChecklistListener implements View.OnClickListener {
  final OpportunityInfo info;
  final TextView addChecklist;
  final TextView addChecklistIcon;

  AddChecklistListener(OpportunityInfo opportunityInfo,
                       TextView addChecklist,
                       TextView addChecklistIcon) {
    this.info = opportunityInfo;
    this.addChecklist = addChecklist;
    this.addChecklistIcon = addChecklistIcon;
  }

  @Override
  public void onClick(View view) {
    // isAdd is set just before a creation starts and is cleared only when
    // OpportunityInfo.updateView rebinds, so repeat taps in between do nothing.
    if (!info.isAdd) {
      if (info.checklist == null) {
        info.isAdd = true;
        StartApplicationDialog startApplicationDialog =
            new StartApplicationDialog();

        // With two or more deadlines the user picks one in the shown dialog; with zero or one, the
        // checklist is added at once and no dialog is shown.
        if (info.opportunity.getDeadlines() != null &&
            info.opportunity.getDeadlines().size() > 1) {
          startApplicationDialog.setProgram(info.getFragment().getActivity(),
              info.opportunity.getId(), info.opportunity.getDeadlines(),
              new DeadlineSuccessAction(this));

          startApplicationDialog.show(
              info.getFragment().getActivity().getSupportFragmentManager(), "application");

        } else {
          String deadline = null;
          // The only deadline's date is used; with no deadlines, or a null list, the date passed
          // on stays null.
          if (info.opportunity.getDeadlines() != null &&
              info.opportunity.getDeadlines().size() > 0) {
            deadline = info.opportunity.getDeadlines().get(0).date;
          }

          startApplicationDialog.addChecklist(info.getFragment().getActivity(),
              info.opportunity.getId(), deadline, new ChecklistSuccessAction(this));
        }
      } else {
        ChecklistActivity.startActivity(info.getFragment().getActivity(), info.checklist.getId(), ChecklistExtra.APPLICATION);
      }
    }
  }
}
