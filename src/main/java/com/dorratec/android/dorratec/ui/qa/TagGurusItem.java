/*
 * Binds one user row: avatar, name, an optional trimmed short intro and an optional contribution
 * count. Tapping the row opens that user's info screen by uuid. TagGurusFragment passes a null
 * count for selected gurus and a reply count for contributors.
 */
package com.dorratec.android.dorratec.ui.qa;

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
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.me.MyInfoActivity;

public class TagGurusItem extends CardTopItem {

    /**
     * Already formatted text; null means the counter view is hidden.
     */
    private String count;
    AccountApi.Author author;

    public TagGurusItem(Fragment fragment, AccountApi.Author author, String count) {
        super(fragment, R.layout.item_tag_gurus);
        // The inherited fragment field is used later for resources and for the activity that the
        // click listener starts from.
        this.fragment = fragment;
        this.author = author;
        this.count = count;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        ImageView avatar = (ImageView) view.findViewById(R.id.item_tag_gurus_avatar_imageview);
        // Builds a 128-size avatar URL from the key; an empty URL falls back to the bundled avatar
        // drawable.
        String image = AccountExtra.getAvatarUrl(author.avatar_key, 128);
        if (TextUtils.isEmpty(image)) {
            avatar.setImageResource(R.drawable.ic_avatar);
        } else {
            Utils.loadImageBasedOnNetworkType(image, avatar);
        }

        TextView contribute = (TextView) view.findViewById(R.id.ask_reply_count);
        // Text is set only when there is a count, but visibility is set in both cases, so whatever
        // state the view had before is overwritten.
        if (count != null) {
            contribute.setText(
                    fragment.getResources().getString(R.string.detail_contribute, count)
            );
        }

        contribute.setVisibility(count == null ? View.GONE : View.VISIBLE);

        TextView name = (TextView) view.findViewById(R.id.item_tag_gurus_username_textview);
        name.setText(author.name);

        TextView note = (TextView) view.findViewById(R.id.note);
        // A null or empty intro hides the note view; otherwise the trimmed intro is shown.
        if (!TextUtils.isEmpty(author.intro_html_short)) {
            note.setText(author.intro_html_short.trim());
            note.setVisibility(View.VISIBLE);
        } else {
            note.setVisibility(View.GONE);
        }

        // Each updateView installs a fresh listener, replacing the one bound earlier to this view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyInfoActivity.startActivity(fragment.getActivity(), author.uuid);
            }
        });
    }
}
