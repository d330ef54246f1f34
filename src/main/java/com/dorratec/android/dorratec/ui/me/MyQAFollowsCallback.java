/*
 * Fills the fragment's list with the user's followed tags, followed smqs or followed users,
 * depending on qaItem, from a single follows response. The list is cleared first, and a kind whose
 * list is null or empty gets a placeholder card. The cursor is then set to null, so
 * MyQADetailAdapter.load requests no further pages.
 */
package com.dorratec.android.dorratec.ui.me;

import android.text.TextUtils;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.qa.TagsItem;

import rx.functions.Action1;

class MyQAFollowsCallback implements
    Action1<QATagApi.MyQAFollowsJson> {
  final MyQADetailFragment fragment;

  MyQAFollowsCallback(MyQADetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void call(QATagApi.MyQAFollowsJson myQAFollowsJson) {
    fragment.getAdapter().clearItems();
    switch (fragment.qaItem) {
      case MY_FOLLOWED_TAGS:
        if (myQAFollowsJson.tags != null
            && myQAFollowsJson.tags.size() > 0) {
          for (QATagApi.QAJson.Tag tag : myQAFollowsJson.tags) {
            fragment.getAdapter().addItem(new TagsItem(fragment, tag));
          }
        } else {
          fragment.getAdapter().addItem(
              new CardEmptyItem(fragment, R.drawable.ic_tag_black, R.string.empty_card_title)
          );
        }
        break;
      case MY_FOLLOWED_SMQ:
        // Followed smqs use the same TagsItem card as followed tags.
        if (myQAFollowsJson.smqs != null
            && myQAFollowsJson.smqs.size() > 0) {
          for (QATagApi.QAJson.Tag tag : myQAFollowsJson.smqs) {
            fragment.getAdapter().addItem(new TagsItem(fragment, tag));
          }
        } else {
          fragment.getAdapter().addItem(
              new CardEmptyItem(fragment, R.drawable.ic_tag_black, R.string.empty_card_title)
          );
        }
        break;
      case MY_FOLLOWED_USERS:
        if (myQAFollowsJson.users != null
            && myQAFollowsJson.users.size() > 0) {
          for (AccountApi.AccountData.Account account : myQAFollowsJson.users) {
            // Entries without a uuid are skipped, since the card's click opens a profile by uuid;
            // if every entry is skipped, no placeholder appears.
            if (account != null && !TextUtils.isEmpty(account.uuid)) {
              fragment.getAdapter().addItem(
                  new MyQADetailFollowedUserItem(fragment, account)
              );
            }
          }
        } else {
          fragment.getAdapter().addItem(
              new CardEmptyItem(fragment, R.drawable.ic_tag_black, R.string.empty_card_title)
          );
        }
        break;
    }
    // These run for every kind, ending the refresh and marking the list complete after one
    // response.
    fragment.setRefreshComplete();
    fragment.getAdapter().setCursor(null);
    fragment.getAdapter().notifyDataSetChanged();
  }
}
