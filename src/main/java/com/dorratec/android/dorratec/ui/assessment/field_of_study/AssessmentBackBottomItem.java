package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class AssessmentBackBottomItem  extends LayoutItem{


    Action0 failAction0;
    Action0 sureAction0;
    /**
     * All three are string resource ids handed to setText(int), not literal text.
     */
    private int title;
    private int failTitle;
    private int sureTitle;
    public AssessmentBackBottomItem( Fragment fragment,int title,int failTitle,int sureTitle,Action0 failAction0,Action0 sureAction0) {
        super(fragment, R.layout.item_assessment_back_bottom);
        this.failAction0=failAction0;
        this.sureAction0=sureAction0;
        this.failTitle=failTitle;
        this.sureTitle=sureTitle;
        this.title=title;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);

        TextView title_tv = (TextView) view.findViewById(R.id.title);
        TextView fail_tv=(TextView)view.findViewById(R.id.fail);
        TextView sure_tv=(TextView)view.findViewById(R.id.sure);

        title_tv.setText(title);
        fail_tv.setText(failTitle);
        sure_tv.setText(sureTitle);

        // Listeners are set again on every bind, so a recycled view runs this item's actions; a
        // null action fails only when tapped.
        fail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                failAction0.call();
            }
        });
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sureAction0.call();
            }
        });
    }

}
