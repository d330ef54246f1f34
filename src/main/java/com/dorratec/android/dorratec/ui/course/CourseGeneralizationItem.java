/*
 * Builds one course summary card from a parsed course entry. It shows the localized course name
 * and introduction, and tapping it opens the course-core home screen for that course's slug.
 */
package com.dorratec.android.dorratec.ui.course;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CourseApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class CourseGeneralizationItem extends CardBottomItem {

    CourseApi.CourseDetail.Cores courseDetail;

    public CourseGeneralizationItem(Fragment fragment, CourseApi.CourseDetail.Cores core) {
        super(fragment, R.layout.item_course_generalization);
        this.courseDetail = core;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);

        ((TextView) view.findViewById(R.id.text_department)).setText(Utils.getCurrentLocaleValue(courseDetail.name));
        TextView introduction = ((TextView) view.findViewById(R.id.text_content));

        String iString = Utils.getCurrentLocaleValue(courseDetail.introduction);

        // The introduction is trimmed and set only when it is non-empty; otherwise the text view
        // keeps the text it already has.
        if (!TextUtils.isEmpty(iString)) {
            iString = iString.trim();
            introduction.setText(iString);
        }
        // The localized name is resolved once at bind time and captured by the listener, so the
        // screen title matches the text on the card.
        final String name = Utils.getCurrentLocaleValue(courseDetail.name);

        // The listener is replaced on each bind, so a reused view opens the slug of the course it
        // currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.dorratec.android.dorratec.ui.course_core.HomeActivity.startActivity(
                        fragment.getActivity(),
                        courseDetail.slug,
                        name);
            }
        });
    }
}
