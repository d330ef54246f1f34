/*
 * Shows one course core on a screen built around a ViewPager whose pages are the fragments listed
 * in tabs, with a bottom bar holding one equal-width view per tab, a share menu and an
 * ask-question button. onCreate builds the bar and the fragments in the same order, selects the
 * tab from the intent, and posts loadingData to the pager. loadingData fetches the course by slug
 * through CourseCoreApi, keeps it in courseCoreExtra for the share handlers, and hands it to each
 * DeckFragment page. Bar taps, page swipes and the intent's tab all go through onSelected.
 */
package com.dorratec.android.dorratec.ui.course_core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CourseCoreApi;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.models.CourseCoreExtra;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.threads.add.AskQuestionActivity;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class HomeActivity extends ShareBaseActivity {

    /**
     * EXTRA_TITLE carries the course slug used for loading, not a display title; EXTRA_NAME
     * carries the name that is shown.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TAB = "tab";

    /**
     * Each constant pairs the fragment class for a page with the string id of its bar label.
     */
    public static enum CourseCoreTab {

        DATABASE(DBFragment.class, R.string.field_of_study_database),
        QA(QAFragment.class, R.string.home_qa_title);

        private Class<? extends Fragment> fragmentClass;
        private int title;

        private CourseCoreTab(Class<? extends Fragment> fragmentClass, int title) {
            this.fragmentClass = fragmentClass;
            this.title = title;
        }
    }

    /**
     * The order of this list sets both page order and bar order. It matches the enum's declaration
     * order, so each tab's ordinal equals its index here.
     */
    public static final ArrayList<CourseCoreTab> tabs = new ArrayList<>(Arrays.asList(CourseCoreTab.DATABASE, CourseCoreTab.QA));

    private String name;
    private ViewPager viewPager;
    private CourseCoreExtra courseCoreExtra;
    private LinearLayout layoutBar;
    /**
     * Icon names passed to homeBarSelected, listed in the same order as tabs.
     */
    private List<String> ICON_NAME = ImmutableList.<String>builder().add("icon_database").add("home_qa").build();
    /**
     * Filled in onCreate with one fragment per tab, each at its tab's index.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * The share link is built from the course slug.
     */
    private String getUrl(CourseCoreExtra extra) {
        return "https://www.coursesite.example/course_core/" + extra.getSlug() + "/";
    }

    /**
     * Falls back to a fixed site address when the course's introduction is null or empty, so the
     * share description is never empty.
     */
    private String getDescription(CourseCoreExtra extra) {
        String introduction = null;
        if (extra.getIntroduction() != null) {
            introduction = extra.getIntroduction();
        }
        if (TextUtils.isEmpty(introduction)) {
            introduction = "https://www.coursesite.example";
        }
        return introduction;
    }

    /**
     * A course named X gives X, then shareSeparator, then the app name.
     */
    private String getShareTitle(CourseCoreExtra extra) {
        return extra.getName() + shareSeparator + getResources().getString(R.string.app_name);
    }

    /**
     * A null result is ignored. The title is replaced by the course name only when no name came
     * with the intent. Pages are updated in fragmentList order, and only those that are
     * DeckFragment instances receive the data.
     */
    private void loadingData(String slug) {
        CourseCoreApi api = new CourseCoreApi();
        unsubscribeWhenStopped(wrapObservable(api.getCourseCore(slug)).subscribe(new Action1<CourseCoreExtra>() {
            @Override
            public void call(CourseCoreExtra courseCore) {
                if (courseCore != null) {
                    courseCoreExtra = courseCore;
                    if (TextUtils.isEmpty(name)) {
                        setTitle(courseCore.getName());
                    }
                    for (int i=0; i < fragmentList.size(); i++) {
                        Fragment fragment = fragmentList.get(i);
                        if(fragment instanceof DeckFragment) {
                            DataFragment dataFragment = (DataFragment) fragment;
                            dataFragment.onUpdateCourseCore(courseCore);
                        }
                    }
                }
            }
        }));
    }

    /**
     * Opens the first tab, DATABASE.
     */
    public static void startActivity(Activity activity, String slug, String name) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(EXTRA_TITLE, slug);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_TAB, 0);
        activity.startActivity(intent);
    }

    /**
     * The ordinal is stored as the tab index. This works because each tab's ordinal and its
     * position in tabs are the same.
     */
    public static void startActivity(Activity activity, String slug, String name, CourseCoreTab tab) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(EXTRA_TITLE, slug);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_TAB, tab.ordinal());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fos);

        findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        // title holds the slug from EXTRA_TITLE; loadingData uses it later.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        name = getIntent().getStringExtra(EXTRA_NAME);
        // Defaults to 0, the DATABASE tab, when the intent has no tab extra.
        int tab = getIntent().getIntExtra(EXTRA_TAB, 0);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When name is empty, loadingData later replaces this title with the course name.
        setTitle(name);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Splits the screen width evenly: a 1080-pixel screen with two tabs gives 540 pixels per
        // tab.
        int tabWidth = Utils.getScreenWidth(this) / tabs.size();
        layoutBar = (LinearLayout) findViewById(R.id.layout_bottom);

        // The bar is cleared before one child per tab is added.
        layoutBar.removeAllViews();
        int tabIndex = 0;
        for (CourseCoreTab extra : tabs) {
            View childView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_tab_child, null);
            // The tag holds the tab's index, which the click listener reads back to select that
            // page.
            childView.setTag(tabIndex);
            ((TextView)childView.findViewById(R.id.tab_text)).setText(extra.title);
            childView.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutBar.addView(childView);
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int)v.getTag();
                    onSelected(index);
                }
            });
            Bundle args = new Bundle();
            // Each fragment gets an empty argument bundle; its content arrives later through
            // onUpdateCourseCore.
            Fragment fragment = Fragment.instantiate(this, extra.fragmentClass.getName(), args);
            fragmentList.add(fragment);
            ++tabIndex;
        }
        // Page changes from swiping report the new page to onSelected, which keeps the bar in step
        // with the pager.
        loadViewPager(fragmentList, viewPager, new Action1<Integer>() {
            @Override
            public void call(Integer currentPage) {
                onSelected(currentPage);
            }
        });
        // Applied after the pager has its fragments, so the tab index from the intent selects an
        // existing page.
        onSelected(tab);
        // The menu opens only once courseCoreExtra has been loaded, so a tap before that does
        // nothing. Each of the five targets shares the same link, title and description, then
        // closes the menu.
        onShare(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseCoreExtra != null) {
                    showShareMenu(HomeActivity.this,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The two WeChatApi calls differ only in their final flag,
                                    // false here and true in the next target.
                                    WeChatApi.shareWebPage(getUrl(courseCoreExtra), getShareTitle(courseCoreExtra),
                                            getDescription(courseCoreExtra), getThumbBmp(), false);
                                    disappearShareMenu();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WeChatApi.shareWebPage(getUrl(courseCoreExtra), getShareTitle(courseCoreExtra),
                                            getDescription(courseCoreExtra), getThumbBmp(), true);
                                    disappearShareMenu();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WeiBoApi.shareWebPage(HomeActivity.this, getUrl(courseCoreExtra),
                                            getShareTitle(courseCoreExtra),
                                            getDescription(courseCoreExtra), getThumbBmp());
                                    disappearShareMenu();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The QQApi targets receive a thumbnail URL, while the other
                                    // targets receive a bitmap.
                                    QQApi.shareWebPage(HomeActivity.this, getUrl(courseCoreExtra),
                                            getShareTitle(courseCoreExtra),
                                            getDescription(courseCoreExtra),
                                            getThumbUrl()
                                    );
                                    disappearShareMenu();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    QQApi.shareToQzone(HomeActivity.this, getUrl(courseCoreExtra),
                                            getShareTitle(courseCoreExtra),
                                            getDescription(courseCoreExtra), getThumbUrl());
                                    disappearShareMenu();
                                }
                            },
                            getUrl(courseCoreExtra));
                }
            }
        });
        // When Utils.isTrialLoggedIn() is false, the question screen opens with the course name;
        // when it is true, the user is sent to the login screen instead.
        onAskQuestion(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isTrialLoggedIn()) {
                    AskQuestionActivity.startActivity(HomeActivity.this, name, null, null);
                } else {
                    UserAccountActivity.startActivity(HomeActivity.this, UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                            UserAccountActivity.JumpTo.NONE);
                }
            }
        });

        // after the pager's first layout, so that every page exists to get the data
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                loadingData(title);
            }
        });
    }

    /**
     * The single point for tab selection: homeBarSelected receives the bar, the pager and the icon
     * names together.
     */
    public void onSelected(int index) {
        homeBarSelected(index, layoutBar, viewPager, ICON_NAME);
    }
}
