package com.dorratec.android.dorratec.ui;

import android.app.ActionBar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.checklist.ChecklistsActivity;
import com.dorratec.android.dorratec.ui.me.MySettingsActivity;

import java.util.List;

/**
 * Base of the app's home tabs (Q&A, checklists, profile): the home bar (R.id.layout_bar) with a tab for each
 * HomeType that opens that home screen in place of this one, the mark of unread messages on the profile tab, and the
 * back press that must be given twice to leave a screen the app starts from.
 */
public class HomeBaseActivity extends ShareBaseActivity {
    public enum HomeType {
        HOME(R.string.menu_home), QA(R.string.home_qa_title), CHECKLIST(R.string.fragment_checklist_title),
        PROFILE(R.string.setting);

        private final int title;

        HomeType(int title) {
            this.title = title;
        }
    }

    // The screen is a root of the app: back leaves it only when pressed twice within two seconds.
    public boolean isDoubleExit;
    public boolean isBackFinsh;
    private long backPressedTime;
    private TextView profileTab;

    public void initView(HomeType type) {
        initView(type, null);
    }

    public void initView(HomeType type, String title) {
        if (title != null) {
            setTitle(title);
        }
        LinearLayout bar = (LinearLayout) findViewById(R.id.layout_bar);
        bar.removeAllViews();
        for (final HomeType tab : HomeType.values()) {
            TextView view = new TextView(this);
            view.setText(tab.title);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(getResources().getColor(tab == type ? R.color.red : R.color.level_3_color));
            bar.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            if (tab == HomeType.PROFILE) {
                profileTab = view;
            }
            if (tab != type) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHome(tab);
                    }
                });
            }
        }
    }

    private void openHome(HomeType type) {
        switch (type) {
            case HOME:
                com.dorratec.android.dorratec.react.activity.HomeActivity.startActivity(this);
                break;
            case QA:
                com.dorratec.android.dorratec.ui.threads.home.HomeActivity.startActivity(this, true);
                break;
            case CHECKLIST:
                ChecklistsActivity.startActivity(this, true);
                break;
            case PROFILE:
                MySettingsActivity.startActivity(this);
                break;
        }
        overridePendingTransition(0, 0);
        finish();
    }

    public void updateProfileIcon(boolean unread) {
        if (profileTab != null) {
            String title = getString(HomeType.PROFILE.title);
            profileTab.setText(unread ? title + " \u2022" : title);
        }
    }

    // The back button of the title bar, shown or not.
    public void onBack(View.OnClickListener listener, int visibility) {
        initTitleView(listener);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(visibility == View.VISIBLE);
        }
    }

    // The pages with their action bar tabs, and the home bar shown (homeBarVisibility) or not.
    public void loadViewPager(List<Fragment> fragments, ViewPager pager, ActionBar actionBar, int homeBarVisibility) {
        loadViewPager(fragments, pager, actionBar);
        findViewById(R.id.layout_bar).setVisibility(homeBarVisibility);
    }

    @Override
    public void onBackPressed() {
        if ((isDoubleExit || isBackFinsh) && System.currentTimeMillis() - backPressedTime > 2000) {
            backPressedTime = System.currentTimeMillis();
            Utils.toast(R.string.exit_again_tip);
        } else {
            super.onBackPressed();
        }
    }
}
