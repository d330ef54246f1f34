/*
 * Maps each feature key, a short string such as "internship" or "more", to its drawable, its title
 * string and the screen it opens, and keeps two per-user key lists in shared preferences. An
 * instance wraps one key; getImage, getTitle, getHotIcon and onClickListener each switch on that
 * key, so a new key must be added to every one of those switches to show an icon, show a title and
 * open a screen. The static methods handle the saved lists: the edited favorites are stored per
 * interest choice as one comma-joined string, and the recent list is rebuilt from a last-opened
 * timestamp that onClickListener writes under the feature key itself. The five getters with
 * grouped names return fixed key lists; every key in them has a case in getImage, getTitle and
 * onClickListener.
 */
package com.dorratec.android.dorratec.models;

import android.app.Activity;
import android.text.TextUtils;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.assessment.fos.AssessmentFosActivity;
import com.dorratec.android.dorratec.ui.assessment.kasc.KascActivity;
import com.dorratec.android.dorratec.ui.assessment.ncee.NCEEActivity;
import com.dorratec.android.dorratec.ui.assessment.overseas.OverseasActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.favorites.FavoritesEditActivity;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesActivity;
import com.dorratec.android.dorratec.ui.scoreline.ScoreLineActivity;
import com.dorratec.android.dorratec.ui.threads.home.HomeActivity;
import com.dorratec.android.dorratec.ui.tutorial.TutorialsActivity;
import com.dorratec.android.dorratec.ui.welcome.InterestActivity;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One instance per feature tile: the key picks everything shown and launched, and the two flags
 * are plain state set from outside through setAdd and setEdit.
 */
public class HomeFeatureExtra {
    /**
     * Upper bound on how many keys saveFavoritesEditList stores for one interest choice; longer
     * lists are cut to their first 9 entries.
     */
    public static final int FEATURE_SIZE = 9;
    /**
     * Feature key. Every switch in this class reads it through getKey, so it must be non-null
     * before any of those methods runs, because switching on a null String throws
     * NullPointerException.
     */
    private String key;
    /**
     * Flag with no effect inside this class; it stays false until setEdit changes it.
     */
    private boolean isEdit;
    /**
     * Flag with no effect inside this class; it stays false until setAdd changes it.
     */
    private boolean isAdd;

    /**
     * Leaves key null, so the caller must set a key some other way before calling getImage,
     * getTitle, getHotIcon or onClickListener.
     */
    public HomeFeatureExtra() {
    }

    /**
     * Sets isAdd to false, which is also the field's default, so both constructors start with both
     * flags false.
     */
    public HomeFeatureExtra(String key) {
        this.key = key;
        this.isAdd = false;
    }

    /**
     * Returns the user's saved favorite keys for one interest choice, in the order
     * saveFavoritesEditList stored them, or null when the choice has no preference key or nothing
     * non-empty is stored. Callers must handle null, because this method never returns an empty
     * list.
     */
    public static List<String> getFavoritesEditList(InterestActivity.ChoiceEnum choice) {
        String key = "";
        // Only these four choices have a storage key; any other value leaves key empty and the
        // method returns null. The same four names are written by saveFavoritesEditList, so the
        // two switches must change together.
        switch (choice) {
            case EXAMINATION:
                key = "examination_edit";
                break;
            case ACADEMIC:
                key = "academic_edit";
                break;
            case OVERSEAS:
                key = "overseas_edit";
                break;
            case JOB:
                key = "job_edit";
                break;
        }

        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The stored value is the comma-joined string from saveFavoritesEditList, for example
        // "lectures,seminar,offers".
        String str = Utils.getPreferencesValue(key);
        // An empty stored string, which is what saving an empty list produces, is reported as null
        // rather than an empty list.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Splitting "lectures,seminar,offers" gives three keys. String.split drops trailing empty
        // pieces, so "lectures," gives just ["lectures"]. The copy into an ArrayList gives the
        // caller a list it can change.
        String[] strings = str.split(",");
        List<String> list = new ArrayList<>();
        for (String item : strings) {
            list.add(item);
        }
        return list;
    }

    /**
     * Builds the recently opened feature list, newest first and at most five keys, from the
     * timestamps that saveFavoritesRecent writes. Only keys present in the activity's feature map
     * are considered, so a timestamp stored for any other key is ignored. Returns null, not an
     * empty list, when the map is empty or none of its keys has been opened.
     */
    public static List<String> getFavoritesRecentList(Activity activity) {
        // Reversed Long ordering makes the TreeMap iterate from the largest, most recent,
        // timestamp down. Because timestamps are the map keys, two features opened in the same
        // millisecond collide and only the one put last survives.
        TreeMap<Long, String> treeMap = new TreeMap<>(new Comparator<Long>() {
            @Override
            public int compare(Long lhs, Long rhs) {
                return lhs > rhs ? -1 : (lhs < rhs) ? 1 : 0;
            }
        });
        // The cast requires the caller to pass a BaseActivity; any other Activity throws
        // ClassCastException here.
        Map<String, HomeFeatureExtra> featureExtraMap = ((BaseActivity) activity).getFeatureExtraMap();
        if (featureExtraMap == null || featureExtraMap.size() == 0) {
            return null;
        }

        for (Map.Entry<String, HomeFeatureExtra> entry : featureExtraMap.entrySet()) {
            // The timestamp lives under the bare feature key in the application's preferences,
            // which is the key saveFavoritesRecent writes. The default of 0 marks a feature that
            // has never been opened.
            long time = DorraTecApplication.getInstance().getPreferences().getLong(entry.getKey(), 0);
            if (time != 0) {
                // Example: lectures=300, seminar=100, offers=200 are stored as 300, 200, 100, so
                // iteration yields lectures, offers, seminar.
                treeMap.put(time, entry.getKey());
            }
        }
        if (treeMap.size() == 0) {
            return null;
        }

        List<String> list = new ArrayList<>();
        for (Map.Entry<Long, String> entry : treeMap.entrySet()) {
            list.add(entry.getValue());
        }
        // Keeps the five most recent keys; with seven opened features the two oldest are dropped.
        // subList returns a view backed by the ArrayList built above.
        if (list.size() > 5) {
            list = list.subList(0, 5);
        }
        return list;
    }

    /**
     * Saves the user's favorite keys for one interest choice as a single comma-joined preference
     * string, the format getFavoritesEditList splits. The list must be non-null, because its size
     * is read right away. Keys must not contain commas, or they will be split apart when read
     * back.
     */
    public static void saveFavoritesEditList(InterestActivity.ChoiceEnum choice, List<String> list) {
        // A list of 11 keys is cut to its first 9 before joining, so reading it back never yields
        // more than FEATURE_SIZE keys.
        if (list.size() > FEATURE_SIZE) {
            list = list.subList(0, FEATURE_SIZE);
        }
        // Example: ["lectures","seminar"] becomes "lectures,seminar", and an empty list becomes
        // "", which getFavoritesEditList reads back as null.
        String str = Joiner.on(",").join(list);
        String key = "";
        switch (choice) {
            case EXAMINATION:
                key = "examination_edit";
                break;
            case ACADEMIC:
                key = "academic_edit";
                break;
            case OVERSEAS:
                key = "overseas_edit";
                break;
            case JOB:
                key = "job_edit";
                break;
        }

        // For a choice outside the four cases nothing is written, which matches
        // getFavoritesEditList returning null for that choice.
        if (!TextUtils.isEmpty(key)) {
            Utils.putPreferencesValue(key, str);
        }
    }

    /**
     * Records when a feature was last opened. onClickListener calls it before launching anything,
     * and getFavoritesRecentList reads it back.
     */
    public static void saveFavoritesRecent(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        // The current time is written under the feature key itself, so feature keys share the
        // preference namespace with every other value in that store. apply() commits the change in
        // memory at once and writes it to disk in the background.
        DorraTecApplication.getInstance().getPreferences().edit().putLong(key, currentTimeMillis).apply();
    }

    /**
     * Fixed key group for careers. The list is immutable, so callers must copy it before adding or
     * removing keys. Every key here has a case in getImage, getTitle and onClickListener.
     */
    public List<String> getCareer() {
        return ImmutableList.<String>builder()
                .add("internship")
                .add("full_time_job")
                .add("job_fair")
                .add("career_talk")
                .add("career_asmt")
                .add("career_qa")
                .add("civil_service_positions")
                .add("postdoc_position")
                .add("faculty_job")
                .build();
    }

    /**
     * Fixed key group for campus life, in display order. It is immutable like the other groups and
     * depends on no instance state.
     */
    public List<String> getDailyCampus() {
        return ImmutableList.<String>builder()
                .add("lectures")
                .add("competitions")
                .add("activities")
                .add("volunteer_projects")
                .add("major_discussion")
                .add("college_discussion")
                .add("happy_campus")
                .add("netem_discussion")
                .add("college_charts")
                .add("major_charts")
                .add("company_charts")
                .build();
    }

    /**
     * Returns a drawable id for a badge on the tile, or 0 for "no badge". Only "need_services" has
     * one; every other key falls through and gets 0.
     */
    public int getHotIcon() {
        int hotIconId = 0;
        switch (getKey()) {
            case "need_services":
                hotIconId = R.drawable.need_services_hot;
                break;
        }
        return hotIconId;
    }

    /**
     * Looks up the tile drawable for the key. Each case in getTitle has a matching case here. An
     * unknown key returns 0, which is not a valid resource id, so new keys need a case here as
     * well.
     */
    public int getImage() {
        int imageId = 0;
        switch (getKey()) {
            case "lectures":
                imageId = R.drawable.topic_lectures;
                break;
            case "competitions":
                imageId = R.drawable.topic_competitions;
                break;
            case "activities":
                imageId = R.drawable.topic_activities;
                break;
            case "volunteer_projects":
                imageId = R.drawable.topic_volunteer_projects;
                break;
            case "major_discussion":
                imageId = R.drawable.topic_major_discussion;
                break;
            case "college_discussion":
                imageId = R.drawable.topic_college_discussion;
                break;
            case "happy_campus":
                imageId = R.drawable.topic_happy_campus;
                break;
            case "netem_discussion":
                imageId = R.drawable.topic_netem_discussion;
                break;
            case "college_charts":
                imageId = R.drawable.topic_college_charts;
                break;
            case "major_charts":
                imageId = R.drawable.topic_major_charts;
                break;
            case "company_charts":
                imageId = R.drawable.topic_company_charts;
                break;
            case "internship":
                imageId = R.drawable.topic_internship;
                break;
            case "full_time_job":
                imageId = R.drawable.topic_full_time_job;
                break;
            case "job_fair":
                imageId = R.drawable.topic_job_fair;
                break;
            case "career_talk":
                imageId = R.drawable.topic_career_talk;
                break;
            case "career_asmt":
                imageId = R.drawable.topic_career_asmt;
                break;
            case "career_qa":
                imageId = R.drawable.topic_career_qa;
                break;
            case "civil_service_positions":
                imageId = R.drawable.topic_civil_service_positions;
                break;
            case "need_services":
                imageId = R.drawable.topic_need_services;
                break;
            case "phd_openings":
                imageId = R.drawable.topic_phd_openings;
                break;
            case "cases":
                imageId = R.drawable.topic_cases;
                break;
            case "screen_programs":
                imageId = R.drawable.topic_screen_programs;
                break;
            case "us_programs":
                imageId = R.drawable.topic_us_programs;
                break;
            case "uk_programs":
                imageId = R.drawable.topic_uk_programs;
                break;
            case "ca_programs":
                imageId = R.drawable.topic_ca_programs;
                break;
            case "hk_programs":
                imageId = R.drawable.topic_hk_programs;
                break;
            case "eu_programs":
                imageId = R.drawable.topic_eu_programs;
                break;
            case "as_programs":
                imageId = R.drawable.topic_as_programs;
                break;
            case "vacation_school":
                imageId = R.drawable.topic_vacation_school;
                break;
            case "offers":
                imageId = R.drawable.topic_offers;
                break;
            case "tutorial":
                imageId = R.drawable.topic_tutorial;
                break;
            case "overseas_study_qa":
                imageId = R.drawable.topic_overseas_study_qa;
                break;
            case "assessments_for_us_studying":
                imageId = R.drawable.topic_assessments_for_us_studying;
                break;
            case "us_college_application_asmt":
                imageId = R.drawable.topic_us_college_application_asmt;
                break;
            case "us_ms_application_asmt":
                imageId = R.drawable.topic_us_ms_application_asmt;
                break;
            case "us_doc_application_asmt":
                imageId = R.drawable.topic_us_doc_application_asmt;
                break;
            case "best_universities":
                imageId = R.drawable.topic_best_universities;
                break;
            case "best_colleges":
                imageId = R.drawable.topic_best_colleges;
                break;
            case "merit_advisory":
                imageId = R.drawable.topic_merit_advisory;
                break;
            case "college_application_asmt":
                imageId = R.drawable.topic_college_application_asmt;
                break;
            case "college_major_asmt":
                imageId = R.drawable.topic_college_major_asmt;
                break;
            case "passing_score":
                imageId = R.drawable.topic_passing_score;
                break;
            case "ncee_qa":
                imageId = R.drawable.topic_ncee_qa;
                break;
            case "ncee_cases":
                imageId = R.drawable.topic_ncee_cases;
                break;
            case "research_opportunity":
                imageId = R.drawable.topic_research_opportunity;
                break;
            case "seminar":
                imageId = R.drawable.topic_seminar;
                break;
            case "conference":
                imageId = R.drawable.topic_conference;
                break;
            case "more":
                imageId = R.drawable.topic_more;
                break;
            case "academic_gps":
                imageId = R.drawable.topic_academic_gps;
                break;
            case "postdoc_position":
                imageId = R.drawable.topic_postdoc_position;
                break;
            case "faculty_job":
                imageId = R.drawable.topic_faculty_job;
                break;
        }
        return imageId;
    }

    /**
     * Raw feature key; it is null when the instance was built with the no-arg constructor.
     */
    public String getKey() {
        return key;
    }

    /**
     * Fixed key group for the national entrance exam topics, in display order; immutable.
     */
    public List<String> getNCEE() {
        return ImmutableList.<String>builder()
                .add("best_universities")
                .add("best_colleges")
                .add("merit_advisory")
                .add("college_application_asmt")
                .add("college_major_asmt")
                .add("passing_score")
                .add("ncee_qa")
                .add("ncee_cases")
                .build();
    }

    /**
     * Fixed key group for research topics, in display order; immutable.
     */
    public List<String> getResearch() {
        return ImmutableList.<String>builder()
                .add("research_opportunity")
                .add("seminar")
                .add("conference")
                .build();
    }

    /**
     * Fixed key group for studying abroad, in display order. It holds "need_services", the only
     * key getHotIcon gives a badge to, and "academic_gps", which opens a web page rather than a
     * screen of the app.
     */
    public List<String> getStudyAbroad() {
        return ImmutableList.<String>builder()
                .add("need_services")
                .add("phd_openings")
                .add("cases")
                .add("screen_programs")
                .add("us_programs")
                .add("uk_programs")
                .add("ca_programs")
                .add("hk_programs")
                .add("eu_programs")
                .add("as_programs")
                .add("vacation_school")
                .add("offers")
                .add("tutorial")
                .add("overseas_study_qa")
                .add("assessments_for_us_studying")
                .add("us_college_application_asmt")
                .add("us_ms_application_asmt")
                .add("us_doc_application_asmt")
                .add("academic_gps")
                .build();
    }

    /**
     * Looks up the tile title string resource for the key, with the same set of cases as getImage.
     * An unknown key returns 0, which is not a valid string resource id.
     */
    public int getTitle() {
        int titleId = 0;
        switch (getKey()) {
            case "lectures":
                titleId = R.string.topic_lectures;
                break;
            case "competitions":
                titleId = R.string.topic_competitions;
                break;
            case "activities":
                titleId = R.string.topic_activities;
                break;
            case "volunteer_projects":
                titleId = R.string.topic_volunteer_projects;
                break;
            case "major_discussion":
                titleId = R.string.topic_major_discussion;
                break;
            case "college_discussion":
                titleId = R.string.topic_college_discussion;
                break;
            case "happy_campus":
                titleId = R.string.topic_happy_campus;
                break;
            case "netem_discussion":
                titleId = R.string.topic_netem_discussion;
                break;
            case "college_charts":
                titleId = R.string.topic_college_charts;
                break;
            case "major_charts":
                titleId = R.string.topic_major_charts;
                break;
            case "company_charts":
                titleId = R.string.topic_company_charts;
                break;
            case "internship":
                titleId = R.string.topic_internship;
                break;
            case "full_time_job":
                titleId = R.string.topic_full_time_job;
                break;
            case "job_fair":
                titleId = R.string.topic_job_fair;
                break;
            case "career_talk":
                titleId = R.string.topic_career_talk;
                break;
            case "career_asmt":
                titleId = R.string.topic_career_asmt;
                break;
            case "career_qa":
                titleId = R.string.topic_career_qa;
                break;
            case "civil_service_positions":
                titleId = R.string.topic_civil_service_positions;
                break;
            case "need_services":
                titleId = R.string.topic_need_services;
                break;
            case "phd_openings":
                titleId = R.string.topic_phd_openings;
                break;
            case "cases":
                titleId = R.string.topic_cases;
                break;
            case "screen_programs":
                titleId = R.string.topic_screen_programs;
                break;
            case "us_programs":
                titleId = R.string.topic_us_programs;
                break;
            case "uk_programs":
                titleId = R.string.topic_uk_programs;
                break;
            case "ca_programs":
                titleId = R.string.topic_ca_programs;
                break;
            case "hk_programs":
                titleId = R.string.topic_hk_programs;
                break;
            case "eu_programs":
                titleId = R.string.topic_eu_programs;
                break;
            case "as_programs":
                titleId = R.string.topic_as_programs;
                break;
            case "vacation_school":
                titleId = R.string.topic_vacation_school;
                break;
            case "offers":
                titleId = R.string.topic_offers;
                break;
            case "tutorial":
                titleId = R.string.topic_tutorial;
                break;
            case "overseas_study_qa":
                titleId = R.string.topic_overseas_study_qa;
                break;
            case "assessments_for_us_studying":
                titleId = R.string.topic_assessments_for_us_studying;
                break;
            case "us_college_application_asmt":
                titleId = R.string.topic_us_college_application_asmt;
                break;
            case "us_ms_application_asmt":
                titleId = R.string.topic_us_ms_application_asmt;
                break;
            case "us_doc_application_asmt":
                titleId = R.string.topic_us_doc_application_asmt;
                break;
            case "best_universities":
                titleId = R.string.topic_best_universities;
                break;
            case "best_colleges":
                titleId = R.string.topic_best_colleges;
                break;
            case "merit_advisory":
                titleId = R.string.topic_merit_advisory;
                break;
            case "college_application_asmt":
                titleId = R.string.topic_college_application_asmt;
                break;
            case "college_major_asmt":
                titleId = R.string.topic_college_major_asmt;
                break;
            case "passing_score":
                titleId = R.string.topic_passing_score;
                break;
            case "ncee_qa":
                titleId = R.string.topic_ncee_qa;
                break;
            case "ncee_cases":
                titleId = R.string.topic_ncee_cases;
                break;
            case "research_opportunity":
                titleId = R.string.topic_research_opportunity;
                break;
            case "seminar":
                titleId = R.string.topic_seminar;
                break;
            case "conference":
                titleId = R.string.topic_conference;
                break;
            case "more":
                titleId = R.string.topic_more;
                break;
            case "academic_gps":
                titleId = R.string.topic_academic_gps;
                break;
            // These two keys map to resource names that do not follow the topic_ plus key pattern
            // the other cases use, so a rename has to touch both the key and these resource names.
            case "postdoc_position":
                titleId = R.string.topic_post_doc;
                break;
            case "faculty_job":
                titleId = R.string.topic_faculty;
                break;
        }
        return titleId;
    }

    /**
     * Reads the flag set by setAdd; nothing in this class consults it.
     */
    public boolean isAdd() {
        return isAdd;
    }

    /**
     * Reads the flag set by setEdit; nothing in this class consults it.
     */
    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Handles a tap on the tile. It first stamps the recent-use time, then starts the screen
     * chosen by the key. A key with no case still gets a timestamp but opens nothing, so it can
     * appear in the recent list without doing anything when tapped.
     */
    public void onClickListener(Activity activity) {
        // "more" opens the favorites editor instead of a feature, so it is kept out of the recent
        // history.
        if (!getKey().equals("more")) {
            HomeFeatureExtra.saveFavoritesRecent(getKey());
        }
        switch (getKey()) {
            // Most opportunity-list cases pass only a category label read from string resources,
            // plus false as the final argument. The label comes from getString, so it follows the
            // current locale.
            case "lectures":
                OpportunitiesActivity.startOpportunityActivity(activity, activity.getString(R.string.opportunity_lecture), false);
                break;
            case "competitions":
                OpportunitiesActivity.startOpportunityActivity(activity, activity.getString(R.string.opportunity_competition), false);
                break;
            case "activities":
                OpportunitiesActivity.startOpportunityActivity(activity, activity.getString(R.string.opportunity_activities), false);
                break;
            case "volunteer_projects":
                OpportunitiesActivity.startOpportunityActivity(activity, activity.getString(R.string.opportunity_service), false);
                break;
            case "major_discussion":
                // Two discussion screens share one HomeActivity and differ only in the field name
                // passed as the last argument.
                HomeActivity.startActivity(activity, false, "field_of_study");
                break;
            case "college_discussion":
                HomeActivity.startActivity(activity, false, "institute_zh");
                break;
            case "happy_campus":
                // Tag-based screens receive a fixed literal tag rather than a string resource, so
                // the same tag is used in every locale. The same form appears for the
                // "netem_discussion", "career_qa", "overseas_study_qa" and "ncee_qa" cases.
                com.dorratec.android.dorratec.ui.tag.HomeActivity.startActivity(activity, "校园生活");
                break;
            case "netem_discussion":
                com.dorratec.android.dorratec.ui.tag.HomeActivity.startActivity(activity, "考研");
                break;
            case "college_charts":
                // The three ranking cases share the "all" filter and differ only in the ranking
                // kind passed second.
                com.dorratec.android.dorratec.ui.rankings.HomeActivity.startActivity(activity, activity.getString(R.string.ranks_filter_all), activity.getString(R.string.ranks_kind_institute), false);
                break;
            case "major_charts":
                com.dorratec.android.dorratec.ui.rankings.HomeActivity.startActivity(activity, activity.getString(R.string.ranks_filter_all), activity.getString(R.string.ranks_kind_fos), false);
                break;
            case "company_charts":
                com.dorratec.android.dorratec.ui.rankings.HomeActivity.startActivity(activity, activity.getString(R.string.ranks_filter_all), activity.getString(R.string.ranks_kind_company), false);
                break;
            case "internship":
                OpportunitiesActivity.startOpportunityActivity(activity, activity.getString(R.string.opportunity_internship), false);
                break;
            case "full_time_job":
                OpportunitiesActivity.startOpportunityActivity(activity, activity.getString(R.string.opportunity_full_time_job), false);
                break;
            case "job_fair":
                // Job fairs and career talks use the abroad-style starter, which takes extra
                // string arguments such as the nearby-updated filter. career_talk reuses the
                // lecture category with an added employment label instead of a category of its
                // own.
                OpportunitiesActivity.startAbroadOpportunityActivity(
                        activity, activity.getString(R.string.opportunity_job_fair),
                        activity.getString(R.string.opportunity_nearby_updated), false
                );
                break;
            case "career_talk":
                OpportunitiesActivity.startAbroadOpportunityActivity(
                        activity, activity.getString(R.string.opportunity_lecture),
                        activity.getString(R.string.opportunity_nearby_updated),
                        activity.getString(R.string.opportunity_industry_employment), false
                );
                break;
            case "career_asmt":
                KascActivity.startActivity(activity, AssessmentExtra.AssessmentItem.ASSESSMENT_INTRO);
                break;
            case "career_qa":
                com.dorratec.android.dorratec.ui.tag.HomeActivity.startActivity(activity, "职业发展");
                break;
            case "civil_service_positions":
                // Some keys open a web page inside the app's WebViewActivity rather than a native
                // screen. The URLs are fixed literals, so changing the destination means editing
                // this switch.
                WebViewActivity.startActivity(activity, "https://www.study-portal.example/gongwuyuan-cn/search");
                break;
            case "need_services":
                // need_services opens a web page. It is also the only key with a hot badge in
                // getHotIcon.
                WebViewActivity.startActivity(activity, "https://www.study-portal.example/plus-cn/?channel=android_app");
                break;
            case "phd_openings":
                OpportunitiesActivity.startOpportunityActivity(activity, activity.getString(R.string.opportunity_phd), false);
                break;
            case "cases":
                // Case studies open with false and a null argument. Which defaults those stand for
                // is decided in the called screen.
                com.dorratec.android.dorratec.ui.case_studies.HomeActivity.startActivity(activity, false, null);
                break;
            case "screen_programs":
                // "screen_programs" uses the short overload of the institutes screen. The region
                // cases below pass a region label and an optional sub-region, where null leaves
                // the sub-region unset, as for the UK and Canada.
                com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(activity, false);
                break;
            case "us_programs":
                com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(
                        activity, false, null, activity.getString(R.string.institute_us_univ),
                        activity.getString(R.string.institute_us_univ_all_united_states), false
                );
                break;
            case "uk_programs":
                com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(
                        activity, false, null, activity.getString(R.string.institute_uk_univ), null, false
                );
                break;
            case "ca_programs":
                com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(
                        activity, false, null, activity.getString(R.string.institute_ca_univ), null, false
                );
                break;
            case "hk_programs":
                // The hk_programs case uses the Asia region resource narrowed to its Hong Kong
                // entry. The as_programs case opens the Oceania resource.
                com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(
                        activity, false, null, activity.getString(R.string.institute_as_univ),
                        activity.getString(R.string.institute_as_univ_hong_kong), false
                );
                break;
            case "eu_programs":
                com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(
                        activity, false, null, activity.getString(R.string.institute_eu_univ),
                        activity.getString(R.string.institute_eu_univ_all_europe), false
                );
                break;
            case "as_programs":
                com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(
                        activity, false, null, activity.getString(R.string.institute_oa_univ),
                        activity.getString(R.string.institute_oa_univ_all_oceania), false
                );
                break;
            case "vacation_school":
                OpportunitiesActivity.startOpportunityActivity(activity, activity.getString(R.string.opportunity_summer), false);
                break;
            case "offers":
                com.dorratec.android.dorratec.ui.offers.HomeActivity.startActivity(activity);
                break;
            case "tutorial":
                TutorialsActivity.startActivity(activity);
                break;
            case "overseas_study_qa":
                com.dorratec.android.dorratec.ui.tag.HomeActivity.startActivity(activity, "留学申请");
                break;
            case "assessments_for_us_studying":
                com.dorratec.android.dorratec.ui.cepings.HomeActivity.startActivity(activity, false, AssessmentExtra.AssessmentType.OVERSEAS_ALL);
                break;
            case "us_college_application_asmt":
                OverseasActivity.startActivity(activity, AssessmentExtra.AssessmentType.OVERSEAS_UNDERGRADUATE);
                break;
            case "us_ms_application_asmt":
                OverseasActivity.startActivity(activity, AssessmentExtra.AssessmentType.OVERSEAS_MASTER);
                break;
            case "us_doc_application_asmt":
                OverseasActivity.startActivity(activity, AssessmentExtra.AssessmentType.OVERSEAS_PHD);
                break;
            case "best_universities":
                // The two domestic institution cases pass true as the first flag, where the
                // overseas region cases pass false. Both use the nationwide sub-region label.
                com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(
                        activity, true, null, activity.getString(R.string.institute_cn_ugrd),
                        activity.getString(R.string.institute_cn_ugrd_nationwide), false
                );
                break;
            case "best_colleges":
                com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(
                        activity, true, null, activity.getString(R.string.institute_cn_college),
                        activity.getString(R.string.institute_cn_ugrd_nationwide), false
                );
                break;

            case "merit_advisory":
                // merit_advisory reuses the lecture opportunity list, filtered by the exam
                // field-of-study label through the four-argument overload.
                OpportunitiesActivity.startOpportunityActivity(activity, activity.getString(R.string.opportunity_lecture), activity.getString(R.string.field_of_study_db_ncee), false);
                break;
            case "college_application_asmt":
                // Users signed in on a trial account are sent to the login screen instead of the
                // assessment. The feature's timestamp has already been saved, so it still shows up
                // in the recent list.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(activity, UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                } else {
                    NCEEActivity.startActivity(activity, AssessmentExtra.NceeItem.NCEE_INTRO, false);
                }
                break;
            case "college_major_asmt":
                // Same trial check as the case above: trial accounts go to login, and only full
                // accounts reach the major assessment intro.
                if (Utils.isTrialLoggedIn()) {
                    UserAccountActivity.startActivity(activity, UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                } else {
                    AssessmentFosActivity.startActivity(activity, AssessmentExtra.AssessmentItem.ASSESSMENT_INTRO);
                }
                break;
            case "passing_score":
                // Three null arguments open the score-line screen without any preselected filters.
                ScoreLineActivity.startActivity(activity, null, null, null);
                break;
            case "ncee_qa":
                com.dorratec.android.dorratec.ui.tag.HomeActivity.startActivity(activity, "高考");
                break;
            case "ncee_cases":
                com.dorratec.android.dorratec.ui.case_studies.gaokao.HomeActivity.startActivity(activity, false);
                break;
            case "research_opportunity":
                OpportunitiesActivity.startOpportunityActivity(activity, activity.getString(R.string.opportunity_lab_intern), false);
                break;
            case "seminar":
                OpportunitiesActivity.startOpportunityActivity(activity, activity.getString(R.string.opportunity_seminar), false);
                break;
            case "conference":
                OpportunitiesActivity.startOpportunityActivity(activity, activity.getString(R.string.opportunity_conference), false);
                break;
            case "more":
                // The editor screen is where the user changes the list that saveFavoritesEditList
                // stores.
                FavoritesEditActivity.startActivity(activity);
                break;
            case "academic_gps":
                // Another fixed web page opened in the WebViewActivity; its query string carries
                // referral tracking parameters.
                WebViewActivity.startActivity(activity, "https://www.study-portal.example/gps/?utm_source=andriod&utm_medium=referral&utm_campaign=andriodzhuanti");
                break;
            case "postdoc_position":
                OpportunitiesActivity.startOpportunityActivity(activity, activity.getString(R.string.opportunity_post_doc), false);
                break;
            case "faculty_job":
                OpportunitiesActivity.startOpportunityActivity(activity, activity.getString(R.string.opportunity_faculty), false);
                break;
        }
    }

    /**
     * Set by callers outside this class; nothing in this class reads the value back except isAdd.
     */
    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    /**
     * Set by callers outside this class; nothing in this class reads the value back except isEdit.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }
}
