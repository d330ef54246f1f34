/*
 * Top card of the course list. It shows the course name and English name, loads an icon for the
 * course's first field of study when a URL is found, and hides the location and rate row that the
 * shared layout contains.
 */
package com.dorratec.android.dorratec.ui.course;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.CourseDetail;
import com.dorratec.android.dorratec.models.FieldOfStudy;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class CourseDBHeaderItem extends CardTopItem {

    private CourseDetail fieldOfStudy;
    private String iconUrl = null;

    public CourseDBHeaderItem(Fragment fragment, CourseDetail mFieldOfStudy) {
        super(fragment, R.layout.card_fos_top_item);
        this.fieldOfStudy = mFieldOfStudy;
        // The icon URL is resolved once at construction from the first field-of-study key.
        // updateView loads it only when it is non-null.
        iconUrl = FieldOfStudy.getIconUrl(fieldOfStudy.getFieldOfStudiesKey().get(0));
    }

    @Override
    public void updateView(final View view, ItemContext context) {
        final TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(fieldOfStudy.getName());
        final TextView ename = (TextView) view.findViewById(R.id.ename);
        ename.setText(fieldOfStudy.getEnglishName());
        if (iconUrl != null) {
            final ImageView iconImageView = (ImageView) view.findViewById(R.id.icon);
            Utils.loadImageBasedOnNetworkType(iconUrl, iconImageView);
        }
        final LinearLayout locationRateLayout = (LinearLayout) view.findViewById(R.id.location_rate_layout);
        // The layout also serves other top cards. This row is hidden because a course card has no
        // location or rate.
        locationRateLayout.setVisibility(View.GONE);
    }
}
