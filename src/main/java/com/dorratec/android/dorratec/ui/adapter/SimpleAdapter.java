/*
 * Fills the package's BaseAdapter with a list of strings built from one of several sources (a
 * string-array resource, the keys of a map, Major titles or a plain list) and sets the inherited
 * selectedPosition to the index of the entry equal to a given value. The list is handed to the
 * base class through updateDataList, and updateView draws each row. In reference-book mode
 * updateView replaces each row's title with one built by tagSummaryExtra, which only the map
 * overload of setDataList stores.
 */
package com.dorratec.android.dorratec.ui.adapter;

import android.support.v4.app.Fragment;

import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.models.TagSummaryExtra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SimpleAdapter extends BaseAdapter {

    private boolean isInstitute;
    private Fragment fragment;
    private TagSummaryExtra tagSummaryExtra;
    private boolean isReferenceBook = false;

    public SimpleAdapter(Fragment f) {
        super(f);
        this.fragment = f;
        isReferenceBook = false;
    }

    public SimpleAdapter(Fragment f, boolean isReferenceBook) {
        super(f);
        this.fragment = f;
        this.isReferenceBook = isReferenceBook;
    }

    /**
     * When nothing matches, or value is null, selectedPosition keeps its previous value and that
     * value is returned. With duplicate entries the last match wins, because the loop never
     * breaks: for {"a","b","a"} and value "a" the result is 2.
     */
    public int setDataList(int arrayId, String value) {
        List<String> valueList = new ArrayList<>();
        int index = 0;
        String[] values = fragment.getResources().getStringArray(arrayId);
        for (String s : values) {
            if (null != value)
                if (s.equals(value))
                    selectedPosition = index;
            valueList.add(s);
            index++;
        }
        updateDataList(valueList);
        return selectedPosition;
    }

    /**
     * With isMatchValue false no match is attempted, and the list is loaded while selectedPosition
     * stays unchanged.
     */
    public int setDataList(int arrayId, String value, boolean isMatchValue) {
        List<String> valueList = new ArrayList<>();
        int index = 0;
        String[] values = fragment.getResources().getStringArray(arrayId);
        for (String s : values) {
            if (isMatchValue)
                if (null != value)
                    if (s.equals(value))
                        selectedPosition = index;
            valueList.add(s);
            index++;
        }
        updateDataList(valueList);
        return selectedPosition;
    }

    /**
     * Index matches the map's iteration order, which a HashMap does not fix, so the returned
     * position can differ between maps with the same keys. This overload also stores the institute
     * flag and tagSummaryExtra for the reference-book titles in updateView.
     */
    public int setDataList(HashMap<String, LinkedHashMap<String, Thread.IDRef>> map, String value,boolean isInstitute, TagSummaryExtra tagSummaryExtra) {
        this.isInstitute = isInstitute;
        this.tagSummaryExtra = tagSummaryExtra;
        List<String> valueList = new ArrayList<>();
        int index = 0;
        for (Map.Entry<String, LinkedHashMap<String, Thread.IDRef>> entry : map.entrySet()) {
            if (null != value)
                if (entry.getKey().equals(value))
                    selectedPosition = index;
            valueList.add(entry.getKey());
            index++;
        }
        updateDataList(valueList);
        return selectedPosition;
    }

    public int setDataList(List<AssessmentApi.Major> data, String value) {
        List<String> valueList = new ArrayList<>();
        int index = 0;
        for (AssessmentApi.Major item : data) {
            if (null != value)
                if (item.title.equals(value))
                    selectedPosition = index;
            valueList.add(item.title);
            index++;
        }
        updateDataList(valueList);
        return selectedPosition;
    }

    /**
     * Takes the position as given, with no search and no range check.
     */
    public void setDataList(List<String> valueList, int selectedPosition) {
        this.selectedPosition = selectedPosition;
        updateDataList(valueList);
    }

    /**
     * The same matching as the other overloads, but the resulting position is not returned.
     */
    public void setDataListString(List<String> data, String value) {
        List<String> valueList = new ArrayList<>();
        int index = 0;
        for (String item : data) {
            if (null != value)
                if (item.equals(value))
                    selectedPosition = index;
            valueList.add(item);
            index++;
        }
        updateDataList(valueList);
    }

    /**
     * Unlike the setDataList overloads, this method requests a redraw itself.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void updateView(ViewHolder holder, int position) {
        super.updateView(holder, position);
        if (isReferenceBook) {
            String title = "" + getItem(position);
            holder.title.setText(tagSummaryExtra.getReferenceBookTitle(title, isInstitute, fragment));
        }
    }
}
