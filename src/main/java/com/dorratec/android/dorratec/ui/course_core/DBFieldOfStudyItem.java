/*
 * Fills a field-of-study card from a FieldOfStudyExtra after the base card binding runs: its name,
 * an optional introduction, and an icon whose URL is derived from the field's id. Tapping the card
 * opens HomeActivity for that field, passing its id and name.
 */
package com.dorratec.android.dorratec.ui.course_core;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.field_of_study.HomeActivity;

public class DBFieldOfStudyItem extends CardTopItem {
    FieldOfStudyExtra fos;

    public DBFieldOfStudyItem(Fragment fragment, FieldOfStudyExtra fos) {
        super(fragment, R.layout.item_db_field_of_study);
        this.fos = fos;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);
        String iconImage = FieldOfStudyExtra.getIconUrl(fos.getId());

        TextView nameView = (TextView) view.findViewById(R.id.name);
        nameView.setText(fos.getName());

        String introduction = fos.getIntroduction();
        TextView introductionView = (TextView) view.findViewById(R.id.introduction);
        // The introduction view is only ever made visible here, never hidden, so an empty
        // introduction leaves the view at whatever visibility the layout or an earlier binding
        // gave it.
        if (!TextUtils.isEmpty(introduction)) {
            introductionView.setText(introduction);
            introductionView.setVisibility(View.VISIBLE);
        }

        // getIconUrl may return null, in which case no image load is started.
        if (iconImage != null) {
            ImageView iconImageView = (ImageView) view.findViewById(R.id.icon);
            Utils.loadImageBasedOnNetworkType(iconImage, iconImageView);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.startActivity(fragment.getActivity(), fos.getId(), fos.getName());
            }
        });
    }
}
