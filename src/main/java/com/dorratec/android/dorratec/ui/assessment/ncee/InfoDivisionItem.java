/*
 * Renders a card row with two mutually exclusive options styled as a toggle: the chosen side gets
 * blue text on a bordered background, and the other gets weak-coloured text on a transparent one.
 * updateView sets the starting side from defaultString. Each tap repaints both sides and then runs
 * that side's action.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

import rx.functions.Action0;

public class InfoDivisionItem extends CardBottomLine {

    private String title;
    private String left;
    private String right;
    private Action0 leftAction;
    private Action0 rightAction;

    private TextView leftView;
    private TextView rightView;
    private TextView errorView;
    private String defaultString;

    public InfoDivisionItem(Fragment fragment, String title,
                            String left, String right,
                            Action0 leftAction, Action0 rightAction,
                            String defaultString) {
        super(fragment, R.layout.view_assessment_base_info_division);
        this.title = title;
        this.left = left;
        this.right = right;
        this.leftAction = leftAction;
        this.rightAction = rightAction;
        this.defaultString = defaultString;
    }

    /**
     * Text colour and background are both set on every call, so a side that switches state is
     * fully repainted either way.
     */
    private void setTextSelected(TextView textView, boolean selected) {

        textView.setTextColor(fragment.getResources().getColor(selected ?
                R.color.blue_color : R.color.weak_color));
        textView.setBackgroundResource(selected ? R.drawable.blue_board_ncee_bg : R.drawable.transparent);
    }

    public void setError(String error) {
        errorView.setText(error);
    }

    @Override
    public void updateView(View root, Item.ItemContext context) {
        super.updateView(root, context);
        errorView = (TextView) root.findViewById(R.id.error);
        TextView titleView = (TextView) root.findViewById(R.id.title);
        titleView.setText(title);

        leftView = (TextView) root.findViewById(R.id.left_title);
        rightView = (TextView) root.findViewById(R.id.right_title);
        leftView.setText(left);
        rightView.setText(right);
        // The left side starts selected only for the three strings "benke", "science" and
        // "estimated"; "benke" and "estimated" are also NCEEActivity's defaults for zhuanben and
        // scoreKind. Any other value, such as an empty string, selects the right side.
        // defaultString must be non-null here.
        if (defaultString.equals("benke") || defaultString.equals("science") ||
                defaultString.equals("estimated")) {
            setTextSelected(leftView, true);
            setTextSelected(rightView, false);
        } else {
            setTextSelected(leftView, false);
            setTextSelected(rightView, true);
        }

        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the side that is already selected still repaints it and runs its action
                // again.
                setTextSelected(leftView, true);
                setTextSelected(rightView, false);
                leftAction.call();
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextSelected(leftView, false);
                setTextSelected(rightView, true);
                rightAction.call();
            }
        });
    }
}
