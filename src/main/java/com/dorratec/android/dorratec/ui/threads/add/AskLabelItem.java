/*
 * A list item that shows the labels chosen for the question as a grid of chips built by the owning
 * TitleFragment, plus an add or alter control. The label list is taken from the activity once, in
 * the constructor, and is re-read on every updateView. Tapping the control copies the activity's
 * final label list into its temp list and then launches the label step.
 */
package com.dorratec.android.dorratec.ui.threads.add;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.List;

public class AskLabelItem extends LayoutItem {
    private List<String> labelList;
    private TextView labelAdd;
    private AskQuestionActivity activity;

    public AskLabelItem(Fragment fragment) {
        super(fragment, R.layout.view_ask_label_item);
        // The fragment must be hosted by an AskQuestionActivity, or this cast throws.
        activity = (AskQuestionActivity) fragment.getActivity();
        labelList = activity.getFinalLabelList();
    }

    public void changeLabelText() {
        // Five labels is the switch point: with 4 labels the text reads add, with 5 or more it
        // reads alter.
        labelAdd.setText(labelList.size() >= 5 ? R.string.ask_question_alter_tag : R.string.ask_question_add_label);
    }

    @Override
    public void updateView(View convertView, Item.ItemContext context) {
        super.updateView(convertView, context);

        FixGridLayout fixGridLayout = (FixGridLayout) convertView.findViewById(R.id.label_fix_grid);
        // The grid is cleared first so that rebinding a recycled view does not add duplicate
        // chips.
        fixGridLayout.removeAllViews();

        if (labelList != null) {
            for (String s : labelList) {
                // The fragment must be a TitleFragment. Passing true marks each chip as selected.
                View addView = ((TitleFragment) fragment).labelView(s, true);
                fixGridLayout.addView(addView);
            }
        }
        convertView.findViewById(R.id.layout_add_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The temp list is reset to a copy of the final list so that the label step starts
                // from the current selection.
                activity.getTempLabelList().clear();
                activity.getTempLabelList().addAll(activity.getFinalLabelList());
                activity.launch(AskQuestionActivity.QAItem.QA_LABEL);
            }
        });
        // labelAdd is only set here, so changeLabelText can be called only after the first
        // updateView.
        labelAdd = (TextView) convertView.findViewById(R.id.text_label_add);
        changeLabelText();
    }
}
