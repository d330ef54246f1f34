/*
 * A card about one notable person in a field of study, with the name, an optional photo, an
 * introduction and an action label. The action label offers a link to the person's website in
 * WebViewActivity only when a website is present. It reads every value from the Celebrity object
 * passed in at construction.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class FieldOfStudyDBCelebrity extends CardTopItem {

    FieldOfStudyApi.FieldOfStudyDetailJson.Celebrity celebrity;

    public FieldOfStudyDBCelebrity(Fragment fragment, FieldOfStudyApi.FieldOfStudyDetailJson.Celebrity celebrity) {
        super(fragment, R.layout.field_of_study_db_celebrity_item);
        this.celebrity = celebrity;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        TextView celebrityName = (TextView) view.findViewById(R.id.celebrity_name);
        ImageView celebrityImage = (ImageView) view.findViewById(R.id.celebrity_image);

        celebrityName.setText(celebrity.name);

        // The image request is skipped for a null or empty URL.
        if (!TextUtils.isEmpty(celebrity.image))
            Utils.loadImageBasedOnNetworkType(celebrity.image, celebrityImage);

        ((TextView)view.findViewById(2131624067)).setText(celebrity.introduction);

        TextView actionButton = (TextView)view.findViewById(R.id.action_name);

        // Without a website the label reads as unavailable and no click handler is set in this
        // call.
        if (TextUtils.isEmpty(celebrity.website))
            actionButton.setText(R.string.university_website_unavailable);
        else {
            actionButton.setText(R.string.field_of_study_info_more);
            view.findViewById(2131624257).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the website inside the app's web view, with the two other arguments
                    // null.
                    WebViewActivity.startActivity(fragment.getActivity(), celebrity.website, null, null);
                }
            });
        }
    }
}
