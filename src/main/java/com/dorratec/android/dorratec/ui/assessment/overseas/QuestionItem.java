/*
 * A card for one answer option: it shows a text and, when selected, a marker, and passes taps on
 * the title area to the callbacks given at construction. The plain string is shown when it is
 * non-empty, otherwise the SpannableString. On a tap the Action1 callback gets this item first,
 * then the Action0 callback runs.
 */
package com.dorratec.android.dorratec.ui.assessment.overseas;

import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;
import rx.functions.Action1;

public class QuestionItem extends LayoutItem {
    private String content;
    private SpannableString span;
    private boolean isSelected;
    private Action1<QuestionItem> action1;
    private Action0 action0;

    public QuestionItem(Fragment fragment, SpannableString s, Action0 action0) {
        super(fragment, R.layout.view_card_overseas_assessment_question_item);
        span = s;
        this.action0 = action0;
    }

    public QuestionItem(Fragment fragment, String s, Action0 action0) {
        super(fragment, R.layout.view_card_overseas_assessment_question_item);
        content = s;
        this.action0 = action0;
    }

    /**
     * Selectable variant: the callback receives the item itself, so it can read or change its
     * selection.
     */
    public QuestionItem(Fragment fragment, String s, Action1<QuestionItem> action1, boolean isSelected) {
        super(fragment, R.layout.view_card_overseas_assessment_question_item);
        content = s;
        this.action1 = action1;
        this.isSelected = isSelected;
    }

    public boolean getSelected() {
        return isSelected;
    }

    /**
     * Only stores the flag; the marker follows it at the next updateView.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);
        TextView title = (TextView) view.findViewById(R.id.title);
        // content is null for the span constructor, so TextUtils.isEmpty sends it to the span; an
        // empty string does the same.
        title.setText(TextUtils.isEmpty(content) ? span : content);
        view.findViewById(R.id.root_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action1 != null) {
                    action1.call(QuestionItem.this);
                }
                if (action0 != null) {
                    action0.call();
                }
            }
        });

        // GONE rather than INVISIBLE, so an unselected card keeps no room for the marker.
        view.findViewById(R.id.select).setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }
}
