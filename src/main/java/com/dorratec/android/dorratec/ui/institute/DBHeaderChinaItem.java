/*
 * Draws the header card of an institute page: its logo, its local and English names, an optional
 * cover image, and a follow/unfollow button for the institute's Q&A tag. The constructor resolves
 * image URLs and the starting follow state once. updateView then binds these to the layout each
 * time it runs. A click on the button calls the follow API, flips the local state, redraws the
 * card by calling updateView again, and reports the new state to the hosting activity. setBoolean
 * and updateAttend only change fields, so the caller must trigger a redraw for the change to show.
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

public class DBHeaderChinaItem extends CardTopItem {

    private InstituteExtra institute;
    QATagApi.QAJson qaJson;
    /**
     * Stays null when the institute has no logo path, which makes updateView fall back to the
     * bundled school drawable.
     */
    private String logoUrl = null;
    private String coverUrl = null;
    FragmentListener listener;
    /**
     * Local follow state; it is flipped on each click without waiting for the server reply.
     */
    boolean isAttention = false;
    /**
     * Defaults to true, so a card with a cover URL hides the cover image until setBoolean(false)
     * is called.
     */
    private boolean select = true;

    public DBHeaderChinaItem(Fragment fragment, QATagApi.QAJson qaJson,
                             InstituteExtra institute) {
        super(fragment, R.layout.item_institute_china_header);
        this.qaJson = qaJson;
        this.institute = institute;

        // The path is resolved through buildStorageUrl only when it is non-null and non-empty, so
        // blank paths never become URLs.
        if (institute.getLogoUrl() != null
                && !institute.getLogoUrl().isEmpty()) {
            this.logoUrl = Utils.buildStorageUrl(institute.getLogoUrl());
        }

        if (institute.getCoverUrl() != null && !institute.getCoverUrl().isEmpty()) {
            this.coverUrl = Utils.buildStorageUrl(institute.getCoverUrl());
        }

        // is_followed is a boxed Boolean; checking it for null before unboxing avoids a
        // NullPointerException, and a missing tag leaves the state at false.
        if (qaJson != null && qaJson.tag != null && qaJson.tag.is_followed != null) {
            isAttention = qaJson.tag.is_followed;
        }
        // The hosting activity must implement FragmentListener, or this cast throws
        // ClassCastException while the item is being built.
        listener = (FragmentListener) fragment.getActivity();
    }

    @Override
    public void updateView(final View view, final ItemContext context) {

        final ViewGroup header = (ViewGroup) view.findViewById(R.id.header);
        final ImageView headerImageView = (ImageView) view.findViewById(R.id.logo);

        TextView nameTextView = (TextView) header.findViewById(R.id.name_text_view);
        final TextView englishName = (TextView) header.findViewById(R.id.english_name);
        // With no cover URL, only the image is hidden; the header background and text colours keep
        // their layout defaults.
        if(TextUtils.isEmpty(coverUrl)) {
            headerImageView.setVisibility(View.GONE);
        } else {
            // select=true gives a plain primary-coloured header with text-coloured names;
            // select=false loads the cover and flips to primary-coloured names on a light
            // background.
            if (select) {
                headerImageView.setVisibility(View.GONE);
                header.setBackgroundColor(fragment.getResources().getColor(
                        R.color.primary));
                englishName.setTextColor(fragment.getResources().getColor(R.color.text));
                nameTextView.setTextColor(fragment.getResources().getColor(R.color.text));
            } else {
                Utils.loadImageBasedOnNetworkType(coverUrl, headerImageView);
                headerImageView.setVisibility(View.VISIBLE);
                englishName.setTextColor(fragment.getResources().getColor(R.color.primary));
                nameTextView.setTextColor(fragment.getResources().getColor(R.color.primary));
                header.setBackgroundColor(fragment.getResources().getColor(R.color.page_bg_light));
            }
        }

        ImageView logoImageView = (ImageView) header.findViewById(R.id.logo_image_view);
        // TextUtils.isEmpty is true for both null and "", so either case shows the default school
        // drawable.
        if(TextUtils.isEmpty(logoUrl)) {
            Utils.loadImageByDrawable(R.drawable.logo_school, logoImageView);
        } else {
            Utils.loadImageBasedOnNetworkType(logoUrl, logoImageView);
        }
        nameTextView.setText(institute.getInstituteName());
        englishName.setText(institute.getEnglishName(fragment.getActivity()));

        // The intro wrapper is shown only when the whole chain qaJson.tag.intro_thread.content is
        // present; any null link hides it.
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
                // Trial users are sent to the login screen, and the follow state stays unchanged.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(
                            fragment.getActivity(),
                            UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                            UserAccountActivity.JumpTo.NONE);
                } else if (qaJson != null && qaJson.tag != null) {
                    // The API observable is subscribed without handlers, so the UI does not wait
                    // for or react to its result.
                    if(isAttention) {
                        QATagApi.deleteAttention("tag", qaJson.tag.key).subscribe();
                    } else {
                        Utils.sendTrackerByAction("focus_institute");
                        QATagApi.setAttention("tag", qaJson.tag.key).subscribe();
                    }
                    // The flip must happen before the redraw so the button text and background
                    // show the new state; the listener then receives that same value.
                    isAttention = !isAttention;
                    updateView(view, context);
                    listener.onFragmentClickListener(isAttention);
                }
            }
        });

    }

    /**
     * Only stores the flag; call updateView afterwards for the header colours and cover to change.
     */
    public void setBoolean(boolean select) {
        this.select = select;
    }

    /**
     * Only overwrites the local state; the button keeps its old label until updateView runs again.
     */
    public void updateAttend(boolean isAttention) {
        this.isAttention = isAttention;
    }

}
