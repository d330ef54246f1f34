/*
 * Layout item that wires its btn_view button to a callback given by the fragment, leaving the
 * action itself to the caller.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class NceeResultTipItem extends LayoutItem {

    /**
     * Runs on each tap of btn_view and must not be null.
     */
    Action0 action0;

    public NceeResultTipItem(Fragment fragment, Action0 action0) {
        super(fragment, 2130968730);
        this.action0 = action0;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);

        view.findViewById(R.id.btn_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action0.call();
            }
        });
    }

}
