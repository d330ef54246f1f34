/*
 * Shows one kind of a user's Q&A content or follows, chosen by the QAItem ordinal, uuid and name
 * that createFragment stores in its arguments. Each onResume rereads the arguments, sets the
 * activity title and starts a load. The four content kinds page through getMyQAByKindJson into
 * MyQAByKindCallback; the three follow kinds fetch once through getMyQAFollowsJson into
 * MyQAFollowsCallback. Both subscriptions are registered with unsubscribeWhenStopped.
 */
package com.dorratec.android.dorratec.ui.me;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.me.MyQADetailActivity.QAItem;

public class MyQADetailFragment extends DeckFragment {
  /**
   * The list name sent with paged requests; it stays empty for the follow kinds, which never send
   * it.
   */
  private String kind = "";
  QAItem qaItem;
  String uuid;

  public static MyQADetailFragment createFragment(int qaItem, String uuid,
                                                  String name) {
    MyQADetailFragment fragment = new MyQADetailFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(MyQADetailActivity.QA_ID, qaItem);
    bundle.putString(MyQADetailActivity.UUID, uuid);
    bundle.putString(MyQADetailActivity.ACCOUNT_NAME, name);
    fragment.setArguments(bundle);
    return fragment;
  }

  private void loadData() {
    int id = getArguments().getInt(MyQADetailActivity.QA_ID);
    uuid = getArguments().getString(MyQADetailActivity.UUID);
    String name = getArguments().getString(MyQADetailActivity.ACCOUNT_NAME);

    // values()[id] throws if the stored ordinal is out of range, so id must come from
    // QAItem.ordinal().
    qaItem = QAItem.values()[id];
    switch (qaItem) {
      case MY_QUESTION:
        kind = "create_thread";
        // With no account name the generic title is used; otherwise the name is formatted into a
        // template title.
        if (name == null) {
          getActivity().setTitle(R.string.me_my_qa_user_question);
        } else {
          ((MyQADetailActivity) getActivity()).setTitle(getResources().getString(R.string.me_my_qa_user_question_template, name));
        }
        break;
      case MY_ANSWER:
        kind = "create_response";
        if (name == null) {
          getActivity().setTitle(R.string.me_my_qa_user_response);
        } else {
          ((MyQADetailActivity) getActivity()).setTitle(getResources().getString(R.string.me_my_qa_user_response_template, name));
        }
        break;
      case MY_LIKED_QA:
        kind = "like_thread";
        getActivity().setTitle(R.string.me_my_qa_user_like_qa);
        break;
      case MY_LIKED_REPLY:
        kind = "like_response";
        getActivity().setTitle(R.string.me_my_qa_user_like_reply);
        break;
      case MY_FOLLOWED_TAGS:
        getActivity().setTitle(R.string.my_followed_tags);
        break;
      case MY_FOLLOWED_SMQ:
        getActivity().setTitle(R.string.my_followed_smq);
        break;
      case MY_FOLLOWED_USERS:
        getActivity().setTitle(R.string.my_followed_users);
        break;
    }

    if (qaItem == QAItem.MY_FOLLOWED_TAGS
        || qaItem == QAItem.MY_FOLLOWED_SMQ
        || qaItem == QAItem.MY_FOLLOWED_USERS) {
      loadQAFollows(uuid);
    } else {
      // A null cursor marks the first page, which makes MyQAByKindCallback clear the list first.
      loadQADetailByKind(null, uuid);
    }
  }

  /**
   * Also called by MyQADetailAdapter.load with the saved cursor, so kind must already have been
   * set by loadData.
   */
  final void loadQADetailByKind(String cursor, String uuid) {
    unsubscribeWhenStopped(wrapObservable(
            QATagApi.getMyQAByKindJson(kind, cursor, size, uuid))
            .subscribe(new MyQAByKindCallback(this, cursor)));
  }

  private void loadQAFollows(String uuid) {
    unsubscribeWhenStopped(wrapObservable(
            QATagApi.getMyQAFollowsJson(uuid))
            .subscribe(new MyQAFollowsCallback(this)));
  }

  @Override public DeckAdapter createDeckAdapter(View root) {
    return new MyQADetailAdapter(this, root.getContext());
  }

  /**
   * Loading here means each return to the screen reloads the first page or the follow list from
   * scratch.
   */
  @Override public void onResume() {
    super.onResume();
    loadData();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }
}
