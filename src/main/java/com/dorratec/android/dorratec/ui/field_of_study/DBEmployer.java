/*
 * Binds one career employer into a row showing its name and, when a logo URL is present, its
 * image. Whether the row acts as a link depends only on instituteSlug. A non-empty slug gives the
 * card background, a visible arrow and a tap that opens HomeActivity for that slug. An empty slug
 * gives a transparent background, hides the arrow and clears the click handler.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.FieldOfStudy;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.company.HomeActivity;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class DBEmployer extends LayoutItem {
  private FieldOfStudy.DataCareerEmployers employer;

  public DBEmployer(Fragment fragment, FieldOfStudy.DataCareerEmployers employer) {
    super(fragment, R.layout.view_career_related_info);
    this.employer = employer;
  }

  @Override
  public void updateView(View view, final Item.ItemContext context) {
    TextView nameTV = (TextView) view.findViewById(R.id.name);
    TextView nextView = (TextView) view.findViewById(R.id.img_next);
    nameTV.setText(employer.name);

    ImageView logo = (ImageView) view.findViewById(R.id.logo);

    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_group_spinner);
    linearLayout.setBackgroundResource(TextUtils.isEmpty(employer.instituteSlug) ?
            R.drawable.transparent : R.drawable.view_card_background);
    nextView.setVisibility(TextUtils.isEmpty(employer.instituteSlug) ? View.GONE : View.VISIBLE);

    // An empty logo URL hides the image view instead of loading anything, so nothing is shown in
    // its place.
    if (TextUtils.isEmpty(employer.logo)) {
      logo.setVisibility(View.GONE);
    } else {
      logo.setVisibility(View.VISIBLE);
      Utils.loadImageBasedOnNetworkType(employer.logo, logo);
    }

    // Passing null removes any listener set on this view earlier, so a row without a slug is not
    // clickable.
    view.setOnClickListener(TextUtils.isEmpty(employer.instituteSlug) ?
            null : new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        HomeActivity.startActivity(fragment.getActivity(), DBEmployer.this.employer.instituteSlug);
      }
    });
  }
}
