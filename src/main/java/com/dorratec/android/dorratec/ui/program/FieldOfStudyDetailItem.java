/*
 * Shows one field of study as a card with its name and icon. A tap works in one of two modes, set
 * by isSetStudy at construction. In picker mode it returns the choice to the host activity's
 * caller. Otherwise it opens that field's own screen.
 */
package com.dorratec.android.dorratec.ui.program;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudy;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class FieldOfStudyDetailItem extends CardItem {
    FieldOfStudy fieldOfStudy;
    boolean isSetStudy = false;

    public FieldOfStudyDetailItem(Fragment fragment, FieldOfStudy fieldOfStudy, boolean isSetStudy) {
        super(fragment, 2130968651);
        this.fieldOfStudy = fieldOfStudy;
        this.isSetStudy = isSetStudy;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        // fill in the data
        TextView title = ((TextView) view.findViewById(2131624177));
        title.setText(fieldOfStudy.getName());
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        Utils.loadImageBasedOnNetworkType(fieldOfStudy.getIconUrl(), icon);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In picker mode the id and name go back as "fos_key" and "fos_name" with
                // RESULT_OK, and the host activity is finished. Whatever started that activity for
                // a result receives them.
                if (isSetStudy) {
                    Intent data = new Intent();

                    data.putExtra("fos_key", fieldOfStudy.getId());
                    data.putExtra("fos_name", fieldOfStudy.getName());
                    fragment.getActivity().setResult(Activity.RESULT_OK, data);
                    fragment.getActivity().finish();
                }
                else {
                    // In browse mode the host activity stays open, and FieldOfStudyActivity starts
                    // on top of it with the same id and name.
                    FieldOfStudyActivity.startActivity(fragment.getActivity(), fieldOfStudy.getId(), fieldOfStudy.getName());
                }

            }
        });

    }
}
