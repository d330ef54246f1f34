/*
 * Deck card that shows a fixed title and opens the course screen for one field of study when its
 * container is tapped. The constructor stores the detail object, and updateView sets the title
 * from a string resource and attaches the click listener.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudyDetail;
import com.dorratec.android.dorratec.ui.course.CourseActivity;
import com.dorratec.android.dorratec.ui.deck.CardItem;
import com.dorratec.android.dorratec.ui.deck.Item;

public class FieldOfStudyCourseInfo extends CardItem {

    FieldOfStudyDetail fieldOfStudy;

    public FieldOfStudyCourseInfo(Fragment fragment, FieldOfStudyDetail fieldOfStudy) {
        super(fragment, 2130968711);
        this.fieldOfStudy = fieldOfStudy;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        ((TextView) view.findViewById(R.id.field_of_study_course_info_title)).setText(2131231533);
        view.findViewById(R.id.layout_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes false and null as the two leading arguments. The id and name are read
                // from the stored detail object at tap time, not when the view is bound.
                CourseActivity.startActivity(fragment.getActivity(), false, null, fieldOfStudy.getId(), fieldOfStudy.getName());
            }
        });

    }
}
