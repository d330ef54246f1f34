/*
 * Binds a row that shows a title and two text options, whose labels are string resource ids. A
 * click on the left option runs one callback and a click on the right option runs another. The
 * second callback is optional: when it is null, txtConsider is hidden and clicks on the right
 * option do nothing.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class AssessmentSureItem extends LayoutItem {
    /**
     * Runs on each click of the left option, txtImmediately.
     */
    Action0 interestTrue;
    /**
     * May be null, and that decides whether txtConsider is shown and whether the right option
     * reacts to clicks.
     */
    Action0 interestFalse;

    /**
     * String resource ids, passed straight to TextView.setText(int).
     */
    private int title = 0;
    private int leftTitle = 0;
    private int rightTitle = 0;


    public AssessmentSureItem(Fragment fragment,int title,int leftTitle,int rightTitle, Action0 interestTrue, Action0 interestFalse) {
        super(fragment,R.layout.item_assessment_sure);
        this.interestTrue = interestTrue;
        this.interestFalse = interestFalse;
        this.title = title;
        this.leftTitle = leftTitle;
        this.rightTitle = rightTitle;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(title);
        TextView txtImmediately = (TextView) view
            .findViewById(R.id.txtImmediately);
        txtImmediately.setText(leftTitle);

        TextView txtNotToThink = (TextView) view
                .findViewById(R.id.txtNotToThink);
        txtNotToThink.setText(rightTitle);
        txtImmediately.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                interestTrue.call();
            }
        });
        // Visibility uses the same null test as the right option's click handler below, so
        // txtConsider appears only when a right-hand callback exists.
        view.findViewById(R.id.txtConsider).setVisibility(interestFalse == null ? View.GONE : View.VISIBLE);
        txtNotToThink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interestFalse != null) {
                    interestFalse.call();
                }
            }
        });

    }

}
