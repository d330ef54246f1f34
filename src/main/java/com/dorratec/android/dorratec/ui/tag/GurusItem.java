/*
 * Binds one person row in a tag's people list: an avatar, the name, an optional count and an
 * optional HTML intro. Tapping the row opens ActionActivity for that user's UUID. Count and intro
 * are independent, each is shown only when supplied, and the intro is rendered through the
 * inherited init helper.
 */
package com.dorratec.android.dorratec.ui.tag;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.UserRef;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.models.UserRefExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.profile.action.ActionActivity;

public class GurusItem extends CardBottomLine {
  private UserRefExtra user;
  private String count;
  private String html;

  public GurusItem(Fragment fragment, UserRef user, String count, String html) {
    super(fragment, R.layout.view_tag_gurus);
    this.fragment = fragment;
    this.user = new UserRefExtra(user);
    this.count = count;
    this.html = html;
      LINES = 2;
  }

  @Override public void updateView(View convertView, Item.ItemContext context) {
    ImageView imageView = (ImageView) convertView.findViewById(R.id.img_head);
    // The avatar URL is requested at size 128; an empty result falls back to the bundled account
    // icon instead of a network load.
    String url = AccountExtra.getAvatarUrl(user.getAvatarKey(),128);

    if (TextUtils.isEmpty(url)) {
      imageView.setImageResource(R.drawable.ic_left_account);
    } else {
      Utils.loadImageBasedOnNetworkType(url, imageView);
    }

    TextView textView = (TextView) convertView.findViewById(R.id.text_number);
    // The text is set only when a count exists, but visibility is set in both cases, so the view
    // never keeps a count from an earlier bind.
    if (count != null)
      textView.setText(
          fragment.getResources().getString(R.string.tag_answerers_number, count));
    textView.setVisibility(count == null ? View.GONE : View.VISIBLE);


    TextView nameView = (TextView) convertView.findViewById(R.id.text_name);
    nameView.setText(user.getName());

    TextView htmlView = (TextView) convertView.findViewById(R.id.txt_content);
    View empty = convertView.findViewById(R.id.empty);

    // Each branch sets both the content view and the empty view, so exactly one of them is visible
    // after every bind.
    if (!TextUtils.isEmpty(html)) {
      htmlView.setVisibility(View.VISIBLE);
      empty.setVisibility(View.GONE);
      init(fragment, convertView.findViewById(R.id.layout_content), html.trim());

    } else {
      htmlView.setVisibility(View.GONE);
      empty.setVisibility(View.VISIBLE);
    }

    convertView.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ActionActivity.startActivity(fragment.getActivity(), user.getUUID());
      }
    });
  }
}
