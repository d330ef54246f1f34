/*
 * Turns action bar tab selection into page changes on the ViewPager given at construction; only
 * selection does anything.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

// One action bar tab a page: selecting the tab shows its page.
public class FragmentTabListener implements ActionBar.TabListener {
    private final ViewPager pager;

    public FragmentTabListener(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The tab's position is used directly as the page index, so tabs must be added in the same
        // order as the pager's pages.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
