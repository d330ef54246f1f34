/*
 * Row with a check box labelled with one field of study's name; each click reports that field's id
 * to the listener passed in by the creating fragment.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action1;

public class NceeSelectFieldOfStudyItem extends LayoutItem {
    Action1<String> listener;
    FieldOfStudyExtra fieldOfStudy;

    public NceeSelectFieldOfStudyItem(Fragment fragment, FieldOfStudyExtra fieldOfStudy, Action1<String> listener) {
        super(fragment, R.layout.ncee_select_field_of_study_layout);
        this.listener = listener;
        this.fieldOfStudy = fieldOfStudy;
    }

    @Override
    public void updateView(View convertView, ItemContext context) {
        super.updateView(convertView, context);

        final CheckBox selected = (CheckBox) convertView.findViewById(R.id.ncee_select_check_box);
        selected.setText(fieldOfStudy.getName());
        // The listener gets only the id, not the checked state, so the receiver must track
        // selection itself, as the toggle in NceeSelectFieldOfStudyFragment does; this method
        // binds only the label and the click handler.
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.call(fieldOfStudy.getId());
            }
        });
    }


}
