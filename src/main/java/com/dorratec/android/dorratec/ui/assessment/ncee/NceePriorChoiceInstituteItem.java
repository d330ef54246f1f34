/*
 * Draws one titled group of region labels in a wrapping grid and keeps it in step with a selection
 * list shared with the hosting fragment. Each label click toggles that label's text in the shared
 * list. singleSelected and isSelectedAll track this group alone, so the title can show an
 * all-or-partial state and matching colors. Tapping the title selects every label in the group, or
 * clears them all when the group is already fully selected. addSingleSelected runs for each label
 * as it is drawn, so the flag reflects the current shared list.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.ArrayList;
import java.util.List;

public class NceePriorChoiceInstituteItem extends LayoutItem {

    private String[] array;
    private int title;
    private List<String> singleSelected = new ArrayList<>();
    /**
     * Starts true; the per-label pass in updateView sets it false as soon as one label of the
     * group is unselected.
     */
    boolean isSelectedAll = true;
    /**
     * The constructor replaces this with the caller's list, so adds and removes here change that
     * list.
     */
    List<String> selectedArea = new ArrayList<>();

    public NceePriorChoiceInstituteItem(Fragment fragment, String[] array, int title, List<String> selectedArea) {
        super(fragment, 2130968727);
        this.array = array;
        this.title = title;
        this.selectedArea = selectedArea;
        singleSelected.clear();
    }

    /**
     * Selecting adds the item without duplicates and sets the flag once the group count reaches
     * array.length; any deselection clears the flag. With three labels where only the second is
     * unselected, the flag goes false at the second and stays false, because the count ends at 2,
     * not 3.
     */
    final void addSingleSelected(boolean selected, String item) {
        if (selected) {
            if (!singleSelected.contains(item)) {
                singleSelected.add(item);
            }
            if (singleSelected.size() == array.length) {
                isSelectedAll = true;
            }
        } else {
            singleSelected.remove(item);
            isSelectedAll = false;
        }
    }

    /**
     * The title text is the group title plus one of two suffixes, and the background and text
     * color follow the same flag.
     */
    final void setTitle(TextView titleView, LinearLayout groupLayout) {
        titleView.setText(fragment.getString(title) + (isSelectedAll ? fragment.getString(2131231883) : fragment.getString(2131231880)));
        if (isSelectedAll) {
            groupLayout.setBackgroundColor(fragment.getResources().getColor(2131558406));
        } else {
            groupLayout.setBackgroundResource(2130837512);
        }
        titleView.setTextColor(isSelectedAll ? fragment.getResources().getColor(2131558501) : fragment.getResources().getColor(2131558506));
    }

    @Override
    public void updateView(View view, final ItemContext context) {
        super.updateView(view, context);

        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        final LinearLayout groupLayout = (LinearLayout) view.findViewById(R.id.group_layout);

        final FixGridLayout layoutLabel = (FixGridLayout) view.findViewById(R.id.layout_label);
        // Views are recycled, so old labels are removed before the group is rebuilt.
        layoutLabel.removeAllViews();

        for (final String item : array) {
            View view1 = LayoutInflater.from(fragment.getActivity()).inflate(2130968728, null);
            final TextView labelView = (TextView) view1.findViewById(R.id.blue_button);
            labelView.setText(item);
            // The tag keeps the label text so the title handler can recover it from the child
            // views.
            labelView.setTag(item);

            boolean selected = selectedArea.contains(item);
            // Feeding the current state into addSingleSelected rebuilds the group flag from the
            // shared list on each draw.
            addSingleSelected(selected, item);
            onUpdateTextView(labelView, selected);

            layoutLabel.addView(view1);
            labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the shared list at click time rather than the state captured when the
                    // label was drawn, because the title handler may have changed it since.
                    boolean selected = selectedArea.contains(item);
                    if (selected) {
                        onUpdateTextView(labelView, false);
                        selectedArea.remove(item);
                    } else {
                        onUpdateTextView(labelView, true);
                        selectedArea.add(item);
                    }
                    addSingleSelected(!selected, item);
                    // Refreshes the title so the all-or-partial suffix follows this click.
                    setTitle(titleView, groupLayout);
                }
            });
        }

        setTitle(titleView, groupLayout);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works on the child views actually in the grid, reading each item back from its
                // tag.
                for (int i = 0; i < layoutLabel.getChildCount(); i++) {
                    View view = layoutLabel.getChildAt(i);
                    final TextView labelView = (TextView) view.findViewById(R.id.blue_button);
                    final String item = "" + labelView.getTag();
                    // When the group is fully selected, every label is cleared from both lists;
                    // otherwise each label is added to both lists only if absent, so no duplicates
                    // appear.
                    if (isSelectedAll) {
                        onUpdateTextView(labelView, false);
                        selectedArea.remove(item);
                        singleSelected.remove(item);
                    } else {
                        onUpdateTextView(labelView, true);
                        if (!selectedArea.contains(item)) {
                            selectedArea.add(item);
                        }
                        if (!singleSelected.contains(item)) {
                            singleSelected.add(item);
                        }
                    }
                }
                // Flips the flag after the loop, matching the state just applied to every label.
                isSelectedAll = isSelectedAll ? false : true;
                setTitle(titleView, groupLayout);
            }
        });

    }

}
