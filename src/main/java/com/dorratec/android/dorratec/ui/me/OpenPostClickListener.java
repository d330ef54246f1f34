/*
 * Opens the screen matching the depth of the clicked post, judged by the size of post_id_path.
 */
package com.dorratec.android.dorratec.ui.me;

import android.view.View;

import com.dorratec.android.dorratec.ui.qa.QADetailActivity;
import com.dorratec.android.dorratec.ui.qa.QADetailReplyActivity;
import com.dorratec.android.dorratec.ui.threads.CommentsActivity;

class OpenPostClickListener implements View.OnClickListener {
  final MyQADetailResponseItem item;

  OpenPostClickListener(MyQADetailResponseItem item) {
    this.item = item;
  }

  @Override public void onClick(View view) {
    if (item.myQAItem.post_id_path != null) {
      // Two ids open the reply screen for this post, three open the question itself, and four open
      // the comments on the reply whose id is path element 1. Other sizes, or a null path, do
      // nothing.
      if (item.myQAItem.post_id_path.size() == 2) {
        QADetailReplyActivity.startActivity(
            item.fragment.getActivity(),
            item.myQAItem.thread.id, item.myQAItem.post.id);
      }
      if (item.myQAItem.post_id_path.size() == 3) {
        QADetailActivity.startActivity(
            item.fragment.getActivity(),
            item.myQAItem.thread.id);
      }
      if (item.myQAItem.post_id_path.size() == 4) {
        // A missing author passes a null name to the comments screen.
        String name = null;
        if (item.myQAItem.post.author != null) {
          name = item.myQAItem.post.author.name;
        }
        CommentsActivity.startActivity(
            item.fragment.getActivity(),
            item.myQAItem.thread.id, item.myQAItem.post_id_path.get(1), name);
      }
    }
  }
}
