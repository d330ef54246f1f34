/*
 * Fills an occupation card with a title and an optional subtitle, and connects its bottom action
 * to a caller-supplied Action0.
 */
package com.dorratec.android.dorratec.ui.program;

import android.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item;

import rx.functions.Action0;

public class FieldOfStudyDBOccupation extends IntervalCardItem {

    private String title;
    private String subTitle;
    Action0 action0;

    public FieldOfStudyDBOccupation(Fragment fragment, String title, String subTitle, Action0 action0) {
        super(fragment,  R.layout.card_fos_occ);
        this.title = title;
        this.subTitle = subTitle;
        this.action0 = action0;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        TextView tvTitle = (TextView) view.findViewById(2131624051);
        tvTitle.setText(title);
        // The subtitle label and its value are hidden together whenever subTitle is null or empty,
        // so a label never appears without a value.
        view.findViewById(R.id.subtitle).setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.subtitle_value).setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);

        TextView title = ((TextView) view.findViewById(R.id.subtitle_value));
        title.setText(subTitle);
        // When action0 is null, no click listener is attached to the bottom action during this
        // bind.
        if (action0!=null) {
            view.findViewById(R.id.bottom_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action0.call();
                }
            });
        }
    }
}
