/*
 * Renders a user's profile header card from an AccountExtra: avatar, university, major, bio,
 * gender and nickname, plus a follow toggle for other users and an edit entry when editing is
 * allowed. isOwner hides the follow button and turns off the full-size avatar viewer; isCanEdit
 * controls the edit row and its click handler. Tapping follow fires the attention API, flips
 * isAttention at once without waiting for the reply, then re-runs updateView on the same view to
 * redraw. showChangeHead offers a camera or gallery choice whose results go to the host activity
 * with request codes 10 and 20, and updateHead sets a new bitmap on the avatar view captured
 * during updateView.
 */
package com.dorratec.android.dorratec.ui.me;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity.JumpTo;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity.LaunchItem;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

import org.sufficientlysecure.htmltextview.ClickImageDialog;

public class MyInfoAccountItem extends IntervalCardItem {
    /**
     * The defaults are overwritten in the constructor; isAttention starts from
     * account.isFollowed() and is afterwards only toggled locally.
     */
    boolean isOwner = true;
    boolean isAttention = true;
    AccountExtra account;
    /**
     * Assigned in updateView, so updateHead must not be called before the first bind or it
     * dereferences null.
     */
    private ImageView head;
    private boolean isCanEdit;

    public MyInfoAccountItem(Fragment fragment, AccountExtra account, boolean isOwner, boolean isCanEdit) {
        super(fragment, R.layout.qa_tag_edit_text_item);
        this.fragment = fragment;
        this.account = account;
        this.isOwner = isOwner;
        // account must be non-null, since the constructor reads its follow state.
        this.isAttention = account.isFollowed();
        this.isCanEdit = isCanEdit;
    }

    private void showChangeHead() {
        View view = View.inflate(fragment.getActivity(), R.layout.dialog_change_head, null);
        final AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity()).create();
        dialog.setView(view, 0, 0, 0, 0);
        view.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to the temp file from Utils.getHeadTempHead,
                // and the result goes to the activity's onActivityResult under code 10, not to the
                // fragment.
                Uri outPutUri = Uri.fromFile(Utils.getHeadTempHead());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                fragment.getActivity().startActivityForResult(intent, 10);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_photo_library).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery picks come back under code 20, so the host activity tells the two
                // sources apart by request code.
                Utils.openGallery(fragment.getActivity(), 20);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public void updateHead(Bitmap bitmap) {
        head.setImageBitmap(bitmap);
    }

    @Override
    public void updateView(final View view, final ItemContext holder) {
        head = (ImageView) view.findViewById(R.id.head);
        final String avatarUrl = account.getAvatarUrl(128);
        // An account without an avatar URL shows the default drawable instead of loading from the
        // network.
        if (TextUtils.isEmpty(avatarUrl)) {
            head.setImageResource(R.drawable.icon_male_default);
        } else {
            Utils.loadImageBasedOnNetworkType(avatarUrl, head);
        }
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only someone viewing another user's profile can open the avatar full size, and
                // only when a URL exists; the owner's taps do nothing here.
                if (!isOwner) {
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        new ClickImageDialog(fragment.getActivity(), avatarUrl).show();
                    }
                }
            }
        });
        TextView universityView = (TextView) view.findViewById(R.id.univeristy);
        TextView majorView = (TextView) view.findViewById(R.id.major);
        TextView genderView = (TextView) view.findViewById(R.id.gender_view);
        View descriptionView = view.findViewById(R.id.edit_bottom_line);
        // The divider under the edit row appears only when editing is allowed.
        descriptionView.setVisibility(isCanEdit ? View.VISIBLE : View.GONE);
        String universityName = account.getInstituteName();
        // Each optional field sets visibility in both branches, because updateView runs again on
        // the same view after a follow toggle and must not keep a stale state.
        if (!TextUtils.isEmpty(universityName)) {
            universityView.setText(universityName);
            universityView.setVisibility(View.VISIBLE);
        } else {
            universityView.setVisibility(View.GONE);
        }
        String major = account.getMajor();
        if (!TextUtils.isEmpty(major)) {
            majorView.setText(major);
            majorView.setVisibility(View.VISIBLE);
        } else {
            majorView.setVisibility(View.GONE);
        }
        TextView descriptions = (TextView) view.findViewById(R.id.description_view);
        String accountBio = account.getBio();
        if (!TextUtils.isEmpty(accountBio)) {
            descriptions.setText(account.getBio());
            descriptions.setVisibility(View.VISIBLE);
        } else {
            descriptions.setVisibility(View.GONE);
        }
        // The divider under the bio follows whether a bio exists.
        view.findViewById(R.id.description_bottom_line).setVisibility(TextUtils.isEmpty(accountBio) ? View.GONE : View.VISIBLE);
        // Text and colour are set even when the gender is unset; only the visibility line below
        // decides whether it shows.
        genderView.setText(account.isFemale() ? R.string.profile_gender_female : R.string.profile_gender_male);
        genderView.setTextColor(account.isFemale() ? fragment.getResources().getColor(R.color.female_textColor) : fragment.getResources().getColor(R.color.male_textColor));
        genderView.setVisibility(account.isSetGender() ? View.VISIBLE : View.GONE);
        TextView nickname = (TextView) view.findViewById(R.id.nickname_view);
        // Trial accounts show a fixed string instead of their account name.
        nickname.setText(account.isTrial() ? fragment.getResources().getString(R.string.login_scanner) : account.getName());
        LinearLayout attentionLayout = (LinearLayout) view.findViewById(R.id.attention_linearlayout);
        attentionLayout.setVisibility(isOwner ? View.GONE : View.VISIBLE);
        attentionLayout.setBackgroundResource(isAttention ? R.drawable.bg_user_attention : R.drawable.bg_user_noattention);
        TextView attentionView = (TextView) view.findViewById(R.id.attention_view);
        attentionView.setText(isAttention ? R.string.user_attention : R.string.user_not_attention);
        attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trial users are sent to login instead of following.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(fragment.getActivity(), LaunchItem.LAUNCH_LOGIN, JumpTo.NONE);
                } else {
                    if (isAttention) {
                        // subscribe() has no callbacks, so the reply and any error go unobserved
                        // and the local state flips regardless.
                        QATagApi.deleteAttention("user", account.getUuid()).subscribe();
                    } else {
                        Utils.sendTrackerByEvent("focus_person");
                        QATagApi.setAttention("user", account.getUuid()).subscribe();
                    }
                    isAttention = !isAttention;
                    // Redrawing the same view updates the button background and label to the new
                    // state, and also re-attaches every listener.
                    updateView(view, holder);
                }
            }
        });
        LinearLayout editLayout = (LinearLayout) view.findViewById(R.id.edit_linearlayout);
        editLayout.setBackgroundResource(isCanEdit ? R.drawable.clickable_background : android.R.color.transparent);
        // Without edit rights the row gets a transparent background and no click handler is set
        // here.
        if (isCanEdit) {
            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isTrialLoggedIn()) {
                        UserAccountActivity.startActivity(fragment.getActivity(), LaunchItem.LAUNCH_LOGIN, JumpTo.NONE);
                    } else {
                        EditInfoActivity.startActivity(fragment.getActivity());
                    }
                }
            });
        }
    }
}
