/*
 * Draws a row of equal-width tabs, one per entry of the given map, each showing a title from its
 * string resource key and a count from numberMap. The tab whose key matches the one given to
 * setOnSelected is coloured yellow with its underline shown, and the rest are gray. Every bind
 * clears and rebuilds all tabs, so setOnSelected must be called before the view is updated for the
 * highlight to move.
 */
package com.dorratec.android.dorratec.ui.checklist;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.institute.TabLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChecklistsTabItem extends LayoutItem {
    /**
     * Selected tab key; it stays null until setOnSelected is called, and then no tab is
     * highlighted.
     */
    private Integer key;
    /**
     * Keys are string resource IDs used as tab titles, and the iteration order of the map given to
     * the constructor sets the tab order; the constructor replaces these initial maps.
     */
    private Map<Integer, View.OnClickListener> map = new LinkedHashMap<Integer, View.OnClickListener>();
    private Map<Integer, Integer> numberMap = new LinkedHashMap<Integer, Integer>();
    /**
     * Read once at construction and not updated later.
     */
    private int screenWidth = 0;

    public ChecklistsTabItem(Fragment fragment, Map<Integer, View.OnClickListener> map, Map<Integer, Integer> numberMap) {
        super(fragment, R.layout.view_checklists_tab);

        this.map = map;
        this.numberMap = numberMap;
        screenWidth = Utils.getScreenWidth(fragment.getActivity());
    }

    public void setOnSelected(Integer key) {
        this.key = key;
    }

    @Override
    public void updateView(View v, ItemContext context) {
        TabLayout tabLayout = (TabLayout) v.findViewById(R.id.tab_views);
        tabLayout.removeAllViews();

        // Integer division gives each tab an equal share, e.g. 1080 px over 3 tabs is 360 each.
        // The map must not be empty, or this divides by zero.
        int itemWidth = screenWidth / map.size();
        for (Map.Entry<Integer, View.OnClickListener> entry : map.entrySet()) {
            View rootView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_case_tab, null);
            TextView titleView = (TextView) rootView.findViewById(R.id.case_tab_title);
            TextView numberView = (TextView) rootView.findViewById(R.id.case_tab_number);
            ImageView dividerView = (ImageView) rootView.findViewById(R.id.checklist_card_divider);
            titleView.setText(entry.getKey());
            if (entry.getKey().equals(key)) {
                dividerView.setVisibility(View.VISIBLE);
                titleView.setTextColor(fragment.getResources().getColor(R.color.yellow));
                numberView.setTextColor(fragment.getResources().getColor(R.color.yellow));
            } else {
                dividerView.setVisibility(View.INVISIBLE);
                titleView.setTextColor(fragment.getResources().getColor(R.color.gray_primary));
                numberView.setTextColor(fragment.getResources().getColor(R.color.gray_primary));
            }
            // A key missing from numberMap shows a count of 0.
            Integer count = numberMap.get(entry.getKey());
            numberView.setText(count == null ? "0" : "" + count);

            rootView.setOnClickListener(entry.getValue());
            // The tab is added before its layout params are read. Inflated with a null parent it
            // has none until addView supplies them, and the cast expects TabLayout to supply
            // RelativeLayout params.
            tabLayout.addView(rootView);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            params.width = itemWidth;
            rootView.setLayoutParams(params);
        }

    }
}
