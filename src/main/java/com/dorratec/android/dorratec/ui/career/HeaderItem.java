/*
 * Shows a career header with an icon loaded from the career key, the name in the current language,
 * two category lines and a follow control. Follow state starts from the optional TagSummaryExtra
 * and is then kept locally. A tap sends a set or delete attention request for the "tag" key and
 * redraws the header from the flipped flag without waiting for the result.
 */
package com.dorratec.android.dorratec.ui.career;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.models.CareerExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class HeaderItem extends LayoutItem {

    private CareerExtra career;
    /**
     * Tag key for follow requests; it stays null without a TagSummaryExtra, which makes taps from
     * a signed-in user do nothing.
     */
    private String key;
    /**
     * Local follow flag, read on every redraw to choose the label text and the background.
     */
    private boolean isAttention = false;
    private ThreadApi threadApi;

    public HeaderItem(Fragment fragment, CareerExtra career, TagSummaryExtra attention) {
        super(fragment, R.layout.view_career_header);
        this.career = career;
        if (null != attention) {
            isAttention = attention.isFollowed();
            key = attention.getKey();
        }
        threadApi = new ThreadApi();
    }

    @Override
    public void updateView(final View v, final Item.ItemContext context) {
        super.updateView(v, context);
        ImageView imgLogo = (ImageView) v.findViewById(R.id.img_logo);
        Utils.loadImageBasedOnNetworkType(CareerExtra.getIconUrl(career.getKey()), imgLogo);

        TextView attention = (TextView) v.findViewById(R.id.attention);
        attention.setVisibility(View.GONE);
        attention.setText(isAttention ? R.string.qa_attention_ok : R.string.qa_attention);
        View layoutAttention = v.findViewById(R.id.layout_attention);

        layoutAttention.setBackgroundResource(isAttention ? R.drawable.followed_bg : R.drawable.follow_bg);
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Trial sessions are sent to the login screen instead of changing follow state.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                } else {
                    if (key != null) {
                        if (isAttention) {
                            // The requests are subscribed with no handlers, so the flag flips at
                            // once whatever the outcome. updateView then reapplies the text, the
                            // background and a fresh listener on the same view.
                            threadApi.deleteAttention("tag", key).subscribe();
                        } else {
                            threadApi.setAttention("tag", key).subscribe();
                        }
                        isAttention = !isAttention;
                        updateView(v, context);
                    }
                }

            }
        });

        ((TextView) v.findViewById(R.id.name)).setText(Utils.isChineseLanguage() ? career.getName() : career.getEnglishName());
        ((TextView) v.findViewById(R.id.category_2)).setText(career.getCategory2());
        ((TextView) v.findViewById(R.id.category_1)).setText(career.getCategory1());
    }
}
