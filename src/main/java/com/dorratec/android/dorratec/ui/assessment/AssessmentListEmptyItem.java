/*
 * Deck item shown when an assessment list is empty, drawn from view_card_assessment_empty_item. In
 * my-report mode it shows the my_empty block with a home button that runs the supplied action;
 * otherwise it shows the divider line and the title text.
 */
package com.dorratec.android.dorratec.ui.assessment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class AssessmentListEmptyItem extends LayoutItem {
    /**
     * String resource id, passed to TextView.setText(int) only when not in my-report mode.
     */
    private int title;
    private boolean isMyReport;
    private Action0 action0;

    public AssessmentListEmptyItem(Fragment fragment, int title, boolean isMyReport, Action0 action0) {
        super(fragment, R.layout.view_card_assessment_empty_item);
        this.title = title;
        this.isMyReport = isMyReport;
        this.action0 = action0;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);

        TextView textView = (TextView) view.findViewById(R.id.title);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.my_empty);
        // The three visibilities flip together: my-report mode shows my_empty and hides the line
        // and title, the other mode does the reverse.
        view.findViewById(R.id.line).setVisibility(isMyReport ? View.GONE : View.VISIBLE);
        layout.setVisibility(isMyReport ? View.VISIBLE : View.GONE);
        textView.setVisibility(isMyReport ? View.GONE : View.VISIBLE);
        if (isMyReport) {
            view.findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null action makes the home button do nothing.
                    if (action0 != null) {
                        action0.call();
                    }
                }
            });
        } else {
            textView.setText(title);
        }
    }
}
