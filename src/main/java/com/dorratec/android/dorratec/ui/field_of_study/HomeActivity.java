/*
 * Shows one field of study as a four-page screen. onCreate reads the launch extras and builds a
 * bottom bar with one equal-width tab view per entry of tabs. It also builds one fragment per tab
 * from the same argument values, hands the fragments to loadViewPager and selects the start page
 * named by the position extra. After the pager's first layout, loadData fetches the record by id,
 * sets the title, saves it to history and pushes it to the deck pages. The share menu and the
 * ask-question button act only once that record is stored in fieldOfStudyDetail, and the static
 * startActivity overloads build the intents that onCreate reads.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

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
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.HistoryExtra;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.FragmentListener;
import com.dorratec.android.dorratec.ui.threads.add.AskQuestionActivity;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class HomeActivity extends ShareBaseActivity implements FragmentListener {

    /**
     * Keys shared by the launch intent and by the argument bundle that onCreate gives every tab
     * fragment.
     */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_DB_POSITION = "db_position";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_RANK = "rank";
    public static final String EXTRA_SCENARIO = "scenario";


    private String id;
    /**
     * Order here fixes each tab's page index, bar position and tag; ICON_NAME lists the icons in
     * the same order, and onSelected passes both to homeBarSelected.
     */
    public static final ArrayList<FieldOfStudyTab> tabs = new ArrayList<>(
            Arrays.asList(FieldOfStudyTab.DATABASE, FieldOfStudyTab.QA, FieldOfStudyTab.OPPORTUNITY, FieldOfStudyTab.PROGRAM));
    private ViewPager viewPager;
    private LinearLayout layoutBar;
    /**
     * Becomes true when a result with request code 0 arrives while the opportunity page is
     * showing; outside code reads it through isLoad() and resets it through setLoad().
     */
    private boolean isLoad = false;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private FieldOfStudyExtra fieldOfStudyDetail;
    private List<String> ICON_NAME = ImmutableList.<String>builder()
            .add("icon_database").add("home_qa").add("icon_opportunity").add("icon_program").build();

    // The tab the screen opens on, as the callers name it (the tabs of FieldOfStudyTab).
    public enum FieldOfStudyIndex {
        DATABASE, QA, OPPORTUNITY, PROGRAM
    }

    public enum FieldOfStudyTab {
        DATABASE(DBFragment.class, R.string.field_of_study_database),
        QA(QAFragment.class, R.string.home_qa_title),
        OPPORTUNITY(OpportunitiesFragment.class, R.string.my_opportunity),
        PROGRAM(ProgramFragment.class, R.string.fos_tab_program),;
        private Class<? extends Fragment> fragmentClass;
        private int title;

        FieldOfStudyTab(Class<? extends Fragment> fragmentClass, int title) {
            this.fragmentClass = fragmentClass;
            this.title = title;
        }
    }

    public boolean isLoad() {
        return isLoad;
    }

    /**
     * Instantiates a fresh fragment of the current page's class rather than returning the instance
     * kept in fragmentList, and is used only for the type check in onActivityResult.
     */
    private Fragment getCurrentFragment() {
        return Fragment.instantiate(this, tabs.get(viewPager.getCurrentItem()).fragmentClass.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All four conditions must hold: RESULT_OK, the opportunity page current, non-null data
        // and request code 0; any other combination leaves isLoad unchanged.
        if (resultCode == Activity.RESULT_OK && getCurrentFragment() instanceof OpportunitiesFragment && data != null) {
            switch (requestCode) {
                case 0:
                    isLoad = true;
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fos);
        findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        id = getIntent().getStringExtra(EXTRA_ID);
        // Falls back to the ordinal of FIELD_OF_STUDY_INITIAL when the extra is absent, as with
        // the 5-argument startActivity given a null tab or with the 6-argument one.
        int dbPosition = getIntent().getIntExtra(EXTRA_DB_POSITION, DBFragment.TabIndex.FIELD_OF_STUDY_INITIAL.ordinal());
        // Must hold a FieldOfStudyTab name such as "QA": valueOf below throws for any other
        // string, and a null extra also fails there.
        String posiotionStr = getIntent().getStringExtra(EXTRA_POSITION);
        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        String kind = getIntent().getStringExtra(EXTRA_KIND);
        String rank = getIntent().getStringExtra(EXTRA_RANK);
        String scenario = getIntent().getStringExtra(EXTRA_SCENARIO);

        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Integer division splits the screen equally across the tabs, e.g. 1080 px / 4 = 270 px
        // each; any remainder is left unused.
        int width = Utils.getScreenWidth(this) / tabs.size();

        layoutBar = (LinearLayout) findViewById(R.id.layout_bottom);
        // Clears whatever the layout already holds so the bar contains only the views added in the
        // loop.
        layoutBar.removeAllViews();

        int index = 0;
        for (FieldOfStudyTab tab : tabs) {
            View tabview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_tab_child, null);
            // The tag is the tab's index in tabs, which the click listener reads back to select
            // that page.
            tabview.setTag(index);
            TextView t = (TextView) tabview.findViewById(R.id.tab_text);
            t.setText(tab.title);
            tabview.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutBar.addView(tabview);
            tabview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int selectedTab = (int) view.getTag();
                    onSelected(selectedTab);
                }
            });
            // Each fragment gets its own bundle carrying the same launch values, dbPosition
            // included.
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_ID, id);
            bundle.putString(EXTRA_TITLE, title);
            bundle.putString(EXTRA_KIND, kind);
            bundle.putString(EXTRA_RANK, rank);
            bundle.putString(EXTRA_SCENARIO, scenario);
            bundle.putInt(EXTRA_DB_POSITION, dbPosition);
            Fragment fragment = Fragment.instantiate(this, tab.fragmentClass.getName(), bundle);
            fragmentList.add(fragment);
            index++;
        }
        // The pager's callback goes through onSelected too, so bar clicks and the pager's callback
        // both reach homeBarSelected.
        loadViewPager(fragmentList, viewPager, new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                onSelected(integer);
            }
        });
        // Maps the position name to its page index, e.g. "OPPORTUNITY" gives 2.
        onSelected(FieldOfStudyTab.valueOf(posiotionStr).ordinal());
        // after the pager's first layout, so that every page exists to get the data
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
        onShare(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until loadData has stored the record, since getUrl, getShareTitle
                // and getDescription all read fieldOfStudyDetail.
                if (fieldOfStudyDetail != null) {
                    showShareMenu(HomeActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.sendTrackerByAction("share_fos_weixin");
                                    // The last argument is false here and true in the next
                                    // listener; that flag is the only difference between the two
                                    // WeChat entries.
                                    WeChatApi.shareWebPage(getUrl(), getShareTitle(), getDescription(), getThumbBmp(), false);
                                    disappearShareMenu();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.sendTrackerByAction("share_fos_friendcircle");
                                    WeChatApi.shareWebPage(getUrl(), getShareTitle(), getDescription(), getThumbBmp(), true);
                                    disappearShareMenu();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.sendTrackerByAction("share_fos_weibo");
                                    WeiBoApi.shareWebPage(HomeActivity.this, getUrl(), getShareTitle(), getDescription(), getThumbBmp());
                                    disappearShareMenu();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.sendTrackerByAction("share_fos_qq");
                                    // Both QQ entries pass a thumbnail URL from getThumbUrl, where
                                    // the WeChat and Weibo entries pass the bitmap from
                                    // getThumbBmp.
                                    QQApi.shareWebPage(HomeActivity.this, getUrl(), getShareTitle(), getDescription(), getThumbUrl());
                                    disappearShareMenu();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.sendTrackerByAction("share_fos_qqzone");
                                    QQApi.shareToQzone(HomeActivity.this, getUrl(), getShareTitle(), getDescription(), getThumbUrl());
                                    disappearShareMenu();
                                }
                            }, getUrl()
                    );
                }
            }
        });
        isShowAskQuestion(true);
    }

    /**
     * Opens on the DATABASE page and writes no EXTRA_DB_POSITION.
     */
    public static void startActivity(Activity from, String id, String name) {
        startActivity(from, id, name, FieldOfStudyTab.DATABASE.name(), null);
    }

    public static void startActivity(Activity from, String id, String name, String position) {
        startActivity(from, id, name, position, null);
    }

    /**
     * FieldOfStudyIndex names match FieldOfStudyTab names one for one, so index.name() is accepted
     * by valueOf in onCreate.
     */
    public static void startActivity(Activity from, String id, String name, FieldOfStudyIndex index) {
        startActivity(from, id, name, index.name(), null);
    }

    public static void startActivity(Activity from, String id, String name, FieldOfStudyIndex index, DBFragment.TabIndex tab) {
        startActivity(from, id, name, index.name(), tab);
    }

    /**
     * Every overload but the 6-argument one ends here; EXTRA_DB_POSITION is written only for a
     * non-null tab, so otherwise onCreate uses its default.
     */
    public static void startActivity(Activity from, String id, String title, String position, DBFragment.TabIndex tab) {
        Intent intent = new Intent(from, HomeActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_POSITION, position);
        if (tab != null) {
            intent.putExtra(EXTRA_DB_POSITION, tab.ordinal());
        }
        from.startActivity(intent);
    }

    /**
     * Sets no title extra, and the name argument goes into EXTRA_POSITION, so it must be a
     * FieldOfStudyTab name or onCreate fails at valueOf.
     */
    public static void startActivity(Activity from, String id, String key, String rank, String scenario, String name) {
        Intent intent = new Intent(from, HomeActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_KIND, key);
        intent.putExtra(EXTRA_RANK, rank);
        intent.putExtra(EXTRA_SCENARIO, scenario);
        intent.putExtra(EXTRA_POSITION, name);
        from.startActivity(intent);
    }

    @Override
    public void onFragmentClickListener(boolean attend) {
        if (fragmentList != null && fragmentList.size() > 0) {
            // Updates the other of the first two pages: with tabs in their current order, page 0
            // (DATABASE) updates the QA fragment and any other page updates the DATABASE fragment.
            int index = viewPager.getCurrentItem() == 0 ? 1 : 0;
            Fragment fragment = fragmentList.get(index);
            // The two type checks pick which updateAttend to call; a fragment of any other type is
            // left alone.
            if (fragment instanceof DBFragment) {
                ((DBFragment) fragment).updateAttend(attend);
            }
            if (fragment instanceof QAFragment) {
                ((QAFragment) fragment).updateAttend(attend);
            }
        }

    }

    /**
     * Called for tab clicks, for the pager callback and for the start page; it passes the bar,
     * pager and icon names to homeBarSelected.
     */
    public void onSelected(int selectedTab) {
        homeBarSelected(selectedTab, layoutBar, viewPager, ICON_NAME);
    }

    private void loadData() {
        // The subscription is handed to unsubscribeWhenStopped below; a null result is ignored,
        // which leaves fieldOfStudyDetail unset.
        Subscription subscription = wrapObservable(new FieldOfStudyApi().getFieldOfStudy(id))
                .subscribe(new Action1<FieldOfStudyExtra>() {
                    @Override
                    public void call(FieldOfStudyExtra fosDetail) {
                        if (fosDetail != null) {
                            // Stored first so that the share and ask-question handlers can act
                            // from now on.
                            fieldOfStudyDetail = fosDetail;
                            setTitle(fosDetail.getName());
                            // Records the record's id, name and English name in history as type
                            // MAJOR.
                            HistoryExtra.saveHistory(fosDetail.getId(), fosDetail.getName(), null, fosDetail.getEnglishName(), HistoryExtra.Type.MAJOR);
                            for (int i = 0; i < fragmentList.size(); i++) {
                                Fragment fragment = fragmentList.get(i);
                                // Only pages that are DeckFragment instances receive the record
                                // through onUpdateFieldOfStudy.
                                if (fragment instanceof DeckFragment) {
                                    ((DataFragment) fragment).onUpdateFieldOfStudy(fosDetail);
                                }
                            }
                        }
                    }

                });
        unsubscribeWhenStopped(subscription);

    }

    /**
     * Requires fieldOfStudyDetail to be set; it is reached only from the share handlers, which
     * check it.
     */
    private String getShareTitle() {
        return fieldOfStudyDetail.getName() + shareSeparator + getResources().getString(R.string.app_name);
    }

    private String getDescription() {
        String desc = fieldOfStudyDetail.getIntroduction();
        // TextUtils.isEmpty covers both null and empty introductions, which fall back to the site
        // address.
        if (TextUtils.isEmpty(desc)) {
            desc = "https://www.dorratec.com";
        }
        return desc;
    }

    /**
     * Builds the page address from the record's id, ending with a slash.
     */
    private String getUrl() {
        return "https://www.dorratec.com/fos/" + fieldOfStudyDetail.getId() + "/";
    }

    public void setLoad(boolean isLoad) {
        this.isLoad = isLoad;
    }
    public void isShowAskQuestion(boolean flag1) {
        // true shows the button and false hides it; the click listener is set either way.
        onAskQuestion(flag1 ? View.VISIBLE : View.GONE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A trial login is sent to the login screen; otherwise the question screen opens
                // only once the record is loaded, with its name and this screen's id.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(HomeActivity.this, UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                } else {
                    if (fieldOfStudyDetail != null) {
                        AskQuestionActivity.startActivity(HomeActivity.this, fieldOfStudyDetail.getName(), id, null);
                    }
                }
            }
        });
    }

}
