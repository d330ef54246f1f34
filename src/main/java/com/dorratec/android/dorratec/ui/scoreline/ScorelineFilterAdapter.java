/*
 * Builds one list row per ScoreFilter, each showing the filter's name above a grid of tappable
 * value tags. The shared currentLabel list holds the selected tags as "value-name" strings, and
 * getView paints a tag red when its string is in that list and blue otherwise. Tapping a tag
 * parses its string, updates either the batch or the year field, passes both values to the action2
 * callback, swaps that filter's entry in currentLabel, and calls notifyDataSetChanged so every row
 * is redrawn with the new colors. currentLabel is the caller's own list and is changed in place,
 * so the caller sees each selection.
 */
package com.dorratec.android.dorratec.ui.scoreline;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.ScoreFilter;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action2;

public class ScorelineFilterAdapter extends BaseAdapter {
    private List<ScoreFilter> dataList = new ArrayList<ScoreFilter>();
    private LayoutInflater mInflater = null;
    private Context mContext;

    private Activity activity;
    /**
     * Entries have the form value + "-" + filter name, the same string each tag view carries as
     * its tag, so contains() in getView can match them.
     */
    private List<String> currentLabel;
    private String batch;
    private String year;
    private Action2<String, String> action2;
    /**
     * When false, the value "2016" is skipped in every row and never gets a tag view.
     */
    private boolean isShowYear2016;
    public ScorelineFilterAdapter(Activity activity, List<ScoreFilter> dataList, String batch, String year, List<String> currentLabel, Action2<String, String> action2, boolean isShowYear2016) {
        this.mContext = activity.getApplicationContext();
        this.mInflater = LayoutInflater.from(mContext);
        this.activity = activity;
        this.dataList = dataList;
        this.currentLabel = currentLabel;
        this.batch = batch;
        this.year = year;
        this.action2 = action2;
        this.isShowYear2016 = isShowYear2016;
    }

    /**
     * Removes every entry whose text ends with field, then adds label. Example: with ["2015-Year",
     * "All-Batch"], field "Year" and label "2014-Year", the list becomes ["All-Batch",
     * "2014-Year"].
     */
    private void setCurrentLabel(String field, String label) {
        List<String> runOut = new ArrayList<>();
        for (String c : currentLabel) {
          if (c.endsWith(field)) {
            runOut.add(c);
          }
        }
        currentLabel.removeAll(runOut);
        currentLabel.add(label);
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

        final ScoreFilter scoreline = dataList.get(position);

        ViewHolder holder;
        // A null convertView means a fresh row: inflate it and cache its child views in a
        // ViewHolder on the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.fragment_scoreline_filter_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.text_title);
            holder.image = (ImageView) convertView.findViewById(R.id.pop_line);

            holder.layoutTagsFilter = (FixGridLayout) convertView.findViewById(R.id.layout_tags_filter);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //add or remove
        //if click the tag, set color to red, and get the filter ,or clear the filter.
        holder.layoutTagsFilter.removeAllViews();
        // Tag views are rebuilt on every call, and the grid is emptied just before, so a recycled
        // row never keeps the tags of the filter it showed before.
        for (String l : scoreline.data) {

            if (!isShowYear2016 && l.equals("2016")) {
                continue;
            }
            View labelView = LayoutInflater.from(mContext).inflate(R.layout.view_scoreline_filter_item_value, null);
            TextView textName = (TextView) labelView.findViewById(R.id.text_content);

            // Uses the same "value-name" form as the tag set below, so a tag is red only when its
            // exact string is selected.
            if (currentLabel.contains(l + "-" + scoreline.name)) {
                textName.setBackgroundResource(R.drawable.red_circle_angle_bg);
                textName.setTextColor(activity.getResources().getColor(android.R.color.white));
            } else {
                textName.setBackgroundResource(R.drawable.tags_unselected_bg);
                textName.setTextColor(activity.getResources().getColor(R.color.normal_blue));
            }

            textName.setText(l);

            labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag string is split on "-": "2015-Year" gives year "2015" and flag
                    // "Year". Only the first two pieces are read, so a value that itself contains
                    // "-" is cut at its first dash.
                    String lab = "" + v.getTag();
                    String[] labs = lab.split("-");
                    String year = labs[0].trim();
                    String flag = labs[1].trim();
                    // A filter whose name matches the batch string resource sets batch; every
                    // other filter name is handled as the year filter.
                    if (flag.equals(activity.getString(R.string.score_lines_batch))) {
                        if (year.equals(activity.getString(R.string.score_filter_all))) {
                            // Choosing the "all" value clears the filter to null instead of
                            // storing the text.
                            batch = null;
                        } else {
                            // Drops the first two characters of the value: "ab12" becomes "12". A
                            // value shorter than two characters throws here.
                            batch = year.substring(2, year.length());
                        }
                    } else {
                        if (year.equals(activity.getString(R.string.score_filter_all))) {
                            // The qualified name is needed because the local year declared above
                            // hides the field.
                            ScorelineFilterAdapter.this.year = null;
                        } else {
                            ScorelineFilterAdapter.this.year = year;
                        }
                    }

                    // Both current values are sent, so changing one filter keeps the other
                    // filter's last choice.
                    action2.call(batch, ScorelineFilterAdapter.this.year);
                    setCurrentLabel(flag, lab);
                    // Redraws every row so the tag selected before loses its red background and
                    // the new one gains it.
                    notifyDataSetChanged();
                }
            });
            labelView.setTag(l + "-" + scoreline.name);
            holder.layoutTagsFilter.addView(labelView);

        }


        // The image view is hidden in every row.
        holder.image.setVisibility(View.GONE);
        holder.title.setText(scoreline.name);


        return convertView;
    }


    /**
     * Holds the views looked up once per inflated row, so recycled rows can reuse them.
     */
    class ViewHolder {
        TextView title;
        ImageView image;
        FixGridLayout layoutTagsFilter;
    }
}
