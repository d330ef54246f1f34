/*
 * Opens the profile screen for the account shown on a followed-user card, passing that card's host
 * activity and the account uuid.
 */
package com.dorratec.android.dorratec.ui.me;

import android.view.View;

class AccountClickListener implements View.OnClickListener {
  final MyQADetailFollowedUserItem item;

  AccountClickListener(MyQADetailFollowedUserItem item) {
    this.item = item;
  }

  @Override public void onClick(View view) {
    MyInfoActivity.startActivity(
        item.fragment.getActivity(),
        item.account.uuid);
  }
}
