/*
 * Backs the popup list: each row is a group of labels with an optional title and a grid of label
 * chips. Tapping a chip records it as current, passes it to the callback and redraws so the
 * highlight moves. An "all" entry is added once: as its own leading group when there are several
 * groups, or as the first chip of the only group otherwise. setCurrentLabel marks the label
 * already in effect after construction.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi.TagsJson.TagsKindLabels;
import com.dorratec.android.dorratec.ui.opportunity.FixGridLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class QATagsFilterAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * Rows of the list, one per label group; replaced in the constructor.
     */
    private List<TagsKindLabels> dataList = new ArrayList<TagsKindLabels>();
    private Activity activity;
    /**
     * Receives the tapped label string.
     */
    Action1<String> action1;

    String currentLabel;
    /**
     * True when a separate "all" group leads dataList, so getKindLabels must not add "all" again.
     */
    private boolean isAddAll = false;

    /**
     * Null is ignored, so an existing highlight stays.
     */
    public void setCurrentLabel(String _currentLabel) {
        if (_currentLabel != null) {
            this.currentLabel = _currentLabel;
            notifyDataSetChanged();
        }
    }

    /**
     * labels must be non-null. Example: one group [A, B] shows chips "all", A, B in a single row;
     * groups [A] and [B] give three rows: "all", A, B. An empty list gives no rows.
     */
    public QATagsFilterAdapter(Activity _activity, List<TagsKindLabels> labels, Action1<String> action1) {
        mInflater = LayoutInflater.from(_activity);
        this.activity = _activity;
        this.action1 = action1;

        dataList.clear();
        if (labels.size() > 1) {
            isAddAll = true;
            this.dataList = getKinds(labels);
        } else {
            isAddAll = false;
            this.dataList = labels;
        }
    }

    private List<String> getAllLabels() {
        List<String> list = new ArrayList<String>();
        list.add(activity.getResources().getString(R.string.QA_all));
        return list;
    }

    /**
     * Builds a new list in the single-group case, so the group's own label list is left unchanged.
     */
    private List<String> getKindLabels(List<String> _list) {
        if (isAddAll) {
            return _list;
        } else {
            List<String> allLabels = getAllLabels();
            allLabels.addAll(_list);
            return allLabels;
        }
    }

    /**
     * The added leading group carries only the "all" label.
     */
    private List<TagsKindLabels> getKinds(List<TagsKindLabels> tagsKindLabelsList) {
        List<TagsKindLabels> list = new ArrayList<TagsKindLabels>();
        TagsKindLabels tagsKindLabels = new TagsKindLabels();
        tagsKindLabels.labels = getAllLabels();
        list.add(tagsKindLabels);
        list.addAll(tagsKindLabelsList);
        return list;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagsKindLabels tagsKind = dataList.get(position);
        ViewHolder holder;
        // Rows are recycled through ViewHolder, and a reused row still holds the previous group's
        // chips, hence removeAllViews below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_for_qa_tags_filter_item_layout, null);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.layoutTitle = (LinearLayout) convertView.findViewById(R.id.layout_title);
            holder.layoutTagsFilter = (FixGridLayout) convertView.findViewById(R.id.layout_tags_filter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.layoutTagsFilter.removeAllViews();
        for (String label : getKindLabels(tagsKind.labels)) {
            View viewFind = LayoutInflater.from(activity).inflate(R.layout.view_for_qa_tags_item_layout, null);
            TextView textview = (TextView) viewFind.findViewById(R.id.textview);

            // Only the chip equal to currentLabel is drawn as pressed.
            if (currentLabel != null && currentLabel.equals(label)) {
                textview.setBackgroundResource(R.drawable.view_for_qa_search_tags_press_layout_for_item);
                textview.setTextColor(activity.getResources().getColor(android.R.color.white));
            } else {
                textview.setBackgroundResource(R.drawable.view_for_qa_search_tags_normal_layout_for_item);
                textview.setTextColor(activity.getResources().getColor(R.color.colorqa_room_tags_text));
            }
            textview.setText(label);
            viewFind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label comes from the tag set below.
                    String label = v.getTag() + "";
                    currentLabel = label;
                    action1.call(currentLabel);
                    // Redraws so only the new label is highlighted.
                    notifyDataSetChanged();
                }
            });
            viewFind.setTag(label);
            holder.layoutTagsFilter.addView(viewFind);
        }

        // Rows whose group name is null or empty hide the title.
        holder.layoutTitle.setVisibility(TextUtils.isEmpty(tagsKind.name) ? View.GONE : View.VISIBLE);
        holder.title.setText(tagsKind.name);
        return convertView;
    }

    /**
     * Caches a row's views so recycled rows skip the lookups.
     */
    class ViewHolder {
        TextView title;
        FixGridLayout layoutTagsFilter;
        LinearLayout layoutTitle;
    }
}
