/*
 * Shows a subject heading row with a count, drawn in the given colour, next to the subject name.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class DBSubjectHeaderItem extends LayoutItem {
    private String subject;
    private int color;
    private int size;

    public DBSubjectHeaderItem(Fragment fragment, String subject, int size,
                               int color) {
        super(fragment, R.layout.item_institute_subject_header);
        this.subject = subject;
        this.color = color;
        this.size = size;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);

        TextView numberText = (TextView) view.findViewById(R.id.subject_number);
        // size is turned into text with String.valueOf, which avoids the setText(int) overload
        // that would treat it as a resource id.
        numberText.setText(String.valueOf(size));
        numberText.setTextColor(color);

        TextView personText = (TextView) view.findViewById(R.id.subject_text);
        personText.setText(subject);
    }
}
