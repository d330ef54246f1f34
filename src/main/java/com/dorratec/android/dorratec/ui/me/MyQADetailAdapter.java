/*
 * A deck adapter that fetches a further page only when the last callback left a non-empty cursor;
 * a null or empty cursor means the list is complete.
 */
package com.dorratec.android.dorratec.ui.me;

import android.content.Context;
import android.text.TextUtils;

import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

class MyQADetailAdapter extends DeckAdapter {
  final MyQADetailFragment fragment;

  MyQADetailAdapter(MyQADetailFragment fragment, Context context) {
    super(context);
    this.fragment = fragment;
  }

  @Override public void load() {
    if (!TextUtils.isEmpty(cursor)) {
      fragment.loadQADetailByKind(cursor, fragment.uuid);
    }
  }
}
