/*
 * List adapter for the reference-book popup: it holds the keys of a map and shows each through
 * QAExtra.getReferenceBookTitle together with the institute flag. A ViewHolder kept in the row's
 * tag caches the title view so recycled rows skip the lookup.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.QAExtra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QAReferenceBookAdapter extends BaseAdapter {

    private static class ViewHolder {
        TextView title;
        final QAReferenceBookAdapter adapter;

        ViewHolder(QAReferenceBookAdapter adapter) {
            this.adapter = adapter;
        }
    }

    private LayoutInflater mInflater = null;

    private List<String> dataList = new ArrayList<>();

    /**
     * Passed unchanged to QAExtra.getReferenceBookTitle for every row.
     */
    private boolean isInstitute;

    public QAReferenceBookAdapter(Fragment fragment, boolean isInstitute) {
        mInflater = LayoutInflater.from(fragment.getActivity());
        this.isInstitute = isInstitute;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so it changes whenever setDataList reorders the keys.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder(this);
            convertView = mInflater.inflate(R.layout.item_qa_popup_window, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rows show a formatted title, while getItem still returns the raw key.
        viewHolder.title.setText(QAExtra.getReferenceBookTitle(dataList.get(position), isInstitute));

        return convertView;
    }

    /**
     * Replaces the list with the map's keys only, ignoring the values; order follows HashMap
     * iteration order, which HashMap leaves unspecified, and an empty map leaves the list empty.
     */
    public void setDataList(HashMap<String, LinkedHashMap<String, String>> map) {
        dataList.clear();
        for (Map.Entry<String, LinkedHashMap<String, String>> entry: map.entrySet()) {
            dataList.add(entry.getKey());
        }
        notifyDataSetChanged();
    }

}
