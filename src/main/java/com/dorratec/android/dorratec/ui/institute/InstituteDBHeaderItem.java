/*
 * Builds the header card for an institute. The constructor turns the logo path into a storage URL
 * and sets the starting follow state from the tag data. updateView then draws the logo, the
 * institute name, a second line from getName, and a follow button. Each tap on that button sends a
 * follow or unfollow request, flips the local flag and calls updateView again, so the label and
 * color change at once rather than after the server replies.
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
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class InstituteDBHeaderItem extends CardTopItem {

    private Institute institute;
    QATagApi.QAJson qaJson;
    private String logoUrl = null;
    boolean isAttention = false;

    public InstituteDBHeaderItem(Fragment parent, QATagApi.QAJson qaJson, Institute institute) {
        super(parent, R.layout.card_db_header);

        this.qaJson = qaJson;
        this.institute = institute;

        // A null or empty path leaves logoUrl null, and updateView then shows the default icon.
        if(institute.getLogoUrl() != null && !institute.getLogoUrl().isEmpty()) {
            this.logoUrl = Utils.buildStorageUrl(institute.getLogoUrl());
        }

        // The null check on is_followed keeps unboxing from failing. Missing tag data means not
        // followed.
        if (qaJson != null && qaJson.tag != null && qaJson.tag.is_followed != null) {
            isAttention = qaJson.tag.is_followed;
        }
    }

    @Override
    public void updateView(final View view, final ItemContext context) {
        ViewGroup card = (ViewGroup) view.findViewById(R.id.card);

        ImageView logo = (ImageView) card.findViewById(R.id.logo);
        if (TextUtils.isEmpty(logoUrl)) {
            Utils.loadImageByDrawable(R.drawable.institute_db_default_icon, logo);
        } else {
            Utils.loadImageBasedOnNetworkType(logoUrl, logo);
        }

        TextView institute_title = (TextView) card.findViewById(R.id.institute_title);
        institute_title.setText(institute.getInstituteName());

        TextView tv_country = (TextView) card.findViewById(R.id.tv_country);
        tv_country.setText(institute.getName());

        boolean isIntroEmpty = true;
        // The follow area is visible only when the tag carries intro thread content.
        if (qaJson != null && qaJson.tag != null && qaJson.tag.intro_thread != null && qaJson.tag.intro_thread.content != null) {
            isIntroEmpty = false;
        }
        view.findViewById(R.id.db_header_city_layout).setVisibility(isIntroEmpty ? View.GONE : View.VISIBLE);

        final TextView attention = (TextView) view.findViewById(R.id.db_header_city);
        attention.setText(isAttention ? R.string.db_city_attention : R.string.institute_tag_favorite);
        view.findViewById(R.id.db_header_city_layout).setBackgroundColor(isAttention
                ? fragment.getResources().getColor(R.color.db_city)
                : fragment.getResources().getColor(R.color.db_city_stoke));

        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trial users go to the login screen instead, and the flag is left unchanged.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(fragment.getActivity(),
                            UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                } else if (qaJson != null && qaJson.tag != null) {
                    if (isAttention) {
                        // The request is sent with no result handlers, and the flag below flips
                        // whatever the outcome.
                        QATagApi.deleteAttention("tag", qaJson.tag.key).subscribe();
                    } else {
                        Utils.sendTrackerByAction("focus_institute");
                        QATagApi.setAttention("tag", qaJson.tag.key).subscribe();
                    }

                    isAttention = !isAttention;
                    // Binding the same view again resets the label, the background and the
                    // listener to match the new flag.
                    updateView(view, context);
                }
            }
        });
    }
}
