/*
 * Builds each slide page from the activity's paired image arrays and records it in the activity's
 * map so it can be removed by position later. Only the last page shows a button, which opens the
 * interest screen with the Uri the slides were started with.
 */
package com.dorratec.android.dorratec.ui.welcome;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;

class ViewPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    final SlidesActivity slidesActivity;

    public ViewPagerAdapter(SlidesActivity activity, Context context) {
        slidesActivity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up through the position map, not the object argument; a position with
        // no entry removes nothing.
        View view = slidesActivity.saveSlidesMap.get(position);
        if (view != null) {
            container.removeView(view);
        }
    }

    @Override
    public int getCount() {
        return slidesActivity.imgTopArrays.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the inflated layout itself as
        // the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Integer top_bg_id = slidesActivity.imgTopArrays[position];
        Integer center_bg_id = slidesActivity.imgCenterArrays[position];

        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.view_slides_item, null);

        View iv_top_bg = layout.findViewById(R.id.iv_top_bg);
        View iv_center_bg = layout.findViewById(R.id.iv_center_bg);
        final ImageView iv_button = (ImageView) layout.findViewById(R.id.iv_button);

        // With four entries only position 3 shows the button; every other page hides it with GONE.
        if (position == slidesActivity.imgTopArrays.length - 1) {
            iv_button.setVisibility(View.VISIBLE);
        } else {
            iv_button.setVisibility(View.GONE);
        }
        // Non-positive drawable ids are skipped, leaving that image view unloaded.
        if(top_bg_id >0) {
            Utils.loadImageByDrawable(top_bg_id, (ImageView) iv_top_bg);
        }
        if(center_bg_id > 0) {
            Utils.loadImageByDrawable(center_bg_id, (ImageView) iv_center_bg);
        }
        iv_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InterestActivity.startActivity(slidesActivity, slidesActivity.uri);
            }
        });
        // Records the layout under its position so destroyItem can find and remove it.
        if (!slidesActivity.saveSlidesMap.containsValue(layout)) {
            slidesActivity.saveSlidesMap.put(position, layout);
        }

        container.addView(layout);
        return layout;
    }
}
