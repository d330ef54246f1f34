/*
 * Renders the footer card of the prior-choice screen: a next-step button that runs the supplied
 * Action0, and a wrap of removable labels, one per selected field of study. The list passed in is
 * held by reference, so deleting a label edits the caller's list directly. updateSelectedView may
 * be called before the card is bound; it then only stores the list, and updateView later builds
 * the labels from it.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.List;

import rx.functions.Action0;

public class NceePriorChoiceBottomItem extends LayoutItem {

    /**
     * Run when the next-step button is tapped; the owner decides what "next" means.
     */
    Action0 clickAction;

    /**
     * Same list object the owner and the field rows use, not a copy.
     */
    List<FieldOfStudyExtra> selectedList;

    public NceePriorChoiceBottomItem(Fragment fragment, Action0 clickAction, List<FieldOfStudyExtra> selectedList) {
        super(fragment, R.layout.nc_prior_choice_bottom_item);
        this.clickAction = clickAction;
        this.selectedList = selectedList;
    }

    /**
     * Null until updateView binds the card, which is how updateSelectedView knows whether views
     * exist yet.
     */
    FixGridLayout layoutLabel;

    LinearLayout layoutSelected;
    /**
     * Rebuilds every label from scratch, so repeated calls never stack duplicates; a null list
     * leaves old labels in place but hides the block.
     */
    public void updateSelectedView(List<FieldOfStudyExtra> selectedList) {
        this.selectedList = selectedList;
        if (layoutLabel != null && layoutSelected != null) {
            if (this.selectedList != null) {
                layoutLabel.removeAllViews();
                for (final FieldOfStudyExtra extra : this.selectedList) {
                    final View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.nc_prior_choice_bottom_selected_lable_item, null);
                    TextView label = ((TextView) view.findViewById(R.id.labelValue));
                    label.setText(extra.getName());
                    // Deleting a label drops it from the selection and hides the block once nothing is left
                    view.findViewById(R.id.labelDelete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing from the shared list also deselects the field everywhere,
                            // though its row only recolors when it is next bound.
                            NceePriorChoiceBottomItem.this.selectedList.remove(extra);
                            layoutLabel.removeView(view);
                            if (NceePriorChoiceBottomItem.this.selectedList.size() == 0) {
                                layoutSelected.setVisibility(View.GONE);
                            }
                        }
                    });
                    layoutLabel.addView(view);
                }
            }
            // Block shows only for a non-empty list, e.g. zero selections gives GONE, one gives
            // VISIBLE.
            layoutSelected.setVisibility(this.selectedList != null && this.selectedList.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateView(final View view, Item.ItemContext context) {
        super.updateView(view, context);

        view.findViewById(R.id.next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAction.call();
            }
        });

        // Views are looked up on every bind, before labels are rebuilt into them.
        layoutLabel = ((FixGridLayout) view.findViewById(R.id.layoutLabel));
        layoutSelected = ((LinearLayout) view.findViewById(R.id.layoutSelected));
        updateSelectedView(selectedList);
    }
}
