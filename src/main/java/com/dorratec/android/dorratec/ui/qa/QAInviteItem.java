/*
 * Card for one suggested answerer: shows avatar, name and bio, opens the user's profile when the
 * avatar is tapped, and sends an invite for the question id when the invite button is tapped.
 * isInvited lives on the item, not the view, and on each bind decides which of the invite and
 * invited layouts is visible.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.api.QATagApi.QARepliersJson.QAReply;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.me.MyInfoActivity;

public class QAInviteItem extends CardTopItem {
    QAReply reply;
    String id;
    /**
     * Starts false and is flipped locally on each tap without waiting for the API result; nothing
     * restores it from the server, so a newly built item shows the invite state again.
     */
    boolean isInvited=false;

    public QAInviteItem(Fragment fragment,String id, QAReply r) {
        super(fragment, R.layout.invite_card_layout);
        this.id=id;
        this.reply = r;
    }
    @Override
    public void updateView(final View view, final ItemContext context) {
        ImageView imageView = (ImageView) view.findViewById(R.id.avatar_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyInfoActivity.startActivity(fragment.getActivity(),reply.user.uuid);
            }
        });

        View view_invite_layout = view.findViewById(R.id.invite_state_layout);
        view_invite_layout.setVisibility(isInvited? View.GONE:View.VISIBLE);
        View view_invited_layout = view.findViewById(R.id.invited_state_layout);
        view_invited_layout.setVisibility(isInvited?View.VISIBLE:View.GONE);

        View btnInvite = view.findViewById(R.id.invite_btn);
        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.sendTrackerByAction("socialbehavior_answerinvite");
                // The request names the user by reply.user.name, and its result is not used here.
                // Rebinding the same view right after flipping isInvited swaps the visible layout
                // immediately.
                QATagApi.inviteAnswer(QAInviteItem.this.id,reply.user.name).subscribe();
                isInvited = !isInvited;
                updateView(view,context);
                Utils.toast(R.string.qa_invite_message);
            }
        });

        TextView textViewName = (TextView) view.findViewById(R.id.title_text);
        textViewName.setText(reply.user.name);
        TextView textViewDescription = (TextView) view.findViewById(R.id.description_text);
        textViewDescription.setText(reply.user.bio);

        // An empty URL from AccountExtra falls back to the default portrait; otherwise loading
        // goes through Utils.loadImageBasedOnNetworkType.
        String url = AccountExtra.getAvatarUrl(reply.user.avatar_key, 128);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.default_portrait);
        } else {
            Utils.loadImageBasedOnNetworkType(url, imageView);
        }
    }
}
