/*
 * Shows one selectable row per field of study and toggles it in the shared selection list.
 * Selection is re-read from that list on every bind, so the row matches changes made elsewhere,
 * such as deleting a label, once it is rebound.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.List;

import rx.functions.Action2;

public class NceePriorChoiceFieldOfStudyItem extends LayoutItem {

    /**
     * Cache for the click handler; overwritten from selectedList on each bind.
     */
    boolean isSelected = false;

    FieldOfStudyExtra fieldOfStudy;

    List<FieldOfStudyExtra> selectedList;

    Action2<FieldOfStudyExtra, List<FieldOfStudyExtra>> selectionAction;
    public NceePriorChoiceFieldOfStudyItem(Fragment fragment, Action2<FieldOfStudyExtra, List<FieldOfStudyExtra>> selectionAction, FieldOfStudyExtra fieldOfStudy, List<FieldOfStudyExtra> selectedList) {
        super(fragment, R.layout.item_ncee_pre_choice);
        this.fieldOfStudy = fieldOfStudy;
        this.selectionAction = selectionAction;
        this.selectedList = selectedList;
    }

    @Override
    public void updateView(final View view, final Item.ItemContext context) {
        super.updateView(view, context);
        final TextView textView =  ((TextView) view.findViewById(R.id.name));
        textView.setText(fieldOfStudy.getName());
        // Derived from the shared list rather than trusted from the field, so outside removals are
        // picked up.
        isSelected = selectedList.contains(fieldOfStudy);
        onUpdateTextView(textView, isSelected);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits the shared list, tells the fragment so footer labels update, then rebinds
                // to recolor the row via onUpdateTextView.
                isSelected = !isSelected;
                if (isSelected) {
                    selectedList.add(fieldOfStudy);
                } else {
                    selectedList.remove(fieldOfStudy);
                }
                selectionAction.call(fieldOfStudy, selectedList);
                updateView(view, context);
            }
        });
    }
}
