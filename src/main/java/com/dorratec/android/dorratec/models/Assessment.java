/*
 * Holds the static tables that turn keys for skills, courses, certifications, careers, grades,
 * divisions, areas, extra scores and score types into Android string resource ids or other values.
 * It also has helpers that keep assessment progress in shared preferences and pick cepings out of
 * a server list. The tables nest: a group map lists top-level keys, and a detail map keyed by
 * those same strings gives the entries under each, so keys must match exactly between levels. The
 * ceping pickers return the first match, so they expect a list already ordered newest first by
 * sortCeping. List-valued preferences are packed into one string joined with SPLICE and split back
 * on it.
 */
package com.dorratec.android.dorratec.models;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi.Cepings.Ceping;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.ncee.NceeScoreItem.ScoreType;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Assessment {
    public static final String COMMA = ",";
    /**
     * Separator used by putPreferencesValues and getPreferencesValues. String.split reads it as a
     * regex, in which a single hyphen matches only itself. Any element that contains a hyphen
     * therefore comes back split into several elements, so stored keys must not contain one.
     */
    public static final String SPLICE = "-";
    public static final String ASSESSMENT_THREAD_ID = "JPBFuh3OO";
    public static final String NCEE_THREAD_ID = "JPBUxPXq0";

    /**
     * Detail map for the "experiment" skill group. This private map and the eight that follow are
     * reached only through SKILL_DETAIL_RESOURCES, keyed by the group key.
     */
    private static final Map<String, Integer> SKILL_OPERATION_KEY_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("biology", R.string.biology)
            .put("physics", R.string.physics)
            .put("chemistry", R.string.chemistry)
            .build();

    private static final Map<String, Integer> SKILL_ELECTRONIC_KEY_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("ic_design", R.string.ic_design)
            .put("cad", R.string.cad)
            .build();

    /**
     * Its "other" entry holds a plain integer instead of an R.string reference, and lookups return
     * it unchanged. "other" is also a key in the programming-language map with a different value,
     * so a detail key alone does not identify an entry.
     */
    private static final Map<String, Integer> SKILL_DESIGN_KEY_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("photoshop", R.string.photoshop)
            .put("axure", R.string.axure)
            .put("indesign", R.string.indesign)
            .put("photography", R.string.photography)
            .put("flash", R.string.flash)
            .put("dreamweaver", R.string.dreamweaver)
            .put("audition", R.string.audition)
            .put("illustrator", R.string.illustrator)
            .put("other", 2131231208)
            .build();

    private static final Map<String, Integer> SKILL_SYSTEM_KEY_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("windows", R.string.windows)
            .put("linux", R.string.linux)
            .put("mac_osx", R.string.mac_osx)
            .put("unix", R.string.unix)
            .build();

    private static final Map<String, Integer> SKILL_DATA_KEY_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("excel", R.string.excel)
            .put("spss", R.string.spss)
            .put("matlab", R.string.matlab)
            .put("sas", R.string.sas)
            .put("r", R.string.r)
            .build();

    private static final Map<String, Integer> SKILL_MUSIC_KEY_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("string", R.string.string)
            .put("wind", R.string.wind)
            .put("percussion", R.string.percussion)
            .put("keyboard", R.string.keyboard)
            .build();

    private static final Map<String, Integer> SKILL_INFORMATION_KEY_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("computer_network", R.string.computer_network)
            .put("computer_hardware", R.string.computer_hardware)
            .put("multi_media", R.string.multi_media)
            .put("mobile_development", R.string.mobile_development)
            .put("robotics", R.string.robotics)
            .build();

    /**
     * "go" and "other" here share key names with entries in other maps but carry different values.
     * Always resolve through the group key first.
     */
    private static final Map<String, Integer> SKILL_DEVELOPMENT_KEY_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("vbnet", R.string.vbnet)
            .put("python", R.string.python)
            .put("c_sharp", R.string.c_sharp)
            .put("c_cpp", R.string.c_cpp)
            .put("java_objectivec", R.string.java_objectivec)
            .put("php", R.string.php)
            .put("html", R.string.html)
            .put("css", R.string.css)
            .put("javascript", R.string.javascript)
            .put("ruby", R.string.ruby)
            .put("go", 2131231214)
            .put("shell", R.string.shell)
            .put("other", 2131231218)
            .build();

    private static final Map<String, Integer> SKILL_DATABASE_KEY_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("access", R.string.access)
            .put("mysql", R.string.mysql)
            .put("oracle", R.string.oracle)
            .put("mssql", R.string.mssql)
            .put("cluster", R.string.cluster)
            .build();

    /**
     * First level of the skill tree. ImmutableMap iterates in insertion order, so this order is
     * the order entries come out. Each key must also be a key of SKILL_DETAIL_RESOURCES, or the
     * second lookup returns null.
     */
    public static final Map<String, Integer> SKILL_GROUP_KEY_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("experiment", R.string.experiment)
            .put("electronic_enegineering", R.string.electronic_enegineering)
            .put("photography_design", R.string.photography_design)
            .put("operating_system", R.string.operating_system)
            .put("data_analysis", R.string.data_analysis)
            .put("instrument", R.string.instrument)
            .put("infomation_technology", R.string.infomation_technology)
            .put("programing_language", R.string.programing_language)
            .put("database", R.string.database)
            .build();

    /**
     * Second level of the skill tree. Example: SKILL_DETAIL_RESOURCES.get("database").get("mysql")
     * gives R.string.mysql. An unknown group gives null, so a caller must check before the second
     * get.
     */
    public static final Map<String, Map<String, Integer>> SKILL_DETAIL_RESOURCES = ImmutableMap
            .<String, Map<String, Integer>>builder()
            .put("experiment", SKILL_OPERATION_KEY_RESOURCES)
            .put("electronic_enegineering", SKILL_ELECTRONIC_KEY_RESOURCES)
            .put("photography_design", SKILL_DESIGN_KEY_RESOURCES)
            .put("operating_system", SKILL_SYSTEM_KEY_RESOURCES)
            .put("data_analysis", SKILL_DATA_KEY_RESOURCES)
            .put("instrument", SKILL_MUSIC_KEY_RESOURCES)
            .put("infomation_technology", SKILL_INFORMATION_KEY_RESOURCES)
            .put("programing_language", SKILL_DEVELOPMENT_KEY_RESOURCES)
            .put("database", SKILL_DATABASE_KEY_RESOURCES)
            .build();

    /**
     * Some course keys carry a "core." prefix and others do not, so callers must use the full key,
     * such as "core.chinese", and never a bare "chinese".
     */
    public static final Map<String, Integer> COURSE_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("core.chinese", 2131231034)
            .put("core.foreign_language", 2131231037)
            .put("core.mathematic", 2131231041)
            .put("core.political", 2131231044)
            .put("core.history", 2131231039)
            .put("core.geography", 2131231038)
            .put("core.physical", 2131231043)
            .put("core.chemistry", 2131231033)
            .put("core.biological", 2131231032)
            .put("general_technology", 2131231035)
            .put("infomation_technology", 2131231040)
            .put("programing_language", 2131231042)
            .put("art", 2131231031)
            .build();

    // 竞赛类型
    private static final Map<String, Integer> CERTIFICATIONS_DETAIL_COMPETITION_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("math_league", R.string.math_league)
            .put("cpho", R.string.cpho)
            .put("cco", R.string.cco)
            .put("cbo", R.string.cbo)
            .put("noi", R.string.noi)
            .build();

    /**
     * Leaf maps for certifications. Each of these private maps is reached through
     * CERTIFICATIONS_DETAIL_RESOURCES under either a top-level key, such as "technology_contest",
     * or a sub-group key, such as "language_english".
     */
    private static final Map<String, Integer> CERTIFICATIONS_DETAIL_SCIENCE_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("intel_isef", R.string.intel_isef)
            .put("nstic", R.string.nstic)
            .put("nrc", R.string.nrc)
            .put("nwcc", R.string.nwcc)
            .put("nemc", R.string.nemc)
            .put("nrdfc", R.string.nrdfc)
            .build();

    private static final Map<String, Integer> CERTIFICATIONS_DETAIL_CHINESE_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("mandarin", R.string.mandarin)
            .build();

    private static final Map<String, Integer> CERTIFICATIONS_DETAIL_ENGLISH_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("pets", R.string.pets)
            .put("toefl", R.string.toefl)
            .put("ielts", R.string.ielts)
            .put("sooetc", R.string.sooetc)
            .build();

    private static final Map<String, Integer> CERTIFICATIONS_DETAIL_JAPANESE_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("jlpt", R.string.jlpt)
            .build();

    private static final Map<String, Integer> CERTIFICATIONS_DETAIL_FRENCH_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("tef", R.string.tef)
            .put("tcf", R.string.tcf)
            .build();

    private static final Map<String, Integer> CERTIFICATIONS_DETAIL_GERMAN_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("test_daf", R.string.test_daf)
            .build();

    /**
     * The key "go" also appears in SKILL_DEVELOPMENT_KEY_RESOURCES with a different value, so a
     * key is unique only within one map.
     */
    private static final Map<String, Integer> CERTIFICATIONS_DETAIL_SPORTS_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("national", R.string.national)
            .put("taekwondo", R.string.taekwondo)
            .put("karate", R.string.karate)
            .put("international_ballroom_dancing", R.string.international_ballroom_dancing)
            .put("go", 2131231012)
            .put("chess", R.string.chess)
            .put("bridge", R.string.bridge)
            .build();

    private static final Map<String, Integer> CERTIFICATIONS_DETAIL_WRITING_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("yeshengtao", R.string.yeshengtao) // 叶圣陶
            .put("new_concept", R.string.new_concept) // 新概念
            .build();

    private static final Map<String, Integer> CERTIFICATIONS_DETAIL_OTHER_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("national_or_international_contest", R.string.national_or_international_contest) // 国家级 or 国际级
            .build();

    // 才艺类型
    private static final Map<String, Integer> CERTIFICATIONS_DETAIL_SHOW_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("recitation", R.string.recitation) // 朗诵
            .put("broadcasting", R.string.broadcasting) // 主持、播音
            .build();

    private static final Map<String, Integer> CERTIFICATIONS_DETAIL_DANCE_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("chinese_dance", R.string.chinese_dance)
            .put("folk_dance", R.string.folk_dance)
            .put("ballet", R.string.ballet)
            .build();

    private static final Map<String, Integer> CERTIFICATIONS_DETAIL_FINE_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("national_art", R.string.national_art)
            .build();

    private static final Map<String, Integer> CERTIFICATIONS_DETAIL_MUSICAL_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("instrument", R.string.instrument_name)
            .build();

    private static final Map<String, Integer> CERTIFICATIONS_DETAIL_VOCAL_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("vocal_music", R.string.vocal_music)
            .build();

    /**
     * First level of the certification tree. Five keys go straight to
     * CERTIFICATIONS_DETAIL_RESOURCES. "art" and "language" have no detail map of their own; they
     * open a further level through getNextGroupKey and CERTIFICATIONS_GROUP_RESOURCES.
     */
    private static final Map<String, Integer> CERTIFICATIONS_ALL_GROUP_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("discipline_contest", R.string.discipline_contest)
            .put("technology_contest", R.string.technology_contest)
            .put("art", R.string.art)
            .put("sport", R.string.sport_dep)
            .put("language", R.string.language_certification)
            .put("writing", R.string.writing_certification)
            .put("other", R.string.other_certifications)
            .build();

    /**
     * Sub-groups under "art". Every key starts with "art_", and getCertificationsKey relies on
     * that prefix to map a sub-group back to "art".
     */
    private static final Map<String, Integer> CERTIFICATIONS_ARTS_GROUP_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("art_fine", R.string.art_fine)
            .put("art_vocal", R.string.art_vocal)
            .put("art_musical", R.string.art_musical)
            .put("art_dance", R.string.art_dance)
            .put("art_show", R.string.art_show)
            .build();

    /**
     * Sub-groups under "language". Every key starts with "language_", which getCertificationsKey
     * uses to map it back to "language".
     */
    private static final Map<String, Integer> CERTIFICATIONS_LANGUAGE_GROUP_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("language_chinese", R.string.language_chinese)
            .put("language_english", R.string.language_english)
            .put("language_japanese", R.string.language_japanese)
            .put("language_french", R.string.language_french)
            .put("language_german", R.string.language_german)
            .build();

    /**
     * Leaf lookup for certifications, with fifteen entries. It is keyed by the five top-level keys
     * that have no sub-groups plus the five art_ and five language_ sub-group keys. "art" and
     * "language" themselves are absent, so get("art") returns null.
     */
    public static final Map<String, Map<String, Integer>> CERTIFICATIONS_DETAIL_RESOURCES = ImmutableMap
            .<String, Map<String, Integer>>builder()
            .put("discipline_contest", CERTIFICATIONS_DETAIL_COMPETITION_RESOURCES)
            .put("technology_contest", CERTIFICATIONS_DETAIL_SCIENCE_RESOURCES)
            .put("art_fine", CERTIFICATIONS_DETAIL_FINE_RESOURCES)
            .put("art_vocal", CERTIFICATIONS_DETAIL_VOCAL_RESOURCES)
            .put("art_musical", CERTIFICATIONS_DETAIL_MUSICAL_RESOURCES)
            .put("art_dance", CERTIFICATIONS_DETAIL_DANCE_RESOURCES)
            .put("art_show", CERTIFICATIONS_DETAIL_SHOW_RESOURCES)
            .put("language_chinese", CERTIFICATIONS_DETAIL_CHINESE_RESOURCES)
            .put("language_english", CERTIFICATIONS_DETAIL_ENGLISH_RESOURCES)
            .put("language_japanese", CERTIFICATIONS_DETAIL_JAPANESE_RESOURCES)
            .put("language_french", CERTIFICATIONS_DETAIL_FRENCH_RESOURCES)
            .put("language_german", CERTIFICATIONS_DETAIL_GERMAN_RESOURCES)
            .put("sport", CERTIFICATIONS_DETAIL_SPORTS_RESOURCES)
            .put("writing", CERTIFICATIONS_DETAIL_WRITING_RESOURCES)
            .put("other", CERTIFICATIONS_DETAIL_OTHER_RESOURCES)
            .build();

    /**
     * Reached through getCertificationsMap with the "arts_key" or "language_key" string that
     * getNextGroupKey returns. Any other key gives null.
     */
    private static final Map<String, Map<String, Integer>> CERTIFICATIONS_GROUP_RESOURCES = ImmutableMap
            .<String, Map<String, Integer>>builder()
            .put("arts_key", CERTIFICATIONS_ARTS_GROUP_RESOURCES)
            .put("language_key", CERTIFICATIONS_LANGUAGE_GROUP_RESOURCES)
            .build();

    // 职业类型资源
    public static final Map<String, Integer> CAREERS_GROUP_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("business_and_management", R.string.business_and_management)
            .put("engineering_and_technology", R.string.engineering_and_technology)
            .put("math_and_natural_sciences", R.string.math_and_natural_sciences)
            .put("social_sciences", R.string.social_sciences)
            .put("arts_and_humanities", R.string.arts_and_humanities)
            .put("life_sciences_and_medicine", R.string.life_sciences_and_medicine)
            .put("others", R.string.other_career)
            .build();

    // 商业类型资源
    private static final Map<String, Integer> CAREERS_BUSINESS_GROUP_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("management_occupations", R.string.management_occupations)
            .put("business_occupations", R.string.business_occupations)
            .put("financial_operations_occupations", R.string.financial_operations_occupations)
            .build();

    /**
     * Second-level career maps, each stored in CAREERS_SECOND_GROUP_RESOURCES under its
     * first-level key. Every key they hold is in turn a key of CAREER_DETAIL_RESOURCES.
     */
    private static final Map<String, Integer> CAREERS_ENGINEERING_GROUP_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("computer_occupations", R.string.computer_occupations)
            .put("engineers_occupations", R.string.engineers_occupations)
            .build();

    private static final Map<String, Integer> CAREERS_MATHEMATICAL_GROUP_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("mathematical_science_occupations", R.string.mathematical_science_occupations)
            .put("physical_science_occupations", R.string.physical_science_occupations)
            .build();

    private static final Map<String, Integer> CAREERS_SOCIAL_GROUP_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("social_science_occupations", R.string.social_science_occupations)
            .put("community_and_social_service_occupations", R.string.community_and_social_service_occupations)
            .put("legal_occupations", R.string.legal_occupations)
            .put("education_training_and_library_occupations", R.string.education_training_and_library_occupations)
            .put("media_occupations", R.string.media_occupations)
            .build();

    private static final Map<String, Integer> CAREERS_ARTS_GROUP_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("architecture_occupations", R.string.architecture_occupations)
            .put("art_and_design_occupations", R.string.art_and_design_occupations)
            .put("entertainers_and_performers_sports_occupations", R.string.entertainers_and_performers_sports_occupations)
            .build();

    private static final Map<String, Integer> CAREERS_LIFE_GROUP_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("healthcare_practitioners_and_technical_occupations", R.string.healthcare_practitioners_and_technical_occupations)
            .put("life_science_occupations", R.string.life_science_occupations)
            .build();

    private static final Map<String, Integer> CAREERS_OTHER_GROUP_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("food_preparation_and_serving_related_occupations", R.string.food_preparation_and_serving_related_occupations)
            .put("office_and_administrative_support_occupations", R.string.office_and_administrative_support_occupations)
            .build();

    /**
     * Maps a first-level career key to its second-level map. Its seven keys match
     * CAREERS_GROUP_RESOURCES one for one, which getCareersMap relies on. Example: "others" leads
     * to the food-preparation and office-support keys.
     */
    private static final Map<String, Map<String, Integer>> CAREERS_SECOND_GROUP_RESOURCES = ImmutableMap
            .<String, Map<String, Integer>>builder()
            .put("business_and_management", CAREERS_BUSINESS_GROUP_RESOURCES)
            .put("engineering_and_technology", CAREERS_ENGINEERING_GROUP_RESOURCES)
            .put("math_and_natural_sciences", CAREERS_MATHEMATICAL_GROUP_RESOURCES)
            .put("social_sciences", CAREERS_SOCIAL_GROUP_RESOURCES)
            .put("arts_and_humanities", CAREERS_ARTS_GROUP_RESOURCES)
            .put("life_sciences_and_medicine", CAREERS_LIFE_GROUP_RESOURCES)
            .put("others", CAREERS_OTHER_GROUP_RESOURCES)
            .build();

    /**
     * 职业: Group:商业 Dep:管理
     */
    private static final Map<String, Integer> CAREERS_BUSINESS_MANAGEMENT_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("advertising_and_promotions_managers", R.string.advertising_and_promotions_managers) // 1 广告和促销经理
            .put("marketing_managers", R.string.marketing_managers) // 2 营销经理
            .put("sales_managers", R.string.sales_managers) // 3 销售经理
            .put("computer_and_information_systems_managers", R.string.computer_and_information_systems_managers) // 4 计算机和信息系统经理
            .put("human_resources_manager", R.string.human_resources_manager) // 5 人力资源经理
            .put("medical_and_health_services_managers", R.string.medical_and_health_services_managers) // 6 医疗和健康服务经理
            .put("product_manager", R.string.product_manager) // 7 产品经理
            .build();

    /**
     * 职业: Group:商业 Dep:商业
     */
    private static final Map<String, Integer> CAREERS_BUSINESS_BUSINESS_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("human_resources_specialists", R.string.human_resources_specialists) // 1 人力资源专家
            .put("logisticians", R.string.logisticians) // 2 物流专家
            .put("market_research_analysts", R.string.market_research_analysts) // 3 市场调研分析师
            .put("public_affairs_specialist", R.string.public_affairs_specialist) // 4 公共事务专员
            .put("business_consultant", R.string.business_consultant) // 5 商业顾问
            .put("strategy_consultant", R.string.strategy_consultant) // 6 战略顾问
            .put("non_profit_fund_raiser", R.string.non_profit_fund_raiser) // 7 非营利组织资金筹款人
            .build();

    /**
     * 职业: Group:商业 Dep:金融
     */
    private static final Map<String, Integer> CAREERS_BUSINESS_FINANCIAL_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("accountant", R.string.accountant) // 1 会计
            .put("financial_analyst", R.string.financial_analyst) // 2 金融分析师
            .put("financial_counselor", R.string.financial_counselor) // 3 理财顾问
            .build();

    /**
     * 职业: Group:工程 Dep:技术
     */
    private static final Map<String, Integer> CAREERS_ENGINEERING_COMPUTER_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("computer_and_information_research_scientists", R.string.computer_and_information_research_scientists) // 1 计算机与信息研究科学家
            .put("computer_programmers", R.string.computer_programmers) // 2 计算机程序员
            .put("software_developers_applications", R.string.software_developers_applications) // 3 软件应用程序开发者
            .put("web_developers", R.string.web_developers) // 4 网络开发者
            .put("database_administrators", R.string.database_administrators) // 5 数据库管理员
            .put("computer_network_architects", R.string.computer_network_architects) // 6 计算机网络架构师
            .put("data_engineer", R.string.data_engineer) // 7 数据工程师
            .put("ios_developer", R.string.ios_developer) // 8 苹果系统开发者
            .put("android_developer", R.string.android_developer) // 9 安卓系统开发者
            .build();

    /**
     * 职业: Group:工程 Dep:工程
     */
    private static final Map<String, Integer> CAREERS_ENGINEERING_ENGINEERS_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("aerospace_engineer", R.string.aerospace_engineer) // 1 航天工程师
            .put("agricultural_engineers", R.string.agricultural_engineers) //2 农业工程师
            .put("bio_medical_engineer", R.string.bio_medical_engineer) //3 生物医学工程师
            .put("chemical_engineer", R.string.chemical_engineer) //4 化工工程师
            .put("civil_engineer", R.string.civil_engineer) //5 土木工程师
            .put("computer_engineer", R.string.computer_engineer) //6 计算机工程师
            .put("electrical_engineer", R.string.electrical_engineer) //7 电气工程师
            .put("environmental_engineer", R.string.environmental_engineer) //8 环境工程师
            .put("industrial_engineer", R.string.industrial_engineer) //9 工业工程师
            .put("materials_engineer", R.string.materials_engineer) //10 材料工程师
            .put("mechanical_engineer", R.string.mechanical_engineer) //11 机械工程师
            .put("mining_and_geological_engineers_including_mining_safety_engineers", R.string.mining_and_geological_engineers_including_mining_safety_engineers) //12 采矿和地质工程师，包括采矿安全工程师
            .put("nuclear_engineer", R.string.nuclear_engineer) //13 核能工程师
            .build();

    /**
     * 职业: Group:数学 Dep:数学
     */
    private static final Map<String, Integer> CAREERS_MATH_MATHEMATICAL_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("actuary", R.string.actuary) // 1 精算师
            .put("mathematician", R.string.mathematician) // 2 数学家
            .put("operations_research_analysts", R.string.operations_research_analysts) // 3 运筹学分析师
            .put("statistician", R.string.statistician) // 4 统计学家
            .build();

    /**
     * 职业: Group:数学 Dep:物理
     */
    private static final Map<String, Integer> CAREERS_MATH_PHYSICAL_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("astronomers", R.string.astronomers) // 1 天文学家
            .put("physicist", R.string.physicist) // 2 物理学家
            .put("atmospheric_and_space_scientists", R.string.atmospheric_and_space_scientists) // 3
            .put("chemist", R.string.chemist) // 4
            .build();

    /**
     * 职业: Group:人文 Dep:社会
     */
    private static final Map<String, Integer> CAREERS_SOCIAL_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("economist", R.string.economist) // 1
            .put("clinical_counseling_and_school_psychologists", R.string.clinical_counseling_and_school_psychologists) // 2
            .put("urban_and_regional_planners", R.string.urban_and_regional_planners) // 3
            .put("anthropologist", R.string.anthropologist) // 4
            .put("historians", R.string.historians) // 5
            .put("archaeologist", R.string.archaeologist) // 6
            .build();

    /**
     * 职业: Group:人文 Dep:社区
     */
    private static final Map<String, Integer> CAREERS_SOCIAL_COMMUNITY_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("educational_planner", R.string.educational_planner) // 1
            .put("directors_religious_activities_and_education", R.string.directors_religious_activities_and_education) // 2
            .put("committee_head", R.string.committee_head) // 3
            .build();

    /**
     * 职业: Group:人文 Dep:律师事务
     */
    private static final Map<String, Integer> CAREERS_SOCIAL_LAWYERS_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("attorney", R.string.attorney) // 1
            .build();

    /**
     * 职业: Group:人文 Dep:教育
     */
    private static final Map<String, Integer> CAREERS_SOCIAL_EDUCATION_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("political_science_teachers_postsecondary", R.string.political_science_teachers_postsecondary) // 1
            .put("sociology_teachers_postsecondary", R.string.sociology_teachers_postsecondary) // 2
            .put("philosophy_and_religion_teachers_postsecondary", R.string.philosophy_and_religion_teachers_postsecondary) // 3
            .put("regional_studies_teachers", R.string.regional_studies_teachers) // 4
            .put("management_teacher_", R.string.management_teacher_) // 5
            .put("literature_teacher", R.string.literature_teacher) // 6
            .put("english_teacher", R.string.english_teacher) // 7
            .put("history_teacher", R.string.history_teacher) // 8
            .build();

    /**
     * 职业: Group:人文 Dep:媒体
     */
    private static final Map<String, Integer> CAREERS_SOCIAL_MEDIA_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("reporters_and_correspondents", R.string.reporters_and_correspondents) // 1 记者和通讯员
            .put("public_relations_specialists", R.string.public_relations_specialists) // 2 公关专家
            .put("writer", R.string.writer) // 3 作家
            .put("translator", R.string.translator) // 4 译员
            .put("photographers", R.string.photographers) // 5 摄影师
            .put("camera_operators_television_video_and_motion_picture", R.string.camera_operators_television_video_and_motion_picture) // 6 摄影师：电视，视频和电影
            .put("film_editor", R.string.film_editor) // 7 电影编辑
            .build();

    /**
     * 职业: Group:艺术 Dep:建筑
     */
    private static final Map<String, Integer> CAREERS_ARTS_ARCHITECTURE_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("architect", R.string.architect) // 1
            .put("landscape_architect", R.string.landscape_architect) // 2
            .build();

    /**
     * 职业: Group:艺术 Dep:设计
     */
    private static final Map<String, Integer> CAREERS_ART_DESIGN_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("art_directors", R.string.art_directors) // 1
            .put("multimedia_artists_and_animators", R.string.multimedia_artists_and_animators) // 2
            .put("graphic_designers", R.string.graphic_designers) // 3
            .put("interior_designer", R.string.interior_designer) // 4
            .put("ui/ux_designer", R.string.ui_ux_designer) // 5
            .build();

    /**
     * 职业: Group:艺术 Dep:文艺
     */
    private static final Map<String, Integer> CAREERS_ARTS_ENTERTAINERS_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("actors", R.string.actors) // 1
            .put("music_directors_and_composers", R.string.music_directors_and_composers) // 2
            .put("musicians_and_singers", R.string.musicians_and_singers) // 3
            .put("producers", R.string.producers) // 4
            .put("directors", R.string.directors) // 5
            .build();

    /**
     * 职业: Group:生命 Dep:健康
     */
    private static final Map<String, Integer> CAREERS_LIFE_HEALTHCARE_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("dentists_general", R.string.dentists_general) // 1
            .put("pharmacists", R.string.pharmacists) // 2
            .put("internists_general", R.string.internists_general) // 3
            .put("obstetricians_and_gynecologists", R.string.obstetricians_and_gynecologists) // 4
            .put("pediatricians_general", R.string.pediatricians_general) // 5
            .put("psychiatrist", R.string.psychiatrist) // 6
            .put("surgeons", R.string.surgeons) // 7
            .put("veterinarians", R.string.veterinarians) // 8
            .put("medical_records_and_health_information_technicians", R.string.medical_records_and_health_information_technicians) // 9
            .put("occupational_health_and_safety_specialists", R.string.occupational_health_and_safety_specialists) // 10
            .build();

    /**
     * 职业: Group:生命 Dep:生命
     */
    private static final Map<String, Integer> CAREERS_LIFE_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("food_scientists_and_technologists", R.string.food_scientists_and_technologists) // 1
            .put("biochemist", R.string.biochemist) // 2
            .put("epidemiologists", R.string.epidemiologists) // 3
            .put("environmental_science_and_protection_technicians_including_health", R.string.environmental_science_and_protection_technicians_including_health) // 4
            .build();

    /**
     * 职业: Group:其他 Dep:餐饮
     */
    private static final Map<String, Integer> CAREERS_FOODS_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("chefs_and_head_cooks", R.string.chefs_and_head_cooks) // 1
            .build();

    /**
     * 职业: Group:其他 Dep:办公
     */
    private static final Map<String, Integer> CAREERS_OFFICE_RESOURCES = ImmutableMap
            .<String, Integer>builder()
            .put("procurement_clerks", R.string.procurement_clerks) // 1
            .put("eligibility_interviewers_government_programs", R.string.eligibility_interviewers_government_programs) // 2
            .put("policeman", R.string.policeman) // 3
            .put("buddhist_monk", R.string.buddhist_monk) // 4
            .build();

    /**
     * Third level of the career tree, keyed by all nineteen second-level keys. Example:
     * CAREER_DETAIL_RESOURCES.get("computer_occupations").get("web_developers") gives
     * R.string.web_developers. Adding a second-level key without a matching entry here makes that
     * first get return null.
     */
    public static final Map<String, Map<String, Integer>> CAREER_DETAIL_RESOURCES = ImmutableMap
            .<String, Map<String, Integer>>builder()
            .put("management_occupations", CAREERS_BUSINESS_MANAGEMENT_RESOURCES)
            .put("business_occupations", CAREERS_BUSINESS_BUSINESS_RESOURCES)
            .put("financial_operations_occupations", CAREERS_BUSINESS_FINANCIAL_RESOURCES)
            .put("computer_occupations", CAREERS_ENGINEERING_COMPUTER_RESOURCES)
            .put("engineers_occupations", CAREERS_ENGINEERING_ENGINEERS_RESOURCES)
            .put("mathematical_science_occupations", CAREERS_MATH_MATHEMATICAL_RESOURCES)
            .put("physical_science_occupations", CAREERS_MATH_PHYSICAL_RESOURCES)
            .put("social_science_occupations", CAREERS_SOCIAL_RESOURCES)
            .put("community_and_social_service_occupations", CAREERS_SOCIAL_COMMUNITY_RESOURCES)
            .put("legal_occupations", CAREERS_SOCIAL_LAWYERS_RESOURCES)
            .put("education_training_and_library_occupations", CAREERS_SOCIAL_EDUCATION_RESOURCES)
            .put("media_occupations", CAREERS_SOCIAL_MEDIA_RESOURCES)
            .put("architecture_occupations", CAREERS_ARTS_ARCHITECTURE_RESOURCES)
            .put("art_and_design_occupations", CAREERS_ART_DESIGN_RESOURCES)
            .put("entertainers_and_performers_sports_occupations", CAREERS_ARTS_ENTERTAINERS_RESOURCES)
            .put("healthcare_practitioners_and_technical_occupations", CAREERS_LIFE_HEALTHCARE_RESOURCES)
            .put("life_science_occupations", CAREERS_LIFE_RESOURCES)
            .put("food_preparation_and_serving_related_occupations", CAREERS_FOODS_RESOURCES)
            .put("office_and_administrative_support_occupations", CAREERS_OFFICE_RESOURCES)
            .build();


    /**
     * Grade keys to labels, iterated in this insertion order.
     */
    public static final Map<String, Integer> GRADE_KEY_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("senior1", R.string.senior1)
            .put("senior2", R.string.senior2)
            .put("senior3_begin", R.string.senior3_begin)
            .put("senior3_end", R.string.senior3_end)
            .build();


    /**
     * The same two division keys also index DIVISION_DEFAULT_KEY_RESOURCES.
     */
    public static final Map<String, Integer> ARTS_KEY_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("art", R.string.arts)
            .put("science", R.string.sciences)
            .build();

    /**
     * Gives a default first-level career key for each division. Both values are keys of
     * CAREERS_GROUP_RESOURCES; for example, "science" leads to "engineering_and_technology".
     */
    public static final Map<String, String> DIVISION_DEFAULT_KEY_RESOURCES = ImmutableMap.<String, String>builder()
            .put("art", "social_sciences")
            .put("science", "engineering_and_technology")
            .build();

    /**
     * Maximum total score per location, read by getMaxScore. Keys are area keys as in
     * AREA_KEY_RESOURCES. Any location missing from this map falls back to 750 in getMaxScore.
     */
    public static final Map<String, Integer> SCORE_KEY_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("hainan", 900)
            .put("shanghai", 600)
            .put("jiangsu", 480)
            .put("zhejiang", 810)
            .build();

    /**
     * Key to label for each extra-score kind. As in the other tables, an unknown key gives null
     * from get.
     */
    public static final Map<String, Integer> NCEE_ADD_SCORE_TYPE = ImmutableMap.<String, Integer>builder()
            .put("empty", R.string.empty)
            .put("minority", R.string.minority)
            .put("overseas", R.string.overseas)
            .put("martyr", R.string.martyr)
            .put("retired_soldiers", R.string.retired_soldiers)
            .put("military_medals", R.string.military_medals)
            .put("sports", R.string.sports)
            .put("olympiad", R.string.olympiad)
            .put("tech_contest", R.string.tech_contest)
            .put("outstanding", R.string.outstanding)
            .put("morality", R.string.morality)
            .put("other", 2131231866)
            .build();

    /**
     * Keyed by string resource ids rather than by server keys, so a lookup uses the id of the
     * label that was shown. The values are plain integers that this class only stores.
     */
    public static final Map<Integer, Integer> PRIOR_CHOICE_INSTITUTE = ImmutableMap.<Integer, Integer>builder()
            .put(R.string.choice_li, 2131427345)
            .put(R.string.choice_wen, 2131427346)
            .put(R.string.choice_qi, 2131427344)
            .put(R.string.choice_yi, 2131427343)
            .put(R.string.choice_si, 2131427348)
            .put(R.string.choice_wu, 2131427349)
            .put(R.string.choice_liu, 2131427347)
            .build();

    /**
     * Area keys to region labels. getInstituteLocation walks this map in insertion order to turn a
     * displayed name back into its key.
     */
    public static final Map<String, Integer> AREA_KEY_RESOURCES = ImmutableMap.<String, Integer>builder()
            .put("beijing", R.string.beijing)
            .put("tianjin", R.string.tianjin)
            .put("hebei", R.string.hebei)
            .put("shan1xi", R.string.shan1xi)
            .put("neimenggu", R.string.neimenggu)
            .put("liaoning", R.string.liaoning)
            .put("jilin", R.string.jilin)
            .put("heilongjiang", R.string.heilongjiang)
            .put("shanghai", R.string.shanghai)
            .put("jiangsu", R.string.jiangsu)
            .put("zhejiang", R.string.zhejiang)
            .put("anhui", R.string.anhui)
            .put("fujian", R.string.fujian)
            .put("jiangxi", R.string.jiangxi)
            .put("shandong", R.string.shandong)
            .put("henan", R.string.henan)
            .put("hubei", R.string.hubei)
            .put("hunan", R.string.hunan)
            .put("guangdong", R.string.guangdong)
            .put("guangxi", R.string.guangxi)
            .put("hainan", R.string.hainan)
            .put("chongqing", R.string.chongqing)
            .put("sichuan", R.string.sichuan)
            .put("guizhou", R.string.guizhou)
            .put("yunnan", R.string.yunnan)
            .put("xizang", R.string.xizang)
            .put("shan3xi", R.string.shan3xi)
            .put("gansu", R.string.gansu)
            .put("qinghai", R.string.qinghai)
            .put("ningxia", R.string.ningxia)
            .put("xinjiang", R.string.xinjiang)
            .build();

    /**
     * Turns the server's score kind into a ScoreType. Any key other than "estimated" or "actual"
     * gives null.
     */
    public static final Map<String, ScoreType> SCORE_TYPE = ImmutableMap.<String, ScoreType>builder()
            .put("estimated", ScoreType.PREDICTION)
            .put("actual", ScoreType.ACTUAL)
            .build();

    /**
     * 清除存储用户测评信息的SharedPreferences
     */
    public static void clearBasePreferencesValues() {
        // Each of these thirteen keys is removed through its own synchronous commit. Removing a
        // key that is not present has no effect.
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
     * commit writes synchronously, so the key is gone from disk before this returns.
     */
    public static void clearPreferencesValues(String key) {
        DorraTecApplication.getInstance().getPreferences().edit().remove(key).commit();
    }

    /**
     * Returns null when no assessment id has been stored.
     */
    public static String getAssessmentID() {
        return DorraTecApplication.getInstance().getPreferences()
                .getString("assessment_id", null);
    }

    public static void setAssessmentID(String assessmentID) {
        // Stored with a synchronous commit, so getAssessmentID sees the new value right after this
        // returns.
        DorraTecApplication.getInstance().getPreferences().edit()
                .putString("assessment_id", assessmentID).commit();
    }

    /**
     * Reverse lookup from a displayed region name to its area key, comparing against each label as
     * resolved by the activity's current resources. Example: passing the text of R.string.jiangsu
     * returns "jiangsu". A name that matches no label returns null.
     */
    public static String getInstituteLocation(Activity activity, String instituteStr) {
        for (Map.Entry<String, Integer> entry : AREA_KEY_RESOURCES.entrySet()) {
            if (entry.getValue() != null
                    && activity.getResources().getString(entry.getValue()).equals(instituteStr)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Uses the stored "location" preference. Example: "shanghai" returns 600, while an unlisted
     * area or an unset location returns 750.
     */
    public static int getMaxScore() {
        String location = Utils.getPreferencesValue("location");
        for (Map.Entry<String, Integer> entry : Assessment.SCORE_KEY_RESOURCES.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equals(location)) {
                return entry.getValue();
            }
        }
        return 750;
    }

    /**
     * Unpacks a list written by putPreferencesValues. A missing or empty string gives an empty
     * ArrayList and never null. Example: "a-b" gives [a, b]. The result is mutable, which
     * removePreferencesValues relies on.
     */
    public static List<String> getPreferencesValues(String key) {
        List<String> result = new ArrayList<>();
        String s = DorraTecApplication.getInstance().getPreferences().getString(key, null);
        if (!TextUtils.isEmpty(s)) {
            String[] strings = s.split(SPLICE);
            for (String str : strings) {
                result.add(str);
            }
        }
        return result;
    }

    /**
     * Read, modify and write. removeAll drops every occurrence of each listed value before the
     * rest is written back. An empty remainder is stored as "" instead of removing the key.
     */
    public static void removePreferencesValues(List<String> list, String key) {
        List<String> preferencesValues = Assessment.getPreferencesValues(key);
        preferencesValues.removeAll(list);
        putPreferencesValues(preferencesValues, key);
    }

    /**
     * Skips null and empty elements while building the string. Example: ["x", "", "y"] builds
     * "-x-y", and the leading separator is then stripped to leave "x-y". An empty list stores "".
     */
    public static void putPreferencesValues(List<String> values, String key) {
        String result = "";
        for (String str : values) {
            if (!TextUtils.isEmpty(str)) {
                result = result + Assessment.SPLICE + str;
            }
        }
        if (!TextUtils.isEmpty(result)) {
            // Drops the separator added before the first element.
            result = result.substring(Assessment.SPLICE.length(), result.length());
        }
        DorraTecApplication.getInstance().getPreferences().edit()
                .putString(key, result).commit();
    }

    /**
     * Copies location, phone, division and institute from a server ceping into preferences so a
     * resumed assessment starts with them. An empty server value leaves the stored one untouched.
     * ceping.data.basic.user_info must be non-null, because it is dereferenced without checks.
     */
    public static void continueAssessment(Ceping ceping) {
        String location = ceping.data.basic.user_info.location;
        if (!TextUtils.isEmpty(location)) {
            Utils.putPreferencesValue("location", location);
        }
        String phone = ceping.data.basic.user_info.phone_number;
        if (!TextUtils.isEmpty(phone)) {
            Utils.putPreferencesValue("phone", phone);
        }
        String diviision = ceping.data.basic.user_info.division;
        if (!TextUtils.isEmpty(diviision)) {
            Utils.putPreferencesValue("division", diviision);
        }
        String institute = ceping.data.basic.user_info.institute;
        if (!TextUtils.isEmpty(institute)) {
            Utils.putPreferencesValue("institute", institute);
        }
    }

    /**
     * Returns the first non-gaokao ceping, in list order, that can be resumed. A null or empty
     * list, or no match, gives null.
     */
    public static Ceping getContinueFosCeping(List<Ceping> ceping) {
        if (ceping != null && ceping.size() > 0) {
            for (Ceping tem : ceping) {
                if (!isGaoKao(tem)) {
                    // only assessments modified within the last 60 days can be continued
                    boolean isWithinRegardTime = ((System.currentTimeMillis() - Utils.getAssessmentTimeLong(tem.modified)) <= 5184000000L);
                    // The 60-day limit is 60 × 24 × 3600 × 1000 = 5,184,000,000 ms. A ceping
                    // modified 61 days ago is 5,270,400,000 ms old and is skipped.
                    boolean isBasicCompleted = tem.data != null && tem.data.basic != null && tem.data.basic.is_completed;
                    boolean isInterestCompleted = tem.data != null && tem.data.interest != null && tem.data.interest.is_completed;
                    // Only the shape where interest is done but basic is not counts as resumable
                    // here.
                    if (isWithinRegardTime && !isBasicCompleted && isInterestCompleted) {
                        return tem;
                    }
                }

            }
        }
        return null;
    }

    /**
     * Relies on newest-first order. Returns the first ceping whose basic section exists and which
     * is complete for its kind: gaokao through isGaoKaoCompleted, anything else through
     * isFosCompleted. Incomplete ones are skipped, not returned.
     */
    public static Ceping getLatestSuccessCeping(List<Ceping> ceping) {
        if (ceping != null && ceping.size() > 0) {
            for (Ceping tem : ceping) {
                if (tem.data != null && tem.data.basic != null) {
                    if (isGaoKao(tem)) { // GaoKao
                        if (!isGaoKaoCompleted(tem)) {
                            continue;
                        }
                    } else { // FOS
                        if (!isFosCompleted(tem)) {
                            continue;
                        }
                    }
                    return tem;
                }
            }
        }
        return null;
    }

    /**
     * First gaokao ceping in list order, whether or not it is complete.
     */
    public static Ceping getLatestGaoKaoCeping(List<Ceping> ceping) {
        if (ceping != null && ceping.size() > 0) {
            for (Ceping tem : ceping) {
                if (isGaoKao(tem)) {
                    return tem;
                }
            }
        }
        return null;
    }

    /**
     * Only the exact string "gaokao" matches. A null or different kind counts as not gaokao, so
     * getLatestSuccessCeping judges such a ceping by the FOS rules.
     */
    public static boolean isGaoKao(Ceping ceping) {
        return ceping != null && ceping.data != null && ceping.data.basic != null
                && ceping.data.basic.kind != null && ceping.data.basic.kind.equals("gaokao");
    }

    /**
     * Complete only when the basic, gaokao and interest sections all exist and are marked
     * completed.
     */
    public static boolean isGaoKaoCompleted(Ceping ceping) {
        boolean result = (ceping != null) && (ceping.data != null);
        if (result) {
            boolean basic = ceping.data.basic != null && ceping.data.basic.is_completed;
            boolean personal = ceping.data.gaokao != null && ceping.data.gaokao.is_completed;
            boolean cognition = ceping.data.interest != null && ceping.data.interest.is_completed;
            return basic && personal && cognition;
        }
        return false;
    }

    /**
     * True when basic is done and interest is not, whatever the gaokao section's state. Once
     * interest is done, the ceping no longer counts here.
     */
    public static boolean isGaoKaoContinute(Ceping ceping) {
        boolean result = (ceping != null) && (ceping.data != null);
        if (result) {
            boolean basic = ceping.data.basic != null && ceping.data.basic.is_completed;
            boolean cognition = ceping.data.interest != null && ceping.data.interest.is_completed;
            return basic && !cognition;
        }
        return false;
    }

    /**
     * Complete only when all six sections exist and are marked completed. A single missing section
     * makes it false.
     */
    public static boolean isFosCompleted(Ceping ceping) {
        boolean result = (ceping != null) && (ceping.data != null);
        if (result) {
            boolean basic = ceping.data.basic != null && ceping.data.basic.is_completed;
            boolean interest = ceping.data.interest != null && ceping.data.interest.is_completed;
            boolean skill = ceping.data.skill != null && ceping.data.skill.is_completed;
            boolean knowledge = ceping.data.knowledge != null && ceping.data.knowledge.is_completed;
            boolean certificates = ceping.data.certificate != null
                    && ceping.data.certificate.is_completed;
            boolean career = ceping.data.ability != null && ceping.data.ability.is_completed;
            return basic && interest && skill && knowledge && certificates && career;
        }
        return false;
    }

    /**
     * Sorts the given list in place and returns that same list. A null or empty list returns null
     * rather than an empty list, so callers must check.
     */
    public static List<Ceping> sortCeping(List<Ceping> cepingList) {
        if (cepingList != null && cepingList.size() > 0) {
            Collections.sort(cepingList, new AssessmentCepingNewestFirst());
            return cepingList;
        }
        return null;
    }

    /**
     * A null key gives the top-level certification map. "arts_key" or "language_key" gives a
     * sub-group map, and any other key gives null.
     */
    public static Map<String, Integer> getCertificationsMap(String groupKey) {
        return groupKey == null ? CERTIFICATIONS_ALL_GROUP_RESOURCES : CERTIFICATIONS_GROUP_RESOURCES.get(groupKey);
    }

    /**
     * Maps a sub-group key back to its top-level key. Examples: "art_dance" gives "art",
     * "language_french" gives "language", and "sport" is returned unchanged. key must not be null.
     */
    public static String getCertificationsKey(String key) {
        return key.startsWith("art_") ? "art" : (key.startsWith("language_") ? "language" : key);
    }

    /**
     * Compares key against the localized label text, not a server key. The art label gives
     * "arts_key", the language-certification label gives "language_key", and anything else gives
     * null. key must not be null.
     */
    public static String getNextGroupKey(String key, Context context) {
        return key.equals(context.getString(R.string.art)) ? "arts_key" : (key.equals(context
                .getString(R.string.language_certification)) ? "language_key" : null);
    }

    /**
     * A null key gives the first-level career map. A first-level key gives its second-level map,
     * and an unknown key gives null.
     */
    public static Map<String, Integer> getCareersMap(String key) {
        return key == null ? CAREERS_GROUP_RESOURCES : CAREERS_SECOND_GROUP_RESOURCES.get(key);
    }

    /**
     * Returns null for a null map, an empty key or a key the map lacks, so callers must handle
     * null before unboxing.
     */
    public static Integer getAssessmentBaseInfo(Map<String, Integer> map, String key) {
        return (map != null && !TextUtils.isEmpty(key)) ? map.get(key) : null;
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
    ASSESSMENT_AREA
  }

  public enum AssessmentType {
    FIELD_OF_STUDY,
    NCEE
  }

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
    NCEE_CONTINUE
  }

  public enum NumberValue {
    ZERO,
    ONE,
    TWO,
    THREE
  }
}
