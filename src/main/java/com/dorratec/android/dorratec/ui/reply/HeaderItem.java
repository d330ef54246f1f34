/*
 * Fills the header of a reply screen: the author's name, bio and avatar, and the title of the
 * parent thread. The title opens the thread through HomeActivity using the stored id. The author
 * block opens that user's profile actions. Author details come from the post when it is built; if
 * the post has no author, the name, bio, avatar and profile link are all skipped.
 */
package com.dorratec.android.dorratec.ui.reply;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.models.UserRefExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.profile.action.ActionActivity;
import com.dorratec.android.dorratec.ui.thread.HomeActivity;

public class HeaderItem extends CardBottomLine {
    /**
     * Null when the post has no author; every author-dependent step checks this.
     */
    private UserRefExtra userProfileExtra;

    /**
     * Must be non-null, because updateView reads its title without a check.
     */
    private ThreadExtra thread;
    private String id;

    public HeaderItem(Fragment fragment, String id,
                      Thread.FullPost post,
                      ThreadExtra thread) {
        super(fragment, R.layout.view_reply_header);
        this.thread = thread;
        this.id = id;
        if (post.author != null) {
            userProfileExtra = new UserRefExtra(post.author);
        }
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        if (userProfileExtra != null) {
            ((TextView) view.findViewById(R.id.name)).setText(userProfileExtra.getName());
            TextView bio = (TextView) view.findViewById(R.id.description);
            // The bio is made visible only when non-empty; this code never hides it again on a
            // rebind.
            if (!TextUtils.isEmpty(userProfileExtra.getBio())) {
                bio.setText(userProfileExtra.getBio());
                bio.setVisibility(View.VISIBLE);
            }
        }
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(thread.getTitle());
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.startActivity(fragment.getActivity(), id);
            }
        });
        ImageView head = (ImageView) view.findViewById(R.id.head);
        if (userProfileExtra != null) {
            // Requests a 128-pixel avatar. An empty URL falls back to the default account icon,
            // and any other URL is loaded through Utils.loadImageBasedOnNetworkType.
            String url = AccountExtra.getAvatarUrl(userProfileExtra.getAvatarKey(), 128);
            if (TextUtils.isEmpty(url)) {
                head.setImageResource(R.drawable.ic_left_account);
            } else {
                Utils.loadImageBasedOnNetworkType(url, head);
            }
            // The profile link is set only when there is an author, since it needs the author's
            // UUID.
            view.findViewById(R.id.layout_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionActivity.startActivity(fragment.getActivity(), userProfileExtra.getUUID());
                }
            });
        }
    }
}
