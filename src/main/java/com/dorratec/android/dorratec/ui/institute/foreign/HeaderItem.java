/*
 * Renders the institute page header: cover and logo, shortened local name and English name,
 * public/private and campus setting labels, ranking badges and a follow heart. The follow state
 * starts from HomeActivity when the item is built. Tapping the heart sends a follow or unfollow
 * request for the tag key, flips the local flag and redraws this header. It also writes the new
 * state back to HomeActivity, so other items built afterwards start from it.
 */
package com.dorratec.android.dorratec.ui.institute.foreign;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.institute.HomeActivity;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class HeaderItem extends CardBottomItem {

    private InstituteExtra institute;
    private TextView attention;
    /**
     * Taken from HomeActivity only when the fragment is attached at construction; otherwise it
     * starts false.
     */
    private boolean isAttention = false;
    private TagSummaryExtra tagSummaryExtra;
    private int maxLength = 11;
    private ThreadApi threadApi;
    private boolean isShowImg;

    public HeaderItem(Fragment fragment, TagSummaryExtra tagSummaryExtra, InstituteExtra instituteExtra, boolean isShowImg) {
        super(fragment, R.layout.view_foreign_institute_header_item, LineType.PADDING);
        this.institute = instituteExtra;
        this.tagSummaryExtra = tagSummaryExtra;
        if (fragment.getActivity() != null) {
            isAttention = ((HomeActivity) fragment.getActivity()).getAttend();
        }
        threadApi = new ThreadApi();
        this.isShowImg = isShowImg;
    }

    /**
     * Changes only the flag; the heart shows the new state on the next updateView.
     */
    public void updateAttend(boolean isAttention) {
        this.isAttention = isAttention;
    }

    @Override
    public void updateView(final View view, final Item.ItemContext itemContext) {
        super.updateView(view, itemContext);
        view.findViewById(R.id.header_img).setVisibility(isShowImg ? View.VISIBLE : View.GONE);
        LinearLayout layoutHeader = (LinearLayout) view.findViewById(R.id.layout_header);
        // Top padding is space_8 when the header image is shown and space_30 when it is hidden;
        // the other sides are fixed.
        layoutHeader.setPadding(fragment.getResources().getDimensionPixelOffset(R.dimen.space_15), isShowImg ? fragment.getResources().getDimensionPixelOffset(R.dimen.space_8) : fragment.getResources().getDimensionPixelOffset(R.dimen.space_30),
                fragment.getResources().getDimensionPixelOffset(R.dimen.space_15), fragment.getResources().getDimensionPixelOffset(R.dimen.space_30));

        ImageView cover = (ImageView) view.findViewById(R.id.header_cover);
        ImageView logo = (ImageView) view.findViewById(R.id.header_logo);
        String logoUrl = Utils.buildStorageUrl(institute.getLogoUrl());
        String coverUrl = Utils.buildStorageUrl(institute.getCoverUrl());
        // The cover is loaded only for a non-empty URL; the logo is always loaded, with
        // institute_default as the fallback.
        if (!TextUtils.isEmpty(coverUrl)) {
            Utils.loadImageBasedOnNetworkType(coverUrl, cover);
        }
        Utils.loadImageBasedOnNetworkType(logoUrl, logo, R.drawable.institute_default);

        TextView name = (TextView) view.findViewById(R.id.header_name);
        TextView nameEn = (TextView) view.findViewById(R.id.header_name_en);
        TextView publick = (TextView) view.findViewById(R.id.header_public);
        TextView campusSetting = (TextView) view.findViewById(R.id.header_campus_set);
        int publickInt = institute.getPublicOrPrivate();
        int campusSettingInt = institute.getCampusSetting();
        // A value of zero or below hides its label.
        publick.setVisibility(publickInt > 0 ? View.VISIBLE : View.GONE);
        campusSetting.setVisibility(campusSettingInt > 0 ? View.VISIBLE : View.GONE);
        String nameStr = institute.getInstituteName().trim();
        // Names longer than 12 characters are cut to the first 11 plus "..." (13 characters gives
        // 11 + "..."); a name of exactly 12 stays whole.
        name.setText(nameStr.length() > 12 ? nameStr.substring(0, maxLength) + "..." : nameStr);
        nameEn.setText(institute.getName());
        // These int overloads of setText read the values as string resource ids, not as numbers to
        // print.
        if (publickInt > 0) publick.setText(publickInt);
        if (campusSettingInt > 0) campusSetting.setText(institute.getCampusSetting());
        attention = (TextView) view.findViewById(R.id.header_followed);
        attention.setText(isAttention ? R.string.fa_heart : R.string.fa_heart_o);
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trial users are sent to login instead of changing the follow state.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                } else if (tagSummaryExtra != null) {
                    if (!isAttention) {
                        Utils.sendTrackerByAction("focus_institute");
                        threadApi.setAttention("tag", tagSummaryExtra.getKey()).subscribe();
                        Utils.toast(R.string.foreign_institute_successfully_followed);
                    } else {
                        threadApi.deleteAttention("tag", tagSummaryExtra.getKey()).subscribe();
                        Utils.toast(R.string.foreign_institute_see_you_soon);
                    }
                    // The flag and HomeActivity's state flip right away, without waiting for the
                    // request's result; calling updateView again redraws the heart and rebinds
                    // this listener.
                    isAttention = !isAttention;
                    updateView(view, itemContext);
                    ((HomeActivity) fragment.getActivity()).setIsAttend(isAttention);
                }
            }
        });

        // Each key is used as a drawable resource for the badge icon, and each value as its text.
        LinkedHashMap<Integer, String> levelMap = institute.getForeignRanking();
        FixGridLayout layout = (FixGridLayout) view.findViewById(R.id.foreign_level);
        layout.removeAllViews();
        // The badge grid is hidden when there are no rankings.
        layout.setVisibility(levelMap.size() > 0 ? View.VISIBLE : View.GONE);
        layout.removeAllViews();
        for (Map.Entry<Integer, String> entry : levelMap.entrySet()) {
            View convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_opportunity_foreign_level_child, null);
            ImageView typeImg = (ImageView) convertView.findViewById(R.id.img_icon);
            TextView typeText = (TextView) convertView.findViewById(R.id.text_title);
            typeText.setText(entry.getValue());
            typeImg.setBackgroundResource(entry.getKey());
            layout.addView(convertView);
        }
    }
}
