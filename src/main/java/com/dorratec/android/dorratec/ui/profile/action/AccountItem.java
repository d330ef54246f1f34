/*
 * Renders the profile header card for one account in a deck list, with avatar, school, major, bio,
 * gender icon, name and a follow toggle. The constructor fixes the account and whether the viewer
 * owns it. updateView fills the inflated layout, and the follow button's own click handler calls
 * it again to redraw. Follow state starts from the account's followed flag and then lives only in
 * this item. It flips as soon as the follow or unfollow request is sent, without waiting for the
 * reply, while trial users are sent to login instead.
 */
package com.dorratec.android.dorratec.ui.profile.action;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import org.sufficientlysecure.htmltextview.ClickImageDialog;

public class AccountItem extends LayoutItem {

    /**
     * Looked up again on every updateView call, so it always points at the view that was bound
     * last.
     */
    private ImageView head;

    private ThreadApi threadApi;

    private AccountExtra account;

    /**
     * When true, the viewer is looking at their own card and tapping the avatar does nothing.
     */
    private boolean isOwner = true;

    /**
     * Whether the viewer follows this account; it is seeded from isFollowed() and then changed
     * only by the follow button.
     */
    private boolean isAttention = true;

    public AccountItem(Fragment fragment, AccountExtra accountExtra, boolean isOwner) {
        super(fragment, R.layout.view_my_info_account);
        this.fragment = fragment;
        this.account = accountExtra;
        this.isOwner = isOwner;
        this.isAttention = accountExtra.isFollowed();
        this.threadApi = new ThreadApi();
    }

    @Override public void updateView(final View view, final Item.ItemContext context) {
        head = (ImageView) view.findViewById(R.id.img_head);
        final String headUrl = account.getAvatarUrl(128);
        // A null or empty avatar URL falls back to the bundled account drawable instead of a
        // network load.
        if (TextUtils.isEmpty(headUrl)) {
            Utils.loadImageByDrawable(R.drawable.ic_left_account, head);
        } else {
            Utils.loadImageBasedOnNetworkType(headUrl, head);
        }
        head.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Own avatar is not zoomable; for other users the dialog opens only when a URL
                // exists.
                if (isOwner) {
                    return;
                }
                if (!TextUtils.isEmpty(headUrl)) {
                   new ClickImageDialog(fragment.getActivity(), headUrl).show();
                }
            }
        });

        TextView school = (TextView) view.findViewById(R.id.text_school);
        TextView major = (TextView) view.findViewById(R.id.text_major);
        TextView gender = (TextView) view.findViewById(R.id.text_gender);

        String schoolName = account.getInstituteName();
        // School, major and bio each collapse with GONE when empty, so blank fields leave no gap
        // in the card.
        if (!TextUtils.isEmpty(schoolName)) {
            school.setText(schoolName);
            school.setVisibility(View.VISIBLE);
        } else {
            school.setVisibility(View.GONE);
        }
        String majorName = account.getMajor();
        if (!TextUtils.isEmpty(majorName)) {
            major.setText(majorName);
            major.setVisibility(View.VISIBLE);
        } else {
            major.setVisibility(View.GONE);
        }
        TextView bio = (TextView) view.findViewById(R.id.text_bio);
        if (!TextUtils.isEmpty(account.getBio())) {
            bio.setText(account.getBio());
            bio.setVisibility(View.VISIBLE);
        } else {
            bio.setVisibility(View.GONE);
        }

        // The icon and colour come from isFemale(), but the view shows only when isSetGender() is
        // true, so an unset gender shows nothing rather than the male icon.
        gender.setText(account.isFemale() ? R.string.fa_venus : R.string.fa_mars);
        int color = account.isFemale() ? fragment.getResources().getColor(R.color.red)
            : fragment.getResources().getColor(R.color.male_selected);
        gender.setTextColor(color);
        gender.setVisibility(account.isSetGender() ? View.VISIBLE : View.GONE);

        TextView name = (TextView) view.findViewById(R.id.text_name);
        // Trial accounts show the shared trial label in place of their own name.
        name.setText(
            account.isTrial() ? fragment.getResources().getString(R.string.trial_name) : account
                .getName());

        TextView attention = (TextView) view.findViewById(R.id.attention);
        // Background and label both follow isAttention, so they change together on each redraw.
        attention.setBackgroundResource(
            isAttention ? R.drawable.follow_red_selected : R.drawable.follow_red_selector);
        attention.setText(isAttention ? R.string.qa_attention_ok : R.string.qa_attention);
        attention.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A trial user is sent to the login screen and the follow state stays unchanged.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity
                        .startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                            UserAccountActivity.JumpTo.NONE);
                } else {
                    // Both calls use the "user" target type and this account's uuid; subscribe()
                    // passes no callbacks, so the request's result is not observed here.
                    if (isAttention) {
                        threadApi
                            .deleteAttention("user", account.getUuid())
                            .subscribe();
                    } else {
                        threadApi.setAttention("user",
                            account.getUuid()).subscribe();
                    }
                    // The flag flips at once, and updateView runs again on the same view to redraw
                    // the button and rebind every listener with the new state.
                    isAttention = !isAttention;
                    AccountItem.this.updateView(view, context);
                }
            }
        });
    }
}
