/*
 * Shows the card at the top of the course database list: the course name, its English name and an
 * icon, with the attention layout always hidden.
 */
package com.dorratec.android.dorratec.ui.course_core;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.CourseCoreExtra;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item;

public class DBHeaderItem extends CardTopItem {
    private CourseCoreExtra currentCourseCore;
    private String iconUrl = null;

    /**
     * The icon URL is resolved once, here, from the first entry of the course's field-of-study
     * keys through FieldOfStudyExtra.getIconUrl.
     */
    public DBHeaderItem(Fragment fragment, CourseCoreExtra coreExtra) {
        super(fragment, R.layout.view_field_of_study_header);
        currentCourseCore = coreExtra;
        iconUrl = FieldOfStudyExtra.getIconUrl(coreExtra.getFieldOfStudiesKey().get(0));
    }

    @Override
    public void updateView(View v, Item.ItemContext context) {
        ((TextView)v.findViewById(R.id.name)).setText(currentCourseCore.getName());
        ((TextView)v.findViewById(R.id.english_name)).setText(currentCourseCore.getEnglishName());
        // When no URL was resolved, the icon view is left as the layout defines it.
        if (iconUrl != null) {
            ImageView icon = (ImageView)v.findViewById(R.id.icon);
            Utils.loadImageBasedOnNetworkType(iconUrl, icon);
        }
        ((LinearLayout)v.findViewById(R.id.layout_attention)).setVisibility(View.GONE);
    }
}
