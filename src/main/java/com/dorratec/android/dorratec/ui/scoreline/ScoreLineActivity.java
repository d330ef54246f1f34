package com.dorratec.android.dorratec.ui.scoreline;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.FragmentTabListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScoreLineActivity extends BaseActivity {
    public static String SCORE_MAJOR_ID="SCORE_MAJOR_ID";
    public static String SCORE_MAJOR_NAME="SCORE_MAJOR_NAME";
    public static String EXTRA_POSITION = "EXTRA_POSITION";
    /**
     * The ordinals must match the order of tabs, since the ordinal is used as the selected
     * navigation item: BATCH is 0, SCHOOL is 1 and MAJOR is 2.
     */
    public enum ScoreIndex {
        BATCH, SCHOOL, MAJOR
    }

    public String province = null;
    public String division = null;

    public String getDivision() {
        return division;
    }

    public String getProvince() {
        return province;
    }

    public static void startActivity(Activity activity, ScoreIndex index, String majorId, String majorName) {
        Intent intent = new Intent(activity, ScoreLineActivity.class);
        if (index != null) {
            // With a null index no extra is set, and onCreate falls back to the batch tab.
            intent.putExtra(EXTRA_POSITION, index.ordinal());
        }
        intent.putExtra(SCORE_MAJOR_ID, majorId);
        intent.putExtra(SCORE_MAJOR_NAME, majorName);
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // The keys are cleared after super.finish, as the activity is leaving. They are the ones
        // the school and major tabs compare against.
        Utils.putPreferencesValue("score_province_key", null);
        Utils.putPreferencesValue("score_institute_slug", null);
        Utils.putPreferencesValue("score_institute_name", null);
    }

    public enum FractionTab {
        BATCH(BatchFragment.class, R.string.score_batch),
        SCHOOL(SchoolFragment.class, R.string.score_school),
        MAJOR(MajorFragment.class, R.string.score_major);

        private Class<? extends Fragment> fragmentClass;
        private int title;

        private FractionTab(Class<? extends Fragment> c, int title) {
            this.fragmentClass = c;
            this.title = title;
        }
    }

    /**
     * The list order decides both the tab order and the fragment order, which keeps tab and page
     * indexes aligned.
     */
    public static final ArrayList<FractionTab> tabs = new ArrayList<ScoreLineActivity.FractionTab>(Arrays.asList(
            FractionTab.BATCH, FractionTab.SCHOOL, FractionTab.MAJOR));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_viewpager);
        ViewPager pager = (ViewPager) this.findViewById(R.id.pager);
        String majorsId = getIntent().getStringExtra(SCORE_MAJOR_ID);
        String majorName = getIntent().getStringExtra(SCORE_MAJOR_NAME);
        final ActionBar actionBar = getActionBar();
        final List<Fragment> fragments = new ArrayList<Fragment>();
        for (FractionTab tab : tabs) {
            actionBar.addTab(actionBar.newTab().setText(tab.title)
                    .setTabListener(new FragmentTabListener(pager)));
            // Each fragment gets its own Bundle with the same major id and name, which may be null
            // when none were passed.
            Bundle bundle=new Bundle();
            bundle.putString(SCORE_MAJOR_ID,majorsId);
            bundle.putString(SCORE_MAJOR_NAME,majorName);
            fragments.add(Fragment.instantiate(this, tab.fragmentClass.getName(),bundle));
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        loadViewPager(fragments, pager, actionBar);

        actionBar.setTitle(R.string.score_title);
        actionBar.setSelectedNavigationItem(getIntent().getIntExtra(EXTRA_POSITION, ScoreIndex.BATCH.ordinal()));

    }

    /**
     * Every menu item, including the home button enabled in onCreate, closes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
