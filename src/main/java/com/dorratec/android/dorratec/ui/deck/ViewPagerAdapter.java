/*
 * Backs a ViewPager with a fixed list of prebuilt views. In cycle mode it reports
 * Integer.MAX_VALUE pages and maps each position back into the list by modulo, so swiping seems
 * endless. Pages are never removed in destroyItem. Instead instantiateItem detaches a view from
 * any current parent before adding it to the pager.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private boolean isCycle;
    public List<View> mViewList = new ArrayList<View>();


    public ViewPagerAdapter(List<View> mViewList,boolean isCycle) {
        this.mViewList = mViewList;
        this.isCycle = isCycle;
    }

    @Override
    public int getCount() {
        // Cycle mode needs a non-empty list, because the position is later reduced modulo the list
        // size.
        return isCycle ? Integer.MAX_VALUE : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Don't destroy
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        int pos = position;
        if (isCycle){
            // With three views, position 7 maps to view 1.
            pos = position % mViewList.size();
        }
        View view = mViewList.get(pos);
        // A view can have only one parent. Because destroyItem leaves views in place, a reused
        // view may still be attached and is removed before it is added again.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        ((ViewPager) container).addView(view);
        return view;
    }
}
