/*
 * Turns one page of a user's questions, answers or liked items into deck cards, taking the list
 * that matches the fragment's qaItem. MyQADetailFragment.loadQADetailByKind creates it with the
 * cursor used for that request. A null cursor means the first page, so old cards are cleared and
 * an empty result shows a placeholder card. It then stores the next cursor, which
 * MyQADetailAdapter.load uses to fetch more.
 */
package com.dorratec.android.dorratec.ui.me;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.qa.QAQuestionItem;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

class MyQAByKindCallback implements Action1<QATagApi.MyQAByKindJson> {
  final MyQADetailFragment fragment;
  final String cursor;

  MyQAByKindCallback(MyQADetailFragment fragment, String cursor) {
    this.fragment = fragment;
    this.cursor = cursor;
  }

  @Override public void call(QATagApi.MyQAByKindJson qaItem) {
    // Only a first-page load replaces the list; later pages append below existing cards.
    if (cursor == null) {
      fragment.getAdapter().clearItems();
    }

    int count = 0;
    List<QATagApi.MyQAByKindJson.MyQAItem> lists = new ArrayList<>();
    boolean isLiked = false;
    boolean showQuestion = false;     // 是否在答案中显示问题

    // Answers and liked replies become response cards that include their question; questions and
    // liked questions become plain question cards.
    switch (fragment.qaItem) {
      case MY_QUESTION:
        lists = qaItem.create_thread;
        showQuestion = false;
        break;
      case MY_ANSWER:
        lists = qaItem.create_response;
        showQuestion = true;
        break;
      case MY_LIKED_QA:
        lists = qaItem.like_thread;
        isLiked = true;
        showQuestion = false;
        break;
      case MY_LIKED_REPLY:
        lists = qaItem.like_response;
        isLiked = true;
        showQuestion = true;
        break;
    }

    // An empty later page takes the else branch, adding nothing but still computing a cursor from
    // a count of 0.
    if (cursor == null && (lists == null || lists.size() <= 0)) {
      fragment.getAdapter().addItem(
          new CardEmptyItem(fragment, R.drawable.ic_tag_black, R.string.empty_card_title)
      );
      fragment.getAdapter().setCursor(null);
    } else {
      if (lists != null) {
        count = lists.size();
        for (QATagApi.MyQAByKindJson.MyQAItem myQAItem : lists) {
          if (myQAItem != null) {
            if (showQuestion) {
              fragment.getAdapter().addItem(
                  new MyQADetailResponseItem(fragment, myQAItem, isLiked));
            } else {
              fragment.getAdapter().addItem(
                  new QAQuestionItem(fragment, myQAItem.thread, false, true));
            }
          }
        }
      }
      // Utils.getNextCursor receives the old cursor, page size and items received, and its result
      // decides whether paging continues.
      fragment.getAdapter().setCursor(
          Utils.getNextCursor(cursor, fragment.size, count));
    }

    fragment.getAdapter().notifyDataSetChanged();
  }
}
