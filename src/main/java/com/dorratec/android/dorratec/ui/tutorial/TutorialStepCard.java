/*
 * Renders one tutorial step inside a deck card. On each updateView call it binds the title, the
 * step label and the HTML description, and it loads an image only when a URL is given. A blurry
 * variant replaces the content with a blurred placeholder whose login button opens the account
 * screen. The blurry flag and its padding are fixed at construction, and the view only reads them.
 */
package com.dorratec.android.dorratec.ui.tutorial;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class TutorialStepCard extends IntervalCardItem {

    private String title;
    private String description;
    private String imageUrl;
    private String iconLabel;
    private boolean isBlurry;
    private int padding;

    /**
     * In this form isBlurry stays false and padding stays 0. That does no harm, because padding is
     * only applied in the blurry branch.
     */
    public TutorialStepCard(Fragment fragment, String title, String description,
                            String iconLabel, String imageUrl) {
        super(fragment, R.layout.view_card_tutorial_step);
        this.title = title;
        this.description = description;
        this.iconLabel = iconLabel;
        this.imageUrl = imageUrl;
    }

    public TutorialStepCard(Fragment fragment, String title, String description,
                            String iconLabel, String imageUrl, boolean isBlurry) {
        super(fragment, R.layout.view_card_tutorial_step);
        this.title = title;
        this.description = description;
        this.iconLabel = iconLabel;
        this.imageUrl = imageUrl;
        this.isBlurry = isBlurry;
        // The pixel offset of the space_10 dimension is resolved once from the fragment's
        // resources and reused as the left and right padding of the blurry layout.
        padding = fragment.getResources().getDimensionPixelOffset(R.dimen.space_10);
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        // The parent binds first, so the interval card's own setup runs before the step fields are
        // filled in.
        super.updateView(view, context);
        final TextView titleView = (TextView) view.findViewById(R.id.title);
        final TextView stepNum = (TextView) view.findViewById(R.id.stepNum);
        HtmlTextView descriptionView = (HtmlTextView) view.findViewById(R.id.description);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        RelativeLayout blurryLayout = (RelativeLayout) view.findViewById(R.id.blurry_layout);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);


        descriptionView.setTextFromHtml(description, fragment.getActivity());
        stepNum.setText(iconLabel);
        titleView.setText(title);

        // A null URL hides the image with GONE so it takes no space. Otherwise loading is handed
        // to Utils, which picks how to load based on the network type.
        if (imageUrl != null) {
            imageView.setVisibility(View.VISIBLE);
            Utils.loadImageBasedOnNetworkType(imageUrl,imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        if (isBlurry) {
            blurryLayout.setPadding(padding,0,padding,0);
            Utils.loadImageByDrawable(R.drawable.tutorial_blurry, (ImageView) view.findViewById(R.id.image_icon));
            // The login click is only wired up in the blurry case, and it opens the login screen
            // with no follow-up jump.
            view.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                }
            });
        }

        // Both layouts are set on every bind, in either state, so exactly one of content and
        // placeholder is visible whatever the view showed before.
        contentLayout.setVisibility(isBlurry ? View.GONE : View.VISIBLE);
        blurryLayout.setVisibility(isBlurry ? View.VISIBLE : View.GONE);

    }
}
