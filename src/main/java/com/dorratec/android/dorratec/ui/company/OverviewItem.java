/*
 * One label and value row of the Info tab. The title is a string resource id and the content is
 * the value shown, and the two shorter constructors set the interval and phone flags to false. On
 * each bind the horizontal divider is hidden, the title is drawn fake-bold, and phone rows make
 * their number a link.
 */
package com.dorratec.android.dorratec.ui.company;

import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item;

public class OverviewItem extends IntervalCardItem {

    private int title;
    private String content;
    private boolean isPhone = false;

    public OverviewItem(Fragment fragment, int title, String content) {
        this(fragment, title, content, false);
    }

    public OverviewItem(Fragment fragment, int title, String content, boolean isInterval) {
        this(fragment, title, content, isInterval, false);
    }

    /**
     * isInterval goes to the base card, and isPhone is kept for updateView.
     */
    public OverviewItem(Fragment fragment, int title, String content, boolean isInterval, boolean isPhone) {
        super(fragment, R.layout.view_company_overview, isInterval);
        this.title = title;
        this.content = content;
        this.isPhone = isPhone;
    }

    @Override
    public void updateView(View root, Item.ItemContext context) {
        super.updateView(root, context);
        View line_horizontal = root.findViewById(R.id.line_horizontal);
        line_horizontal.setVisibility(View.GONE);
        TextView txtTitle = (TextView) root.findViewById(R.id.title);
        txtTitle.getPaint().setFakeBoldText(true);
        txtTitle.setText(title);
        TextView txtValue = (TextView) root.findViewById(R.id.value);
        // The mask is set before setText because the link mask is applied when text is set; rows
        // that are not phone rows never set it.
        if (isPhone) {
            txtValue.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        }
        txtValue.setText(content);
    }
}
