/*
 * Builds the header card for a China institute. The constructor turns the logo and cover paths
 * into storage URLs and sets the starting follow state from the tag data. updateView then draws
 * the logo, name, country, cover styling and a follow button. The cover styling depends on the
 * select flag, which setBoolean changes and the next updateView applies. Each tap on the follow
 * button sends a follow or unfollow request, flips the local flag and calls updateView again, so
 * the label and color change at once rather than after the server replies.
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
import com.dorratec.android.dorratec.models.ChinaInstitute;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class InstituteDBHeaderChinaItem extends CardTopItem {

    private ChinaInstitute institute;
    QATagApi.QAJson qaJson;
    private String logoUrl = null;
    private String coverUrl = null;
    boolean isAttention = false;
    private boolean select = true;

    public InstituteDBHeaderChinaItem(Fragment parent, QATagApi.QAJson qaJson, ChinaInstitute institute) {
        super(parent, R.layout.card_db_header_china);

        this.qaJson = qaJson;
        this.institute = institute;

        // Only non-null, non-empty paths become URLs. Otherwise the field stays null, and
        // updateView falls back to the default logo or hides the cover.
        if(institute.getLogoUrl() != null && !institute.getLogoUrl().isEmpty()) {
            this.logoUrl = Utils.buildStorageUrl(institute.getLogoUrl());
        }
        if(institute.getCoverUrl() != null && !institute.getCoverUrl().isEmpty()) {
            this.coverUrl = Utils.buildStorageUrl(institute.getCoverUrl());
        }

        // is_followed is checked for null before it is unboxed. With no tag data, the header
        // starts as not followed.
        if (qaJson != null && qaJson.tag != null && qaJson.tag.is_followed != null) {
            isAttention = qaJson.tag.is_followed;
        }
    }

    // whether this header is shown in its selected style
    public void setBoolean(boolean b) {
        // The default of true draws the selected style until this is called and the view is bound
        // again.
        this.select = b;
    }

    @Override
    public void updateView(final View view, final ItemContext context) {
        ViewGroup card = (ViewGroup) view.findViewById(R.id.card);
        ImageView backgroud = (ImageView) view.findViewById(R.id.card_db_bg);

        TextView institute_title = (TextView) card.findViewById(R.id.institute_title);
        TextView tv_country = (TextView) card.findViewById(R.id.tv_country);

        // With no cover URL, only the background image is hidden. The card and text colors are
        // left as the layout or an earlier bind set them.
        if (TextUtils.isEmpty(coverUrl)) {
            backgroud.setVisibility(View.GONE);
        } else {
            // The selected style shows a flat colored card with no cover image. The unselected
            // style draws the cover behind text in the selected card color, so the two styles
            // trade colors.
            if (select) { //select item
                backgroud.setVisibility(View.GONE);
                card.setBackgroundColor(fragment.getResources().getColor(R.color.card_db_select));
                tv_country.setTextColor(fragment.getResources().getColor(R.color.tabText));
                institute_title.setTextColor(fragment.getResources().getColor(R.color.tabText));

            } else {//not select item
                Utils.loadImageBasedOnNetworkType(coverUrl, backgroud);
                backgroud.setVisibility(View.VISIBLE);

                //set tv and card bg color
                tv_country.setTextColor(fragment.getResources().getColor(R.color.card_db_select));
                institute_title.setTextColor(fragment.getResources().getColor(R.color.card_db_select));
                card.setBackgroundColor(fragment.getResources().getColor(R.color.card_db_unselect));
            }
        }

        ImageView logo = (ImageView) card.findViewById(R.id.logo);
        if (TextUtils.isEmpty(logoUrl)) {
            Utils.loadImageByDrawable(R.drawable.institute_db_default_icon, logo);
        } else {
            Utils.loadImageBasedOnNetworkType(logoUrl, logo);
        }


        institute_title.setText(institute.getInstituteName());
        tv_country.setText(institute.getCountry(fragment.getActivity()));

        boolean isIntroEmpty = true;
        // The follow area is shown only when the tag has intro thread content. Otherwise it is
        // GONE, even though its label and background are still set below.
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
                // Trial users are sent to the login screen, and the follow state is not touched.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(fragment.getActivity(),
                            UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                } else if (qaJson != null && qaJson.tag != null) {
                    if (isAttention) {
                        // subscribe() with no handlers sends the request without waiting for it.
                        // The flag flips below whatever the outcome.
                        QATagApi.deleteAttention("tag", qaJson.tag.key).subscribe();
                    } else {
                        // The tracking event is sent only when following, not when unfollowing.
                        Utils.sendTrackerByAction("focus_institute");
                        QATagApi.setAttention("tag", qaJson.tag.key).subscribe();
                    }

                    isAttention = !isAttention;
                    // Binding the same view again refreshes the label and color. It also attaches
                    // a fresh listener that reads the flipped flag.
                    updateView(view, context);
                }
            }
        });
    }
}
