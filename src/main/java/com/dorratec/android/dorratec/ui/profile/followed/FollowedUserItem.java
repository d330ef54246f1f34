/*
 * Binds one followed user to a card: avatar, optional bio and name, plus a tap on the card that
 * opens that user's action screen by UUID. HomeFragment creates one card for each followed profile
 * that has a non-empty UUID.
 */
package com.dorratec.android.dorratec.ui.profile.followed;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.models.PublicProfileExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.profile.action.ActionActivity;

public class FollowedUserItem extends CardBottomItem {

    private PublicProfileExtra account;

    public FollowedUserItem(Fragment fragment, PublicProfileExtra account) {
        super(fragment, R.layout.view_bookmark_follow_user);
        // The fragment is stored on the inherited field because the click listener needs the
        // fragment's activity at tap time.
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public void updateView(View v, Item.ItemContext context) {
        ImageView imageView = (ImageView) v.findViewById(R.id.img_head);
        // The avatar key becomes a URL requested at size 128. An empty URL falls back to the
        // bundled account icon; otherwise the image goes through the network-type-aware loader.
        String imgUrl = AccountExtra.getAvatarUrl(account.getAvatarKey(), 128);
        if (TextUtils.isEmpty(imgUrl)) {
            imageView.setImageResource(R.drawable.ic_left_account);
        } else {
            Utils.loadImageBasedOnNetworkType(imgUrl, imageView);
        }

        TextView tvBio = (TextView) v.findViewById(R.id.text_bio);
        String bio = account.getBio();
        // The bio row collapses entirely when the bio is blank, so cards without one take no extra
        // height.
        if (!TextUtils.isEmpty(bio)) {
            tvBio.setText(bio);
            tvBio.setVisibility(View.VISIBLE);
        } else {
            tvBio.setVisibility(View.GONE);
        }

        ((TextView) v.findViewById(R.id.text_name)).setText(account.getName());

        // The listener is set again on each bind, so a reused view always opens the account
        // currently bound to it.
        v.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionActivity.startActivity(
                        fragment.getActivity(),
                        account.getUUID()
                );
            }
        });
    }
}
