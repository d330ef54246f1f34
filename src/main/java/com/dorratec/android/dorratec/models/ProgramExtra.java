/*
 * Wraps one Program record from the API and derives display text, string or drawable resource ids,
 * tracker keys and expiry checks from it. It also offers static lookups that turn a localized
 * filter label back into the key the API expects. Those lookups load each candidate resource
 * string from the given Activity or Context and compare it with the label, so they only match text
 * produced by the same resources and locale. Instance methods read the wrapped `json`, and
 * `basic.degree` sorts each record into one of two groups. Degrees "phd", "undergrad" or "master"
 * make a program, and "position" makes a job position. Any other degree is handled as an
 * opportunity, which uses the `opportunity` block. Chained helpers build dates and expiry from the
 * latest task deadline for programs and positions, or from the opportunity's start and end dates
 * otherwise. Two methods act on views: one fills card layouts and the other runs the applied-state
 * animation.
 */
package com.dorratec.android.dorratec.models;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.api.models.Card;
import com.dorratec.android.dorratec.api.models.FieldOfStudy;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Institute;
import com.dorratec.android.dorratec.api.models.Kase;
import com.dorratec.android.dorratec.api.models.Program;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.widgets.FixGridLayout;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action0;

public class ProgramExtra {
    /**
     * Shown in place of any trial paragraph by getRequirement, as the target of a generated link.
     */
    public static String CHECK_LOGIN_URL = "https://www.portal.example/login";
    /**
     * Maps an API term key to its label resource. geTermKey searches it in reverse, and
     * getTermStringResource reads it forward with a placeholder fallback.
     */
    private static final Map<String, Integer> TERM_STRING_RESOURCES = ImmutableMap.of("spring", R.string.spring,
            "summer", R.string.summer,
            "fall", R.string.fall,
            "winter", R.string.winter);
    /**
     * API degree keys to label resources, used both ways by getDegreeKey and
     * getDegreeStringResource. Unlike the other tables it is public.
     */
    public static final Map<String, Integer> DEGREE_STRING_RESOURCES = ImmutableMap.of("undergrad", R.string.undergrad,
            "master", R.string.master,
            "phd", R.string.phd,
            "doctorate", R.string.doctorate);
    /**
     * Copied from the wrapped program at construction and handed to error reporting and callers.
     * It is not refreshed if `json` is later changed.
     */
    private String id = null;
    /**
     * The wrapped API record; almost every instance method reads it, and several of them
     * dereference it without a null check.
     */
    Program json;
    private static final int IMG_TIME = 400;/**标签、关注、已申请的动画持续时间*/
    private static final int TEXT_TIME = 1500;/**已申请文字的动画持续时间*/
    /**
     * Opportunity label keys to label text; keys not listed here resolve to 0 in
     * getLabelsIntResource and are then skipped when cards are drawn.
     */
    private static final Map<String, Integer> LABELS_RESOURCES = ImmutableMap.of("hot", R.string.hot,
            "reservation", R.string.reservation,
            "bigger", R.string.bigger);
    /**
     * Keyed by the label text ids from LABELS_RESOURCES, so every non-zero id that getLabelList
     * yields finds a background here.
     */
    private static final Map<Integer, Integer> LABELS_RESOURCES_BACKGROUND = ImmutableMap.of(R.string.hot, R.drawable.follow_red_default,
            R.string.reservation, R.drawable.follow_green_default,
            R.string.bigger, R.drawable.follow_gray_default);
    /**
     * The full-time key is one comma-separated list of experience levels, so getCareerKey returns
     * that whole string as a multi-value filter.
     */
    private static final Map<String, Integer> JOB_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("intern", R.string.opportunity_internship)
            .put("entry_level,mid_senior_level,associate,director,executive,unknown",
                    R.string.opportunity_full_time_job)
            .build();
    /**
     * API opportunity kinds to label resources. Both "competition_local" and "competition" appear,
     * and getKindKey folds the first back into "competition".
     */
    private static final Map<String, Integer> OPPORTUNITY_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("competition_local", R.string.opportunity_intra_school_comp)
            .put("scholarship", R.string.opportunity_scholarship)
            .put("internship", R.string.opportunity_industry)
            .put("exchange_program", R.string.opportunity_exchange)
            .put("competition", R.string.opportunity_competition)
            .put("open_phd_position", R.string.opportunity_phd)
            .put("summer_school", R.string.opportunity_summer)
            .put("lecture_forum", R.string.opportunity_lecture)
            .put("conference", R.string.opportunity_conference)
            .put("seminar", R.string.opportunity_seminar)
            .put("postdoc_position", R.string.opportunity_post_doc)
            .put("faculty_job", R.string.opportunity_faculty)
            .put("research_assistant", R.string.opportunity_lab_intern)
            .put("service", R.string.opportunity_service)
            .put("activity", R.string.opportunity_activities)
            .put("job_fair", R.string.opportunity_job_fair)
            .build();
    /**
     * Sort labels to the rank key sent to the API. Two labels share "expired" and two share
     * "updated", so the mapping cannot be inverted.
     */
    private static final Map<Integer, String> RANK_RESOURCES = ImmutableMap.<Integer, String>builder()
            .put(R.string.opportunity_nearby_expired, "expired")
            .put(R.string.opportunity_nearby_updated, "updated")
            .put(R.string.opportunity_recently_expired, "expired")
            .put(R.string.opportunity_recently_updated, "updated")
            .build();
    /**
     * Sort labels that need the device location; isGPS checks a label against this list.
     */
    private static final ImmutableList<Integer> RANK_GPS_RESOURCES = new ImmutableList.Builder<Integer>()
            .add(R.string.opportunity_nearby_expired, R.string.opportunity_nearby_updated,
                    R.string.opportunity_nearby)
            .build();
    /**
     * Kinds that getOwnStudent classifies as "all", meaning open to any applicant.
     */
    private static final List<Integer> OPPORTUNITY_ALL_RESOURCES = ImmutableList.<Integer>builder()
            .add(R.string.opportunity_competition)
            .add(R.string.opportunity_phd)
            .add(R.string.opportunity_summer)
            .add(R.string.opportunity_lecture)
            .add(R.string.opportunity_conference)
            .add(R.string.opportunity_seminar)
            .add(R.string.opportunity_post_doc)
            .add(R.string.opportunity_faculty)
            .add(R.string.opportunity_lab_intern)
            .add(R.string.opportunity_service)
            .add(R.string.opportunity_activities)
            .add(R.string.opportunity_job_fair)
            .build();
    /**
     * Kinds that getOwnStudent classifies as "own_student"; checkInstitute then requires a
     * whoCanApply value for them.
     */
    private static final List<Integer> OPPORTUNITY_OWN_STUDENT_RESOURCES = ImmutableList.<Integer>builder()
            .add(R.string.opportunity_scholarship)
            .add(R.string.opportunity_exchange)
            .add(R.string.opportunity_intra_school_comp)
            .build();
    /**
     * Kinds that keep the main rank array in getRankArray; every other specific kind gets the
     * other array.
     */
    private static final List<Integer> OPPORTUNITY_RANK_ARRAY = ImmutableList.<Integer>builder()
            .add(R.string.opportunity_lecture)
            .add(R.string.opportunity_activities)
            .add(R.string.opportunity_conference)
            .add(R.string.opportunity_job_fair)
            .build();
    /**
     * Kinds whose default sort is the nearby-expired label. Conference is in the rank array above
     * but not here, so it defaults to recently updated.
     */
    private static final List<Integer> OPPORTUNITY_RANK_VALUE_DEFAULT = ImmutableList.<Integer>builder()
            .add(R.string.opportunity_lecture)
            .add(R.string.opportunity_activities)
            .add(R.string.opportunity_job_fair)
            .build();
    /**
     * First opportunity kind to the tracker key for a detail page, read by getTrackerStr.
     */
    private static final Map<String, String> OPPORTUNITY_CONTENT_TRACKER_RESOURCES = ImmutableMap.<String, String>builder()
            .put("lecture_forum", "opportunity_lecture_content")
            .put("competition", "opportunity_contest_content")
            .put("open_phd_position", "opportunity_phd_content")
            .put("conference", "opportunity_conference_content")
            .put("summer_school", "opportunity_summer_content")
            .put("scholarship", "opportunity_scholarship_content")
            .put("exchange_program", "opportunity_exchange_content")
            .put("research_assistant", "opportunity_research_content")
            .put("service", "opportunity_service_content")
            .put("activity", "opportunity_activity_content")
            .put("postdoc_position", "opportunity_postdoctor_content")
            .put("faculty_job", "opportunity_faculty_content")
            .put("seminar", "opportunity_seminar_content")
            .put("job_fair", "opportunity_jobfair_content")
            .build();
    /**
     * Opportunity kind to the tracker key for a list page, the last fallback in getListGA.
     */
    private static final Map<String, String> OPPORTUNITY_LIST_TRACKER_RESOURCES = ImmutableMap.<String, String>builder()
            .put("lecture_forum", "opportunity_lecture")
            .put("competition", "opportunity_contest")
            .put("open_phd_position", "opportunity_phd")
            .put("conference", "opportunity_conference")
            .put("summer_school", "opportunity_summer")
            .put("scholarship", "opportunity_scholarship")
            .put("exchange_program", "opportunity_exchange")
            .put("research_assistant", "opportunity_research")
            .put("service", "opportunity_service")
            .put("activity", "opportunity_activity")
            .put("postdoc_position", "opportunity_postdoctor")
            .put("faculty_job", "opportunity_faculty")
            .put("seminar", "opportunity_seminar")
            .put("job_fair", "opportunity_jobfair")
            .build();
    /**
     * Scenario label to the array resource listing its sub-kinds; getTwoKindArray returns 0 for
     * labels not present.
     */
    private static final Map<Integer, Integer> OPPORTUNITY_GROUP_RESOURCES = ImmutableMap.<Integer, Integer>builder()
            .put(R.string.opportunity_all, R.array.opportunity_all_array)
            .put(R.string.opportunity_daily_campus, R.array.opportunity_daily_campus_array)
            .put(R.string.opportunity_course, R.array.opportunity_course_array)
            .put(R.string.opportunity_public_service, R.array.opportunity_public_service_array)
            .put(R.string.opportunity_research_training, R.array.opportunity_research_training_array)
            .put(R.string.opportunity_abroad_advanced_study, R.array.opportunity_abroad_advanced_study_array)
            .put(R.string.opportunity_academic_employment, R.array.opportunity_academic_employment_array)
            .put(R.string.opportunity_industry_employment, R.array.opportunity_industry_employment_array)
            .build();
    /**
     * Scenario label to API scenario key. The "all" scenario maps to an empty string, which
     * callers can tell apart from the null that getScenarioKey returns on no match.
     */
    private static final Map<Integer, String> OPPORTUNITY_GROUP_KEY_RESOURCES = ImmutableMap.<Integer, String>builder()
            .put(R.string.opportunity_all, "")
            .put(R.string.opportunity_daily_campus, "campus_life")
            .put(R.string.opportunity_course, "course")
            .put(R.string.opportunity_public_service, "public_service")
            .put(R.string.opportunity_research_training, "research")
            .put(R.string.opportunity_abroad_advanced_study, "graduate_abroad")
            .put(R.string.opportunity_academic_employment, "academic_employment")
            .put(R.string.opportunity_industry_employment, "industry_employment")
            .put(R.string.field_of_study_db_ncee, "college_entrance_examination")
            .build();
    /**
     * Kinds (plus the "all kinds" label) for which isShowArea allows an area filter.
     */
    private static final List<Integer> OPPORTUNITY_SHOW_AREA_RESOURCES = ImmutableList.<Integer>builder()
            .add(R.string.opportunity_all_kind)
            .add(R.string.opportunity_lab_intern)
            .add(R.string.opportunity_phd)
            .add(R.string.opportunity_post_doc)
            .add(R.string.opportunity_faculty)
            .add(R.string.opportunity_summer)
            .add(R.string.opportunity_seminar)
            .add(R.string.opportunity_conference)
            .add(R.string.opportunity_service)
            .build();
    /**
     * Job kinds for which isShowCity allows a city filter.
     */
    private static final List<Integer> OPPORTUNITY_SHOW_CITY_RESOURCES = ImmutableList.<Integer>builder()
            .add(R.string.opportunity_internship)
            .add(R.string.opportunity_full_time_job)
            .build();
    /**
     * Area label to a comma-separated list of two-letter country codes, returned unchanged by
     * getAreaKey.
     */
    private static final Map<Integer, String> OPPORTUNITY_AREA_KEY = ImmutableMap.<Integer, String>builder()
            .put(R.string.opportunity_area_north_america, "us,ca")
            .put(R.string.opportunity_area_north_europe, "at,be,cy,cz,dk,eu,ee,fi,fr,de,hu,is,ie,il,it,nl,no,pl,pt,ru,es,se,ch")
            .put(R.string.opportunity_area_north_great_britain, "uk")
            .put(R.string.opportunity_area_north_oceania, "au,nz")
            .put(R.string.opportunity_area_north_asia, "hk,in,id,jp,kz,lb,my,mn,ph,sa,sg,kr,tw,th,tr,ae")
            .put(R.string.opportunity_area_north_china, "cn")
            .put(R.string.opportunity_area_north_others, "ar,br,cl,co,eg,mx,pr,za")
            .build();
    /**
     * City label to the city name sent as the filter value. getCityKey can also join all these
     * names into one list.
     */
    private static final Map<Integer, String> OPPORTUNITY_CITY_KEY = ImmutableMap.<Integer, String>builder()
            .put(R.string.opportunity_city_beijing, "北京")
            .put(R.string.opportunity_city_shanghai, "上海")
            .put(R.string.opportunity_city_guangzhou, "广州")
            .put(R.string.opportunity_city_shenzhen, "深圳")
            .put(R.string.opportunity_city_tianjin, "天津")
            .put(R.string.opportunity_city_hangzhou, "杭州")
            .put(R.string.opportunity_city_chengdu, "成都")
            .put(R.string.opportunity_city_wuhan, "武汉")
            .put(R.string.opportunity_city_nanjing, "南京")
            .put(R.string.opportunity_city_xian, "西安")
            .build();

    public ProgramExtra(Program program) {
        // Same as the two-argument form with no errors, so nothing is reported.
        this(program, null);
    }

    /**
     * Reads program.id straight away, so a null program throws a NullPointerException. Any GraphQL
     * errors that came back with the record are reported once, tagged with this record's id.
     */
    public ProgramExtra(Program program, List<GraphQLError> errors) {
        json = program;
        id = program.id;
        if (errors != null) {
            Utils.sendGraphQLError(errors, getId());
        }
    }

    public static boolean checkInstitute(String kind, Activity activity, String whoCanApply) {
        // Classifies the kind label first; only own-student kinds add a condition.
        String resKind = getOwnStudent(kind, activity);
        if (resKind != null && resKind.equals("own_student")) {
            return whoCanApply != null;// whoCanApply!=null才是本校学生
        }
        return true;
    }

    /**
     * Reverse lookup from a localized term label to its API key. It returns null for a null label
     * or one that matches no term resource.
     */
    public static String geTermKey(Activity activity, String currentterm) {
        if (currentterm != null) {
            for (Map.Entry<String, Integer> entry : TERM_STRING_RESOURCES.entrySet()) {
                if (activity.getResources().getString(entry.getValue()).equals(currentterm)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    public static String getAreaKey(String currentArea, Activity activity) {
        // Entries are walked in insertion order, and the first label equal to currentArea wins. An
        // unknown area or a null area yields null.
        for (Map.Entry<Integer, String> entry : OPPORTUNITY_AREA_KEY.entrySet()) {
            if (currentArea != null && entry.getKey() != null) {
                String str = activity.getResources().getString(entry.getKey());
                if (str.equals(currentArea)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Returns the experience-level key for the matching job label. The full-time label returns the
     * whole comma list, and an unmatched label gives null.
     */
    public static String getCareerKey(String currentCareer, Activity activity) {
        for (Map.Entry<String, Integer> entry : JOB_RESOURCES.entrySet()) {
            if (currentCareer != null && entry.getValue() != null) {
                String str = activity.getResources().getString(entry.getValue());
                if (str.equals(currentCareer)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * A null label or the "all cities" label returns null at once. Otherwise the loop returns the
     * matching city name, while building a comma list of every name seen so far.
     */
    public static String getCityKey(String currentCity, Activity activity, boolean isAll) {
        if (currentCity != null && !currentCity.equals(activity.getString(R.string.opportunity_all_city))) {
            String result = "";
            for (Map.Entry<Integer, String> entry : OPPORTUNITY_CITY_KEY.entrySet()) {
                String str = activity.getString(entry.getKey());
                String value = entry.getValue();
                // The list is built before the match test, but it is only used when the loop finds
                // no match.
                result += value + ",";
                if (str.equals(currentCity)) {
                    return value;
                }
            }
            // With isAll set and no match, every city is returned. With ten cities, "A,B,...,J,"
            // loses its final comma through the substring call. Without isAll, an unknown city
            // gives null.
            if (isAll && !TextUtils.isEmpty(result)) {
                return result.substring(0, result.length() - 1);
            }
        }
        return null;
    }

    /**
     * Builds a fresh label-to-query map on each call; the "all degrees" label maps to all three
     * degrees joined by commas. ImmutableMap.of throws IllegalArgumentException if two of these
     * labels resolve to the same text.
     */
    public static ImmutableMap<String, String> getDegree(Activity activity) {
        return ImmutableMap.of(activity.getResources().getString(R.string.all_degree), "undergrad,master,phd",
                activity.getResources().getString(R.string.undergrad), "undergrad",
                activity.getResources().getString(R.string.master), "master",
                activity.getResources().getString(R.string.phd), "phd");
    }

    /**
     * Reverse lookup from a localized degree label to the API key, or null when nothing matches.
     */
    public static String getDegreeKey(Activity activity, String currentDegree) {
        if (currentDegree != null) {
            for (Map.Entry<String, Integer> entry : DEGREE_STRING_RESOURCES.entrySet()) {
                if (activity.getResources().getString(entry.getValue()).equals(currentDegree)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    public static int getDegreeStringResource(String degree) {
        Integer res = DEGREE_STRING_RESOURCES.get(degree);

        // An unknown or null degree falls back to the placeholder resource, so callers can pass
        // the result straight to getString.
        return res == null ? R.string.placeholder : res;
    }

    /**
     * Returns 0 for a null kind or an unlisted kind. initCardItem treats 0 as "nothing to show"
     * and skips it.
     */
    public static int getKindIntResource(String kind) {
        if (kind == null) {
            return 0;
        }

        Integer res = OPPORTUNITY_RESOURCES.get(kind);

        return res == null ? 0 : res;
    }

    /**
     * Reverse lookup from a localized kind label to the API kind. The intra-school label is sent
     * as plain "competition", the audience being carried separately as whoCanApply.
     */
    public static String getKindKey(Activity activity, String currKind) {
        if (activity != null) {
            for (Map.Entry<String, Integer> entry : OPPORTUNITY_RESOURCES.entrySet()) {
                if (currKind != null && entry.getValue() != null) {
                    String str = activity.getResources().getString(entry.getValue());
                    if (str.equals(currKind)) {
                        if (entry.getKey().equals("competition_local")) {
                            return "competition";
                        } else {
                            return entry.getKey();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unlisted labels give 0, which initCardItem skips, so no background lookup is made for them.
     */
    public static int getLabelsIntResource(String label) {
        Integer res = LABELS_RESOURCES.get(label);

        return res == null ? 0 : res;
    }

    /**
     * Picks the list-page tracker key in priority order: the internship career label, then the
     * full-time label, then a competition limited to own students, and finally the per-kind table.
     * Kinds missing from that table give null.
     */
    public static String getListGA(String kind, String career, String currcan, Context context) {
        if (career != null && isIntern(career, context, R.string.opportunity_internship)) {
            return "opportunity_intern";
        } else if (career != null && isIntern(career, context, R.string.opportunity_full_time_job)) {
            return "opportunity_recruit";
        } else if (isLocalCompetition(kind, currcan)) {
            return "opportunity_contestonly";
        }
        return OPPORTUNITY_LIST_TRACKER_RESOURCES.get(kind);
    }

    /**
     * Null-tolerant name read for the ProgramApi model: a missing program or basic block gives an
     * empty string.
     */
    public static String getName(ProgramApi.ProgramJson program) {
        if (program == null || program.basic == null) {
            return "";
        } else {
            return program.basic.name;
        }
    }

    /**
     * Returns "all" when the kind label is among the open-to-all kinds and "own_student" for the
     * own-student kinds. It returns null for any other label or for a null kind.
     */
    public static String getOwnStudent(String kind, Activity activity) {
        for (Integer id : OPPORTUNITY_ALL_RESOURCES) {
            if (kind != null && activity.getResources().getString(id).equals(kind)) {
                return "all";
            }
        }
        for (Integer id : OPPORTUNITY_OWN_STUDENT_RESOURCES) {
            if (kind != null && activity.getResources().getString(id).equals(kind)) {
                return "own_student";
            }
        }
        return null;
    }

    /**
     * Takes the latest deadline. When it has no time part (no colon), it appends the end-of-day
     * time, so isExpired's "yyyy-MM-dd HH:mm:ss" parse covers the whole deadline day.
     */
    private String getProgramCompareData() {
        String compareData = getProgramDeadline();
        if (compareData == null) {
            return null;
        }
        if (!compareData.contains(":")) {
            compareData += " 24:00:00";
        }
        return compareData;
    }

    /**
     * Collects the raw date strings of all task deadlines, dropping items without a date. It is
     * null when there are no deadlines, and may be empty when every date is null.
     */
    private List<String> getProgramDeadlineList() {
        if (json != null && json.task != null && json.task.deadline != null && json.task.deadline.size() > 0) {
            List<String> calendarList = new ArrayList<>();
            for (Program.CalendarItem item : json.task.deadline) {
                if (item.date != null) {
                    calendarList.add(item.date);
                }
            }

            return calendarList;
        }

        return null;
    }

    /**
     * An empty kind, the "all kinds" label or one of the four listed kinds selects the main rank
     * array; any other kind gets the other rank array.
     */
    public static int getRankArray(String kind, Activity activity) {
        if (TextUtils.isEmpty(kind) || kind.equals(activity.getString(R.string.opportunity_all_kind))) {
            return R.array.opportunity_rank_array;
        }
        for (Integer id : OPPORTUNITY_RANK_ARRAY) {
            if (id != null && activity.getResources().getString(id).equals(kind)) {
                return R.array.opportunity_rank_array;
            }
        }
        return R.array.opportunity_rank_other_array;
    }

    /**
     * Sorts lecture, activity and job-fair kinds by nearby-expired first; every other kind,
     * including null, defaults to recently updated.
     */
    public static String getRankDefault(String currKindList, Activity activity) {
        for (Integer id : OPPORTUNITY_RANK_VALUE_DEFAULT) {
            if (id != null && activity.getResources().getString(id).equals(currKindList)) {
                return activity.getString(R.string.opportunity_nearby_expired);
            }
        }
        return activity.getString(R.string.opportunity_recently_updated);
    }

    /**
     * Turns a sort label into its API rank key, "expired" or "updated"; a null or unknown label
     * gives null.
     */
    public static String getRankKey(Activity activity, String currRank) {
        for (Map.Entry<Integer, String> entry : RANK_RESOURCES.entrySet()) {
            if (currRank != null) {
                if (activity.getResources().getString(entry.getKey()).equals(currRank)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Empty or null scenarios return null without any lookup. The "all" scenario returns an empty
     * string, and the college entrance examination label has a key here though it has no kind
     * array.
     */
    public static String getScenarioKey(Activity activity, String currentScenario) {
        if (!TextUtils.isEmpty(currentScenario)) {
            for (Map.Entry<Integer, String> entry : OPPORTUNITY_GROUP_KEY_RESOURCES.entrySet()) {
                if (activity.getResources().getString(entry.getKey()).equals(currentScenario)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * A null term is handled before the map lookup, and unknown terms fall back to the placeholder
     * resource too.
     */
    public static int getTermStringResource(String term) {
        if (term == null) {
            return R.string.placeholder;
        }

        Integer res = TERM_STRING_RESOURCES.get(term);

        return res == null ? R.string.placeholder : res;
    }

    /**
     * Returns the sub-kind array resource for a scenario label, or 0 when the label is null or
     * unknown.
     */
    public static int getTwoKindArray(Activity activity, String currentKind) {
        for (Map.Entry<Integer, Integer> entry : OPPORTUNITY_GROUP_RESOURCES.entrySet()) {
            if (currentKind != null) {
                if (activity.getResources().getString(entry.getKey()).equals(currentKind)) {
                    return entry.getValue();
                }
            }
        }
        return 0;
    }

    /**
     * True when there is no basic block, which getName uses to return an empty string.
     */
    private boolean isBasicEmpty() {
        return json == null || json.basic == null;
    }

    /**
     * True only for the nearby sort labels, whose queries depend on location.
     */
    public static boolean isGPS(Activity activity, String rank) {
        for (Integer id : RANK_GPS_RESOURCES) {
            if (rank != null && activity.getResources().getString(id).equals(rank)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares a career label with the text of the given resource. A 0 resource id is rejected
     * before getString is called, since 0 names no resource.
     */
    public static boolean isIntern(String currCareer, Context context, int position) {
        return currCareer != null && position != 0 && currCareer.equals(context.getResources().getString(position));
    }
    /**
     * True for either job label, internship or full-time.
     */
    public static boolean isJob(String currCareer, Activity activity) {
        return currCareer != null && (isIntern(currCareer, activity, R.string.opportunity_internship)
                || isIntern(currCareer, activity, R.string.opportunity_full_time_job));
    }

    /**
     * Works on raw API values, not labels: the kind "competition" opened only to "own_student"
     * counts as an intra-school competition.
     */
    public static boolean isLocalCompetition(String kind, String currcan) {
        return kind != null && kind.equals("competition") && currcan != null && currcan.equals("own_student");
    }

    private boolean isOpportunityEmpty() {
        return json == null
                || json.opportunity == null;
    }

    private boolean isPositionEmpty() {
        return json == null
                || json.position == null;
    }

    /**
     * Compares by calendar day only. Both strings are parsed with "yyyy-MM-dd", so any time part
     * of compareData plays no role, and the result is true only when that day is before today.
     */
    public static boolean isProgramTimeOut(String compareData) {
        if (compareData == null) {
            return false;
        } else {
            long time = Utils.getTimeLong(compareData, "yyyy-MM-dd", false);
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH counts from 0, so January becomes 1 here. Day and month are not
            // zero-padded, so the string may read like "yyyy-M-d".
            int mouth = calendar.get(Calendar.MONTH) + 1;
            String curTime = calendar.get(Calendar.YEAR) + "-" + mouth + "-" + calendar.get(Calendar.DATE);
            return time < Utils.getTimeLong(curTime, "yyyy-MM-dd", false);
        }
    }

    /**
     * True when the kind label is one that allows an area filter; null labels give false.
     */
    public static boolean isShowArea(String currKind, Activity activity) {
        for (Integer id : OPPORTUNITY_SHOW_AREA_RESOURCES) {
            if (currKind != null && id != null) {
                if (activity.getResources().getString(id).equals(currKind)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only for the internship and full-time labels, which use a city filter instead of an
     * area filter.
     */
    public static boolean isShowCity(String currKind, Activity activity) {
        for (Integer id : OPPORTUNITY_SHOW_CITY_RESOURCES) {
            if (currKind != null && id != null) {
                if (activity.getResources().getString(id).equals(currKind)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes the API rank key, not the label: only "updated" shows an update time.
     */
    public static boolean isShowTime(String currRank) {
        if (currRank == null) {
            return false;
        }

        return currRank.equals("updated");
    }

    /**
     * Local flag for an application added in this session, so isProgramApplied can report true
     * before the server returns an application UUID.
     */
    private boolean isAdded;

    /**
     * 列表中更新申请状态，实现动画
     *
     * @param textView     截止或已申请view
     * @param imageView    关注view
     * @param applyTextView 已申请view
     * @param callback     如果是截止状态，动画结束后，重新刷新列表
     */
    public void addCheckAnimation(final ImageView textView, final ImageView imageView, final TextView applyTextView, final Action0 callback) {
        // First fade: the deadline or applied badge goes from opaque to clear over IMG_TIME and is
        // hidden when it ends.
        AlphaAnimation aa1 = new AlphaAnimation(1.0f, 0.0f);
        aa1.setDuration(IMG_TIME);
        aa1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                textView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.setVisibility(View.INVISIBLE);
                textView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Second fade: the bookmark icon goes from clear to opaque over the same IMG_TIME. It
        // stays visible at the end.
        AlphaAnimation aa2 = new AlphaAnimation(0.0f, 1.0f);
        aa2.setDuration(IMG_TIME);
        aa2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setVisibility(View.VISIBLE);
                imageView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Third fade: the applied text waits IMG_TIME, then fades out over TEXT_TIME. The whole
        // run takes 400 + 1500 = 1900 ms before the callback fires.
        AlphaAnimation aa3 = new AlphaAnimation(1.0f, 0.0f);
        aa3.setDuration(TEXT_TIME);
        aa3.setStartOffset(IMG_TIME);
        aa3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Showing the text is posted IMG_TIME later, which matches the start offset, so
                // the text appears just as the first two fades finish. The Handler is bound to the
                // calling thread's looper.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applyTextView.setVisibility(View.VISIBLE);
                    }
                }, IMG_TIME);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end both the applied text and the badge are removed from layout with
                // GONE. The callback is then invoked without a null check, so a non-null callback
                // is required.
                applyTextView.setVisibility(View.GONE);
                applyTextView.clearAnimation();
                textView.setVisibility(View.GONE);
                callback.call();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // All three animations are started together; the start offset alone staggers the third.
        textView.startAnimation(aa1);
        imageView.startAnimation(aa2);
        applyTextView.startAnimation(aa3);
    }

    /**
     * Returns the opportunity address trimmed, or null when the block is missing or the address is
     * empty.
     */
    public String getAddress() {
        if (!isOpportunityEmpty()) {
            String address = json.opportunity.address;
            if (!TextUtils.isEmpty(address)) {
                return address.trim();
            }
        }

        return null;
    }

    /**
     * Collects the first requirement tag or minimum value per material, in display order PS, GPA,
     * CV, Fee, RL, Degree, Transcript, Others. It dereferences the requiredDoc, requirement,
     * onlineApplication and backgroundRequirement blocks directly, so they must be present.
     */
    public LinkedHashMap<String, String> getApplicationMaterials() {
        LinkedHashMap<String, String> resultMap = new LinkedHashMap<>();
        if (json.requiredDoc.ps.requirementTags != null
                && json.requiredDoc.ps.requirementTags.size() > 0) {
            resultMap.put("PS", json.requiredDoc.ps.requirementTags.get(0));
        }
        if (json.requirement.gpa.min > 0) {
            resultMap.put("GPA", Utils.numberFormat(json.requirement.gpa.min));
        }
        if (json.requiredDoc.resume.requirementTags != null
                && json.requiredDoc.resume.requirementTags.size() > 0) {
            resultMap.put("CV", json.requiredDoc.resume.requirementTags.get(0));
        }
        if (json.onlineApplication.applicationFeeValue > 0) {
            resultMap.put("Fee", Utils.numberFormat(json.onlineApplication.applicationFeeValue));
        }
        if (json.requiredDoc.recommendationLetter.requirementTags != null
                && json.requiredDoc.recommendationLetter.requirementTags.size() > 0) {
            resultMap.put("RL", json.requiredDoc.recommendationLetter.requirementTags.get(0));
        }
        if (json.backgroundRequirement.degree != null) {
            resultMap.put("Degree", json.backgroundRequirement.degree);
        }
        // Only three transcript options have display text; any other value leaves the option
        // empty, and the entry is skipped.
        if (json.requiredDoc.transcript.option != null) {
            String option = "";
            if (json.requiredDoc.transcript.option.equals("required")) {
                option = "Required";
            } else if (json.requiredDoc.transcript.option.equals("required_only_ad")) {
                option = "While AD";
            } else if (json.requiredDoc.transcript.option.equals("wes"))
                option = "WES";
            if (!TextUtils.isEmpty(option)) {
                resultMap.put("Transcript", option);
            }
        }
        if (json.requiredDoc.other != null
                && json.requiredDoc.other.size() > 0
                && json.requiredDoc.other.get(0).requirementTags != null
                && json.requiredDoc.other.get(0).requirementTags.size() > 0) {
            resultMap.put("Others", json.requiredDoc.other.get(0).requirementTags.get(0));
        }
        // An empty map is turned into null, so callers test for null rather than for emptiness.
        return resultMap.size() > 0 ? resultMap : null;
    }

    /**
     * Builds one block per material with a description, as "label" newline description, joined by
     * a blank line. PS "a" and CV "b" give "PS\na\n\nCV\nb", and null when there are none.
     */
    public String getApplicationMaterialsDescription() {
        List<String> didList = new LinkedList<>();
        if (json.requiredDoc.ps.description != null) {
            didList.add("PS" + "\n" + json.requiredDoc.ps.description);
        }
        if (json.requirement.gpa.description != null) {
            didList.add("GPA" + "\n" + json.requirement.gpa.description);
        }
        if (json.requiredDoc.resume.description != null) {
            didList.add("CV" + "\n" + json.requiredDoc.resume.description);
        }
        if (json.onlineApplication.applicationFeeDescription != null) {
            didList.add("Fee" + "\n" + json.onlineApplication.applicationFeeDescription);
        }
        if (json.requiredDoc.recommendationLetter.description != null) {
            didList.add("RL" + "\n" + json.requiredDoc.recommendationLetter.description);
        }
        if (json.requiredDoc.transcript.description != null) {
            didList.add("Transcript" + "\n" + json.requiredDoc.transcript.description);
        }
        if (json.requiredDoc.other != null
                && json.requiredDoc.other.size() > 0
                && json.requiredDoc.other.get(0).description != null) {
            didList.add("Others" + "\n" + json.requiredDoc.other.get(0).description);
        }
        return didList.size() > 0 ? Joiner.on("\n\n").join(didList) : null;
    }

    /**
     * Reads userState from a non-null json; a null UUID or a missing userState both give null.
     */
    public String getApplicationUUID() {
        return json.userState != null && json.userState.applicationUUID != null ? json.userState.applicationUUID : null;
    }

    /**
     * A missing record, basic block or count all read as zero bookmarks.
     */
    public int getBookmarkNumber() {
        if (json == null || json.basic == null || json.basic.numBookmark == null) {
            return 0;
        } else {
            return json.basic.numBookmark;
        }
    }

    /**
     * Gathers the institute's Chinese belong-to, level and type tags in that order, skipping empty
     * ones. It never returns null; a missing institute gives an empty list.
     */
    public List<String> getChinaLevel() {
        InstituteExtra instituteExtra = getInstituteExtra();
        List<String> result = new ArrayList<>();
        if (instituteExtra != null) {
            Institute.China instituteChina = instituteExtra.getInstituteChina();
            if (instituteChina != null) {
                if (!TextUtils.isEmpty(instituteChina.belongTo)) {
                    result.add(instituteChina.belongTo);
                }
                if (!TextUtils.isEmpty(instituteChina.level)) {
                    result.add(instituteChina.level);
                }
                if (!TextUtils.isEmpty(instituteChina.type)) {
                    result.add(instituteChina.type);
                }
            }
        }
        return result;
    }

    /**
     * City of a job position, or null when the record has no position block.
     */
    public String getCity() {
        return isPositionEmpty() ? null : json.position.city;
    }

    /**
     * For opportunities, prefers the end date and falls back to the start date. It appends the
     * end-of-day time, so isExpired counts the whole final day.
     */
    public String getCompareData() {
        if (isOpportunityEmpty()) {
            return null;
        }
        String timeString = null;
        if (!TextUtils.isEmpty(json.opportunity.endDate)) {
            timeString = json.opportunity.endDate;
        } else if (!TextUtils.isEmpty(json.opportunity.startDate)) {
            timeString = json.opportunity.startDate;
        }
        if (timeString != null) {
            timeString += " 24:00:00";
        }

        return timeString;
    }

    /**
     * Uses only the first contact; a missing or empty contact list gives null.
     */
    public String getContactEmail() {
        return json == null || json.info == null || json.info.contact == null
                || json.info.contact.size() == 0 ? null : json.info.contact.get(0).email;
    }

    /**
     * Chooses the Chinese name when the app language is Chinese and the plain name otherwise,
     * again from the first contact.
     */
    public String getContactName() {
        return json == null || json.info == null || json.info.contact == null
                || json.info.contact.size() == 0 ? null : Utils.isChineseLanguage() ? json.info.contact.get(0).nameCN : json.info.contact.get(0).name;
    }

    public String getContactPhone() {
        return  json == null || json.info == null || json.info.contact == null
                || json.info.contact.size() == 0 ? null : json.info.contact.get(0).phone;
    }

    /**
     * Positions show their latest deadline; programs and opportunities both go through
     * getOpportunityData with the expired marker on.
     */
    public String getDate(Fragment context) {
        return isPosition() ? getProgramDeadline() : getOpportunityData(context, true);
    }

    /**
     * Raw degree from the basic block; it throws when json or basic is null, and isPosition
     * depends on it.
     */
    public String getDegree() {
        return json.basic.degree;
    }

    public int getDegreeStringResource() {
        return getDegreeStringResource(getDegree());
    }

    /**
     * Joins department and school as "department, school". It returns an empty string when the
     * info block is missing or both parts are empty.
     */
    public String getDepartmentAndSchool() {
        String department = "";
        if (json == null || json.info == null) {
            return department;
        }
        if (!TextUtils.isEmpty(json.info.department)) {
            department = json.info.department + ", ";
        }
        if (!TextUtils.isEmpty(json.info.school)) {
            department += json.info.school;
        }

        return department;
    }

    /**
     * Only the duration unit is returned; a missing position or duration gives null.
     */
    public String getDuration() {
        return isPositionEmpty() ? null : json.position.durationOfTime == null ? null : json.position.durationOfTime.unit;
    }

    /**
     * Formats the distance to two decimals, for example 3.456 becomes "3.46". Zero or missing
     * distances give null.
     */
    public String getFields() {
        if (json == null || json.distance == null || json.distance == 0) {
            return null;
        }
        return new DecimalFormat("0.00").format(json.distance);
    }

    /**
     * Maps a ranking badge drawable to the institute's rank, in the order QS, Times, US News,
     * leaving out zero ranks. getInstituteExtra is never null, but it needs json.basic.
     */
    public LinkedHashMap<Integer, String> getForeignLevel() {
        LinkedHashMap<Integer, String> result = new LinkedHashMap<>();
        InstituteExtra instituteExtra = getInstituteExtra();
        if (instituteExtra.getRankingInfo() != null) {
            int qs = instituteExtra.getRanking("qs");
            int times = instituteExtra.getRanking("times");
            int usnews = instituteExtra.getRanking("usnews");
            if (qs != 0) {
                result.put(R.drawable.ic_qs, qs + "");
            }
            if (times != 0) {
                result.put(R.drawable.ic_times, times + "");
            }
            if (usnews != 0) {
                result.put(R.drawable.ic_usnews, usnews + "");
            }
        }
        return result;
    }

    public String getId() {
        return id;
    }

    /**
     * Builds a new wrapper on every call, so the result holds no state between calls.
     */
    public InstituteExtra getInstituteExtra() {
        return new InstituteExtra(json.basic.institute);
    }

    /**
     * Institute-type records, or records without an opportunity block, use the institute's own
     * name. Other records use the opportunity's institute name, trimmed, or "" when that is empty.
     */
    public String getInstituteName() {
        InstituteExtra instituteExtra = getInstituteExtra();
        if (json == null || instituteExtra == null) {
            return "";
        }
        String instituteName;
        if (instituteExtra.isInstitute() || json.opportunity == null) {
            instituteName = instituteExtra.getInstituteName();
        } else {
            instituteName = json.opportunity.instituteName;
            if (!TextUtils.isEmpty(instituteName)) {
                instituteName = instituteName.trim();
            } else {
                instituteName = "";
            }
        }

        return instituteName;
    }

    /**
     * Returns the first kind's resource, or the placeholder when there are no kinds. An unknown
     * first kind yields 0, because getKindIntResource returns 0 rather than null.
     */
    public int getKind() {
        List<Integer> listKind = getKindList();
        if (listKind.size() > 0) {
            Integer kindId = listKind.get(0);
            if (kindId != null) {
                return kindId;
            }
        }
        return R.string.placeholder;
    }

    /**
     * Positions yield exactly one entry: internship for "intern" and full-time for any other
     * experience level. Other records map each opportunity kind in order, with own-student
     * competitions swapped for the intra-school label and unknown kinds kept as 0.
     */
    public List<Integer> getKindList() {
        List<Integer> listKind = new ArrayList<>();
        if (isPosition()) {
            if (json.position != null
                    && json.position.experienceLevel != null) {
                if (json.position.experienceLevel.equals("intern")) {
                    listKind.add(R.string.opportunity_internship);
                } else {
                    listKind.add(R.string.opportunity_full_time_job);
                }
            }
        } else if (json.opportunity != null
                && json.opportunity.kind != null) {
            for (String kind : json.opportunity.kind) {
                if (isLocalCompetition(kind, json.opportunity.whoCanApply)) {
                    listKind.add(R.string.opportunity_intra_school_comp);
                } else {
                    listKind.add(getKindIntResource(kind));
                }
            }

        }
        return listKind;
    }

    /**
     * One entry per label in API order, with 0 for labels not in the table.
     */
    public List<Integer> getLabelList() {
        List<Integer> listLabel = new ArrayList<>();
        if (json.opportunity != null && json.opportunity.labels != null) {
            for (String label : json.opportunity.labels) {
                listLabel.add(getLabelsIntResource(label));
            }
        }
        return listLabel;
    }

    /**
     * Latitude as text, or null when the opportunity, its gps block or the value is missing.
     */
    public String getLat() {
        return json.opportunity == null || json.opportunity.gps == null || json.opportunity.gps.lat == null ? null : json.opportunity.gps.lat.toString();
    }

    /**
     * Longitude as text, with the same null rules as getLat.
     */
    public String getLon() {
        return isOpportunityEmpty() ? null : json.opportunity.gps == null || json.opportunity.gps.lon == null ? null : json.opportunity.gps.lon.toString();
    }

    /**
     * Wraps each field of study. The result is null, not empty, when there are none.
     */
    public List<FieldOfStudyExtra> getMajors() {
        List<FieldOfStudyExtra> result = null;
        if (json != null && json.basic != null && json.basic.fieldOfStudies != null
                && json.basic.fieldOfStudies.size() != 0) {
            result = new ArrayList<>();
            for (FieldOfStudy s : json.basic.fieldOfStudies) {
                result.add(new FieldOfStudyExtra(s));
            }
        }

        return result;
    }

    /**
     * Server-computed modification value, returned as received.
     */
    public String getModified() {
        return json.computedModified;
    }

    public String getName() {
        return isBasicEmpty() ? "" : json.basic.name;
    }

    /**
     * A range needs both bounds non-zero: min 2 and max 5 give "2-5" plus the openings suffix. A
     * single non-zero bound stands alone, and both zero give null. The bounds are unboxed, so each
     * must be non-null.
     */
    public String getNumberOfOpening(Context context) {
        if (isPositionEmpty() || json.position.numberOfOpening == null) {
            return null;
        }

        Integer max = json.position.numberOfOpening.max;
        Integer min = json.position.numberOfOpening.min;
        if (max != 0 && min != 0) {
            return min + "-" + max + context.getString(R.string.opportunity_number_of_opening);
        } else if (max != 0) {
            return max + context.getString(R.string.opportunity_number_of_opening);
        } else if (min != 0) {
            return min + context.getString(R.string.opportunity_number_of_opening);
        }

        return null;
    }

    public String getOfficialAdmission() {
        return json == null || json.info == null ? null :json.info.admissionLink;
    }

    public String getOfficialProgram() {
        return json == null || json.info == null ? null :json.info.link;
    }

    /**
     * Shortcut that always appends the expired marker when the record has expired.
     */
    public String getOpportunityData(Fragment context) {
        return getOpportunityData(context, true);
    }

    /**
     * Builds the date text from the opportunity's start and end: start only, end only, or "start -
     * end" when both exist. It appends the formatted start time if present, then the expired
     * label, which is set off by an ideographic space when isEndDate is true.
     */
    public String getOpportunityData(Fragment context, boolean isEndDate) {
        if (isOpportunityEmpty()) {
            return null;
        }
        String timeString = null;
        if (!TextUtils.isEmpty(json.opportunity.startDate)) {
            timeString = json.opportunity.startDate;
        }
        if (!TextUtils.isEmpty(json.opportunity.endDate)) {
            timeString = json.opportunity.endDate;
        }
        if (!TextUtils.isEmpty(json.opportunity.startDate) && !TextUtils.isEmpty(json.opportunity.endDate)) {
            timeString = json.opportunity.startDate + " - " + json.opportunity.endDate;
        }
        if (!TextUtils.isEmpty(timeString)) {
            String startTime = getStartTime();
            if (!TextUtils.isEmpty(startTime)) {
                timeString = String.format(Locale.getDefault(), "%s %s", timeString, Utils.getOppStartTime(startTime));
            }
            if (isExpired() && isEndDate) {
                timeString = String.format(Locale.getDefault(), "%s　%s", timeString, context.getString(R.string.opportunity_expired));
            }
        }
        return timeString;
    }

    /**
     * Entries use icon-font string ids as keys, in the order city, salary, openings, working days,
     * duration. Empty values are left out, and LinkedHashMap keeps that order for display.
     */
    public LinkedHashMap<Integer, String> getPositionIntro(Activity activity) {
        LinkedHashMap<Integer, String> listIntro = new LinkedHashMap<>();
        String cityData = getCity();
        String salaryData = getSalary();
        String numberData = getNumberOfOpening(activity);
        String dayData = getWorkingDay(activity);
        String timeData = getDuration();

        if (!TextUtils.isEmpty(cityData)) {
            listIntro.put(R.string.fa_map_marker, cityData);
        }
        if (!TextUtils.isEmpty(salaryData)) {
            listIntro.put(R.string.fa_money, salaryData);
        }
        if (!TextUtils.isEmpty(numberData)) {
            listIntro.put(R.string.fa_users, numberData);
        }
        if (!TextUtils.isEmpty(dayData)) {
            listIntro.put(R.string.fa_suitcase, dayData);
        }
        if (!TextUtils.isEmpty(timeData)) {
            listIntro.put(R.string.fa_calendar, timeData);
        }
        return listIntro;
    }

    /**
     * Same content and order as getPositionIntro but takes any Context; initCardItem uses it to
     * fill the position row.
     */
    public LinkedHashMap<Integer, String> getPositionList(Context context) {
        LinkedHashMap<Integer, String> listPosition = new LinkedHashMap<>();
        String cityData = getCity();
        String salaryData = getSalary();
        String numberData = getNumberOfOpening(context);
        String dayData = getWorkingDay(context);
        String timeData = getDuration();

        if (!TextUtils.isEmpty(cityData)) {
            listPosition.put(R.string.fa_map_marker, cityData);
        }
        if (!TextUtils.isEmpty(salaryData)) {
            listPosition.put(R.string.fa_money, salaryData);
        }
        if (!TextUtils.isEmpty(numberData)) {
            listPosition.put(R.string.fa_users, numberData);
        }
        if (!TextUtils.isEmpty(dayData)) {
            listPosition.put(R.string.fa_suitcase, dayData);
        }
        if (!TextUtils.isEmpty(timeData)) {
            listPosition.put(R.string.fa_calendar, timeData);
        }
        return listPosition;
    }

    /**
     * Like getProgramDeadlineList but keeps the whole calendar items, dropping those without a
     * date; null when there are no deadlines.
     */
    public List<Program.CalendarItem> getProgramCalendarItem() {
        if (json != null && json.task != null && json.task.deadline != null && json.task.deadline.size() > 0) {
            List<Program.CalendarItem> calendarList = new ArrayList<>();
            for (Program.CalendarItem item : json.task.deadline) {
                if (item.date != null) {
                    calendarList.add(item);
                }
            }

            return calendarList;
        }

        return null;
    }

    /**
     * Sorting the date strings as text puts the latest last, as long as they share a zero-padded
     * year-month-day layout. That last one is the program deadline, or null when none exists.
     */
    public String getProgramDeadline() {
        List<String> deadline = getProgramDeadlineList();

        if (deadline == null || deadline.size() == 0) {
            return null;
        }
        Collections.sort(deadline);
        return deadline.get(deadline.size() - 1);
    }

    /**
     * Each date is put in front of the text so far with two spaces after it, which reverses the
     * order. Items A then B give "B  A  ", and null means there are no dated deadlines.
     */
    public String getProgramDeadlineStr() {
        List<Program.CalendarItem> deadline = getProgramCalendarItem();

        if (deadline == null || deadline.size() == 0) {
            return null;
        }

        String ret = "";
        for (Program.CalendarItem item : deadline) {
            ret = item.date + "  " + ret;
        }

        return ret;
    }

    /**
     * Wraps every related case; null when the record has no related-case list.
     */
    public List<CaseExtra> getRelatedCases() {
        if (json != null && json.relatedCases != null && json.relatedCases.items != null) {
            List<CaseExtra> result = new ArrayList<>();
            for (Kase kase : json.relatedCases.items) {
                result.add(new CaseExtra(kase));
            }

            return result;
        }

        return null;
    }

    /**
     * Wraps every similar opportunity without filtering; null when the list is absent.
     */
    public List<ProgramExtra> getRelatedOpportunities() {
        if (json != null && json.similarOpportunities != null && json.similarOpportunities.items != null) {
            List<ProgramExtra> result = new ArrayList<>();
            for (Program program : json.similarOpportunities.items) {
                result.add(new ProgramExtra(program));
            }

            return result;
        }

        return null;
    }

    /**
     * Keeps only similar entries with an id that are also real programs (phd, undergrad or
     * master). Each entry needs a basic block, since isProgram reads it.
     */
    public List<ProgramExtra> getRelatedPrograms() {
        if (json != null && json.similarPrograms != null && json.similarPrograms.items != null) {
            List<ProgramExtra> result = new ArrayList<>();
            for (Program program : json.similarPrograms.items) {
                if (program.id != null) {//幽灵项目
                    ProgramExtra programExtra = new ProgramExtra(program);
                    if (programExtra.isProgram()) {
                        result.add(programExtra);
                    }
                }
            }

            return result;
        }

        return null;
    }

    /**
     * Keeps cards with a title and paragraphs. Inside each, it keeps paragraphs with a title (or
     * any paragraph for programs) whose HTML is non-empty and not "0". Cards left with no
     * paragraphs are dropped.
     */
    public List<Card> getRequirement(Activity activity) {
        if (json == null || json.detailCards == null)
            return null;
        List<Card> requirement = new ArrayList<>();
        for (Card card : json.detailCards) {
            if (card.paragraphs == null || card.title == null)
                continue;
            List<Card.Paragraph> paragraphs = new ArrayList<>();
            for (Card.Paragraph paragraph : card.paragraphs) {
                if ((paragraph.title != null || isProgram())
                        && !TextUtils.isEmpty(paragraph.descriptionHTML)
                        && !paragraph.descriptionHTML.equals("0")) {
                    // Trial paragraphs have their HTML replaced by a click-to-apply link to
                    // CHECK_LOGIN_URL.
                    if (paragraph.isTrial != null
                            && paragraph.isTrial) {
                        paragraph.descriptionHTML = "<a href=\"" + CHECK_LOGIN_URL + "\">"
                                + activity.getString(R.string.opportunity_click_to_apply) + "</a>";
                    }
                    paragraphs.add(paragraph);
                }
            }
            if (paragraphs.size() == 0)
                continue;
            // The wrapped record's cards and paragraphs are changed in place, so later calls and
            // other holders of this Program see the filtered, rewritten content.
            card.paragraphs = paragraphs;
            requirement.add(card);
        }

        return requirement;
    }

    /**
     * Same range rules as getNumberOfOpening, with the salary unit appended, or nothing when the
     * unit is null. Min 3 and max 5 with unit "k" give "3-5k"; both bounds zero give null.
     */
    public String getSalary() {
        if (isPositionEmpty()
                || json.position.salary == null
                || json.position.salary.numberInterval == null) {
            return null;
        }

        Integer max = json.position.salary.numberInterval.max;
        Integer min = json.position.salary.numberInterval.min;
        String unit = json.position.salary.unit == null ? "" : json.position.salary.unit;
        if (max != 0 && min != 0) {
            return min + "-" + max + unit;
        } else if (max != 0) {
            return max + unit;
        } else if (min != 0) {
            return min + unit;
        }

        return null;
    }

    /**
     * Lists the minimum total scores above zero in the order TOEFL, IELTS, GRE, GMAT. The nested
     * english and grad blocks must exist, and an empty result becomes null.
     */
    public LinkedHashMap<String, String> getStandardizedTest() {
        if (json == null || json.requirement == null) {
            return null;
        }
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        if (json.requirement.english.ibt.total.min > 0) {
            result.put("TOEFL", Utils.numberFormat(json.requirement.english.ibt.total.min));
        }
        if (json.requirement.english.ielts.total.min > 0) {
            result.put("IELTS", Utils.numberFormat(json.requirement.english.ielts.total.min));
        }
        if (json.requirement.grad.gre.total.min > 0) {
            result.put("GRE", Utils.numberFormat(json.requirement.grad.gre.total.min));
        }
        if (json.requirement.grad.gmat.total.min > 0) {
            result.put("GMAT", Utils.numberFormat(json.requirement.grad.gmat.total.min));
        }
        return result.size() > 0 ? result : null;
    }

    /**
     * Builds "test" newline description blocks joined by a blank line, in the same test order, or
     * null when none has a description.
     */
    public String getStandardizedTestDescription() {
        if (json == null || json.requirement == null) {
            return null;
        }
        List<String> didList = new LinkedList<>();
        if (json.requirement.english.ibt.description != null) {
            didList.add("TOEFL" + "\n" + json.requirement.english.ibt.description);
        }
        if (json.requirement.english.ielts.description != null) {
            didList.add("IELTS" + "\n" + json.requirement.english.ielts.description);
        }
        if (json.requirement.grad.gre.description != null) {
            didList.add("GRE" + "\n" + json.requirement.grad.gre.description);
        }
        if (json.requirement.grad.gmat.description != null) {
            didList.add("GMAT" + "\n" + json.requirement.grad.gmat.description);
        }
        return didList.size() > 0 ? Joiner.on("\n\n").join(didList) : null;
    }

    /**
     * Opportunity start time, or null without an opportunity block; getOpportunityData formats it.
     */
    public String getStartTime() {
        return isOpportunityEmpty() ? null : json.opportunity.startTime;
    }

    /**
     * Raw term key, which needs json.basic; getTermStringResource maps it to a label.
     */
    public String getTerm() {
        return json.basic.term;
    }

    public int getTermStringResource() {
        return getTermStringResource(getTerm());
    }

    /**
     * Positions return the intern or recruit content key by experience level. Records whose degree
     * is "opportunity" use their first kind, with own-student competitions getting the
     * contest-only key. Anything else, or a kind missing from the table, gives null.
     */
    public String getTrackerStr() {
        String kind;
        if (getDegree() != null
                && isPosition()
                && json.position != null
                && json.position.experienceLevel != null) {
            if (json.position.experienceLevel.equals("intern")) {
                return "opportunity_intern_content";
            } else {
                return "opportunity_recruit_content";
            }
        } else if (getDegree() != null
                && getDegree().equals("opportunity")
                && json.opportunity != null
                && json.opportunity.kind != null
                && json.opportunity.kind.size() > 0) {
            kind = json.opportunity.kind.get(0);
            if (isLocalCompetition(json.opportunity.kind.get(0), json.opportunity.whoCanApply)) {
                return "opportunity_contestonly_content";
            }
            return OPPORTUNITY_CONTENT_TRACKER_RESOURCES.get(kind);
        }
        return null;
    }

    /**
     * Same range rules as getNumberOfOpening, with the working-day suffix; for example, min 3 and
     * max 5 give "3-5" followed by that text.
     */
    public String getWorkingDay(Context context) {
        if (isPositionEmpty() || json.position.workingDay == null) {
            return null;
        }
        Integer max = json.position.workingDay.max;
        Integer min = json.position.workingDay.min;
        if (max != 0 && min != 0) {
            return min + "-" + max + context.getString(R.string.opportunity_working_day);
        } else if (max != 0) {
            return max + context.getString(R.string.opportunity_working_day);
        } else if (min != 0) {
            return min + context.getString(R.string.opportunity_working_day);
        }

        return null;
    }

    /**
     * Year from the basic block, or 0 when the record, block or value is missing.
     */
    public int getYear() {
        return json == null || json.basic == null || json.basic.year == null ? 0 : json.basic.year;
    }

    /**
     * Refills both layouts from scratch, so it can be called again on a recycled card without
     * duplicating children. The kind row holds kind chips first, then label chips.
     */
    public void initCardItem(FixGridLayout layoutColumnKind, FixGridLayout layoutColumnPosition, Context context) {
        List<Integer> listKind = getKindList();
        layoutColumnKind.removeAllViews();
        for (Integer kindId : listKind) {
            // Unknown kinds resolve to 0 and are skipped, since 0 is not a string resource.
            if (kindId != 0) {
                String data = context.getString(kindId);
                TextView child = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.view_opportunity_kind, null);
                child.setText(data);
                layoutColumnKind.addView(child);
            }
        }
        for (int pos = 0; pos < getLabelList().size(); pos++) {
            Integer labID = getLabelList().get(pos);
            if (labID != 0) {
                String data = context.getString(labID);
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.view_opportunity_label_child, null);
                TextView child = (TextView) view.findViewById(R.id.label);
                child.setText(data);
                // The background comes from the label's text id; only ids from LABELS_RESOURCES
                // reach here, so the lookup finds a value.
                child.setBackgroundResource(LABELS_RESOURCES_BACKGROUND.get(labID));
                layoutColumnKind.addView(view);
            }
        }
        // The position row is hidden for anything but positions. It is still cleared and filled;
        // for non-positions getPositionList is empty because they have no position block.
        layoutColumnPosition.setVisibility(isPosition() ? View.VISIBLE : View.GONE);
        layoutColumnPosition.removeAllViews();
        Map<Integer, String> listPosition = getPositionList(context);
        for (Map.Entry<Integer, String> pos : listPosition.entrySet()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.view_opportunity_position_info, null);
            TextView textIcon = (TextView) view.findViewById(R.id.txt_icon);
            TextView textValue = (TextView) view.findViewById(R.id.txt_value);
            // The key is an icon-font string resource id, so setText(int) shows the icon glyph.
            textIcon.setText(pos.getKey());
            textValue.setText(pos.getValue());
            layoutColumnPosition.addView(view);
        }
    }

    /**
     * A missing record, basic block or flag counts as not bookmarked.
     */
    public boolean isBookmarked() {
        return json != null && json.basic != null && json.basic.bookmarked != null ? json.basic.bookmarked : false;
    }

    /**
     * Programs and positions use the latest deadline and the others use the opportunity dates. The
     * parsed time is compared with the current moment, and a missing date never counts as expired.
     */
    public boolean isExpired() {
        if (json != null) {
            String compareData = isProgram() || isPosition() ? getProgramCompareData() : getCompareData();
            if (compareData != null) {
                long endDate = Utils.getTimeLong(compareData, "yyyy-MM-dd HH:mm:ss", false);
                return endDate < System.currentTimeMillis();
            }
        }

        return false;
    }

    /**
     * True only when the degree is exactly "position"; an empty degree gives false.
     */
    public boolean isPosition() {
        return TextUtils.isEmpty(getDegree()) ? false : getDegree().equals("position");
    }

    /**
     * True for "phd", "undergrad" or "master"; requires json.basic to be present.
     */
    public boolean isProgram() {
        return TextUtils.isEmpty(json.basic.degree) ? false :
                json.basic.degree.equals("phd")
                        || json.basic.degree.equals("undergrad")
                        || json.basic.degree.equals("master");
    }

    /**
     * Applied if the server sent an application UUID or this object was marked through setAdded.
     */
    public boolean isProgramApplied() {
        return getApplicationUUID() != null || isAdded;
    }

    /**
     * Only changes the local flag read by isProgramApplied; the wrapped record is untouched.
     */
    public void setAdded(boolean added) {
        isAdded = added;
    }
}
