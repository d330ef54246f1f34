/*
 * Draws the header card of an institute page with its logo, its name, the value of getName in the
 * second text view, and a follow/unfollow button for its Q&A tag. The constructor resolves the
 * logo URL, reads the starting follow state and caches the activity as a listener. updateView
 * binds everything to the layout. A click on the button calls the follow API, flips the local
 * state, redraws the card by calling updateView again, and passes the new state to the activity.
 * There is no cover image or colour switching.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.FragmentListener;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class DBHeaderItem extends CardTopItem {
    private InstituteExtra institute;
    QATagApi.QAJson qaJson;
    /**
     * Null when the institute has no logo path; updateView then shows the bundled school drawable.
     */
    private String logoUrl = null;
    FragmentListener listener;
    /**
     * Local follow state, flipped immediately on click rather than after the server answers.
     */
    boolean isAttention = false;

    public DBHeaderItem(Fragment fragment, QATagApi.QAJson qaJson,
                        InstituteExtra institute
    ) {
        super(fragment, R.layout.item_institute_header);
        // The activity must implement FragmentListener, or construction fails with
        // ClassCastException.
        listener = (FragmentListener) fragment.getActivity();
        this.qaJson = qaJson;
        this.institute = institute;
        if (institute.getLogoUrl() != null
                && !institute.getLogoUrl().isEmpty()) {
            this.logoUrl = Utils.buildStorageUrl(institute.getLogoUrl());
        }
        // Checks the boxed is_followed for null before unboxing; an absent tag or flag leaves the
        // state false.
        if (qaJson != null && qaJson.tag != null && qaJson.tag.is_followed != null) {
            isAttention = qaJson.tag.is_followed;
        }
    }

    @Override
    public void updateView(final View view, final ItemContext context) {
        ViewGroup header = (ViewGroup) view.findViewById(R.id.header);
        ImageView logoImageView = (ImageView) header.findViewById(R.id.logo_image_view);
        if (TextUtils.isEmpty(logoUrl)) {
            Utils.loadImageByDrawable(R.drawable.logo_school, logoImageView);
        } else {
            Utils.loadImageBasedOnNetworkType(logoUrl, logoImageView);
        }

        TextView nameTextView = (TextView) header.findViewById(R.id.name_text_view);
        TextView englishName = (TextView) header.findViewById(R.id.english_name);
        nameTextView.setText(institute.getInstituteName());
        englishName.setText(institute.getName());

        // The intro wrapper is visible only if every link of qaJson.tag.intro_thread.content is
        // non-null.
        boolean hasIntro = qaJson != null && qaJson.tag != null && qaJson.tag.intro_thread != null && qaJson.tag.intro_thread.content != null;

        view.findViewById(R.id.intro_wrap).setVisibility(hasIntro ? View.VISIBLE : View.GONE);
        final TextView enterText = (TextView) view.findViewById(R.id.followed);
        enterText.setText(
                isAttention ? R.string.unfollow_institute : R.string.follow_institute);
        view.findViewById(R.id.intro_wrap).setBackgroundResource(
                isAttention ? R.drawable.shape_bg_content_item_tag_followed : R.drawable.shape_bg_content_item_tag_unfollowed);
        enterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trial accounts go to login instead, with no API call and no state change.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(
                            fragment.getActivity(),
                            UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                            UserAccountActivity.JumpTo.NONE);
                } else if (qaJson != null && qaJson.tag != null) {
                    if (isAttention) {
                        // Subscribing without callbacks fires the request, and any result or error
                        // is not observed here.
                        QATagApi.deleteAttention("tag", qaJson.tag.key).subscribe();
                    } else {
                        Utils.sendTrackerByAction("focus_institute");
                        QATagApi.setAttention("tag", qaJson.tag.key).subscribe();
                    }
                    // Flipping before updateView makes the redraw show the new label and
                    // background, and the listener receives the flipped value.
                    isAttention = !isAttention;
                    updateView(view, context);
                    listener.onFragmentClickListener(isAttention);
                }
            }
        });
    }

    /**
     * Only sets the field, so a redraw through updateView is needed before the button reflects it.
     */
    public void updateAttend(boolean isAttention) {
        this.isAttention = isAttention;
    }

}
