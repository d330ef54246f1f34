/*
 * Binds a single title string into one text view of its layout, with no other state or behavior.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class FieldOfStudyDBNational
        extends LayoutItem {
    private String title;

    public FieldOfStudyDBNational(Fragment fragment, String title) {
        super(fragment, 2130968715);
        this.title = title;

    }

    public void updateView(View view, Item.ItemContext context) {
        // This reuses the view id that FieldOfStudyDBJobInfo uses for its caption, here looked up
        // in a different layout.
        TextView contentView = (TextView) view.findViewById(2131624281);
        contentView.setText(this.title);

    }
}
