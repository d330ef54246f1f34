/*
 * Opens the question screen for the clicked response card's thread; updateView binds it only when
 * thread is non-null.
 */
package com.dorratec.android.dorratec.ui.me;

import android.view.View;

import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

class OpenThreadClickListener implements View.OnClickListener {
  final MyQADetailResponseItem item;

  OpenThreadClickListener(MyQADetailResponseItem item) {
    this.item = item;
  }

  @Override public void onClick(View view) {
    QADetailActivity.startActivity(
        item.fragment.getActivity(),
        item.myQAItem.thread.id);
  }
}
