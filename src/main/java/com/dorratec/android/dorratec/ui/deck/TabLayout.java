/*
 * Defines a horizontal tab bar whose tabs are inflated into its child view "middle". setData
 * rebuilds every tab from an ordered map of string resource ids to click listeners. Each key is
 * both the tab's label and its identity, stored as the view's tag. updateView restyles the
 * existing tabs by comparing each tag with the current key, without inflating again. Both methods
 * depend on the bar's own layout containing "middle".
 */
package com.dorratec.android.dorratec.ui.deck;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class TabLayout extends LinearLayout {


    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The keys are compared by value with equals. A null currentValue matches no tab, so every tab
     * is drawn unselected. The selected tab gets red text and a red indicator, and the others get
     * the title colour and a transparent indicator.
     */
    private void composeToChange(Fragment fragment, Integer key, Integer currentValue, TextView titleView, View background) {
        if (key.equals(currentValue)) {
            titleView.setTextColor(fragment.getResources().getColor(R.color.red));
            background.setBackgroundColor(fragment.getResources().getColor(R.color.red));
        } else {
            titleView.setTextColor(fragment.getResources().getColor(R.color.title_color));
            background.setBackgroundColor(fragment.getResources().getColor(R.color.transparent));
        }

    }

    /**
     * Tabs appear in the map's insertion order. With keys A, B, C and currentValue B, only the
     * middle tab is drawn selected.
     */
    public void setData(Fragment fragment, LinkedHashMap<Integer, View.OnClickListener> map, Integer currentValue) {

        LinearLayout middleView = (LinearLayout) findViewById(R.id.middle);
        // Existing tabs are cleared first so repeated calls do not add duplicates.
        middleView.removeAllViews();

        for (Map.Entry<Integer, View.OnClickListener> entry : map.entrySet()) {

            View itemView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_tab_bar_item, middleView, false);
            TextView titleView = (TextView) itemView.findViewById(R.id.title);
            View background = itemView.findViewById(R.id.background);

            titleView.setText(entry.getKey());
            composeToChange(fragment, entry.getKey(), currentValue, titleView, background);
            itemView.setOnClickListener(entry.getValue());
            // The tag is what lets updateView recover each tab's key later.
            itemView.setTag(entry.getKey());

            middleView.addView(itemView);
        }
    }


    public void updateView(Fragment fragment, Integer currentValue) {

        LinearLayout middleView = (LinearLayout) findViewById(R.id.middle);

        for (int i = 0; i < middleView.getChildCount(); i++) {
            View childView = middleView.getChildAt(i);
            Object os = childView.getTag();

            // Children without a tag are skipped, so only tabs created by setData are restyled.
            if (os != null) {
                TextView titleView = (TextView) childView.findViewById(R.id.title);
                View background = childView.findViewById(R.id.background);
                composeToChange(fragment, (Integer) os, currentValue, titleView, background);
            }
        }
    }

}
