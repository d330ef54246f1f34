/*
 * Hosts the question-and-answer section as four action-bar tabs backed by a ViewPager. onCreate
 * picks the theme and analytics event from the show-bottom extra, then builds one tab and one
 * fragment per QATab. It passes an optional default tag kind to every fragment, then installs a
 * custom title bar with search and ask buttons. When a tag kind is supplied, the tags tab is
 * selected at startup. updateTagKind lets child fragments switch to that tab and push a kind into
 * it.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.HomeBaseActivity;
import com.dorratec.android.dorratec.ui.HomeBaseActivity.HomeType;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.threads.add.AskQuestionActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity.JumpTo;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity.LaunchItem;
import com.dorratec.android.dorratec.ui.deck.FragmentTabListener;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeActivity extends HomeBaseActivity {
    /**
     * The list order fixes the tab indexes. Index 1 must stay QA_TAGS, because both
     * selectedTagKinds and updateTagKind address that tab by position.
     */
    public static final ArrayList<QATab> tabs = new ArrayList<QATab>(Arrays.asList(QATab.QA_HOME, QATab.QA_TAGS, QATab.QA_HUNT_FOR_QUESTION, QATab.QA_CASE));

    private static String SHOW_BOTTOM = "is_show_bottom";
    public static String DEFAULT_TAGS_KIND_KEY = "default_tags_kind_key";
    private ActionBar actionBar;
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Index 1 is the tags tab according to the order in tabs.
     */
    private void selectedTagKinds() {
        actionBar.setSelectedNavigationItem(1);
    }

    public static void startActivity(Activity activity, boolean isShowBottom) {
        startActivity(activity, isShowBottom, null);
    }

    /**
     * The tag kind is added only when it is non-null, so getStringExtra returns null for callers
     * that use the two-argument overload.
     */
    public static void startActivity(Activity activity, boolean isShowBottom, String tagKind) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra(SHOW_BOTTOM, isShowBottom);
        if (tagKind != null) {
            intent.putExtra(DEFAULT_TAGS_KIND_KEY, tagKind);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag comes from the intent, defaults to false, and is stored in the inherited field.
        // It then selects the theme, the tracking event and the visibility of the bottom area.
        isBackFinsh = getIntent().getBooleanExtra(SHOW_BOTTOM, false);
        // The theme is set before setContentView so that the inflated layout uses it.
        setTheme(isBackFinsh ? R.style.Theme_XapplySquareUnder : R.style.Theme_XapplySquare);

        setContentView(R.layout.activity_deck);
        setStatusBarColor();

        if (isBackFinsh) {
            Utils.sendTrackerByEvent("discover_qa_under");
        } else {
            Utils.sendTrackerByEvent("discover_qa");
        }

        PushAgent.getInstance(this).onAppStart();

        initView(HomeType.QA);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        actionBar = getActionBar();

        String defaultTagsKind = getIntent().getStringExtra(DEFAULT_TAGS_KIND_KEY);

        // Tabs and fragments are created in the same loop, so fragmentList index i always matches
        // tab index i.
        for (QATab qaTab : tabs) {
            ActionBar.Tab tab = actionBar.newTab();
            tab.setText(qaTab.title)
                    .setTabListener(new FragmentTabListener(viewPager));
            actionBar.addTab(tab);
            Bundle args = new Bundle();
            // Every fragment gets the same tag kind, even when it is null. Only the tags fragment
            // is expected to use it.
            args.putString(DEFAULT_TAGS_KIND_KEY, defaultTagsKind);
            // Fragment.instantiate creates each fragment by reflection from its class name, so
            // every listed fragment class needs a public no-argument constructor.
            Fragment fragment = Fragment.instantiate(this, qaTab.fragmentClass.getName(), args);
            fragmentList.add(fragment);
        }

        // The last argument becomes View.VISIBLE when the show-bottom extra was true and View.GONE
        // otherwise.
        loadViewPager(fragmentList, viewPager, actionBar, isBackFinsh ? View.VISIBLE : View.GONE);
        //----------------------添加titlebar部分搜索按钮内容

        View actionbarLayout = LayoutInflater.from(this).inflate(R.layout.titlebar_qa_button, null);
        View search = actionbarLayout.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QASearchActivity.startActivity(HomeActivity.this, null);
            }
        });
        View add = actionbarLayout.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trial users are sent to the login screen instead of the ask-question screen.
                if(Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(HomeActivity.this, LaunchItem.LAUNCH_LOGIN, JumpTo.NONE);
                } else {
                    AskQuestionActivity.startActivity(HomeActivity.this, null, null, null);
                }
            }
        });

        actionBar.setCustomView(actionbarLayout);
        actionBar.setDisplayShowCustomEnabled(true);

        // A non-empty tag kind opens the activity on the tags tab; an empty or absent one leaves
        // the first tab selected.
        if(!TextUtils.isEmpty(defaultTagsKind)) {
            selectedTagKinds();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // The action-bar home button closes this activity; every other item goes to the base
            // class.
            case android.R.id.home:
            finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Each constant pairs the fragment class shown in a tab with that tab's title string resource.
     */
    public enum QATab {

        QA_HOME(HomeFragment.class, R.string.menu_home),
        QA_TAGS(TagsFragment.class, R.string.menu_qa_like),
        QA_HUNT_FOR_QUESTION(HuntForQuestionFragment.class, R.string.menu_smq),
        QA_CASE(CaseFragment.class, R.string.menu_qa_case);

        Class<? extends Fragment> fragmentClass;
        int title;

        QATab(Class<? extends Fragment> fragmentClass, int title) {
            this.fragmentClass = fragmentClass;
            this.title = title;
        }
    }

    /**
     * First switches to the tags tab, then forwards the kind only if the fragment at index 1
     * really is a TagsFragment.
     */
    public void updateTagKind(String kind) {
        selectedTagKinds();
        Fragment fragment = fragmentList.get(1);
        if(fragment instanceof TagsFragment) {
            ((TagsFragment) fragment).updateSelectedTagKind(kind);
        }
    }
}
