/*
 * Shows one statistic row: an icon-font glyph and a count, both in the given colour, plus a
 * caption. Numeric counts are shown with grouping separators.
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

public class DBStudentItem extends LayoutItem {
    private String icon;
    private String number;
    private String word;
    private int color;

    public DBStudentItem(Fragment fragment, String icon, String number,
                         String word, int color) {
        super(fragment, R.layout.item_institute_student_and_staff);
        this.icon = icon;
        this.number = number;
        this.word = word;
        this.color = color;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);

        FontAwesomeTextView logoImage = (FontAwesomeTextView) view
                .findViewById(R.id.logo);
        logoImage.setText(icon);
        logoImage.setTextColor(color);

        TextView numberText = (TextView) view.findViewById(R.id.student_number);
        // Only strings that Utils.isNumeric accepts get separators; other text is shown as given.
        if (Utils.isNumeric(number)) {
            numberText.setText(Utils.insertGroupingSeparator(number));
        } else {
            numberText.setText(number);
        }
        // The count and the icon share the same colour, so one constructor argument styles both.
        numberText.setTextColor(color);

        TextView personText = (TextView) view.findViewById(R.id.person);
        personText.setText(word);
    }
}
