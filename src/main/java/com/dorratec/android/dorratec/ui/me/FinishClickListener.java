/*
 * Closes the given detail activity on click; MyQADetailActivity hands it to initTitleView.
 */
package com.dorratec.android.dorratec.ui.me;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
  final MyQADetailActivity activity;

  FinishClickListener(MyQADetailActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.finish();
  }
}
