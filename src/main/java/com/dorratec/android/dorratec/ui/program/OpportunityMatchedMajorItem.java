/*
 * Lists the fields of study matched to a program as tappable rows, one inflated child view per
 * list entry showing an icon and name, each opening HomeActivity for that field on the tab given
 * at construction. The container is emptied on every bind, so rebinding a recycled view never
 * duplicates rows.
 */
package com.dorratec.android.dorratec.ui.program;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.field_of_study.HomeActivity;

import java.util.List;

public class OpportunityMatchedMajorItem extends CardBottomLine {

    private List<FieldOfStudyExtra> fieldOfStudyList;
    private Context mContext;
    private HomeActivity.FieldOfStudyTab fieldOfStudyTab;

    public OpportunityMatchedMajorItem(Fragment fragment, List<FieldOfStudyExtra> fieldOfStudyList, HomeActivity.FieldOfStudyTab fieldOfStudyTab) {
        super(fragment, R.layout.view_opportunity_matched_major);

        this.fieldOfStudyList = fieldOfStudyList;
        this.fieldOfStudyTab = fieldOfStudyTab;
        // Resolved here, so the fragment must already be attached to an activity when the item is
        // built; the application context is then used to inflate rows.
        this.mContext = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_matched_majors);
        layout.removeAllViews();

        for (final FieldOfStudyExtra fieldOfStudy : fieldOfStudyList) {
            // Inflated with no parent, so layout parameters on the child layout's root are not
            // applied when the row is added to the container.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_opportunity_matched_major_child, null);
            TextView text = (TextView) itemView.findViewById(R.id.text_title);
            ImageView icon = (ImageView) itemView.findViewById(R.id.icon);

            Utils.loadImageBasedOnNetworkType(fieldOfStudy.getIconUrl(), icon);
            layout.addView(itemView);
            text.setText(fieldOfStudy.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // fieldOfStudyTab.name() passes the enum constant's name as a string; the
                    // final loop variable gives each listener its own field of study.
                    HomeActivity.startActivity(fragment.getActivity(), fieldOfStudy.getId(), fieldOfStudy.getName(), fieldOfStudyTab.name());
                }
            });
        }
    }
}
