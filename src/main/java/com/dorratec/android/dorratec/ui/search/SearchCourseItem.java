/*
 * Shows one course match in the search results as a card whose name label comes from the wrapped
 * course extra. Tapping the card opens the course home screen for that course's slug and passes
 * the displayed name along as well.
 */
package com.dorratec.android.dorratec.ui.search;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.CourseCoreExtra;
import com.dorratec.android.dorratec.ui.course_core.HomeActivity;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item;

public class SearchCourseItem extends CardTopItem {

    CourseCoreExtra courseCore;

    public SearchCourseItem(Fragment fragment, CourseCoreExtra extra) {
        super(fragment, 2130968766);
        this.courseCore = extra;
    }

    @Override
    public void updateView(View root, Item.ItemContext context) {
        TextView textView = (TextView) root.findViewById(R.id.name);
        // The name is held in a final local so the click handler passes on exactly the text that
        // was shown, without reading it again.
        final String name = courseCore.getName();
        textView.setText(name);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.startActivity(fragment.getActivity(), courseCore.getSlug(), name);
            }
        });
    }

}
