/*
 * List adapter that shows a list of strings in one TextView per row. It reuses rows through a
 * ViewHolder kept as the view tag and colours the row at selectedPosition differently. After
 * setting the text, getView calls the updateView hook, so subclasses can change the row last.
 */
package com.dorratec.android.dorratec.ui.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapter extends android.widget.BaseAdapter {

    public java.lang.Object getItem(int position) {
        return dataList.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable when the list is replaced.
     */
    public long getItemId(int position) {
        return position;
    }

    private List<String> dataList = new ArrayList<>();

    public LayoutInflater mInflater = null;

    /**
     * -1 means no row is selected.
     */
    public int selectedPosition = -1;

    /**
     * The colour fields hold resource ids, which getView resolves through the fragment's resources
     * on every bind.
     */
    public int selectedColor = R.color.red;

    public int layoutId = R.layout.fragment_spinner_item;

    public int fontColor = R.color.level_2_color;

    private Fragment fragment;

    public BaseAdapter(Fragment fragment){
        this.fragment = fragment;
        mInflater = LayoutInflater.from(fragment.getActivity().getApplicationContext());
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout's root layout parameters are not applied.
            convertView = mInflater.inflate(layoutId, null);
            holder.title = (TextView) convertView.findViewById(R.id.text_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (selectedPosition != -1 && position == selectedPosition) {
            holder.title.setTextColor(fragment.getResources().getColor(selectedColor));
        } else {
            holder.title.setTextColor(fragment.getResources().getColor(fontColor));
        }

        String text = dataList.get(position);
        holder.title.setText(text);

        // Runs after the default text and colour are set, so an override here takes precedence.
        updateView(holder, position);

        return convertView;
    }

    public void setSelectedColor(int resid) {
        selectedColor = resid;
    }

    /**
     * Keeps the caller's list reference and redraws the rows.
     */
    public void updateDataList(List<String> newDataList) {
        dataList = newDataList;
        notifyDataSetChanged();
    }

    protected void updateView(final ViewHolder holder, final int position) {

    }

    public class ViewHolder {
        public TextView title;
    }
}
