/*
 * Draws the top card of an answer: author name, optional bio, avatar and the question title.
 * Tapping the title opens the whole question by its id, and tapping the avatar opens the author's
 * profile by uuid. All data comes from the constructor, filled in by the fragment when it builds
 * the list.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.models.QAExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.me.MyInfoActivity;

public class QADetailReplyHeaderItem extends CardTopItem {

    QATagApi.Threads.Replies replies;
    private QAExtra qa;
    String id;

    public QADetailReplyHeaderItem(Fragment fragment,
                                   String id,
                                   QATagApi.Threads.Replies replies,
                                   QAExtra qa) {
        super(fragment, R.layout.item_qa_detail_replies_header);
        this.replies = replies;
        this.qa = qa;
        this.id = id;
    }

    @Override
    public void updateView(View v, ItemContext context) {
        // Without an author the name, bio and avatar keep whatever the layout provides, and the
        // avatar gets no click listener.
        if (replies.author != null) {
            ((TextView) v.findViewById(R.id.replies_name)).setText(replies.author.name);
            TextView bioView = (TextView) v.findViewById(R.id.replies_bio);
            // The bio is made visible only when non-empty; it is never hidden here, so otherwise
            // the layout's visibility applies.
            if (!TextUtils.isEmpty(replies.author.bio)) {
                bioView.setText(replies.author.bio);
                bioView.setVisibility(View.VISIBLE);
            }
        }
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(qa.getTitle());

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QADetailActivity.startActivity(fragment.getActivity(), id);
            }
        });


        ImageView avatarImageView = (ImageView) v.findViewById(R.id.replies_avatar);
        if (replies.author != null) {
            // Requests an avatar URL of size 128 from the avatar key; an empty result falls back
            // to the bundled default image.
            String avatarUrl =
                    AccountExtra.getAvatarUrl(replies.author.avatar_key, 128);
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarImageView.setImageResource(R.drawable.user_default_avatar);
            } else {
                Utils.loadImageBasedOnNetworkType(avatarUrl, avatarImageView);
            }
            avatarImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyInfoActivity.startActivity(fragment.getActivity(), replies.author.uuid);
                }
            });
        }
    }

}
