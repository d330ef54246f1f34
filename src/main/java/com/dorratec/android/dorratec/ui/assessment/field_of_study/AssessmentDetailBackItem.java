/*
 * Displays a footer row of labels and buttons whose texts come from string resource ids and whose
 * clicks run actions passed in by the caller. updateView sets the texts and attaches the back and
 * group listeners. It shows the confirm section only when a sure action was passed, and in that
 * case it also wires the confirm button.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class AssessmentDetailBackItem extends LayoutItem {

    /**
     * These int fields hold string resource ids and are passed straight to TextView.setText(int).
     */
    private int groupTitle;
    private int backTitle;
    private int sureTitle;
    /**
     * groupAction and backAction are called without a null check, so both must be non-null;
     * sureAction may be null, and then the confirm section is hidden.
     */
    Action0 groupAction;
    Action0 sureAction;
    Action0 backAction;
    private int groupBtnTitle;
    private int backBtnTitle;

    public AssessmentDetailBackItem(Fragment fragment, int groupTitle,int groupBtnTitle, Action0 groupAction,
                                    int backTitle, int backBtnTitle, Action0 backAction, int sureTitle, Action0 sureAction) {
        super(fragment, R.layout.assessment_detail_back);
        this.groupAction = groupAction;
        this.backAction = backAction;
        this.sureAction = sureAction;
        this.groupTitle = groupTitle;
        this.backTitle = backTitle;
        this.sureTitle = sureTitle;
        this.groupBtnTitle = groupBtnTitle;
        this.backBtnTitle = backBtnTitle;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view,context);

        TextView groupLabel = (TextView) view.findViewById(R.id.label1);
        groupLabel.setText(groupTitle);

        TextView backLabel = (TextView) view.findViewById(R.id.label2);
        backLabel.setText(backTitle);

        TextView sureLabel = (TextView) view.findViewById(R.id.label1);
        sureLabel.setText(groupTitle);

        TextView back = (TextView) view.findViewById(R.id.btn_back);
        back.setText(backBtnTitle);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAction.call();
            }
        });

        TextView group = (TextView) view.findViewById(R.id.btn_group_by_activity);
        group.setText(groupBtnTitle);
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupAction.call();
            }
        });

        View sureButton = view.findViewById(R.id.assessment_sure);
        // GONE removes the confirm section from the layout so it takes no space; when sureAction
        // is set, the section is shown and the button below gets sureTitle as its text.
        sureButton.setVisibility(sureAction == null ? View.GONE : View.VISIBLE);
        if (sureAction != null) {
            // The back local is reused for the confirm button; the back button's listener is
            // already attached, so reassigning the variable does not affect it.
            back = (TextView) view.findViewById(R.id.btn_sure);
            back.setText(sureTitle);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sureAction.call();
                }
            });
        }
    }

}
