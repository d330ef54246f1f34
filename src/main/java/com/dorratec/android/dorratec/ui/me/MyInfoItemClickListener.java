/*
 * Forwards any click on a MyInfoItem row to that item's action0, read at click time.
 */
package com.dorratec.android.dorratec.ui.me;

import android.view.View;

class MyInfoItemClickListener implements View.OnClickListener {
  final MyInfoItem item;

  MyInfoItemClickListener(MyInfoItem item) {
    this.item = item;
  }

  @Override public void onClick(View view) {
    item.action0.call();
  }
}
