package com.dorratec.android.dorratec.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.SchoolApi;
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.ui.deck.FragmentTabListener;
import com.dorratec.android.dorratec.ui.deck.HomeFragment;
import com.dorratec.android.dorratec.ui.home.HomeDiscoverFragment;
import com.dorratec.android.dorratec.ui.home.HomeOverseaFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The old native main screen: the home tabs (discover, study abroad) in a pager, the user's university in the
 * title, and the first-use guide that points at the buttons of a tab's header one after the other.
 */
public class MainActivity extends BaseActivity {
    private final List<Fragment> fragments = new ArrayList<>();
    private ViewPager pager;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = (ViewPager) findViewById(R.id.pager);
        fragments.add(HomeDiscoverFragment.createFragment());
        fragments.add(HomeOverseaFragment.createFragment());
        ActionBar actionBar = getActionBar();
        actionBar.addTab(actionBar.newTab().setText(R.string.main_tab_discover).setTabListener(new FragmentTabListener(pager)));
        actionBar.addTab(actionBar.newTab().setText(R.string.main_tab_oversea).setTabListener(new FragmentTabListener(pager)));
        loadViewPager(fragments, pager, actionBar);
    }

    @Override
    public void onBackPressed() {
        if (guideView == null) {
            super.onBackPressed();
        }
    }

    // The title names the user's university, once they have set one.
    public void setUniversity(SchoolApi.InstituteSlug slug) {
        if (slug != null && slug.institute != null) {
            setTitle(Institute.getInstituteName(slug.institute));
        } else {
            setTitle(R.string.app_name);
        }
    }

    // The guide of the tab on screen, from the first button of its header along its guide order.
    public void loadHomeGuide() {
        HomeFragment fragment = currentFragment();
        if (fragment == null || fragment.getGuideIconResMap().isEmpty()) {
            return;
        }
        Integer first = fragment.getGuideIconResMap().keySet().iterator().next();
        loadGuideItem(first, fragment.getGuideIcon(first), true);
    }

    // The guide of the feeds: the whole screen dimmed once; a tap takes it away and the tab goes on.
    public void showFeedsGuide(final HomeFragment fragment) {
        showGuide(new FrameLayout(this), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeGuide();
                fragment.updateRecommendImage();
            }
        });
    }

    // The guide picture iconId over the header button id of the tab on screen; a tap shows the next button of the
    // guide order when chained, else ends the guide.
    public void loadGuideItem(final int id, int iconId, final boolean chained) {
        loadGuideItem(id, iconId, chained, id);
    }

    // first: the step the guide started from, which the fragment's guide order is built from.
    private void loadGuideItem(final int id, int iconId, final boolean chained, final int first) {
        final HomeFragment fragment = currentFragment();
        if (fragment == null) {
            return;
        }
        closeGuide();
        View anchor = fragment.getGuideView(id);
        if (anchor == null) {
            fragment.updateRecommendImage();
            return;
        }
        FrameLayout layout = new FrameLayout(this);
        ImageView image = new ImageView(this);
        image.setImageResource(iconId);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        params.leftMargin = location[0];
        params.topMargin = location[1];
        layout.addView(image, params);
        showGuide(layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeGuide();
                Map<Integer, Integer> order = fragment.getGuideOrderMap(first);
                Integer next = chained ? order.get(id) : null;
                if (next != null && fragment.getGuideView(next) != null) {
                    loadGuideItem(next, fragment.getGuideIcon(next), true, first);
                } else {
                    fragment.updateRecommendImage();
                }
            }
        });
    }

    private HomeFragment currentFragment() {
        if (pager == null || fragments.isEmpty()) {
            return null;
        }
        Fragment fragment = fragments.get(pager.getCurrentItem());
        return fragment instanceof HomeFragment ? (HomeFragment) fragment : null;
    }

    private void showGuide(FrameLayout layout, View.OnClickListener onTap) {
        layout.setBackgroundColor(0x99000000);
        layout.setOnClickListener(onTap);
        ((ViewGroup) getWindow().getDecorView()).addView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        guideView = layout;
    }

    private void closeGuide() {
        if (guideView != null) {
            ((ViewGroup) getWindow().getDecorView()).removeView(guideView);
            guideView = null;
        }
    }
}
