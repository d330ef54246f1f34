/*
 * Binds one statistic card: an icon glyph and a number drawn in the given color, plus a plain
 * caption.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.widgets.FontAwesomeTextView;

public class InstituteDBStudentItem extends LayoutItem {

    private String icon;
    private String number;
    private String word;
    private int color;

    public InstituteDBStudentItem(Fragment parent, String icon, String number, String word, int color) {
        super(parent, R.layout.card_db_student);
        this.icon = icon;
        this.number = number;
        this.word = word;
        this.color = color;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        // The base class binds first, and then this item's values are written into the view.
        super.updateView(view, context);

        FontAwesomeTextView icon_tv = (FontAwesomeTextView) view.findViewById(R.id.icon);
        icon_tv.setText(icon);
        icon_tv.setTextColor(color);

        TextView number_tv = (TextView) view.findViewById(R.id.number);
        // Numeric strings get grouping separators inserted by Utils. Any other string is shown as
        // given.
        if(Utils.isNumeric(number)){
            number_tv.setText(Utils.insertGroupingSeparator(number));
        }else{
            number_tv.setText(number);
        }
        // The color applies to the icon and the number only. The caption keeps its layout color.
        number_tv.setTextColor(color);

        TextView words_tv = (TextView) view.findViewById(R.id.words);
        words_tv.setText(word);
    }
}
