/*
 * Shows checklists in three swipeable tabs (opportunities, programs and custom), each a
 * ChecklistsFragment in a ViewPager below a tab bar. onCreate builds one tab view and one fragment
 * for each entry of tabs, in the same order, so tab index, page index and enum ordinal match.
 * Tapping a tab and swiping a page both go through onSelected, which moves the underline and the
 * pager together. Each onResume fetches all checklists once through TaskApi and hands the same
 * result to every fragment.
 */
package com.dorratec.android.dorratec.ui.checklist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TaskApi;
import com.dorratec.android.dorratec.api.models.Checklist;
import com.dorratec.android.dorratec.ui.HomeBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class ChecklistsActivity extends HomeBaseActivity {
    private static final String TAB = "tab";
    private static final String DOUBLE_EXIT = "double_exit";
    private ViewPager viewPager;
    /**
     * Fragments in tab order. loadData casts each one to ChecklistsFragment.
     */
    private List<Fragment> list = new ArrayList<Fragment>();
    private LinearLayout layoutBar;
    private ChecklistsTab tab;

    /**
     * This order fixes both the tab bar and the pages. onSelected(tab.ordinal()) depends on it
     * matching the enum's declaration order.
     */
    public static final ArrayList<ChecklistsTab> tabs = new ArrayList<ChecklistsTab>(Arrays.asList(ChecklistsTab.OPPORTUNITIES, ChecklistsTab.PROGRAMS, ChecklistsTab.CUSTOM));

    /**
     * Shows the home_line underline only under the tab at position, so position 1 underlines
     * PROGRAMS. The other tabs get INVISIBLE, which keeps their space, and then the pager moves to
     * the same page.
     */
    private void onSelected(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            boolean isSelected = position == i;
            layoutBar.getChildAt(i).findViewById(R.id.home_line).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }

        viewPager.setCurrentItem(position);
    }

    /**
     * Opens on the opportunities tab.
     */
    public static void startActivity(Activity activity, boolean isDoubleExit) {
        startActivity(activity, isDoubleExit, ChecklistsTab.OPPORTUNITIES);
    }

    public static void startActivity(Activity activity, boolean isDoubleExit, ChecklistsTab tab) {
        Intent intent = new Intent(activity, ChecklistsActivity.class);
        intent.putExtra(DOUBLE_EXIT, isDoubleExit);
        // The tab is stored as its enum name, and onCreate turns it back into an enum with
        // valueOf.
        intent.putExtra(TAB, tab.name());
        activity.startActivity(intent);
    }

    public void loadData() {
        unsubscribeWhenStopped(wrapObservable(new TaskApi().getChecklists()).subscribe(new Action1<Checklist>() {
            @Override
            public void call(Checklist checklistWrapper) {
                // A null result leaves every tab as it was. Otherwise all fragments receive the
                // same object.
                if (checklistWrapper != null) {
                    for (Fragment fragment : list) {
                        ((ChecklistsFragment) fragment).onUpdateChecklist(checklistWrapper);
                    }
                }
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checklist_home);

        Utils.sendTrackerByEvent("checklist");

        // Defaults to true when the extra is absent. True hides the back button and false shows
        // it.
        isDoubleExit = getIntent().getBooleanExtra(DOUBLE_EXIT, true);
        tab = ChecklistsTab.valueOf(getIntent().getStringExtra(TAB));
        initView(HomeType.CHECKLIST, null);
        initTitleView(null);
        onBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, isDoubleExit ? View.GONE : View.VISIBLE);

        setTitle(R.string.fragment_checklist_title);
        // Each tab gets an equal share of the screen width. With three tabs on a 1080 px screen
        // that is 360 px each, and integer division drops any remainder.
        final int width = (Utils.getScreenWidth(this) / tabs.size());
        viewPager = (ViewPager) findViewById(R.id.pager);
        layoutBar = (LinearLayout) findViewById(R.id.layout_tab);

        int position = 0;

        for (ChecklistsTab checklistsTab : tabs) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_threads_tab_child_en, null);
            // The position tag tells the shared click logic which tab was tapped.
            view.setTag(position);
            ((TextView) view.findViewById(R.id.txt_home)).setText(checklistsTab.title);
            view.setLayoutParams(new ViewGroup.LayoutParams(width, getResources().getDimensionPixelSize(R.dimen.threads_tag_height)));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (Integer) v.getTag();
                    onSelected(p);
                }
            });
            layoutBar.addView(view);
            list.add(ChecklistsFragment.createFragment(checklistsTab));
            position += 1;
        }

        // Page changes from swiping go to onSelected, so the underline follows the pager.
        loadViewPager(list, viewPager, new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                onSelected(integer);
            }
        });

        // Selects the requested tab last, after the pager and the tab bar are filled.
        onSelected(tab.ordinal());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result;

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;

                break;
            default:
                result = super.onOptionsItemSelected(menuItem);

                break;
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadData();
    }

    /**
     * Each tab holds the string resource for its label.
     */
    public enum ChecklistsTab {
        OPPORTUNITIES(R.string.opportunities_checklists), PROGRAMS(R.string.programs_checklists),
        CUSTOM(R.string.custom_checklists);

        private int title;

        ChecklistsTab(int title) {
            this.title = title;
        }
    }

    public enum TabIndex {
        EXPIRED, DOING, DONE;
    }
}
