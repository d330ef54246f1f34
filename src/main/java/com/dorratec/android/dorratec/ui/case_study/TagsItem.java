/*
 * Renders a case's summary tags as a row of tappable labels. Tapping a label opens the
 * case-studies list screen with the stored field-of-study value and that tag.
 */
package com.dorratec.android.dorratec.ui.case_study;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.case_studies.HomeActivity;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.List;

public class TagsItem extends LayoutItem {
    /**
     * Tag texts in display order, one label each.
     */
    private List<String> tags;
    /**
     * Field-of-study value passed to the list screen when a tag is tapped.
     */
    private String majors;
    private Context mContext;

    public TagsItem(Fragment fragment, String majors, List<String> tags) {
        super(fragment, R.layout.view_case_study_tags);
        this.tags = tags;
        this.majors = majors;
        // The application context is used for inflating, so the item does not depend on the
        // activity's context.
        mContext = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        LinearLayout container = (LinearLayout) view.findViewById(R.id.layout_tags);
        // updateView can run again on the same view, so old labels are removed first to avoid
        // duplicates.
        container.removeAllViews();
        for (final String tag : tags) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_case_study_tags_item, null);
            TextView tv = (TextView) v.findViewById(R.id.title);
            tv.setText(tag);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is read from the fragment at tap time, not at construction
                    // time.
                    HomeActivity.startActivity(fragment.getActivity(), majors, tag, null, null);
                }
            });
            container.addView(v);
        }
    }
}
