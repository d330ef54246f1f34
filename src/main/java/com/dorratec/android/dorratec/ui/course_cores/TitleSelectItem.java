/*
 * Shows fields of study as pages of a ViewPager, one page for each inner list, each page a grid of
 * labels a third of the screen wide, with a row of dot indicators for the pages. Tapping a label
 * toggles it as the selected field and reports the resulting id, or an empty string when cleared,
 * to action1. Colors and backgrounds are looked up by name from key, as key + "_color", key +
 * "_bg" and key + "_board_bg". lastPosition carries the current page across rebuilds, so
 * updateView restores both the page and its highlighted dot.
 */
package com.dorratec.android.dorratec.ui.course_cores;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardShadow;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.ViewPagerAdapter;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class TitleSelectItem extends CardShadow {
    private ViewPager viewPager;
    private LayoutInflater mLayoutInflater;
    private int screenWidth;
    /**
     * Both colors are resource ids. selectedColor is resolved by name from key in the constructor.
     */
    private int defaultColor = R.color.weak_color;
    private int selectedColor;
    private Action1<String> action1;
    /**
     * An empty string means nothing is selected, and it is what action1 receives when a selection
     * is cleared.
     */
    private String selectedKey = "";
    private String key;
    private List<View> viewList = new ArrayList<>();
    /**
     * Index of the page whose dot is highlighted. It is kept between calls to updateView and used
     * to reselect that page.
     */
    private int lastPosition = 0;
    private List<List<FieldOfStudyExtra>> lists;
    public TitleSelectItem(
            Fragment fragment,
            String key,
            List<List<FieldOfStudyExtra>> lists,
            Action1<String> action1
    ) {
        super(fragment, R.layout.view_course_core_title_select);
        this.lists = lists;
        mLayoutInflater =  LayoutInflater.from(fragment.getActivity().getApplicationContext());
        screenWidth = Utils.getScreenWidth(fragment.getActivity());
        this.action1 = action1;
        this.key = key;
        selectedColor = fragment.getResources().getIdentifier(key + "_color", "color", fragment.getActivity().getPackageName());
        viewList.clear();
    }

    private void changeTextColor(TextView textView, boolean isSelected) {
        // A selected label gets the filled background key + "_bg" and white text, e.g. "x_bg" for
        // key "x". An unselected label gets key + "_board_bg" and text in the key's color.
        textView.setBackgroundResource(fragment.getResources().getIdentifier(key + (isSelected ? "" : "_board") + "_bg","drawable", fragment.getActivity().getPackageName()));
        textView.setTextColor(fragment.getResources().getColor(isSelected ? R.color.white : selectedColor));
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        final LinearLayout numLayout = (LinearLayout) view.findViewById(R.id.num_layout);
        numLayout.removeAllViews();
        // Pages are rebuilt on every bind, so the old ones are dropped before the new ones are
        // handed to a fresh adapter.
        viewList.clear();
        int i = 0;
        for (List<FieldOfStudyExtra> list: lists) {
            View mOneView = mLayoutInflater.inflate(R.layout.view_course_core_title_select_item, null);
            FixGridLayout mFix = (FixGridLayout)mOneView.findViewById(R.id.fix_grid);
            mFix.removeAllViews();
            for (final FieldOfStudyExtra fieldOfStudy: list) {
                View mItem = mLayoutInflater.inflate(R.layout.view_course_core_title_select_fix_grid_text, mFix, false);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mItem.getLayoutParams();
                // Integer third of the full screen width, e.g. 1080 / 3 = 360, with no margin
                // subtracted.
                params.width = screenWidth / 3;
                mItem.setLayoutParams(params);
                final TextView textTitle = (TextView) mItem.findViewById(R.id.text);
                textTitle.setText(fieldOfStudy.getName());
                // Selection is recomputed from selectedKey on each rebuild, so only the label
                // matching the stored id shows as selected.
                fieldOfStudy.setSelected(selectedKey.equals(fieldOfStudy.getId()));
                changeTextColor(textTitle, fieldOfStudy.isSelected());
                textTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected label clears the key, and tapping any other label
                        // takes its id. Only the tapped label is restyled; a previously selected
                        // label keeps its look until the next updateView.
                        boolean isSelected = fieldOfStudy.isSelected();
                        if (isSelected) {
                            selectedKey = "";
                        } else {
                            selectedKey = fieldOfStudy.getId();
                        }
                        fieldOfStudy.setSelected(!isSelected);
                        changeTextColor(textTitle, !isSelected);
                        if (action1 != null) {
                            action1.call(selectedKey);
                        }
                    }
                });
                textTitle.setTag(false);
                mFix.addView(mItem);
            }
            viewList.add(mOneView);
            // 圆点
            TextView box = (TextView) mLayoutInflater.inflate(R.layout.view_card_home_point_item, null);
            // The dot for lastPosition starts in the selected color and the others in the default
            // color.
            if (i == lastPosition) {
                box.setTextColor(fragment.getActivity().getResources().getColor(selectedColor));
            } else {
                box.setTextColor(fragment.getActivity().getResources().getColor(defaultColor));
            }
            i++;
            numLayout.addView(box);
        }
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(viewList, false);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays attached instead of being recreated
        // while swiping.
        viewPager.setOffscreenPageLimit(viewList.size());
        pagerAdapter.notifyDataSetChanged();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }
            @Override
            public void onPageSelected(int position) {
                // Colors are read through the activity, so nothing is done once the fragment has
                // no activity.
                if (fragment == null || fragment.getActivity() == null) {
                    return;
                }
                TextView box = (TextView) numLayout.getChildAt(position);
                TextView box0 = (TextView) numLayout.getChildAt(lastPosition);
                if (box0 != null) {
                    box0.setTextColor(fragment.getActivity().getResources().getColor(defaultColor));
                }
                if (box != null) {
                    box.setTextColor(fragment.getActivity().getResources().getColor(selectedColor));
                    // lastPosition moves only when a dot exists for the new page, so the next page
                    // change resets the correct dot.
                    lastPosition = position;
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Restores the previously shown page after the new adapter is set.
        viewPager.setCurrentItem(lastPosition);
    }
}
