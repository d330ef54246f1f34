/*
 * Shows one career's detail screen as a pager of tab fragments, with a custom bottom bar and a
 * share menu. The key, display name and starting tab come in as intent extras from either
 * startActivity overload. onCreate builds one bar child and one fragment per entry in tabs, in the
 * same order, and wires the pager and the bar to the shared onSelected. It then posts loadData,
 * which fetches the career and stores it in the career field. The share button reads that field
 * and does nothing until the fetch has delivered a non-null career.
 */
package com.dorratec.android.dorratec.ui.career;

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
import com.dorratec.android.dorratec.api.CareerApi;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.models.CareerExtra;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class HomeActivity extends ShareBaseActivity {
    /**
     * Each tab pairs the fragment class created for its page with the string resource shown on its
     * bar child; the ordinal is what the four-argument startActivity sends as the tab extra.
     */
    public enum CareerTab {
        DATABASE(HomeFragment.class, R.string.field_of_study_database),
        QA(QAFragment.class, R.string.home_qa_title);

        private Class<? extends Fragment> fragmentClass;
        private int title;

        CareerTab(Class<? extends Fragment> fragmentClass, int title) {
            this.fragmentClass = fragmentClass;
            this.title = title;
        }
    }

    /**
     * Icon names are matched to tabs by position, so index 0 is the database tab's icon; a new tab
     * needs an entry here at the same index.
     */
    private List<String> ICON_NAME = ImmutableList.of("icon_database", "home_qa");

    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TAB = "tab";

    private ViewPager viewPager;

    private LinearLayout layoutBar;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private String name;
    private CareerExtra career;

    /**
     * The order of this list sets the page order, the bar child order and the index that each bar
     * child's tag carries.
     */
    public static final ArrayList<CareerTab> tabs = new ArrayList<CareerTab>(Arrays.asList(CareerTab.DATABASE,
            CareerTab.QA));

    /**
     * Returns the introduction when it is non-empty; a null or empty introduction falls back to
     * the site's fixed home address, so the share text is never blank.
     */
    private String getDescription(CareerExtra career) {
        String description = null;
        if (career.getIntroduction() != null) description = career.getIntroduction();
        return TextUtils.isEmpty(description) ? "https://www.sharehub.example" : description;
    }

    private String getShareTitle(CareerExtra career) {
        // For a career named "Nurse" the title is "Nurse", then the inherited shareSeparator, then
        // the app name.
        return career.getName() + shareSeparator + getResources().getString(R.string.app_name);
    }

    private String getUrl(CareerExtra career) {
        // The page address is the fixed career path plus the key and a trailing slash.
        return "https://www.sharehub.example/a2career/" + career.getKey() + "/";
    }

    /**
     * Fetches the career by key asynchronously; the result is kept in the career field that the
     * share handler checks before opening its menu.
     */
    private void loadData(String careerKey) {
        Subscription subscription = wrapObservable(new CareerApi().getCareer(careerKey))
                .subscribe(new Action1<CareerExtra>() {
                    @Override
                    public void call(CareerExtra career) {
                        // A null result changes nothing, so the title stays as it was and sharing
                        // stays inactive.
                        if (career != null) {
                            HomeActivity.this.career = career;
                            // A name passed in the intent wins; the fetched name is used only when
                            // none was given.
                            if (TextUtils.isEmpty(name))
                                setTitle(career.getName());
                            // Only fragments that are DeckFragment instances receive the career;
                            // any other page in the list is skipped.
                            for (int i = 0; i < fragmentList.size(); i++) {
                                Fragment fragment = fragmentList.get(i);
                                if (fragment instanceof DeckFragment) {
                                    ((DataFragment) fragment).onUpdateCareer(career);
                                }
                            }
                        }
                    }
                });
        unsubscribeWhenStopped(subscription);
    }

    /**
     * Opens on the first tab, index 0.
     */
    public static void startActivity(Activity activity, String key, String name) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_TAB, 0);
        activity.startActivity(intent);
    }

    /**
     * The tab is sent as its ordinal and read back as an int in onCreate.
     */
    public static void startActivity(Activity activity, String key, String name, CareerTab tab) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_TAB, tab.ordinal());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_career);
        findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This local holds the career key string and is distinct from the career field, which
        // stays null until loadData delivers.
        String career = getIntent().getStringExtra(EXTRA_KEY);
        name = getIntent().getStringExtra(EXTRA_NAME);
        // A missing extra gives tab 0.
        int selectTab = getIntent().getIntExtra(EXTRA_TAB, 0);

        setTitle(name);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Each bar child gets an equal share of the screen width, for example 1080 divided by two
        // tabs gives 540 per child.
        int childWidth = Utils.getScreenWidth(this) / tabs.size();
        layoutBar = (LinearLayout) findViewById(R.id.layout_bottom);
        // Any children from the layout are dropped, so the bar holds exactly one child per tab.
        layoutBar.removeAllViews();

        int i = 0;
        for (CareerTab careerTab : tabs) {
            View child = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_tab_child,
                    null);
            // The tag stores the child's position; the click listener reads it back to select the
            // matching page.
            child.setTag(i);

            TextView textView = (TextView) child.findViewById(R.id.tab_text);
            textView.setText(careerTab.title);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(childWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            child.setLayoutParams(params);
            layoutBar.addView(child);

            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag();
                    onSelected(index);
                }
            });

            Bundle args = new Bundle();
            // The arguments bundle is empty, so fragments get their data later through
            // onUpdateCareer rather than from arguments.
            Fragment fragment = Fragment.instantiate(this, careerTab.fragmentClass.getName(), args);
            fragmentList.add(fragment);
            i++;
        }

        // Page changes from swiping report their index here, so the bar highlight follows the
        // pager.
        loadViewPager(fragmentList, viewPager, new Action1<Integer>() {
            @Override
            public void call(Integer i) {
                onSelected(i);
            }
        });

        // Applies the requested tab once the pager has its fragments.
        onSelected(selectTab);

        onShare(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before loadData delivers a career, tapping share does nothing.
                if (HomeActivity.this.career != null) {

                    // The five listeners are, in order, WeChat twice differing only in the last
                    // flag, Weibo, QQ and Qzone. The QQ ones pass a thumbnail URL instead of a
                    // bitmap, and each closes the menu after sharing.
                    showShareMenu(HomeActivity.this, new View.OnClickListener() {
                        public void onClick(View view) {
                            WeChatApi.shareWebPage(getUrl(HomeActivity.this.career),
                                    getShareTitle(HomeActivity.this.career),
                                    getDescription(HomeActivity.this.career), getThumbBmp(), false);
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        public void onClick(View view) {
                            WeChatApi.shareWebPage(getUrl(HomeActivity.this.career),
                                    getShareTitle(HomeActivity.this.career),
                                    getDescription(HomeActivity.this.career), getThumbBmp(), true);
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        public void onClick(View view) {
                            WeiBoApi.shareWebPage(HomeActivity.this, getUrl(HomeActivity.this.career),
                                    getShareTitle(HomeActivity.this.career),
                                    getDescription(HomeActivity.this.career), getThumbBmp());
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        public void onClick(View view) {
                            QQApi.shareWebPage(HomeActivity.this, getUrl(HomeActivity.this.career),
                                    getShareTitle(HomeActivity.this.career),
                                    getDescription(HomeActivity.this.career), getThumbUrl());
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        public void onClick(View view) {
                            QQApi.shareToQzone(HomeActivity.this, getUrl(HomeActivity.this.career),
                                    getShareTitle(HomeActivity.this.career),
                                    getDescription(HomeActivity.this.career), getThumbUrl());
                            disappearShareMenu();
                        }
                    }, getUrl(HomeActivity.this.career));
                }
            }
        });
        // after the pager's first layout, so that every page exists to get the data
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                loadData(career);
            }
        });
    }

    public void onSelected(int index) {
        // Highlighting is delegated to the base class, which is given the bar, the pager and the
        // icon names by position.
        homeBarSelected(index, layoutBar, viewPager, ICON_NAME);
    }
}
