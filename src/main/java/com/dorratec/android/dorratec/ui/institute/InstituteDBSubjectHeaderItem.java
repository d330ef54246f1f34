/*
 * Binds a subject heading that shows the subject name beside a count drawn in the given color.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class InstituteDBSubjectHeaderItem extends LayoutItem {

    private String subject;
    private int color;
    private int size;

    public InstituteDBSubjectHeaderItem(Fragment parent, String subject, int size, int color) {
        super(parent, R.layout.card_db_subject_header);
        this.subject = subject;
        this.color = color;
        this.size = size;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);

        TextView sizeTV = (TextView) view.findViewById(R.id.subject_number);
        // The int count goes through String.valueOf because setText(int) would treat it as a
        // string resource id.
        sizeTV.setText(String.valueOf(size));
        sizeTV.setTextColor(color);

        TextView subjectTV = (TextView) view.findViewById(R.id.subject_title);
        // Only the count is colored. The title keeps its layout color.
        subjectTV.setText(subject);
    }
}
