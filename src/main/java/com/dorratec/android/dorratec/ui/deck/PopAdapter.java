/*
 * Fills the rows of a drop-down list either from a list of majors or from a string-array resource.
 * It records the selected row in the inherited selectedPosition and whether to highlight it in
 * changeColor. Both setDataList variants return that position to the caller. In group mode the
 * rows show category names, and updateView relabels the first two rows and adds a next arrow to
 * the others.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudy;
import com.dorratec.android.dorratec.ui.popwindow.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

// The lists of PopWindowFragment's drop-downs: a first level (isGroup: each row opens a second list) or a second level.
class PopAdapter extends BaseAdapter {
    private final Fragment fragment;
    private final boolean isGroup;
    /**
     * Set only through the four-argument constructor; otherwise both stay false.
     */
    private boolean isShowAllMajors;
    private boolean isMajorIrrelevant;

    PopAdapter(Fragment fragment, boolean isGroup) {
        super(fragment);
        this.fragment = fragment;
        this.isGroup = isGroup;
    }

    PopAdapter(Fragment fragment, boolean isGroup, boolean isShowAllMajors, boolean isMajorIrrelevant) {
        this(fragment, isGroup);
        this.isShowAllMajors = isShowAllMajors;
        this.isMajorIrrelevant = isMajorIrrelevant;
    }

    // Majors by category (group) or by name; returns the selected position.
    int setDataList(List<FieldOfStudy> list, FieldOfStudy selected) {
        List<String> dataList = new ArrayList<>();
        changeColor = false;
        int pos = 0;
        for (FieldOfStudy f : list) {
            String item = isGroup ? categoryName(f) : f.getName();
            // Computed for every row but depends only on selected.
            String selectedItem = selected == null ? null : isGroup ? categoryName(selected) : selected.getName();
            // Rows without a label (a major with no category in group mode) are matched by the
            // isMajorIrrelevant flag instead of by text. The last match wins: with selected null,
            // every empty row whose flag is false matches, and the last of them is chosen.
            if (item == null || item.isEmpty()) {
                boolean irrelevant = selected != null && selected.isMajorIrrelevant;
                if (f.isMajorIrrelevant == irrelevant) {
                    selectedPosition = pos;
                }
            } else if (item.equals(selectedItem)) {
                selectedPosition = pos;
                changeColor = isGroup;
            }
            dataList.add(item);
            pos++;
        }
        // If no row matched, selectedPosition keeps the value it had before this call.
        updateDataList(dataList);
        return selectedPosition;
    }

    // The strings of an array resource; returns the position of selectedValue.
    int setDataList(int arrayId, String selectedValue) {
        List<String> dataList = new ArrayList<>();
        changeColor = isGroup;
        int pos = 0;
        for (String s : fragment.getResources().getStringArray(arrayId)) {
            // A null selectedValue matches nothing; if a value appears twice in the array, the
            // later position is returned.
            if (selectedValue != null && s.equals(selectedValue)) {
                selectedPosition = pos;
            }
            dataList.add(s);
            pos++;
        }
        updateDataList(dataList);
        return selectedPosition;
    }

    void setSelectedPosition(int position) {
        selectedPosition = position;
        // Picking a row always highlights it, whereas setDataList highlights only in group mode.
        changeColor = true;
        notifyDataSetChanged();
    }

    private String categoryName(FieldOfStudy f) {
        // A major without a category yields an empty label, which setDataList then matches by flag
        // rather than by text.
        return f.getCategory() == null ? "" : fragment.getString(f.getCategoryStringResource());
    }

    @Override
    protected void updateView(ViewHolder holder, int position) {
        super.updateView(holder, position);
        if (isGroup) {
            // Because of the else-if chain, a relabelled row gets no next arrow; holders without
            // an imgNext view are skipped.
            if (position == 0 && isShowAllMajors) {
                holder.title.setText(R.string.all);
            } else if (position == 1 && isMajorIrrelevant) {
                holder.title.setText(R.string.field_of_study_irrelevant);
            } else if (holder.imgNext != null) {
                holder.imgNext.setVisibility(View.VISIBLE);
            }
        }
    }
}
