/*
 * Shows one field of study as a card with its name and a network-loaded icon, and handles a tap in
 * one of two ways chosen at construction. In selection mode the tap hands the field's id and name
 * back to the calling activity and closes it; otherwise it opens the home screen for that field.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudy;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item;

public class FieldOfStudyDetailItem extends CardTopItem {
    FieldOfStudy fieldOfStudy;
    /**
     * True when the host screen was opened to pick a field; it is read on each tap, not when the
     * view is bound.
     */
    boolean isSetStudy;

    public FieldOfStudyDetailItem(Fragment fragment,
                                  FieldOfStudy fieldOfStudy,
                                  boolean isSetStudy) {
        super(fragment, R.layout.item_field_of_study_detail);
        this.fieldOfStudy = fieldOfStudy;
        this.isSetStudy = isSetStudy;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        ((TextView) view.findViewById(R.id.item_field_of_study_detail_name)).setText(fieldOfStudy.getName());
        ImageView studyImg = (ImageView) view.findViewById(R.id.item_field_of_study_detail_image);
        Utils.loadImageBasedOnNetworkType(fieldOfStudy.getIconUrl(), studyImg);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSetStudy) {
                    // The extras fos_key and fos_name carry the pick back; setResult has to run
                    // before finish so the caller gets RESULT_OK with these extras.
                    Intent intent = new Intent();
                    intent.putExtra("fos_key", fieldOfStudy.getId());
                    intent.putExtra("fos_name", fieldOfStudy.getName());
                    fragment.getActivity().setResult(fragment.getActivity().RESULT_OK, intent);
                    fragment.getActivity().finish();
                } else {
                    HomeActivity.startActivity(fragment.getActivity(),
                            fieldOfStudy.getId(), fieldOfStudy.getName());
                }
            }
        });
    }
}
