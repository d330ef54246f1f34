/*
 * Shows a section heading row with a chosen background colour and an optional divider line. The
 * constructor stores the settings, and updateView applies them to the title layout each time the
 * row is bound.
 */
package com.dorratec.android.dorratec.ui.program;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class OpportunityTitleItem
        extends LayoutItem {

    final String title;
    /**
     * This holds a colour resource id, not a colour value; updateView resolves it through the
     * fragment's resources.
     */
    private int bgColor = R.color.white;
    private boolean isShowLine = false;

    public OpportunityTitleItem(Fragment fragment, String title, int bgColor, boolean isShowLine) {
        super(fragment, R.layout.view_opportunity_title);
        this.title = title;
        this.bgColor = bgColor;
        this.isShowLine = isShowLine;
    }

    @Override
    public void updateView(final View convertView, Item.ItemContext itemContext) {
        super.updateView(convertView, itemContext);
        convertView.setBackgroundColor(fragment.getResources().getColor(bgColor));
        convertView.findViewById(R.id.line).setVisibility(isShowLine ? View.VISIBLE : View.GONE);
        TextView textView = (TextView) convertView.findViewById(R.id.title);
        // Fake bold draws the title heavier without needing a bold typeface.
        textView.getPaint().setFakeBoldText(true);

        textView.setText(title);
    }

}
