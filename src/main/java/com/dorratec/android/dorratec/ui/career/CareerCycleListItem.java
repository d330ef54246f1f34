/*
 * Draws the stages of a career cycle as a vertical timeline inside a read-more card. Each map
 * entry is one stage, with its key as the name and its value as the text, in insertion order. A
 * row's position decides which connector images it shows, and the inherited preview and isExpanded
 * fields limit how many rows are added before setReadMore is called.
 */
package com.dorratec.android.dorratec.ui.career;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.read_more.ReadMoreListItem;

import java.util.LinkedHashMap;
import java.util.Map;

public class CareerCycleListItem extends ReadMoreListItem {

    /**
     * The first-row and last-row styling depends on this map keeping the order in which the caller
     * inserted the stages.
     */
    private LinkedHashMap<String, String> cycleMap;
    private Context mContext;

    public CareerCycleListItem(Fragment fragment, LinkedHashMap<String, String> map, int preview) {
        super(fragment, false, true);
        cycleMap = map;
        this.preview = preview;
        mContext = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void updateView(View v, Item.ItemContext context) {
        super.updateView(v, context);
        LinearLayout layoutReadMore = (LinearLayout) v.findViewById(R.id.layout_read_more);
        LinearLayout middleLayout = (LinearLayout) v.findViewById(R.id.middle);

        v.findViewById(R.id.list_top_line).setVisibility(View.GONE);

        middleLayout.removeAllViews();
        isShowMore = cycleMap.size() > preview;

        // i is always the index of the current entry, because it is incremented only when a row is
        // added and the loop ends otherwise.
        int i = 0;
        for (Map.Entry<String, String> entry : cycleMap.entrySet()) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.view_career_cycle, middleLayout, false);

            ImageView top = (ImageView) view.findViewById(R.id.top);
            ImageView center = (ImageView) view.findViewById(R.id.center);
            ImageView bottom = (ImageView) view.findViewById(R.id.bottom);
            // The first row hides its upper connector and the last hides its lower one. A
            // single-entry map takes only the first branch, so its lower connector keeps the
            // layout default. When the list is collapsed, the last row shown is drawn as a middle
            // row. Example: with 4 stages and preview 2, rows 0 and 1 are shown, and row 1 uses
            // career_center.
            if (i == 0) {
                top.setVisibility(View.GONE);
                center.setImageResource(R.drawable.career_bottom);
            } else if (i == cycleMap.size() - 1) {
                bottom.setVisibility(View.GONE);
                center.setImageResource(R.drawable.career_top);
            } else {
                center.setImageResource(R.drawable.career_center);
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
            }

            TextView name = (TextView) view.findViewById(R.id.name);
            name.setText(entry.getKey());

            TextView content = (TextView) view.findViewById(R.id.content);
            content.setText(entry.getValue());

            if (isExpanded || middleLayout.getChildCount() < preview) {
                i++;
                middleLayout.addView(view);
            } else {
                break;
            }
        }

        setReadMore(layoutReadMore, isShowMore, v, context, middleLayout);
    }
}
