/*
 * Renders a list row with two or three tappable text choices, each bound to a title and to the
 * Action0 it runs when tapped. The fragment supplies the titles and actions in the constructor,
 * and updateView fills the layout's top, bottom and optional middle texts each time the row is
 * bound.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class NceeSelectItem extends LayoutItem {

    /**
     * Top and bottom taps call their actions without a null check, so trueAction and falseAction
     * must be non-null. The middle action may be null.
     */
    Action0 trueAction;
    Action0 falseAction;
    Action0 indifferentAction;

    /**
     * Titles are passed to TextView.setText(int). An indifferentTitle of 0 means there is no
     * middle choice.
     */
    private int topTitle;
    private int bottomTitle;
    private int indifferentTitle;

    /**
     * Two-choice form: it delegates with a title of 0 and a null action, which keeps the middle
     * group hidden.
     */
    public NceeSelectItem(Fragment fragment,int topTitle,Action0 trueAction,final int bottomTitle,Action0 falseAction){
        this(fragment,topTitle,trueAction,0,null,bottomTitle,falseAction);
    }

    /**
     * Arguments follow the on-screen order: top, middle, bottom.
     */
    public NceeSelectItem(Fragment fragment,int topTitle,Action0 trueAction, int indifferentTitle,Action0 indifferentAction,final int bottomTitle,Action0 falseAction){
        super(fragment, 2130968734);
        this.falseAction = falseAction;
        this.trueAction = trueAction;
        this.topTitle = topTitle;
        this.bottomTitle = bottomTitle;
        this.indifferentAction = indifferentAction;
        this.indifferentTitle = indifferentTitle;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);
        TextView topTextView = (TextView) view.findViewById(R.id.top_text);
        topTextView.setText(topTitle);
        topTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trueAction.call();
            }
        });

        TextView bottomTextView = (TextView) view.findViewById(R.id.bottom_text);
        bottomTextView.setText(bottomTitle);
        bottomTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                falseAction.call();
            }
        });

        // The middle group is shown only when both an action and a non-zero title were given. The
        // else branch sets GONE explicitly, so the result never depends on the layout's default
        // visibility.
        if(indifferentAction != null && indifferentTitle != 0){
            view.findViewById(R.id.middle_text_group).setVisibility(View.VISIBLE);
            TextView middleTextView = (TextView) view.findViewById(R.id.middle_text);
            middleTextView.setText(indifferentTitle);
            middleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    indifferentAction.call();
                }
            });
        }else{
            view.findViewById(R.id.middle_text_group).setVisibility(View.GONE );
        }

    }


}
