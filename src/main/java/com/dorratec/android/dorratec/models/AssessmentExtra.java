/*
 * Gathers the static lookups and preference helpers behind the assessment flows. Immutable maps
 * translate server keys to Android resource ids and back, and the helpers store lists in the
 * application's shared preferences as one dash-joined string. Other static methods turn a
 * profile's kind string into an AssessmentType, test which stages a profile has completed and pick
 * a recent career profile. The enums name the screens of the NCEE and assessment flows. The maps
 * are Guava ImmutableMaps, so they iterate in the order written and cannot be changed at runtime.
 */
package com.dorratec.android.dorratec.models;

import android.content.Context;
import android.text.TextUtils;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.UserCepingProfile;
import com.dorratec.android.dorratec.ui.Utils;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssessmentExtra extends Assessment {

    // MARK: map
    public static final Map<String, Integer> DIVISION_KEY_RESOURCES
        = ImmutableMap.<String, Integer>builder()
            .put("art", R.string.assessment_arts_title)
            .put("science", R.string.assessment_science_title)
            .put("bufen", R.string.fos_ceping_bufen)
            .build();

    /**
     * Default field-of-study category key for each division. Only "art" and "science" have one, so
     * a lookup for "bufen" or any other key returns null.
     */
    public static final Map<String, String> DIVISION_DEFAULT_KEY_RESOURCES
        = ImmutableMap.<String, String>builder()
            .put("art", "social_sciences")
            .put("science", "engineering_and_technology")
            .build();

    /**
     * Plain integers, not resource ids, for four area keys that also appear in AREA_KEY_RESOURCES.
     * Other areas have no entry, and a get for them returns null.
     */
    private static final Map<String, Integer> SCORE_KEY_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("hainan", 900)
            .put("shanghai", 600)
            .put("jiangsu", 480)
            .put("zhejiang", 810)
            .build();

    /**
     * Maps the server key of each extra-score type to its display string resource; iteration
     * follows the order written here.
     */
    public static final Map<String, Integer> NCEE_ADD_SCORE_TYPE = ImmutableMap.<String, Integer>builder()
            .put("minority", R.string.ncee_add_score_type_minority)
            .put("overseas", R.string.ncee_add_score_type_overseas)
            .put("martyr", R.string.ncee_add_score_type_martyr)
            .put("retired_soldiers", R.string.ncee_add_score_type_retired_soldiers)
            .put("military_medals", R.string.ncee_add_score_type_military_medals)
            .put("sports", R.string.ncee_add_score_type_sports)
            .put("olympiad", R.string.ncee_add_score_type_olympiad)
            .put("tech_contest", R.string.ncee_add_score_type_tech_contest)
            .put("outstanding", R.string.ncee_add_score_type_outstanding)
            .put("morality", R.string.ncee_add_score_type_morality)
            .put("other", R.string.ncee_add_score_type_other)
            .build();

    /**
     * Maps each region's title resource to the array resource listing that region's entries.
     */
    public static final Map<Integer, Integer> PRIOR_CHOICE_INSTITUTE = ImmutableMap.<Integer, Integer>builder()
            .put(R.string.ncee_institute_north_china, R.array.ncee_institute_north_china_array)
            .put(R.string.ncee_institute_north_east_china, R.array.ncee_institute_north_east_china_array)
            .put(R.string.ncee_institute_east_china, R.array.ncee_institute_east_china_array)
            .put(R.string.ncee_institute_central_china, R.array.ncee_institute_central_china_array)
            .put(R.string.ncee_institute_south_china, R.array.ncee_institute_south_china_array)
            .put(R.string.ncee_institute_southwest, R.array.ncee_institute_southwest_array)
            .put(R.string.ncee_institute_northwest, R.array.ncee_institute_northwest_array)
            .build();

    /**
     * The same seven region titles as an indexable list, in the same order as
     * PRIOR_CHOICE_INSTITUTE; a region added to one must be added to both.
     */
    public static final List<Integer> PRIOR_CHOICE_INSTITUTE_LIST = ImmutableList.of(
            R.string.ncee_institute_north_china, R.string.ncee_institute_north_east_china,
            R.string.ncee_institute_east_china, R.string.ncee_institute_central_china,
            R.string.ncee_institute_south_china, R.string.ncee_institute_southwest,
            R.string.ncee_institute_northwest);

    /**
     * Maps each area key to its display string, and getInstituteLocation searches it in reverse.
     * "shan1xi" and "shan3xi" are separate entries with different strings, so the digits must be
     * kept exactly as written when keys are sent or compared.
     */
    public static final Map<String, Integer> AREA_KEY_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("beijing", R.string.assessment_area_beijing)
            .put("tianjin", R.string.assessment_area_tianjin)
            .put("hebei", R.string.assessment_area_hebei)
            .put("shan1xi", R.string.assessment_area_shanxi)
            .put("neimenggu", R.string.assessment_area_nemenggu)
            .put("liaoning", R.string.assessment_area_liaoning)
            .put("jilin", R.string.assessment_area_jilin)
            .put("heilongjiang", R.string.assessment_area_heilongjiang)
            .put("shanghai", R.string.assessment_area_shanghai)
            .put("jiangsu", R.string.assessment_area_jiangsu)
            .put("zhejiang", R.string.assessment_area_zhejiang)
            .put("anhui", R.string.assessment_area_anhui)
            .put("fujian", R.string.assessment_area_fujian)
            .put("jiangxi", R.string.assessment_area_jiangxi)
            .put("shandong", R.string.assessment_area_shandong)
            .put("henan", R.string.assessment_area_henan)
            .put("hubei", R.string.assessment_area_hubei)
            .put("hunan", R.string.assessment_area_hunan)
            .put("guangdong", R.string.assessment_area_guangdong)
            .put("guangxi", R.string.assessment_area_guangxi)
            .put("hainan", R.string.assessment_area_hainan)
            .put("chongqing", R.string.assessment_area_chongqing)
            .put("sichuan", R.string.assessment_area_sichuan)
            .put("guizhou", R.string.assessment_area_guizhou)
            .put("yunnan", R.string.assessment_area_yunnan)
            .put("xizang", R.string.assessment_area_xizang)
            .put("shan3xi", R.string.assessment_area_shanxi_province)
            .put("gansu", R.string.assessment_area_gansu)
            .put("qinghai", R.string.assessment_area_qinghai)
            .put("ningxia", R.string.assessment_area_ningxia)
            .put("xinjiang", R.string.assessment_area_xinjiang)
            .build();

    /**
     * Unlike the maps above, the option maps go from display string resource to answer key, so the
     * resource id of a chosen label yields the value to record.
     */
    public static final Map<Integer, String> MONEY_QUESTION_OPTIONS
            = ImmutableMap.<Integer, String>builder()
            .put(R.string.fos_ceping_single_money_option_1, "quite_agree")
            .put(R.string.fos_ceping_single_money_option_2, "agree")
            .put(R.string.fos_ceping_single_money_option_3, "disagree")
            .put(R.string.fos_ceping_single_money_option_4, "quite_disagree")
            .build();

    public static final Map<Integer, String> GENDER_QUESTION_OPTIONS
            = ImmutableMap.<Integer, String>builder()
            .put(R.string.fos_ceping_single_gender_option_1, "far_more_boys")
            .put(R.string.fos_ceping_single_gender_option_2, "few_more_boys")
            .put(R.string.fos_ceping_single_gender_option_3, "equal")
            .put(R.string.fos_ceping_single_gender_option_4, "few_more_girls")
            .put(R.string.fos_ceping_single_gender_option_5, "far_more_girls")
            .build();

    /**
     * Maps the title of each single-choice question to its option map; MULTIPLE_QUESTION below has
     * the same shape for multiple-choice questions.
     */
    public static final Map<Integer, Map<Integer, String>> SINGLE_QUESTION
            = ImmutableMap.<Integer, Map<Integer, String>>builder()
            .put(R.string.fos_ceping_single_money_title, MONEY_QUESTION_OPTIONS)
            .put(R.string.fos_ceping_single_gender_title, GENDER_QUESTION_OPTIONS)
            .build();

    public static final Map<Integer, String> OUT_QUESTION_OPTIONS
            = ImmutableMap.<Integer, String>builder()
            .put(R.string.fos_ceping_multiple_out_option_1, "oversea_master")
            .put(R.string.fos_ceping_multiple_out_option_2, "oversea_phd")
            .put(R.string.fos_ceping_multiple_out_option_3, "master")
            .put(R.string.fos_ceping_multiple_out_option_4, "phd")
            .put(R.string.fos_ceping_multiple_out_option_5, "industry")
            .put(R.string.fos_ceping_multiple_out_option_6, "government")
            .put(R.string.fos_ceping_multiple_out_option_7, "ngo")
            .put(R.string.fos_ceping_multiple_out_option_8, "entrepreneur")
            .build();

    public static final Map<Integer, String> OCCUPATION_QUESTION_OPTIONS
            = ImmutableMap.<Integer, String>builder()
            .put(R.string.fos_ceping_multiple_occupation_option_1, "realistic")
            .put(R.string.fos_ceping_multiple_occupation_option_2, "investigative")
            .put(R.string.fos_ceping_multiple_occupation_option_3, "artistic")
            .put(R.string.fos_ceping_multiple_occupation_option_4, "social")
            .put(R.string.fos_ceping_multiple_occupation_option_5, "enterprising")
            .put(R.string.fos_ceping_multiple_occupation_option_6, "conventional")
            .build();

    public static final Map<Integer, Map<Integer, String>> MULTIPLE_QUESTION
            = ImmutableMap.<Integer, Map<Integer, String>>builder()
            .put(R.string.fos_ceping_multiple_out_title, OUT_QUESTION_OPTIONS)
            .put(R.string.fos_ceping_multiple_occupation_title, OCCUPATION_QUESTION_OPTIONS)
            .build();

    // MARK: thread
    public static final String NCEE_THREAD_ID = "JPBUxPXq0";
    public static final String ASSESSMENT_THREAD_ID = "JPBFuh3OO";

    // MARK: string
    public static final String SPLICE = "-";
    public static final String COMMA = ",";

    /**
     * Removes the thirteen base keys one by one, each with its own apply. Any other key is left
     * untouched.
     */
    public static void clearBasePreferencesValues() {
        clearPreferencesValues("division");
        clearPreferencesValues("location");
        clearPreferencesValues("institute");
        clearPreferencesValues("phone");
        clearPreferencesValues("assessment_id");
        clearPreferencesValues("field_of_study_keys");
        clearPreferencesValues("field_of_study_category_keys");
        clearPreferencesValues("certification_keys");
        clearPreferencesValues("career_keys");
        clearPreferencesValues("career_category_keys");
        clearPreferencesValues("career_path_keys");
        clearPreferencesValues("skill");
        clearPreferencesValues("ncee_end");
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * read right after this call already sees the removal.
     */
    public static void clearPreferencesValues(String key) {
        DorraTecApplication.getInstance().getPreferences().edit().remove(key).apply();
    }

    /**
     * Returns null when no id has been stored, or after clearBasePreferencesValues.
     */
    public static String getAssessmentID() {
        return DorraTecApplication.getInstance().getPreferences().getString("assessment_id", null);
    }

    /**
     * Reverse lookup: compares keyTitle with each division's title in the current locale and
     * returns the first matching key, so passing the science title yields "science". Returns null
     * when nothing matches, including when keyTitle is null.
     */
    public static String getDivisionKeys(Context context, String keyTitle) {
        for (Map.Entry<String, Integer> entry : DIVISION_KEY_RESOURCES.entrySet()) {
            if (null != entry.getValue() && context.getResources().getString(entry.getValue()).equals(keyTitle)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * The same reverse lookup over the 31 areas. cnLocation must equal the displayed string
     * exactly, or the result is null.
     */
    public static String getInstituteLocation(Context context, String cnLocation) {
        for (Map.Entry<String, Integer> entry : AREA_KEY_RESOURCES.entrySet()) {
            if (null != entry.getValue() && context.getResources().getString(entry.getValue()).equals(cnLocation)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Matches the profile's kind against six fixed strings. An unknown or null kind gives null,
     * and OVERSEAS_ALL is never produced here. up itself must not be null. The literals all
     * differ, so at most one branch assigns value.
     */
    public static AssessmentType getKind(UserCepingProfileExtra up) {
        String kind = up.getKind();
        if (null != kind) {
            AssessmentType value = null;
            if (kind.equals("fos")) {
                value = AssessmentType.FIELD_OF_STUDY;
            }
            if (kind.equals("gaokao")) {
                value = AssessmentType.NCEE;
            }
            if (kind.equals("liuxue_ug")) {
                value = AssessmentType.OVERSEAS_UNDERGRADUATE;
            }
            if (kind.equals("liuxue_master")) {
                value = AssessmentType.OVERSEAS_MASTER;
            }
            if (kind.equals("liuxue_phd")) {
                value = AssessmentType.OVERSEAS_PHD;
            }
            if (kind.equals("career")) {
                value = AssessmentType.KASC;
            }
            return value;
        }
        return null;
    }

    /**
     * Returns the first entry, in list order, that is not a gaokao, liuxue or fos profile and was
     * modified within 60 days of now; null entries are skipped. A null or empty list, or no match,
     * gives null. For a career profile modified 59 days ago, the difference is about 5097600000
     * ms, which is under the limit, so that profile is returned.
     */
    public static UserCepingProfileExtra getLatestCeping(List<UserCepingProfileExtra> cepings) {
        if (null != cepings && cepings.size() > 0) {
            for (UserCepingProfileExtra ceping:cepings) {
                // 5184000000 ms = 60 days
                if (null != ceping && !ceping.isGaoKao() && !ceping.isLiuxue() && !ceping.isFos() &&
                        (System.currentTimeMillis() - Utils.getAssessmentTimeLong(ceping.getModified())) <= 5184000000L) {
                    return ceping;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Reads a value saved by putPreferencesValues and splits it on SPLICE: "a-b" gives [a, b],
     * while a missing or empty value gives an empty list. A stored item that itself contains "-"
     * comes back as several items.
     */
    public static List<String> getPreferencesValues(String key) {
        List<String> values = new ArrayList<>();
        String keys = DorraTecApplication.getInstance().getPreferences().getString(key, null);
        if (!TextUtils.isEmpty(keys)) {
            String[] tempKeysArray = keys.split(SPLICE);
            for (String str : tempKeysArray) {
                values.add(str);
            }
        }
        return values;
    }

    /**
     * Returns a new empty map on every call; nothing is filled in.
     */
    public static HashMap<Integer, UserCepingProfile.QuestionResult> getQuestion() {
        return new HashMap<>();
    }

    /**
     * All six stages must be complete, and a null profile counts as incomplete.
     */
    public static boolean isCareerCompleted(UserCepingProfileExtra ceping) {
        return null != ceping &&
                ceping.isBasicCompleted() &&
                ceping.isInterestCompleted() &&
                ceping.isSkillCompleted() &&
                ceping.isCareerKnowledgeCompleted() &&
                ceping.isCareerCertificateCompleted() &&
                ceping.isAbilityCompleted();
    }

    /**
     * Only the basic stage is checked for this assessment.
     */
    public static boolean isFosCompleted(UserCepingProfileExtra ceping) {
        if (null == ceping) {
            return false;
        }
        return ceping.isBasicCompleted();
    }

    /**
     * Each non-empty value is prefixed with SPLICE, and then the first separator is cut off: [a,
     * "", b] builds "-a-b" and stores "a-b". An empty list, or one holding only empty strings,
     * stores "", which getPreferencesValues reads back as an empty list. values must not be null.
     */
    public static void putPreferencesValues(List<String> values, String key) {
        String keys = "";
        for (String str : values) {
            if (!TextUtils.isEmpty(str)) {
                keys += SPLICE + str;
            }
        }
        if (!TextUtils.isEmpty(keys)) {
            keys = keys.substring(SPLICE.length(), keys.length());
        }
        DorraTecApplication.getInstance().getPreferences().edit().putString(key, keys).apply();
    }

    /**
     * Stored under the same "assessment_id" key that getAssessmentID reads and
     * clearBasePreferencesValues removes.
     */
    public static void setAssessmentID(String ceping) {
        DorraTecApplication.getInstance().getPreferences().edit()
                .putString("assessment_id", ceping).apply();
    }

    /**
     * Screens of the NCEE flow. ordinal() and values() follow this declaration order, so inserting
     * a constant shifts the ordinals of those after it.
     */
    public enum NceeItem {
        NCEE_INTRO, 
        NCEE_REG, 
        NCEE_PHONE, 
        NCEE_BASE_INFO, 
        NCEE_AREA, 
        NCEE_ARTS, 
        NCEE_SCORE, 
        NCEE_SELECT,
        NCEE_ENROLLMENT_SCORE, 
        NCEE_SEARCH_INSTITUTE,
        NCEE_ADD_SCORE, 
        NCEE_ADD_LIST, 
        NCEE_PRIOR_CHOICE_INSTITUTE, 
        NCEE_PRIOR_CHOICE_FIELD_OF_STUDY, 
        NCEE_PRIOR_RESULT, 
        NCEE_SELECT_FIELD_OF_STUDY, 
        NCEE_EDIT_SCORE, 
        NCEE_CONTINUE, 
        NCEE_SELF, 
        NCEE_STRATEGY,
        NCEE_HIGHSCHOOL
    }

    public enum AssessmentItem {
        ASSESSMENT_CONTINUE,
        ASSESSMENT_INTRO, 
        ASSESSMENT_ABOUT, 
        ASSESSMENT_REG, 
        ASSESSMENT_PHONE, 
        ASSESSMENT_SURE, 
        ASSESSMENT_CATEGORIES,
        ASSESSMENT_MAJOR,
        ASSESSMENT_COURSE,
        ASSESSMENT_SKILLS,
        ASSESSMENT_SKILL,
        ASSESSMENT_CERTIFICATIONS,
        ASSESSMENT_CERTIFICATION,
        ASSESSMENT_CAREERS,
        ASSESSMENT_CAREER,
        ASSESSMENT_MIDDLE_SCHOOL_COURSE,
        ASSESSMENT_ABILITY, 
        ASSESSMENT_RESULT_TIP, 
        ASSESSMENT_EDUCATIONAL, 
        ASSESSMENT_GRADE, 
        ASSESSMENT_INSTITUTE, 
        ASSESSMENT_ARTS, 
        ASSESSMENT_AREA, 
        ASSESSMENT_INTEREST, 
        ASSESSMENT_COMPLETE, 
        ASSESSMENT_KNOWLEDGE, 
        ASSESSMENT_GENERAL, 
        ASSESSMENT_MULTIPLE, 
        ASSESSMENT_SINGLE, 
        ASSESSMENT_CERTIFICATION_QUESTION,
        ASSESSMENT_SKILL_QUESTION,
        ASSESSMENT_ABILITY_QUESTION
    }

    /**
     * getKind produces every constant except OVERSEAS_ALL.
     */
    public enum AssessmentType {
        FIELD_OF_STUDY, NCEE, OVERSEAS_MASTER, OVERSEAS_PHD, OVERSEAS_UNDERGRADUATE, KASC, OVERSEAS_ALL
    }
}
