/*
 * Fills the popup list with plain strings, taken from a string-array resource, from major titles
 * or from a given list, and records which row is selected. When isGroup is set, each row also
 * shows its next-arrow image.
 */
package com.dorratec.android.dorratec.ui.popwindow;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.api.AssessmentApi;

import java.util.ArrayList;
import java.util.List;

public class SimpleAdapter extends BaseAdapter {

    private Fragment fragment;
    /**
     * Left false by the one-argument constructor, so plain lists show no arrow.
     */
    private boolean isGroup;

    public SimpleAdapter(Fragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    public SimpleAdapter(Fragment fragment, boolean isGroup) {
        super(fragment);
        this.fragment = fragment;
        this.isGroup = isGroup;
    }

    /**
     * Scans every entry and keeps the index of the last one equal to selectedValue. With no match,
     * the inherited selectedPosition is not reset, so the returned value is whatever it held
     * before.
     */
    public int setDataList(int array, String selectedValue) {
        List<String> list = new ArrayList<>();
        int i = 0;
        for (String x : fragment.getResources().getStringArray(array)) {
            if (selectedValue != null && x.equals(selectedValue)) {
                selectedPosition = i;
            }
            list.add(x);
            i++;
        }
        updateDataList(list);
        return selectedPosition;
    }

    /**
     * Same matching as the resource version, but on each major's title. The titles become the
     * rows.
     */
    public int setDataList(List<AssessmentApi.Major> majors, String selectedValue) {
        List<String> list = new ArrayList<>();
        int i = 0;
        for (AssessmentApi.Major major : majors) {
            if (selectedValue != null && major.title.equals(selectedValue)) {
                selectedPosition = i;
            }
            list.add(major.title);
            i++;
        }
        updateDataList(list);
        return selectedPosition;
    }

    public void setDataList(List<String> list, int selectedPosition) {
        this.selectedPosition = selectedPosition;
        updateDataList(list);
    }

    /**
     * Unlike setSelectedPosition, this also raises the inherited changeColor flag before
     * redrawing.
     */
    public void setSelected(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.changeColor = true;
        this.notifyDataSetChanged();
    }


    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void updateView(ViewHolder holder, int position) {
        super.updateView(holder, position);
        // Runs after the base binding, so group rows get the arrow shown. Rows with isGroup false
        // keep whatever visibility the base sets.
        if (isGroup) {
            holder.imgNext.setVisibility(View.VISIBLE);
        }
    }
}
