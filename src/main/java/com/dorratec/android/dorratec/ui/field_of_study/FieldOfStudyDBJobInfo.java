/*
 * Renders a job statistic card: an icon drawable, a number tinted with a color resource, and a
 * caption. The constructor takes resource ids for the icon and the color, and updateView resolves
 * the color through the fragment's resources at bind time.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item;

public class FieldOfStudyDBJobInfo
        extends CardTopItem {
    private String content;
    /**
     * Drawable resource id, passed straight to setImageResource.
     */
    private int icon;
    /**
     * Color resource id, not a color value; updateView resolves it to a color.
     */
    private int iconColor;
    private String number;

    public FieldOfStudyDBJobInfo(Fragment fragment, int icon, int iconColor, String number, String content) {
        super(fragment, 2130968711);
        this.icon = icon;
        this.iconColor = iconColor;
        this.number = number;
        this.content = content;

    }

    public void updateView(View view, Item.ItemContext context) {
        ((ImageView) view.findViewById(2131624188)).setImageResource(this.icon);

        TextView numberView = (TextView) view.findViewById(2131624280);
        numberView.setText(this.number);

        Resources resources = this.fragment.getResources();
        int num = this.iconColor;
        // Resolving through the fragment's resources needs the fragment to be attached when the
        // view binds.
        int iconColor = resources.getColor(num);
        numberView.setTextColor(iconColor);
        TextView contentView = (TextView) view.findViewById(2131624281);
        contentView.setText(this.content);
    }
}
