/*
 * A card showing one answer with its question title, author name, avatar, excerpt, like count and
 * a like/unlike label. Tapping the title area opens the whole question through
 * OpenThreadClickListener. Tapping the answer block goes through OpenPostClickListener, which
 * picks a screen from the post's id path. isLiked only switches the label text.
 */
package com.dorratec.android.dorratec.ui.me;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class MyQADetailResponseItem extends IntervalCardItem {
  QATagApi.MyQAByKindJson.MyQAItem myQAItem;
  private boolean isLiked;
  Fragment fragment; // read by the click listeners

  public MyQADetailResponseItem(Fragment fragment,
                                QATagApi.MyQAByKindJson.MyQAItem qaItem,
                                boolean isLiked) {
    super(fragment, R.layout.item_my_qa_response);
    this.fragment = fragment;
    this.myQAItem = qaItem;
    this.isLiked = isLiked;
  }

  @Override public void updateView(View view, ItemContext context) {
    // When the question, post or author is missing, nothing is bound and the view keeps whatever
    // it already shows.
    if (myQAItem != null
        && myQAItem.thread != null
        && myQAItem.post != null
        && myQAItem.post.author != null) {

      ViewGroup group = (ViewGroup) view.findViewById(R.id.meta_holder);
      group.setVisibility(View.VISIBLE);
      // The holder is cleared before inflating, so a reused view holds exactly one reply block.
      group.removeAllViews();

      TextView title = (TextView) view.findViewById(R.id.question_title);
      title.getPaint().setFakeBoldText(true);
      title.setText(myQAItem.thread.title.trim());

      LayoutInflater inflater = LayoutInflater.from(view.getContext());
      View responseView = inflater.inflate(R.layout.item_meta_reply, group, false);
      group.addView(responseView);

      TextView authorView = (TextView) responseView.findViewById(R.id.reply_author);
      TextView likes = (TextView) responseView.findViewById(R.id.num_like);
      TextView text = (TextView) responseView.findViewById(R.id.text);

      authorView.setText(myQAItem.post.author.name);

      // A missing content or excerpt sets empty text rather than leaving an earlier card's
      // excerpt.
      if (myQAItem.post.content != null && myQAItem.post.content.excerpt != null) {
        text.setText(Utils.fromHtml(myQAItem.post.content.excerpt, fragment.getActivity()));
      } else {
        text.setText("");
      }

      ((TextView) responseView.findViewById(R.id.liked))
          .setText(isLiked ? R.string.qa_meta_unlike : R.string.qa_meta_like);
      // A null like count is displayed as "0".
      if (myQAItem.post.num_like != null) {
        likes.setText(myQAItem.post.num_like);
      } else {
        likes.setText("0");
      }

      // The avatar view is looked up on the card root, not inside the inflated reply block; an
      // empty URL uses the default image.
      ImageView authorImage = (ImageView) view.findViewById(R.id.reply_avatar);
      String avatarImage = AccountExtra.getAvatarUrl(myQAItem.post.author.avatar_key, 128);
      if (TextUtils.isEmpty(avatarImage)) {
        authorImage.setImageResource(R.drawable.default_avatar);
      } else {
        Utils.loadImageBasedOnNetworkType(avatarImage, authorImage);
      }

      // Both listeners are rebound on every update, so clicks act on this item's data.
      view.findViewById(R.id.name_holder).setOnClickListener(new OpenThreadClickListener(this));
      responseView.setOnClickListener(new OpenPostClickListener(this));
    }
  }
}
