/*
 * Fills an employer card with the employer's name, logo and introduction, and makes the whole card
 * open the employer's website in a web view when tapped. The employer record is fixed at
 * construction, and updateView reads it again on each call, so the same card item can be bound to
 * a recycled view repeatedly.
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

public class FieldOfStudyDBEmployer extends CardTopItem {

    /**
     * Set once by the constructor, then read on every updateView call and again at tap time by the
     * click listener.
     */
    FieldOfStudyApi.FieldOfStudyDetailJson.Employer employer;

    public FieldOfStudyDBEmployer(Fragment fragment, FieldOfStudyApi.FieldOfStudyDetailJson.Employer employer) {
        super(fragment, R.layout.layout_fsd_detail_db_employer);
        this.employer = employer;
    }

    @Override
    public void updateView(View convertView, ItemContext context) {
        TextView employerNameTv = (TextView) convertView.findViewById(R.id.layout_fsd_db_employer_name);
        ImageView logoImageView = (ImageView) convertView.findViewById(R.id.layout_fsd_db_employer_logo);

        employerNameTv.setText(employer.name);
        // TextUtils.isEmpty is true for both null and "", so in either case no load starts and the
        // ImageView keeps whatever image it already had.
        if (!TextUtils.isEmpty(employer.logo)) {
            Utils.loadImageBasedOnNetworkType(employer.logo, logoImageView);
        }

        TextView introTv = (TextView) convertView.findViewById(R.id.layout_fsd_db_employer_intro);
        introTv.setText(employer.introduction);

        // Tapping the card opens the employer's website
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startActivity(fragment.getActivity(), employer.website,
                        null, null);
            }
        });
    }

}
