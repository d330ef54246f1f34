/*
 * Shows a hot topic as a single text line made of the title, one separator character and the
 * explanation, with spans styling the title part. The strings are joined first so the span offsets
 * index into the combined text.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class FieldOfStudyDBHotTopic
        extends LayoutItem {
    private String explanation;
    private String title;

    public FieldOfStudyDBHotTopic(Fragment fragment, String title, String explanation) {
        super(fragment, 2130968710);
        this.title = title;
        this.explanation = explanation;
    }

    public void updateView(View view, Item.ItemContext context) {
        int color = -16777216;
        int start = 0;
        // title and the following colon are shown in bold black
        int end = this.title.length() + 1;
        String text = this.title + "\uff1a" + this.explanation;
        SpannableString spannable = new SpannableString(text);
        TextView contentView = (TextView) view.findViewById(2131624067);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // Both spans use the same range, so color and weight apply to exactly the same characters.
        spannable.setSpan(colorSpan, start, end, 33);
        StyleSpan styleSpan = new StyleSpan(1);
        spannable.setSpan(styleSpan, start, end, 33);

        contentView.setText(spannable);
    }
}
