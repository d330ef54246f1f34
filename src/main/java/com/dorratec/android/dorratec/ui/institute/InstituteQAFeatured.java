/*
 * A two-tab toggle row for institute Q&A. The isFeatured flag decides which tab gets which
 * background and text colours. Tapping the right tab sets the flag to true, and tapping the left
 * tab sets it to false. Each tap that changes the flag reports the new value to the callback and
 * redraws the row; a tap on the tab that is already active does nothing.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action1;

public class InstituteQAFeatured extends LayoutItem {

    /**
     * Current tab state; the click listeners change it in place, so it outlives a single bind.
     */
    boolean isFeatured;

    Action1<Boolean> action1;

    public InstituteQAFeatured(Fragment fragment, boolean isFeatured, Action1<Boolean> action1) {
        super(fragment, R.layout.institute_feature_qa);

        this.isFeatured = isFeatured;
        this.action1 = action1;
    }

    @Override
    public void updateView(final View view, final ItemContext context) {

        // The two tabs always get opposite colours, so exactly one of them looks selected.
        view.findViewById(R.id.left).setBackgroundColor(
                isFeatured ? fragment.getResources().getColor(R.color.qa_status_new)
                        : fragment.getResources().getColor(android.R.color.white));
        view.findViewById(R.id.right).setBackgroundColor(
                isFeatured ? fragment.getResources().getColor(android.R.color.white)
                        : fragment.getResources().getColor(R.color.qa_status_new));

        TextView left = (TextView) view.findViewById(R.id.left_txt);
        TextView right = (TextView) view.findViewById(R.id.right_txt);
        left.setTextColor(isFeatured ? fragment.getResources().getColor(R.color.qa_type_normal)
                : fragment.getResources().getColor(R.color.deck_secondary_text));
        right.setTextColor(isFeatured ? fragment.getResources().getColor(R.color.deck_secondary_text)
                : fragment.getResources().getColor(R.color.qa_type_normal));

        // Listeners are set again on every bind and close over that bind's view and context, which
        // the redraw after a tap reuses.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Acts only when the state actually changes, so tapping the active tab neither
                // fires the callback nor redraws.
                if (isFeatured) {
                    isFeatured = false;
                    action1.call(isFeatured);
                    updateView(view, context);
                }

            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (!isFeatured) {
                    isFeatured = true;
                    action1.call(isFeatured);
                    updateView(view, context);
                }
            }
        });
    }
}
