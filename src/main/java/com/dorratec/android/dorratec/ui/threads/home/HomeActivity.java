/*
 * The Q&A home screen, with four tabs in a ViewPager. onCreate builds one header view and one
 * fragment per entry of tabs, in order, so header index, fragment index and pager page coincide.
 * onSelected keeps the underline and the page in step for header taps and swipes alike. Intent
 * extras pick double-exit mode, which shows the bottom bar and hides back, and an optional tag
 * kind. The kind is passed to every fragment and opens the tags tab first. onCreate also wires the
 * ask-question button (login first for trial users) and the search button.
 */
package com.dorratec.android.dorratec.ui.threads.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.HomeBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.threads.add.AskQuestionActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class HomeActivity extends HomeBaseActivity {

    /**
     * Order matters: index 1 must stay QA_TAGS, because onCreate and updateTagKind select 1 for
     * the tags tab.
     */
    public static final ArrayList<QATab> tabs = new ArrayList<>(Arrays.asList(QATab.QA_HOME, QATab.QA_TAGS, QATab.QA_HUNT_FOR_QUESTION, QATab.QA_CASE));
    private ViewPager viewPager;
    public static String DOUBLE_EXIT = "double_exit";
    public static String DEFAULT_TAGS_KIND_KEY = "default_tags_kind_key";
    private LinearLayout layoutBar;

    /**
     * Same as the three-argument form with no tag kind.
     */
    public static void startActivity(Activity activity, boolean isDoubleExit) {
        HomeActivity.startActivity(activity, isDoubleExit, null);
    }

    public static void startActivity(Activity activity, boolean isDoubleExit, String kind) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(DOUBLE_EXIT, isDoubleExit);
        // A null kind is not stored, so onCreate reads null.
        if (kind != null) {
            intent.putExtra(DEFAULT_TAGS_KIND_KEY, kind);
        }
        activity.startActivity(intent);
    }

    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Each constant pairs the fragment class created for its tab with the title resource shown in
     * its header.
     */
    public enum QATab {
        QA_HOME(HomeFragment.class, R.string.qa_home_title),
        QA_TAGS(TagsFragment.class, R.string.qa_tag_title),
        QA_HUNT_FOR_QUESTION(SmqFragment.class, R.string.qa_hunt_for_question),
        QA_CASE(CaseFragment.class, R.string.qa_showcase);
        private Class<? extends Fragment> fragmentClass;
        private int title;

        private QATab(Class<? extends Fragment> fragmentClass, int title) {
            this.fragmentClass = fragmentClass;
            this.title = title;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_threads);

        isDoubleExit = getIntent().getBooleanExtra(DOUBLE_EXIT, false);

        String kind = getIntent().getStringExtra(DEFAULT_TAGS_KIND_KEY);

        // Equal widths, for example 1080 / 4 = 270 px per header. They are applied only with the
        // Chinese layout.
        int itemWidth = Utils.getScreenWidth(this) / tabs.size();

        // Chinese picks the fixed-width header layout; other languages use the _en layout without
        // these params.
        boolean rightLanguage = Utils.isChineseLanguage();

        int layoutId = rightLanguage ? R.layout.activity_threads_tab_child : R.layout.activity_threads_tab_child_en;
        setStatusBarColor();
        initView(HomeType.QA, null);
        // The back button is hidden in double-exit mode.
        onBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, isDoubleExit ? View.GONE : View.VISIBLE);
        viewPager = (ViewPager) findViewById(R.id.pager);
        layoutBar = (LinearLayout) findViewById(R.id.layout_tab);
        layoutBar.removeAllViews();
        int i = 0;
        for (final QATab qa : tabs) {
            LayoutInflater inflate = LayoutInflater.from(getApplicationContext());
            View view = inflate.inflate(layoutId, null);
            // The tag stores the tab index so that one click handler can recover the position.
            view.setTag(i);
            TextView textView = (TextView) view.findViewById(R.id.txt_home);
            textView.setText(qa.title);
            if (rightLanguage) {
                view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth,
                        getResources().getDimensionPixelSize(R.dimen.threads_tag_height)));
            }
            layoutBar.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    onSelected(position);
                }
            });

            Bundle args = new Bundle();
            // Every fragment gets the same arguments, and kind may be null.
            args.putString(DEFAULT_TAGS_KIND_KEY, kind);
            args.putBoolean(DOUBLE_EXIT, isDoubleExit);
            Fragment fragment = Fragment.instantiate(this, qa.fragmentClass.getName(), args);
            fragmentList.add(fragment);
            i++;
        }

        // In double-exit mode the bar is shown and the pager gets a bottom margin of home_bottom
        // to leave room for it.
        findViewById(R.id.empty_back).setVisibility(isDoubleExit ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_bar).setVisibility(isDoubleExit ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams viewPagerParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        viewPagerParams.bottomMargin = isDoubleExit ? getResources().getDimensionPixelSize(R.dimen.home_bottom) : 0;
        viewPager.setLayoutParams(viewPagerParams);
        // Page changes from swiping call onSelected, which keeps the underline in step.
        loadViewPager(fragmentList, viewPager, new Action1<Integer>() {
            @Override
            public void call(Integer position) {
                onSelected(position);
            }
        });
        // A non-empty kind opens the tags tab at index 1; otherwise the home tab at index 0 opens.
        int index = 0;
        if (!TextUtils.isEmpty(kind)) {
            index = 1;
        }
        onSelected(index);

        findViewById(R.id.ask_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trial users are sent to login instead of the ask screen.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(HomeActivity.this,
                            UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                            UserAccountActivity.JumpTo.NONE);
                } else {
                    AskQuestionActivity.startActivity(HomeActivity.this, null, null, null);
                }
            }
        });

        findViewById(R.id.layout_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.dorratec.android.dorratec.ui.threads.search.HomeActivity.startActivity(HomeActivity.this, null);
            }
        });
    }

    /**
     * Shows the underline only under the selected header. This relies on layoutBar holding exactly
     * one child per tab, as built in onCreate.
     */
    private void onSelected(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            boolean select = position == i;
            View child = layoutBar.getChildAt(i);
            child.findViewById(R.id.home_line).setVisibility(select ? View.VISIBLE : View.INVISIBLE);
        }
        viewPager.setCurrentItem(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches to the tags tab and forwards the kind.
     */
    public void updateTagKind(String kind) {
        onSelected(1);
        Fragment fragment = fragmentList.get(1);
        // The kind is forwarded only when that slot holds a TagsFragment.
        if (fragment instanceof TagsFragment) {
            ((TagsFragment) fragment).updateSelectedTagKind(kind);
        }
    }
}
