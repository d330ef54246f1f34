/*
 * Draws a row of dot indicators for a ViewPager and keeps the highlighted dot in step with the
 * selected page, plus a pager adapter that can present a short list of views as an endless loop.
 * addPointInit fills the container with one inflated dot per view and installs a page-change
 * listener. The listener maps page positions onto dots with modulo, so it also fits the cycling
 * adapter's very large positions. mPreSelectedIcon is shared between setup and the listener so the
 * previously highlighted dot can be reset.
 */
package com.dorratec.android.dorratec.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class HomePointItem extends LayoutItem {

    /**
     * The dot currently drawn in the selected color; the next page change reverts it to the
     * unselected color.
     */
    TextView mPreSelectedIcon;

    public HomePointItem(Fragment fragment, int layout) {
        super(fragment, layout);
    }

    /**
     * 初始化外部传入点的个数
     *
     * @return 返回选中的textview
     */
    public TextView addPointInit(ViewPager viewPager,
                                 final LinearLayout child,
                                 final List<View> viewList,
                                 final int unselectColor,
                                 final int selectedColor,
                                 final Action0 action) {
        // Existing dots are removed first so repeated calls do not stack rows of dots.
        child.removeAllViews();
        child.setVisibility(View.VISIBLE);
        // One dot per view; the first starts selected. With an empty list no dot is added and
        // mPreSelectedIcon keeps whatever it held before. Colors arrive as resource ids and are
        // resolved with getColor.
        for (int i = 0; i < viewList.size(); i++) {
            TextView textView = (TextView) fragment.getActivity().getLayoutInflater().inflate(R.layout.cms_dot_view, null);
            if (i == 0) {
                textView.setTextColor(fragment.getActivity().getResources().getColor(selectedColor));
                mPreSelectedIcon = textView;
            } else {
                textView.setTextColor(fragment.getActivity().getResources().getColor(unselectColor));
            }
            child.addView(textView);
        }

        // setOnPageChangeListener replaces any listener set by an earlier call.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (fragment != null && fragment.getActivity() != null) {
                    // Modulo folds a cycling position onto a dot, e.g. with 3 views, position 7
                    // gives index 1.
                    int index = position % viewList.size();
                    if (mPreSelectedIcon != null)
                        mPreSelectedIcon.setTextColor(fragment.getActivity().getResources().getColor(unselectColor));
                    TextView currentSelectedIcon = (TextView) child.getChildAt(index);
                    currentSelectedIcon.setTextColor(fragment.getActivity().getResources().getColor(selectedColor));
                    mPreSelectedIcon = currentSelectedIcon;

                    // Fires every time the last dot becomes selected, e.g. index 2 of 3 views,
                    // including on later passes through the loop.
                    if (action != null && index == viewList.size() - 1) {
                        action.call();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Returns the first dot, which is selected after setup.
        return mPreSelectedIcon;
    }


    /**
     * 适配图片和ViewGroup
     */
    class MyPagerAdapter extends PagerAdapter {

        /**
         * When true, getCount reports Integer.MAX_VALUE and positions wrap over mViewList.
         */
        private boolean isCycle = false;

        public List<View> mViewList = new ArrayList<>();

        public MyPagerAdapter(List mList, boolean isCycle) {
            this.mViewList = mList;
            this.isCycle = isCycle;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return isCycle ? Integer.MAX_VALUE : mViewList.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view;
            // Wraps the position in cycle mode, e.g. 4 views and position 9 give view 1.
            int realPosititon = isCycle ? position % mViewList.size() : position;
            view = mViewList.get(realPosititon);
            // The same View objects back many positions, and a view with a parent cannot be added
            // again, so it is detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

}
