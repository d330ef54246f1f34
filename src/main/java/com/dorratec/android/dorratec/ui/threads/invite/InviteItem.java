/*
 * Renders one recommended user as a card row with an avatar, a name, an optional bio, a count line
 * and an invite button, and sends the invitation when the button is tapped. Each row keeps its own
 * invited flag and checks the shared invited list against the limit of six. It then calls the
 * invite API, flips the flag, redraws itself and reports the user to its owner through action2,
 * which updates the shared list.
 */
package com.dorratec.android.dorratec.ui.threads.invite;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.models.PublicProfileExtra;
import com.dorratec.android.dorratec.models.UserRefExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.profile.action.ActionActivity;

import java.util.LinkedList;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;

/**
 * Provides the item view for a recommended user who can be invited.
 */
public class InviteItem extends CardBottomLine {
    private UserRefExtra repliedUser;
    /**
     * Taken from the replied user and shown in the count line through a format string.
     */
    private Integer count;
    /**
     * Per-row state that starts false and is set to true only by a tap, so an invited row stays
     * invited for the life of this item.
     */
    private boolean isInvited = false;
    private String id;
    /**
     * Points to the list its owner holds; its size is checked against INVITATION_LIMIT before each
     * invite.
     */
    private LinkedList<PublicProfileExtra> invitedUsers;
    private Action2<PublicProfileExtra, InviteItem> action2;
    private final int INVITATION_LIMIT = 6;

    /**
     * Creates the invite item.
     * @param fragment fragment that uses the invite view item.
     * @param id ID of the thread.
     * @param invitedUsers user list of invited users.
     * @param repliedUser the user to be invited.
     * @param action2 callback listening to the invite event.
     */
    public InviteItem(Fragment fragment, String id, LinkedList<PublicProfileExtra> invitedUsers,
                      Thread.RepliedUser repliedUser, Action2<PublicProfileExtra, InviteItem> action2) {
        super(fragment, R.layout.view_thread_invite);
        this.id = id;
        this.count = repliedUser.count;
        // The API user is wrapped once, so later renders read the name, bio and avatar from the
        // wrapper.
        this.repliedUser = new UserRefExtra(repliedUser.user);
        this.action2 = action2;
        this.invitedUsers = invitedUsers;
    }

    /**
     * Updates the invited user list.
     * @param invitedUsers the user list of invited users.
     */
    public void updateInvitedUsers(LinkedList<PublicProfileExtra> invitedUsers) {
        // Replaces the reference the limit check uses; HomeFragment passes back its updated list
        // after each invite.
        this.invitedUsers = invitedUsers;
    }

    @Override
    public void updateView(final View v, final Item.ItemContext context) {
        ImageView imgHead = (ImageView) v.findViewById(R.id.head);
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionActivity.startActivity(fragment.getActivity(), repliedUser.getUUID());
            }
        });

        TextView invite = (TextView) v.findViewById(R.id.invite);
        // The button's text and background follow the invited flag, so calling updateView again
        // after a tap redraws the row as invited.
        invite.setText(isInvited ? R.string.invited : R.string.invite);
        invite.setBackgroundResource(isInvited ? R.drawable.follow_gray_bg : R.drawable.follow_red_selector);
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (!isInvited) {
                    if (invitedUsers != null && invitedUsers.size() >= INVITATION_LIMIT) {
                        Utils.toast(R.string.not_invited);
                    } else {
                        Utils.sendTrackerByAction("socialbehavior_answerinvite");
                        // The response is observed on the main thread so the success toast can
                        // show; errors and unsuccessful responses produce no message.
                        new ThreadApi().inviteAnswer(id, repliedUser.getName()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ThreadApi.InviteJson>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(ThreadApi.InviteJson inviteJson) {
                                if (inviteJson != null && inviteJson.success != null && inviteJson.success && inviteJson.error == null) {
                                    Utils.toast(R.string.invite_success);
                                }
                            }
                        });
                        // The flag flips and the row redraws right after the request is sent,
                        // without waiting for the response.
                        isInvited = !isInvited;
                        updateView(v, context);
                        // Runs after the redraw; HomeFragment's callback adds the user to the
                        // shared list, so later limit checks count this invite.
                        action2.call(repliedUser.getProfileExtra(), InviteItem.this);
                    }
                }
            }
        });
        TextView tvName = (TextView) v.findViewById(R.id.name);
        tvName.setText(repliedUser.getName());

        TextView tvDes = (TextView) v.findViewById(R.id.description);
        tvDes.setVisibility(TextUtils.isEmpty(repliedUser.getBio()) ? View.GONE : View.VISIBLE);
        tvDes.setText(repliedUser.getBio());

        TextView tvAsk = (TextView) v.findViewById(R.id.answered);
        tvAsk.setText(fragment.getString(R.string.ask_question_result_number, count));

        String nImageKey = repliedUser.getAvatarKey();
        // The avatar key becomes a URL at size 128; an empty result falls back to the default
        // account icon.
        nImageKey = AccountExtra.getAvatarUrl(nImageKey, 128);

        if (TextUtils.isEmpty(nImageKey)) {
            imgHead.setImageResource(R.drawable.ic_left_account);
        } else {
            Utils.loadImageBasedOnNetworkType(nImageKey, imgHead);
        }
    }
}
