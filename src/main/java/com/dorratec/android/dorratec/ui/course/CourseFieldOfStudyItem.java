/*
 * Builds one field-of-study card for the course list. It fills the item layout with the field's
 * localized name, its studies overview text and an optional logo. Tapping the card opens the
 * field-of-study home screen for the stored key.
 */
package com.dorratec.android.dorratec.ui.course;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CourseApi;
import com.dorratec.android.dorratec.models.FieldOfStudy;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.field_of_study.HomeActivity;

public class CourseFieldOfStudyItem extends CardTopItem {

    /**
     * Parsed field entry from the course detail response; its name is localized and its
     * data.studies.overview is shown as the card body.
     */
    CourseApi.CourseDetailJson.FieldOfStudy fieldOfStudies;
    /**
     * Field key used for two things: looking up the icon URL and as the identifier passed to the
     * home screen on tap.
     */
    String key;

    public CourseFieldOfStudyItem(Fragment fragment,
                                  CourseApi.CourseDetailJson.FieldOfStudy fields , String key) {
        super(fragment, R.layout.item_course_field_of_study);
        this.key = key;
        this.fieldOfStudies = fields;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);

        // The icon URL comes from the key, not from the parsed entry; when it is null no image
        // load is started, so the logo view shows whatever the layout provides.
        String url = FieldOfStudy.getIconUrl(key);
        ((TextView) view.findViewById(R.id.text_department)).setText(Utils.getCurrentLocaleValue(fieldOfStudies.name));
        ((TextView) view.findViewById(R.id.text_content)).setText(fieldOfStudies.data.studies.overview);

        if(url != null) {
            Utils.loadImageBasedOnNetworkType(url,
                    ((ImageView) view.findViewById(R.id.image_logo)));
        }

        // The listener is set on every bind and replaces any earlier one, so a reused view always
        // opens the screen for this item's key and localized name.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.startActivity(
                        fragment.getActivity(),
                        key,
                        Utils.getCurrentLocaleValue(fieldOfStudies.name));
            }
        });
    }
}
