/*
 * A list card that shows a title, given as a string resource id, above an intro text.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class FieldOfStudyDBCareer extends IntervalCardItem {

    /**
     * setText(int) treats this as a string resource id, so a value that is not one throws
     * Resources.NotFoundException.
     */
    private int title;
    private String intro;

    public FieldOfStudyDBCareer(Fragment fragment, int title, String intro) {
        super(fragment, 2130968695);
        this.intro = intro;
        this.title = title;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.summary)).setText(intro);
    }
}
