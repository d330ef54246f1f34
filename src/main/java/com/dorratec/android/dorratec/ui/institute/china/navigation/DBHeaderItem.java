/*
 * Renders the institute header card: a logo, two name lines and a follow toggle. The follow state
 * starts from the tag summary and is then kept locally. Each tap sends a follow or unfollow
 * request, flips the flag, rebinds the same view and reports the new state to the hosting
 * HomeActivity, whose result carries it back to its caller.
 */
package com.dorratec.android.dorratec.ui.institute.china.navigation;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item;

public class DBHeaderItem extends IntervalCardItem {

    private InstituteExtra institute;
    private TagSummaryExtra tagSummary;
    private ThreadApi threadApi;
    /**
     * Stays null when the institute has no logo path, which makes updateView load the default
     * drawable instead.
     */
    private String logoUrl = null;
    /**
     * Local copy of the follow state; after construction it changes only through taps and is not
     * reread from tagSummary.
     */
    private boolean isAttention = false;

    public DBHeaderItem(Fragment fragment, TagSummaryExtra tagSummary, InstituteExtra institute) {
        super(fragment, R.layout.view_institute_header);
        this.tagSummary = tagSummary;
        this.institute = institute;
        if (institute != null
                && !TextUtils.isEmpty(institute.getLogoUrl())) {
            logoUrl = Utils.buildStorageUrl(institute.getLogoUrl());
        }
        if (tagSummary != null) {
            this.isAttention = tagSummary.isFollowed();
        }
        this.threadApi = new ThreadApi();
    }

    @Override
    public void updateView(final View view, final Item.ItemContext itemContext) {
        //top
        ViewGroup top = (ViewGroup) view.findViewById(R.id.top);
        ImageView logo = (ImageView) top.findViewById(R.id.logo);
        if (TextUtils.isEmpty(logoUrl)) {
            Utils.loadImageByDrawable(R.drawable.institute_default,
                    logo);
        } else {
            Utils.loadImageBasedOnNetworkType(logoUrl, logo);
        }
        ((TextView) top.findViewById(R.id.name)).setText(institute.getInstituteName());
        ((TextView) top.findViewById(R.id.english_name)).setText(institute.getName());
        // The follow control is shown only when the tag summary has content.
        boolean hasContent = tagSummary.getContent() != null;
        view.findViewById(R.id.layout_attention).setVisibility(hasContent ? View.VISIBLE : View.GONE);

        TextView attention = (TextView) view.findViewById(R.id.attention);
        attention.setText(isAttention ? R.string.qa_attention_ok : R.string.qa_attention);
        view.findViewById(R.id.layout_attention).setBackgroundResource(isAttention ? R.drawable.followed_bg : R.drawable.follow_bg);

        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trial users are sent to the login screen, and the follow state is left
                // unchanged.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                } else {
                    String key = tagSummary.getKey();
                    // Without a tag key no request is sent and the state does not flip.
                    if (key != null) {
                        if (isAttention) {
                            // The request's result is not observed; the local flag flips straight
                            // away regardless of the request's outcome.
                            threadApi.deleteAttention("tag", key)
                                    .subscribe();
                        } else {
                            Utils.sendTrackerByAction("focus_institute");
                            threadApi.setAttention("tag", key)
                                    .subscribe();
                        }
                        isAttention = !isAttention;
                        // Rebinding the same view refreshes the label and background and installs
                        // a fresh click listener. The new state is then pushed to the host
                        // activity, which must be a HomeActivity for the cast to succeed.
                        updateView(view, itemContext);
                        ((HomeActivity) fragment.getActivity()).setIsAttend(isAttention);
                    }
                }
            }
        });
    }
}
