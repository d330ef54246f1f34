/*
 * Draws a row of equal-width tabs, one per map entry in the map's iteration order. Each key is a
 * string resource id used as the label, and each value is that tab's click handler. setOnSelected
 * records which key to highlight. That choice takes effect at the next updateView, which clears
 * and rebuilds every tab.
 */
package com.dorratec.android.dorratec.ui.institute;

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

import java.util.LinkedHashMap;
import java.util.Map;

public class InstituteDBTabItem extends LayoutItem {

    private int screenWidth;
    private Integer key;

    /**
     * The constructor replaces this LinkedHashMap with the caller's map, so the caller's iteration
     * order decides the tab order.
     */
    private Map<Integer, View.OnClickListener> map = new LinkedHashMap<>();

    public InstituteDBTabItem(Fragment parent, Map<Integer, View.OnClickListener> map) {
        super(parent, R.layout.institute_database_frag_tablayout);

        this.screenWidth = 0;
        this.map = map;
        this.screenWidth = Utils.getScreenWidth(parent.getActivity());
    }

    public void setOnSelected(Integer key) {
        this.key = key;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tl_db_tab_layout);
        tabLayout.removeAllViews();

        // Integer division needs a non-empty map. 1080 px over 3 tabs gives 360 each; over 7 tabs
        // it gives 154 each, with 2 px left over.
        int width = screenWidth / map.size();
        int i = 0;
        for (Map.Entry<Integer, View.OnClickListener> entry : map.entrySet()) {
            View v = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.institute_db_tab_item, null);
            TextView text = (TextView) v.findViewById(R.id.tab_text);
            ImageView divider = (ImageView) v.findViewById(R.id.divider);
            // Only the first tab hides its divider. INVISIBLE still reserves the divider's space
            // in that tab.
            if (i == 0) {
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            text.setText(entry.getKey());

            // equals on the Integer key means a null or unmatched selection highlights no tab.
            if (entry.getKey().equals(key)) {
                text.setTextColor((fragment.getResources().getColor(R.color.colorAccent)));
            } else {
                text.setTextColor((fragment.getResources().getColor(R.color.tabText)));
            }

            v.setOnClickListener(entry.getValue());
            tabLayout.addView(v);

            // The view was inflated without a parent, so it gets layout params only when addView
            // gives it tabLayout's defaults. The cast expects those to be RelativeLayout params.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
            params.width = width;
            v.setLayoutParams(params);

            i++;
        }
    }
}
