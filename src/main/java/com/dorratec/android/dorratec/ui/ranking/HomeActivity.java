/*
 * Hosts a ranking list screen. It reads the sort, kind, name, filter and search flag from the
 * launching intent, builds a HomeFragment from them and places it in the content container. The
 * static startActivity packs the same five extras. The search callback uses it to relaunch this
 * screen in search mode with the fragment's current sort key and kind. The more button opens a
 * share menu whose title and link come from the fragment's sort name, sort key and kind.
 */
package com.dorratec.android.dorratec.ui.ranking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QQApi;
import com.dorratec.android.dorratec.api.WeChatApi;
import com.dorratec.android.dorratec.api.WeiBoApi;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;

import rx.functions.Action0;
import rx.functions.Action1;

public class HomeActivity extends ShareBaseActivity {

    /**
     * Intent extra keys. startActivity writes them and onCreate reads them back, so both sides
     * must use these constants.
     */
    public static final String SORT = "sort";
    public static final String KIND = "kind";
    public static final String NAME = "name";
    public static final String FILTER = "filter";
    public static final String IS_SEARCH = "is_search";

    /**
     * Assigned in onCreate. The search and more callbacks null-check it before use, while getUrl
     * and getShareTitle dereference it directly.
     */
    private HomeFragment fragment;

    /**
     * FosItem and HeadItem switch on this enum to choose tap targets, shown values and header
     * labels. Not every constant is handled there; SORT_BY_OVERSEAS appears in neither item's
     * switch.
     */
    public enum SortIndex {
        /* 明细指数 中的排名，以榜为单位*/
        SORT_BY_FIVE_YEAR_SALARY,
        SORT_BY_NATIONAL_KEY_DISCIPLINES, //全国重点学科数
        SORT_BY_NATIONAL_KEY_CULTIVATED_DISCIPLINES, // 全国重点培养学科数
        SORT_BY_NUM_MASTER_PROGRAMS,
        SORT_BY_WOMEN_PERCENTAGE,
        SORT_BY_MAN_PERCENTAGE,
        SORT_BY_NUM_UNDERGRAD,
        SORT_BY_ACCEPTANCE_RATE,
        SORT_BY_OVERSEAS,
        EMPLOYMENT_UNDERGRADUATE_RATIO,
        DOMESTIC_POSTGRADUATE_UNDERGRADUATE_RATIO,
        INSTITUTE_ENTREPRENEURSHIP_RATIO,
        INSTITUTE_STUDY_ABROAD_RATIO,
        MAJOR_CAREER_EXPECTED_SALARY,
        OTHER_STUDY_ABROAD_RANK,
        POSITION_NOT_INTERN_COUNT,
        POSITION_INTERN_COUNT,
        INSTITUTE_ACADEMIC_LAB_RATIO,
        NUM_CHINA_ACADEMY_OF_SCIENCE_FELLOW,
        NUM_PHD_PROGRAMS,
        INSTITUTE_OPPORTUNITY_LECTURE_FORUM_RESEARCH_COUNT,
        OPPORTUNITY_LECTURE_FORUM_INDUSTRY_COUNT,
        OPPORTUNITY_JOB_FAIR_COUNT,
        MAJOR_OPPORTUNITY_LECTURE_FORUM_RESEARCH_COUNT,
        OPPORTUNITY_COMPETITION_COUNT,
        OPPORTUNITY_CONFERENCE_COUNT,
        INSTITUTES_WITH_HIGHEST_SAT_REQUIREMENT,
        INSTITUTES_ENROLL_WAITING_LIST_APPLICANTS_MOST,
        INSTITUTES_WITH_HIGHEST_GPA_REQUIREMENT,
        INSTITUTES_ENROLL_EXCELLENT_HIGH_STUDENTS_MOST,
        MOST_POPULAR_INSTITUTES_AMONG_ADMITTED_APPLICANTS,
        INSTITUTES_WITH_HIGHEST_EARLY_ACTION_ADMISSION_EMROLL_RATIO,
        INSTITUTES_WITH_HIGHEST_TOEFL_IBT_REQUIREMENT,
        INSTITUTES_WITH_HIGHEST_IELTS_REQUIREMENT,
        OVERSEA_COLLEGE_WITH_MOST_ABUNDANT_CAMPUS_ACTIVITIES,
        MAJOR_WITH_HIGHEST_SALARY_AFTER_OVERSEA_STUDY,
        FOS_RATIO_FEMALE_TO_MALE,
        FOS_CAREER_CIVIL_SERVANT,
        FOS_GRADUTION_SETTLED_UNDERGRADUATE,
        FOS_CAREER_SALARY_AVERAGE_ANNUAL_GROWTH_RATE,
        INSTITUTE_NUM_ENROLLED,
        INSTITUTE_NUM_TOTAL_APPLIED,
        INSTITUTE_NUM_FULL_TIME_FACULTY,
        INSTITUTE_NUM_PART_TIME_FACULTY
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The title bar's back action only finishes this activity.
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(R.string.home_rankings);

        // The KIND extra must be present, since equals is called on kind just below. A missing
        // IS_SEARCH extra defaults to false.
        final String sort = getIntent().getStringExtra(SORT);
        final String kind = getIntent().getStringExtra(KIND);
        final String name = getIntent().getStringExtra(NAME);
        final String filter = getIntent().getStringExtra(FILTER);
        final boolean isSearch = getIntent().getBooleanExtra(IS_SEARCH, false);

        // A group option is requested only for institute rankings outside search mode.
        boolean hasGroup = kind.equals("institute") && !isSearch;
        // The callback ignores the string it receives. The relaunch carries this screen's filter
        // and name plus the fragment's current sort key and kind, with isSearch set to true.
        onSearch(hasGroup, new Action1<String>() {
            @Override
            public void call(String s) {
                if (fragment != null)
                    startActivity(HomeActivity.this, filter, name, fragment.getSortKey(), fragment.getKind(), true);
            }
        });

        // The group spinner is hidden only in search mode. The center and right spinners are
        // hidden in every mode.
        findViewById(R.id.layout_group_spinner).setVisibility(isSearch ? View.GONE : View.VISIBLE);
        findViewById(R.id.layout_center_spinner).setVisibility(View.GONE);
        findViewById(R.id.layout_right_spinner).setVisibility(View.GONE);
        // onSearch is registered above, before the fragment exists, which is why its callback
        // checks fragment for null.
        fragment = HomeFragment.createFragment(filter, name, sort, kind, isSearch);
        setFragment(fragment);

        onMore(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null) {
                    // Five share listeners are passed in this order: WeChatApi twice, differing
                    // only in the final boolean, then WeiBoApi, QQApi.shareWebPage and
                    // QQApi.shareToQzone. Each one closes the share menu after sharing. The link
                    // and an action that opens the fragment's info screen follow.
                    shareInstituteList(HomeActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeChatApi.shareWebPage(getUrl(), getShareTitle(), "", getThumbBmp(), false);
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeChatApi.shareWebPage(getUrl(), getShareTitle(), "", getThumbBmp(), true);
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeiBoApi.shareWebPage(HomeActivity.this, getUrl(),
                                    getShareTitle(), "", getThumbBmp());
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both QQApi calls pass a thumbnail URL from getThumbUrl, while the
                            // WeChatApi and WeiBoApi calls pass the bitmap from getThumbBmp.
                            QQApi.shareWebPage(HomeActivity.this, getUrl(),
                                    getShareTitle(), "", getThumbUrl());
                            disappearShareMenu();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QQApi.shareToQzone(HomeActivity.this, getUrl(),
                                    getShareTitle(), "", getThumbUrl());
                            disappearShareMenu();
                        }
                    }, getUrl(), new Action0() {
                        @Override
                        public void call() {
                            fragment.startInfoActivity();
                        }
                    });
                }
            }
        });
    }

    /**
     * Fills the ranking_share_title format with the fragment's current sort name.
     */
    private String getShareTitle() {
        return getString(R.string.ranking_share_title, fragment.getSortName());
    }

    /**
     * Appends the fragment's sort key as the last path segment and its kind as the kind query
     * parameter. For example, sort key S and kind institute give the base path followed by
     * S?kind=institute.
     */
    private String getUrl(){
        return "https://www.campus-guide.example/school/list/" + fragment.getSortKey() + "?kind=" + fragment.getKind();
    }

    /**
     * Places the fragment in the R.id.content container through the two-argument overload of the
     * base class.
     */
    public void setFragment(Fragment fm) {
        setFragment(R.id.content, fm);
    }

    /**
     * Starting from an Activity context means no new-task flag is needed. With isSearch true the
     * new screen hides the group spinner and asks onSearch for no group option.
     */
    public static void startActivity(Activity context, String filter, String name, String sort,
                                     String kind, boolean isSearch) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(SORT, sort);
        intent.putExtra(KIND, kind);
        intent.putExtra(NAME, name);
        intent.putExtra(FILTER, filter);
        intent.putExtra(IS_SEARCH, isSearch);
        context.startActivity(intent);
    }
}
