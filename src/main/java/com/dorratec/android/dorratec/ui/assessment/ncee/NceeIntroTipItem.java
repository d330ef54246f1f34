/*
 * A static tip row with an underline, drawn entirely from its layout.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.UnderlineItem;

public class NceeIntroTipItem extends UnderlineItem {

    public NceeIntroTipItem(Fragment fragment) {
        super(fragment, R.layout.assessment_ncee_intro_tip_item);
    }

    @Override
    public void updateView(View view, ItemContext ctx) {
        // Only the base binding runs, and it adds no data of its own.
        super.updateView(view, ctx);
    }
}
