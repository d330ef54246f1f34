/*
 * Callback run after a checklist is added from the deadline-choosing dialog; like
 * ChecklistSuccessAction, it passes the listener's views to addCheckSuccess.
 */
package com.dorratec.android.dorratec.ui.program;

import rx.functions.Action0;

class DeadlineSuccessAction implements Action0 {
  private final AddChecklistListener listener;

  DeadlineSuccessAction(AddChecklistListener addChecklistListener) {
    this.listener = addChecklistListener;
  }

  @Override
  public void call() {
    listener.info.addCheckSuccess(listener.addChecklist, listener.addChecklistIcon);
  }
}
