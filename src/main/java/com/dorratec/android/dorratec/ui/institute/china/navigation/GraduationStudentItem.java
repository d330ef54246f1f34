/*
 * Shows one statistic cell: an icon, a number in a given colour, a label and an optional note. All
 * values are fixed at construction and applied on each bind.
 */
package com.dorratec.android.dorratec.ui.institute.china.navigation;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class GraduationStudentItem extends LayoutItem {

    private int icon;
    /**
     * A resolved colour value passed straight to setTextColor, not a resource id.
     */
    private int color;
    private String word;
    private String number;
    private String note;

    public GraduationStudentItem(Fragment fragment, int icon, String number, String word, String note, int color) {
        super(fragment, R.layout.view_institute_student);
        this.icon = icon;
        this.number = number;
        this.word = word;
        this.color = color;
        this.note = note;
    }

    @Override
    public void updateView(View convertView, Item.ItemContext itemContext) {
        super.updateView(convertView, itemContext);
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        Utils.loadImageByDrawable(icon, img);
        TextView num = (TextView) convertView.findViewById(R.id.num);
        // Only strings that Utils.isNumeric accepts get a grouping separator; anything else is
        // shown as given.
        if (Utils.isNumeric(number)) {
            num.setText(Utils.insertGroupingSeparator(number));
        } else {
            num.setText(number);
        }
        num.setTextColor(color);
        ((TextView) convertView.findViewById(R.id.word)).setText(word);
        TextView textNote = ((TextView) convertView.findViewById(R.id.note));
        // A null or empty note hides the view. The other branch sets VISIBLE explicitly because a
        // reused view may have been hidden by an earlier bind.
        if (TextUtils.isEmpty(note)) {
            textNote.setVisibility(View.GONE);
        } else {
            textNote.setVisibility(View.VISIBLE);
            textNote.setText(note);
        }
    }
}
