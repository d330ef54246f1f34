/*
 * Renders one study group as a card whose title and icon come from resources. On a tap it asks the
 * host activity to switch to the field list for this group's category.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class FieldOfStudyGroupItem extends CardTopItem {

    int iconResource;
    final int titleResource;
    /**
     * Handed to changeFragment on each tap, together with MAJOR.
     */
    String category;

    public FieldOfStudyGroupItem(Fragment fragment, int titleResource,
                                 int iconResource, String category) {
        super(fragment, R.layout.item_field_of_study_group);
        this.titleResource = titleResource;
        this.iconResource = iconResource;
        this.category = category;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        // The lookups and the click listener all use this inner layout, so the listener sits on it
        // rather than on the whole row view.
        ViewGroup layout = (ViewGroup) view.findViewById(R.id.item_field_of_study_group_layout);
        ((TextView) layout.findViewById(R.id.item_field_of_study_detail_name)).setText(titleResource);
        ImageView studyImg = (ImageView) layout.findViewById(R.id.item_field_of_study_detail_image);
        Utils.loadImageByDrawable(iconResource, studyImg);
        // The cast requires the host activity to be a FieldOfStudyActivity; any other host throws
        // ClassCastException on a tap.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FieldOfStudyActivity)fragment.getActivity()).changeFragment(
                        FieldOfStudyActivity.FieldOfStudyItem.MAJOR, category);
            }
        });
    }
}
