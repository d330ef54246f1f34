/*
 * Card row holding a tab bar whose tabs come, in insertion order, from a map of keys to click
 * listeners. Each bind passes the fragment, the map and the currently selected key to the
 * TabLayout.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;

import java.util.LinkedHashMap;

public class CardTabItem extends LayoutItem {

	private LinkedHashMap<Integer, View.OnClickListener> map = new LinkedHashMap<>();
    private Integer key;

	public CardTabItem(Fragment fragment, LinkedHashMap<Integer, View.OnClickListener> map) {
		super(fragment, R.layout.view_tab_bar);
		this.map = map;
	}

    /**
     * Only stores the key. It reaches the tab bar when the row is next bound through updateView.
     */
    public void setOnSelected(Integer key) {
        this.key = key;
    }

	@Override
	public void updateView(View view, ItemContext itemContext) {
		TabLayout tabLayout = (TabLayout) view.findViewById(R.id.layout_tab_bar);
        tabLayout.setData(fragment, map, key);
	}
}
