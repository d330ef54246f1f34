/*
 * A card for one followed account showing its avatar, its name, and an optional bio and gender.
 * Tapping it opens that account's profile through AccountClickListener, which reads this item's
 * fragment and account fields.
 */
package com.dorratec.android.dorratec.ui.me;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class MyQADetailFollowedUserItem extends CardTopItem {
  AccountApi.AccountData.Account account;
  Fragment fragment; // read by AccountClickListener

  public MyQADetailFollowedUserItem(Fragment fragment,
                                    AccountApi.AccountData.Account account) {
    super(fragment, R.layout.item_user);

    this.fragment = fragment;
    this.account = account;
  }

  @Override public void updateView(View view, ItemContext context) {
    ImageView avatarView = (ImageView) view.findViewById(R.id.avatar);

    // An empty URL from getAvatarUrl falls back to the bundled default avatar instead of a network
    // load.
    String avatar = AccountExtra.getAvatarUrl(account.avatar_key, 128);
    if (TextUtils.isEmpty(avatar)) {
      avatarView.setImageResource(R.drawable.default_avatar);
    } else {
      Utils.loadImageBasedOnNetworkType(avatar, avatarView);
    }

    TextView bioView = (TextView) view.findViewById(R.id.bio);
    TextView genderView = (TextView) view.findViewById(R.id.gender);

    // The bio and gender views are only ever made visible here, never hidden, so the layout's
    // default visibility decides what shows when data is absent.
    if (!TextUtils.isEmpty(account.bio)) {
      bioView.setText(account.bio);
      bioView.setVisibility(View.VISIBLE);
    }

    if (account.gender != null) {
      // Any non-null gender other than "female" is shown as male, with the matching text color.
      boolean gender = account.gender.equals("female");

      genderView.setText(gender ? R.string.female : R.string.male);
      genderView.setTextColor(
          gender ? fragment.getResources().getColor(R.color.female)
              : fragment.getResources().getColor(R.color.male));
      genderView.setVisibility(View.VISIBLE);
    }

    ((TextView) view.findViewById(R.id.name))
        .setText(account.name);

    // A new listener is bound on each update, so a reused view opens the current account.
    view.setOnClickListener(new AccountClickListener(this));
  }
}
