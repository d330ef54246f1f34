/*
 * Wraps one Institute model from the API and turns its nested, often-null fields into values a
 * screen can show directly: strings with "" or null fallbacks, string and drawable resource ids,
 * percent strings, and lists filtered and sorted by ratio. The static maps translate between the
 * string-resource ids of filter and ranking labels and the codes the model uses. The static
 * helpers resolve a label by comparing its text in an Activity's resources with a given string.
 * Every instance getter reads the single wrapped json field on each call, and every graduation
 * getter goes through getGraduations, which picks one fixed year's entry. When built with GraphQL
 * errors, the constructor reports them once, tagged with the slug.
 */
package com.dorratec.android.dorratec.models;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.models.GraphQLError;
import com.dorratec.android.dorratec.api.models.Industry;
import com.dorratec.android.dorratec.api.models.Institute;
import com.dorratec.android.dorratec.api.models.Institute.China;
import com.dorratec.android.dorratec.api.models.Institute.FieldOfStudyItem;
import com.dorratec.android.dorratec.api.models.Institute.GraduationByDegreeAllFromFieldOfStudies;
import com.dorratec.android.dorratec.api.models.Institute.GraduationDistributionOfCountry;
import com.dorratec.android.dorratec.api.models.Institute.GraduationDistributionOfCustom;
import com.dorratec.android.dorratec.api.models.Institute.GraduationDistributionOfIndustry;
import com.dorratec.android.dorratec.api.models.Institute.GraduationDistributionOfInstitute;
import com.dorratec.android.dorratec.api.models.Institute.Graduations;
import com.dorratec.android.dorratec.api.models.Institute.Ranking;
import com.dorratec.android.dorratec.api.models.Kase;
import com.dorratec.android.dorratec.api.models.Link;
import com.dorratec.android.dorratec.api.models.Offer;
import com.dorratec.android.dorratec.api.models.Program;
import com.dorratec.android.dorratec.api.models.Program.InfoCostInState;
import com.dorratec.android.dorratec.api.models.Program.InfoCostOutOfState;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteType;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * An instance holds only the wrapped model and caches nothing. Filtered lists and maps are rebuilt
 * on every call, and getGraduations rescans the graduation list each time a graduation getter
 * runs, so repeated calls cost the same as the first.
 */
public class InstituteExtra {
    /**
     * Labels for the three field-of-study ranking keys. The values "global", "cn" and "applysq"
     * are exactly the strings getFieldOfStudyRankingFloat recognises; any other value there yields
     * null and so a rank of 0. ImmutableMap.of keeps the listed order when iterated, so a list of
     * these labels appears in this order.
     */
    public static final Map<Integer, String> INSTITUTE_RANK = ImmutableMap.of(R.string.institute_global_rank, "global",
            R.string.institute_cn_rank,
            "cn",
            R.string.institute_applysq_rank,
            "applysq");
    /**
     * Maps each overall ranking key to its title resource. Every key here has a matching branch in
     * getRankingFloat, so a key taken from this map and passed to getRanking reads a real ranking
     * field. Adding a ranking therefore needs both an entry here and a new branch there. The Guava
     * builder rejects duplicate keys when the map is built, so a repeated key fails during class
     * initialisation instead of silently overwriting an earlier entry.
     */
    public static final Map<String, Integer> INSTITUTE_RANKING_DESCRIPTION_MAP =
            ImmutableMap.<String, Integer> builder()
                    .put("qs", R.string.discover_ranking_qs_title)
                    .put("times", R.string.discover_ranking_times_title)
                    .put("arwu", R.string.institute_us_arwu_rank)
                    .put("usnews_global", R.string.discover_ranking_usnews_global)
                    .put("cn_zhuanke16", R.string.institute_rank_jr_college_rank)
                    .put("cn_china15", R.string.institute_cn_china15_rank)
                    .put("cn_zonghelei15", R.string.institute_cn_zonghelei15_rank)
                    .put("cn_ligonglei15", R.string.institute_cn_ligonglei15_rank)
                    .put("cn_caijinglei15", R.string.institute_cn_caijinglei15_rank)
                    .put("cn_shifanlei15", R.string.institute_cn_shifanlei15_rank)
                    .put("cn_yiyaolei15", R.string.institute_cn_yiyaolei15_rank)
                    .put("cn_zhengfalei15", R.string.institute_cn_zhengfalei15_rank)
                    .put("cn_yuyanlei15", R.string.institute_cn_yuyanlei15_rank)
                    .put("cn_nonglinlei15", R.string.institute_cn_nonglinlei15_rank)
                    .put("cn_minzulei15", R.string.institute_cn_minzulei15_rank)
                    .put("cn_yishulei15", R.string.institute_cn_yishulei15_rank)
                    .put("cn_tiyulei15", R.string.institute_cn_tiyulei15_rank)
                    .put("usnews", R.string.discover_ranking_usnews_title)
                    .put("usnews_liberal_arts_college", R.string.discover_ranking_usa_liberal_arts)
                    .put("usnews_school_engineering", R.string.discover_ranking_usa_engineering)
                    .put("usnews_school_law", R.string.discover_ranking_usa_law)
                    .put("usnews_school_business", R.string.discover_ranking_usa_business)
                    .put("usnews_school_medical_primary_care",
                            R.string.discover_ranking_usa_medical_primary_care)
                    .put("usnews_school_medical_research", R.string.discover_ranking_usa_medical_research)
                    .put("usnews_school_fine_arts", R.string.discover_ranking_usa_fine_arts)
                    .build();
    /**
     * Maps a category label resource to the string-array resource listing that category's kinds;
     * getInstituteKind walks it by label text. Both Chinese labels share institute_cn_ugrd_kind.
     * The Canada and UK labels have no entry, so matching either of them in getInstituteKind
     * returns 0.
     */
    static final Map<Integer, Integer> INSTITUTE_KIND = ImmutableMap.<Integer, Integer> builder()
            .put(R.string.institute_cn_ugrd, R.array.institute_cn_ugrd_kind)
            .put(R.string.institute_cn_college, R.array.institute_cn_ugrd_kind)
            .put(R.string.institute_us_univ, R.array.institute_us_univ_kind)
            .put(R.string.institute_eu_univ, R.array.institute_eu_univ_kind)
            .put(R.string.institute_oa_univ, R.array.institute_oa_univ_kind)
            .put(R.string.institute_as_univ, R.array.institute_as_univ_kind)
            .put(R.string.institute_other_univ, R.array.institute_other_univ_kind)
            .build();
    /**
     * Turns a region label into the comma-separated country codes the region covers, read through
     * getInstituteValue. Values may repeat, as both Chinese labels yield "cn"; only keys must be
     * unique. Example: the text of institute_oa_univ resolves to "au,nz".
     */
    public static final Map<Integer, String> INSTITUTE_COUNTRY = ImmutableMap
            .<Integer, String> builder()
            .put(R.string.institute_cn_ugrd, "cn")
            .put(R.string.institute_cn_college, "cn")
            .put(R.string.institute_us_univ, "us")
            .put(R.string.institute_ca_univ, "ca")
            .put(R.string.institute_eu_univ,
                    "at,be,cy,cz,dk,ee,fi,fr,de,hu,is,ie,il,it,nl,no,pl,pt,ru,es,se,ch")
            .put(R.string.institute_uk_univ, "uk")
            .put(R.string.institute_as_univ, "hk,in,id,jp,kz,lb,my,mn,ph,sa,sg,kr,tw,th,tr,ae,ge")
            .put(R.string.institute_oa_univ, "au,nz")
            .put(R.string.institute_other_univ, "ar,br,cl,co,eg,mx,pr,za,et")
            .build();
    /**
     * Goes the other way for getCountry: each key is a code or a comma-joined code list and the
     * value is the country or region label. getCountry picks the first key, in this insertion
     * order, whose text contains the model's code. So "fr" lands on the Europe list and returns
     * institute_eu_country, while a code found in no key, such as "br", gives "".
     */
    public static final Map<String, Integer> INSTITUTE_COUNTRY_VALUE = ImmutableMap
            .<String, Integer> builder()
            .put("cn", R.string.institute_cn_country)
            .put("us", R.string.institute_us_country)
            .put("ca", R.string.institute_ca_country)
            .put("at,be,cy,cz,dk,ee,fi,fr,de,hu,is,ie,il,it,nl,no,pl,pt,ru,es,se,ch",
                    R.string.institute_eu_country)
            .put("uk", R.string.institute_uk_country)
            .put("hk,in,id,jp,kz,lb,my,mn,ph,sa,sg,kr,tw,th,tr,ae,ge", R.string.institute_as_country)
            .put("au,nz", R.string.institute_oa_country)
            .build();

    /**
     * The four region labels for which isStateCountry returns true. Their per-country choices live
     * in INSTITUTE_STATE_COUNTRY_VALUE, whose keys carry the same eu, as, oa and other prefixes.
     */
    public static final List<Integer> INSTITUTE_STATE_COUNTRY_KEY = Arrays.asList(
            R.string.institute_eu_univ, R.string.institute_as_univ, R.string.institute_oa_univ,
            R.string.institute_other_univ);

    /**
     * Per-country label to code, plus one "all" entry per region holding a comma-joined list. It
     * is resolved through getInstituteValue like the other label maps, so the returned string may
     * be a single code or a list, and callers must accept both. Each key must be a distinct
     * resource id, or the builder throws at class initialisation.
     */
    public static final Map<Integer, String> INSTITUTE_STATE_COUNTRY_VALUE = ImmutableMap
            .<Integer, String> builder()
            .put(R.string.institute_eu_univ_all_europe,
                    "at,be,cy,cz,dk,ee,fi,fr,de,hu,is,ie,il,it,nl,no,pl,pt,ru,es,se,ch")
            .put(R.string.institute_eu_univ_austria, "at")
            .put(R.string.institute_eu_univ_belgium, "be")
            .put(R.string.institute_eu_univ_cyprus, "cy")
            .put(R.string.institute_eu_univ_czech_republic, "cz")
            .put(R.string.institute_eu_univ_denmark, "dk")
            .put(R.string.institute_eu_univ_estonia, "ee")
            .put(R.string.institute_eu_univ_finland, "fi")
            .put(R.string.institute_eu_univ_france, "fr")
            .put(R.string.institute_eu_univ_germany, "de")
            .put(R.string.institute_eu_univ_hungary, "hu")
            .put(R.string.institute_eu_univ_iceland, "is")
            .put(R.string.institute_eu_univ_ireland, "ie")
            .put(R.string.institute_eu_univ_israel, "il")
            .put(R.string.institute_eu_univ_italy, "it")
            .put(R.string.institute_eu_univ_netherlands, "nl")
            .put(R.string.institute_eu_univ_norway, "no")
            .put(R.string.institute_eu_univ_poland, "pl")
            .put(R.string.institute_eu_univ_portugal, "pt")
            .put(R.string.institute_eu_univ_russia, "ru")
            .put(R.string.institute_eu_univ_spain, "es")
            .put(R.string.institute_eu_univ_sweden, "se")
            .put(R.string.institute_eu_univ_switzerland, "ch")
            .put(R.string.institute_eu_univ_belarus, "by")
            .put(R.string.institute_eu_univ_lithuania, "lt")
            .put(R.string.institute_eu_univ_slovenia, "si")
            .put(R.string.institute_eu_univ_slovakia, "sk")
            .put(R.string.institute_eu_univ_bulgaria, "bg")
            .put(R.string.institute_eu_univ_latvia, "lv")
            .put(R.string.institute_eu_univ_croatia, "hr")
            .put(R.string.institute_eu_univ_romania, "ro")
            .put(R.string.institute_eu_univ_serbia, "rs")
            .put(R.string.institute_eu_univ_albania, "al")
            .put(R.string.institute_eu_univ_macedonia, "gr")
            .put(R.string.institute_eu_univ_bosnia_and_herzegovina, "ba")
            .put(R.string.institute_eu_univ_montenegro, "me")
            .put(R.string.institute_eu_univ_moldova, "md")
            .put(R.string.institute_as_univ_all_asia,
                    "hk,in,id,jp,kz,mm,lk,lb,my,mn,ph,sa,sg,kr,tw,th,tr,ae,ge")
            .put(R.string.institute_as_univ_hong_kong, "hk")
            .put(R.string.institute_as_univ_india, "in")
            .put(R.string.institute_as_univ_indonesia, "id")
            .put(R.string.institute_as_univ_japan, "jp")
            .put(R.string.institute_as_univ_kazakhstan, "kz")
            .put(R.string.institute_as_univ_myanmar, "mm")
            .put(R.string.institute_as_univ_sri_lanka, "lk")
            .put(R.string.institute_as_univ_lebanon, "lb")
            .put(R.string.institute_as_univ_malaysia, "my")
            .put(R.string.institute_as_univ_mongolia, "mn")
            .put(R.string.institute_as_univ_philippines, "ph")
            .put(R.string.institute_as_univ_saudi_arabia, "sa")
            .put(R.string.institute_as_univ_singapore, "sg")
            .put(R.string.institute_as_univ_korea, "kr")
            .put(R.string.institute_as_univ_taiwan, "tw")
            .put(R.string.institute_as_univ_thailand, "th")
            .put(R.string.institute_as_univ_turkey, "tr")
            .put(R.string.institute_as_univ_united_arab_emirates, "ae")
            .put(R.string.institute_as_univ_qatar, "qa")
            .put(R.string.institute_as_univ_iran, "ir")
            .put(R.string.institute_as_univ_oman, "om")
            .put(R.string.institute_as_univ_bahrain, "bh")
            .put(R.string.institute_as_univ_jordan, "jo")
            .put(R.string.institute_as_univ_iraq, "iq")
            .put(R.string.institute_as_univ_azerbaijan, "az")
            .put(R.string.institute_as_univ_kuwait, "ku")
            .put(R.string.institute_as_univ_pakistan, "pk")
            .put(R.string.institute_as_univ_bangladesh, "bd")
            .put(R.string.institute_as_univ_vietnam, "vn")
            .put(R.string.institute_as_univ_cambodia, "kh")
            .put(R.string.institute_as_univ_laos, "la")
            .put(R.string.institute_as_univ_brunei, "bn")
            .put(R.string.institute_as_univ_east_timor, "tl")
            .put(R.string.institute_as_univ_afghanistan, "af")
            .put(R.string.institute_as_univ_nepal, "np")
            .put(R.string.institute_as_univ_maldives, "mv")
            .put(R.string.institute_as_univ_bhutan, "bt")
            .put(R.string.institute_as_univ_yemen, "ye")
            .put(R.string.institute_as_univ_syria, "sy")
            .put(R.string.institute_as_univ_palestine, "bl")
            .put(R.string.institute_as_univ_uzbekistan, "uz")
            .put(R.string.institute_as_univ_turkmenistan, "tm")
            .put(R.string.institute_as_univ_kyrgyzstan, "kg")
            .put(R.string.institute_as_univ_ajikistan, "tj")
            .put(R.string.institute_as_univ_armenia, "am")
            .put(R.string.institute_as_univ_georgia, "ge")
            .put(R.string.institute_oa_univ_all_oceania, "au,nz")
            .put(R.string.institute_oa_univ_australia, "au")
            .put(R.string.institute_oa_univ_new_zealand, "nz")
            .put(R.string.institute_other_univ_argentina, "ar")
            .put(R.string.institute_other_univ_brazil, "br")
            .put(R.string.institute_other_univ_chile, "cl")
            .put(R.string.institute_other_univ_colombia, "co")
            .put(R.string.institute_other_univ_egypt, "eg")
            .put(R.string.institute_other_univ_mexico, "mx")
            .put(R.string.institute_other_univ_puerto_rico, "pr")
            .put(R.string.institute_other_univ_south_africa, "za")
            .put(R.string.institute_other_univ_ethiopia, "et")
            .build();
    /**
     * Province and US-state labels mapped to the Chinese text of each place name, which is the
     * value handed on when getInstituteValue resolves a location label through this map. Chinese
     * provinces and US states share one map, so one lookup serves both kinds of location filter.
     */
    public static final Map<Integer, String> INSTITUTE_STATE_VALUE = ImmutableMap
            .<Integer, String> builder()
            .put(R.string.institute_cn_beijing, "北京")
            .put(R.string.institute_cn_tianjin, "天津")
            .put(R.string.institute_cn_shanghai, "上海")
            .put(R.string.institute_cn_chongqing, "重庆")
            .put(R.string.institute_cn_hebei, "河北")
            .put(R.string.institute_cn_henan, "河南")
            .put(R.string.institute_cn_yunnan, "云南")
            .put(R.string.institute_cn_liaoning, "辽宁")
            .put(R.string.institute_cn_heilongjiang, "黑龙江")
            .put(R.string.institute_cn_hunan, "湖南")
            .put(R.string.institute_cn_anhui, "安徽")
            .put(R.string.institute_cn_shandong, "山东")
            .put(R.string.institute_cn_xinjiang, "新疆")
            .put(R.string.institute_cn_jiangsu, "江苏")
            .put(R.string.institute_cn_zhejiang, "浙江")
            .put(R.string.institute_cn_jiangxi, "江西")
            .put(R.string.institute_cn_hubei, "湖北")
            .put(R.string.institute_cn_guangxi, "广西")
            .put(R.string.institute_cn_gansu, "甘肃")
            .put(R.string.institute_cn_shanxi, "山西")
            .put(R.string.institute_cn_nemenggu, "内蒙古")
            .put(R.string.institute_cn_shanxi_province, "陕西")
            .put(R.string.institute_cn_jilin, "吉林")
            .put(R.string.institute_cn_fujian, "福建")
            .put(R.string.institute_cn_guizhou, "贵州")
            .put(R.string.institute_cn_guangdong, "广东")
            .put(R.string.institute_cn_qinghai, "青海")
            .put(R.string.institute_cn_xizang, "西藏")
            .put(R.string.institute_cn_sichuan, "四川")
            .put(R.string.institute_cn_ningxia, "宁夏")
            .put(R.string.institute_cn_hainan, "海南")
            .put(R.string.institute_us_univ_alabama, "阿拉巴马州")
            .put(R.string.institute_us_univ_alaska, "阿拉斯加州")
            .put(R.string.institute_us_univ_arizona, "阿利桑那州")
            .put(R.string.institute_us_univ_arkansas, "阿肯色州")
            .put(R.string.institute_us_univ_california, "加利福尼亚州")
            .put(R.string.institute_us_univ_colorado, "科罗拉多州")
            .put(R.string.institute_us_univ_connecticut, "康涅狄格州")
            .put(R.string.institute_us_univ_delaware, "特拉华州")
            .put(R.string.institute_us_univ_florida, "佛罗里达州")
            .put(R.string.institute_us_univ_georgia, "乔治亚州")
            .put(R.string.institute_us_univ_hawaii, "夏威夷州")
            .put(R.string.institute_us_univ_idaho, "爱达荷州")
            .put(R.string.institute_us_univ_illinois, "伊利诺斯州")
            .put(R.string.institute_us_univ_indiana, "印第安纳州")
            .put(R.string.institute_us_univ_iowa, "爱荷华州")
            .put(R.string.institute_us_univ_kansas, "堪萨斯州")
            .put(R.string.institute_us_univ_kentucky, "肯塔基州")
            .put(R.string.institute_us_univ_louisiana, "路易斯安那州")
            .put(R.string.institute_us_univ_maine, "缅因州")
            .put(R.string.institute_us_univ_maryland, "马里兰州")
            .put(R.string.institute_us_univ_massachusetts, "马萨诸塞州")
            .put(R.string.institute_us_univ_michigan, "密歇根州")
            .put(R.string.institute_us_univ_minnesota, "明尼苏达州")
            .put(R.string.institute_us_univ_mississippi, "密西西比州")
            .put(R.string.institute_us_univ_missouri, "密苏里州")
            .put(R.string.institute_us_univ_montana, "蒙大拿州")
            .put(R.string.institute_us_univ_nebraska, "内布拉斯加州")
            .put(R.string.institute_us_univ_nevada, "内华达州")
            .put(R.string.institute_us_univ_new_hampshire, "新罕布什尔州")
            .put(R.string.institute_us_univ_new_jersey, "新泽西州")
            .put(R.string.institute_us_univ_new_mexico, "新墨西哥州")
            .put(R.string.institute_us_univ_new_york, "纽约州")
            .put(R.string.institute_us_univ_north_carolina, "北卡罗来纳州")
            .put(R.string.institute_us_univ_north_dakota, "北达科他州")
            .put(R.string.institute_us_univ_ohio, "俄亥俄州")
            .put(R.string.institute_us_univ_oklahoma, "俄克拉荷马州")
            .put(R.string.institute_us_univ_oregon, "俄勒冈州")
            .put(R.string.institute_us_univ_pennsylvania, "宾夕法尼亚州")
            .put(R.string.institute_us_univ_rhode_island, "罗得岛州")
            .put(R.string.institute_us_univ_south_carolina, "南卡罗来纳州")
            .put(R.string.institute_us_univ_south_dakota, "南达科他州")
            .put(R.string.institute_us_univ_tennessee, "田纳西州")
            .put(R.string.institute_us_univ_texas, "得克萨斯州")
            .put(R.string.institute_us_univ_utah, "犹他州")
            .put(R.string.institute_us_univ_vermont, "佛蒙特州")
            .put(R.string.institute_us_univ_virginia, "弗吉尼亚州")
            .put(R.string.institute_us_univ_washington, "华盛顿州")
            .put(R.string.institute_us_univ_west_virginia, "西弗吉尼亚州")
            .put(R.string.institute_us_univ_wisconsin, "威斯康辛州")
            .put(R.string.institute_us_univ_wyoming, "怀俄明州")
            .build();
    /**
     * Maps a ranking-type label to the key used to read that ranking. Most keys are read by
     * getRanking. "global" and "cn" exist only as field-of-study keys and give 0 from getRanking,
     * because getRankingFloat has no branch for them. "applysq" is handled by both getRanking and
     * getFieldOfStudyRanking. The three by-major labels must therefore be routed to the
     * field-of-study path to get their values.
     */
    public static final Map<Integer, String> INSTITUTE_RANKING = ImmutableMap
            .<Integer, String> builder()
            .put(R.string.institute_rank_ugrd_rank, "cn_china15")
            .put(R.string.institute_rank_jr_college_rank, "cn_zhuanke16")
            .put(R.string.institute_rank_of_comprehensive_univ, "cn_zonghelei15")
            .put(R.string.institute_rank_of_engineering_univ, "cn_ligonglei15")
            .put(R.string.institute_rank_of_financial_univ, "cn_caijinglei15")
            .put(R.string.institute_rank_of_normal_univ, "cn_shifanlei15")
            .put(R.string.institute_rank_of_medical_univ, "cn_yiyaolei15")
            .put(R.string.institute_rank_of_political_univ, "cn_zhengfalei15")
            .put(R.string.institute_rank_of_linguistic_univ, "cn_yuyanlei15")
            .put(R.string.institute_rank_of_agricultural_univ, "cn_nonglinlei15")
            .put(R.string.institute_rank_of_folk_univ, "cn_minzulei15")
            .put(R.string.institute_rank_of_arts_univ, "cn_yishulei15")
            .put(R.string.institute_rank_of_sports_univ, "cn_tiyulei15")
            .put(R.string.institute_rank_qs, "qs")
            .put(R.string.institute_rank_times, "times")
            .put(R.string.institute_rank_arwu, "arwu")
            .put(R.string.institute_rank_us_news_global, "usnews_global")
            .put(R.string.institute_rank_us_news_national, "usnews")
            .put(R.string.institute_rank_by_major_world, "global")
            .put(R.string.institute_rank_by_major, "cn")
            .put(R.string.institute_rank_by_major_us, "applysq")
            .put(R.string.institute_rank_liberal_arts_college, "usnews_liberal_arts_college")
            .put(R.string.institute_rank_engineering_schools, "usnews_school_engineering")
            .put(R.string.institute_rank_law_schools, "usnews_school_law")
            .put(R.string.institute_rank_business_schools, "usnews_school_business")
            .put(R.string.institute_rank_medical_schools_primary_care,
                    "usnews_school_medical_primary_care")
            .put(R.string.institute_rank_medical_schools_research, "usnews_school_medical_research")
            .put(R.string.institute_rank_fine_arts_schools, "usnews_school_fine_arts")
            .build();
    /**
     * basicName keys, as taken by getRankBasicName and getFieldOfStudyRanking, mapped to their
     * labels. getRankBasicName reads this map with a 0 fallback for unknown keys.
     */
    static final Map<String, Integer> INSTITUTE_RANK_BASIS_NAME = ImmutableMap
            .<String, Integer> builder()
            .put("natural_sciences", R.string.institute_sciences)
            .put("engineering_and_technology", R.string.institute_engineering)
            .put("agriculture_category", R.string.institute_agronomy)
            .put("medicine_category", R.string.institute_medicine)
            .put("business_and_management", R.string.institute_economy_and_management)
            .put("social_sciences", R.string.institute_sociology)
            .put("arts_and_humanities", R.string.institute_humanities_and_arts)
            .build();
    /**
     * Chinese degree text for the two Chinese category labels. Only these two labels have an
     * entry, so get on any other label yields null.
     */
    public static final Map<Integer, String> INSTITUTE_CHINA_DEGREE = ImmutableMap.of(
            R.string.institute_cn_ugrd, "本科",
            R.string.institute_cn_college, "专科");
    /**
     * Label for each diversity group. The keys are exactly the five strings
     * getForeignStudentDiversity can put into its map, including the computed "other", so every
     * key of that result has a label here.
     */
    public static final Map<String, Integer> FOREIGN_INSTITUTE_STUDENT_DIVERSITY_NAME = ImmutableMap
            .of(
                    "asian", R.string.foreign_institute_student_diversity_asian,
                    "black", R.string.foreign_institute_student_diversity_black,
                    "hispanic", R.string.foreign_institute_student_diversity_hispanic,
                    "white", R.string.foreign_institute_student_diversity_white,
                    "other", R.string.foreign_institute_student_diversity_other);
    /**
     * Colour for each diversity group, keyed like the name map above, so a chart can fetch both
     * label and colour with the same key.
     */
    public static final Map<String, Integer> FOREIGN_INSTITUTE_STUDENT_DIVERSITY_COLOR = ImmutableMap
            .of(
                    "asian", R.color.blue_color,
                    "black", R.color.foreign_diversity_black,
                    "hispanic", R.color.foreign_diversity_hispanic,
                    "white", R.color.foreign_diversity_white,
                    "other", R.color.foreign_diversity_other);
    /**
     * Colour for each destination label. The keys are the four string ids getEmploymentSituation
     * uses, including the remainder row institute_graduation_other, so each slice of that map has
     * a colour.
     */
    public static final Map<Integer, Integer> JOB_COLOR = ImmutableMap.of(
            R.string.institute_graduation_employment, R.color.blue_color,
            R.string.institute_graduation_domestic_postgraduate, R.color.foreign_diversity_black,
            R.string.institute_graduation_study_abroad, R.color.foreign_diversity_white,
            R.string.institute_graduation_other, R.color.foreign_diversity_other);
    /**
     * The wrapped model; null marks an empty wrapper, as isEmpty reports. Most getters check it,
     * but getId, getName and getSlug dereference it directly, so callers may only use those three
     * on a non-empty wrapper.
     */
    Institute json;
    private String emptyData = "N/A";

    /**
     * Delegates with no error list, so nothing is reported.
     */
    public InstituteExtra(Institute json) {
        this(json, null);
    }

    public InstituteExtra(Institute json, List<GraphQLError> graphQLError) {
        // Assigned before the report below because getSlug reads json. The isEmpty check means
        // getSlug is only called on a present model; errors for a null model are reported with a
        // null slug.
        this.json = json;
        if (graphQLError != null) {
            Utils.sendGraphQLError(graphQLError, isEmpty() ? null : getSlug());
        }
    }

    /**
     * Picks the display name in priority order: a non-empty custom string, then the cn entry of
     * the localized name from the wikipedia data, then the slug, then "". Only the containers on
     * the second path are null-checked. When they exist but the cn entry is null, the result is
     * null rather than falling through to the slug.
     */
    public static String getCompanyName(GraduationDistributionOfInstitute companies) {
        return !TextUtils.isEmpty(companies.custom) ? companies.custom : companies.data != null
                && companies.data.wikipedia != null && companies.data.wikipedia.localizedName != null ?
                companies.data.wikipedia.localizedName.cn :
                !TextUtils.isEmpty(companies.slug) ? companies.slug : "";

    }

    private Float getFieldOfStudyRankingFloat(String basicName, String rankingI) {
        // Backs getFieldOfStudyRanking. It looks up the item for basicName in json.fieldOfStudy,
        // then reads whichever of its three ranking fields rankingI names. It returns null when
        // the wrapper is empty, when the map, the item or its ranking is missing, or when rankingI
        // is not "global", "cn" or "applysq".
        Float result = null;
        if (!isEmpty() && json.fieldOfStudy != null && rankingI != null) {
            FieldOfStudyItem fieldOfStudyItem = json.fieldOfStudy.get(basicName);
            if (fieldOfStudyItem != null && fieldOfStudyItem.ranking != null) {
                if (rankingI.equals("global")) {
                    result = fieldOfStudyItem.ranking.global;
                } else if (rankingI.equals("cn")) {
                    result = fieldOfStudyItem.ranking.cn;
                } else if (rankingI.equals("applysq")) {
                    result = fieldOfStudyItem.ranking.applysq;
                }
            }
        }
        return result;
    }

    public static String getFosName(GraduationByDegreeAllFromFieldOfStudies fieldOfStudies) {
        // Same priority scheme as getCompanyName: custom text, then data.name.cn, then the raw
        // key, then "". As there, a present name object with a null cn value yields null.
        return !TextUtils.isEmpty(fieldOfStudies.custom) ? fieldOfStudies.custom : fieldOfStudies.data != null &&
                fieldOfStudies.data.name != null ?
                fieldOfStudies.data.name.cn :
                !TextUtils.isEmpty(fieldOfStudies.key) ? fieldOfStudies.key : "";

    }

    //获取2016年的去向
    private Graduations getGraduations() {
        // Returns the first graduation entry whose year equals the fixed year tested below, and
        // null when none matches or the list is missing. Every graduation getter starts here and
        // treats null as no data, so a model holding only other years yields null, 0 or empty
        // results from all of them.
        if (json != null && json.graduations != null) {
            for (Graduations graduations : json.graduations) {
                if (graduations.year == 2016) {
                    return graduations;
                }

            }
        }
        return null;
    }

    public static String getIndustryName(GraduationDistributionOfIndustry industry) {
        // Same priority scheme for industries: custom text, then data.name.cn, then the key, then
        // "".
        return !TextUtils.isEmpty(industry.custom) ? industry.custom : industry.data != null
                && industry.data.name != null ? industry.data.name.cn :
                !TextUtils.isEmpty(industry.key) ? industry.key : "";
    }

    //院校分类
    public static int getInstituteKind(Activity activity, String slugKind) {
        // Finds the kind array for a category by comparing the text of each INSTITUTE_KIND key,
        // read from the activity's resources in the current locale, with slugKind. The first match
        // wins and its array resource id is returned. The result is 0 for null or empty input, a
        // null activity, or no match, so slugKind must be the displayed label text, not a code.
        // Example: the text of institute_cn_college yields institute_cn_ugrd_kind.
        int institute_kind = 0;
        if (!TextUtils.isEmpty(slugKind) && activity != null) {
            for (Map.Entry<Integer, Integer> entry : INSTITUTE_KIND.entrySet()) {
                // The comparison is exact and case-sensitive, so any difference in spacing or case
                // between slugKind and the resource text means no match and a result of 0.
                if (entry != null && entry.getKey() != null && activity.getResources()
                                .getString(entry.getKey())
                                .equals(slugKind)) {
                    institute_kind = entry.getValue();
                    break;
                }
            }
        }
        return institute_kind;
    }

    public static String getInstituteName(InstituteApi.InstituteJson institute) {
        // Returns an empty string for a null institute, a null slug or the placeholder slug
        // "empty". Otherwise it prefers the locale-specific wikipedia name chosen by
        // Utils.getCurrentLocaleValue when that map has entries. It falls back to the plain name,
        // which may itself be null.
        String instituteName = "";
        if (institute != null && institute.slug != null && !institute.slug.equals("empty")) {
            if (institute.wikipedia != null) {
                if (institute.wikipedia.name != null && institute.wikipedia.name.size() > 0) {
                    instituteName = Utils.getCurrentLocaleValue(institute.wikipedia.name);
                }
            }
            if (TextUtils.isEmpty(instituteName)) {
                instituteName = institute.name;
            }
        }
        return instituteName;

    }

    public static String getInstituteName(Institute institute) {
        // Unlike the InstituteJson overload, this one applies no slug check. It uses
        // localizedName.localized() and falls back to name when that value is null or empty.
        String instituteName = "";
        if (institute == null) {
            return instituteName;
        }
        if (institute.wikipedia != null) {
            if (institute.wikipedia.localizedName != null) {
                instituteName = institute.wikipedia.localizedName.localized();
            }
        }
        if (TextUtils.isEmpty(instituteName)) {
            instituteName = institute.name;
        }
        return instituteName;
    }

    public static InstituteType getInstituteType(boolean isChina) {
        return isChina ? InstituteType.CHINA : InstituteType.FOREIGN;
    }

    public static String getInstituteValue(Activity activity, String slugLocation,
            Map<Integer, String> slugLocationMap) {
        // Generic form of getInstituteKind for any label-to-string map such as INSTITUTE_COUNTRY,
        // INSTITUTE_STATE_VALUE or INSTITUTE_STATE_COUNTRY_VALUE. It returns the value of the
        // first entry whose label text equals slugLocation. Unlike getInstituteKind it returns
        // null, not zero, when input is missing or nothing matches. Example: the text of
        // institute_as_univ in INSTITUTE_COUNTRY yields the Asia code list.
        String institute_country = null;
        if (!TextUtils.isEmpty(slugLocation) && slugLocationMap != null && activity != null) {
            for (Map.Entry<Integer, String> entry : slugLocationMap.entrySet()) {
                if (entry != null && entry.getKey() != null && activity.getResources()
                                .getString(entry.getKey())
                                .equals(slugLocation)) {
                    institute_country = entry.getValue();
                    break;
                }
            }
        }
        return institute_country;
    }

    public static int getRankBasicName(String basicName) {
        // 0 is the sentinel for "no label resource" and is returned for null, empty or unknown
        // keys. Example: "medicine_category" yields institute_medicine.
        int productivityName = 0;
        if (!TextUtils.isEmpty(basicName)) {
            Integer basicNameInt = INSTITUTE_RANK_BASIS_NAME.get(basicName);
            productivityName = basicNameInt == null ? 0 : basicNameInt;
        }
        return productivityName;
    }

    private Float getRankingFloat(String rankingI) {
        // Dispatches on the ranking key by string comparison, each branch reading one field of
        // json.ranking. The accepted keys are the INSTITUTE_RANKING_DESCRIPTION_MAP keys plus
        // "applysq". It returns null when the wrapper or its ranking is absent, when rankingI is
        // null, or when the key has no branch; getRanking turns each such null into 0.
        Float result = null;
        if (!isEmpty() && json.ranking != null && rankingI != null) {
            if (rankingI.equals("applysq")) {
                result = json.ranking.applysq;
            } else if (rankingI.equals("arwu")) {
                result = json.ranking.arwu;
            } else if (rankingI.equals("cn_zhuanke16")) {
                result = json.ranking.cnZhuanke16;
            } else if (rankingI.equals("cn_caijinglei15")) {
                result = json.ranking.cnCaijinglei15;
            } else if (rankingI.equals("cn_china15")) {
                result = json.ranking.cnChina15;
            } else if (rankingI.equals("cn_ligonglei15")) {
                result = json.ranking.cnLigonglei15;
            } else if (rankingI.equals("cn_minzulei15")) {
                result = json.ranking.cnMinzulei15;
            } else if (rankingI.equals("cn_nonglinlei15")) {
                result = json.ranking.cnNonglinlei15;
            } else if (rankingI.equals("cn_shifanlei15")) {
                result = json.ranking.cnShifanlei15;
            } else if (rankingI.equals("cn_tiyulei15")) {
                result = json.ranking.cnTiyulei15;
            } else if (rankingI.equals("cn_yishulei15")) {
                result = json.ranking.cnYishulei15;
            } else if (rankingI.equals("cn_yiyaolei15")) {
                result = json.ranking.cnYiyaolei15;
            } else if (rankingI.equals("cn_yuyanlei15")) {
                result = json.ranking.cnYuyanlei15;
            } else if (rankingI.equals("cn_zhengfalei15")) {
                result = json.ranking.cnZhengfalei15;
            } else if (rankingI.equals("cn_zonghelei15")) {
                result = json.ranking.cnZonghelei15;
            } else if (rankingI.equals("qs")) {
                result = json.ranking.qs;
            } else if (rankingI.equals("times")) {
                result = json.ranking.times;
            } else if (rankingI.equals("usnews")) {
                result = json.ranking.usnews;
            } else if (rankingI.equals("usnews_global")) {
                result = json.ranking.usnewsGlobal;
            } else if (rankingI.equals("usnews_liberal_arts_college")) {
                result = json.ranking.usnewsLiberalArtsCollege;
            } else if (rankingI.equals("usnews_school_business")) {
                result = json.ranking.usnewsSchoolBusiness;
            } else if (rankingI.equals("usnews_school_engineering")) {
                result = json.ranking.usnewsSchoolEngineering;
            } else if (rankingI.equals("usnews_school_fine_arts")) {
                result = json.ranking.usnewsSchoolFineArts;
            } else if (rankingI.equals("usnews_school_law")) {
                result = json.ranking.usnewsSchoolLaw;
            } else if (rankingI.equals("usnews_school_medical_primary_care")) {
                result = json.ranking.usnewsSchoolMedicalPrimaryCare;
            } else if (rankingI.equals("usnews_school_medical_research")) {
                result = json.ranking.usnewsSchoolMedicalResearch;
            }
        }
        return result;
    }

    public static boolean isChina(String slugCountry) {
        // Only the exact lowercase code "cn" counts; null and "CN" both give false.
        return slugCountry != null && slugCountry.equals("cn");
    }

    //判断是否GROUP-GLOBAL的院校
    public static boolean isKindGroupGlobal(Activity activity, String instituteKind) {
        // A null or empty kind counts as global and returns true. Otherwise the result is true
        // only if the kind equals one of the strings in the institute_univ_all array. activity is
        // dereferenced only on that second path, so it must be non-null whenever instituteKind has
        // text.
        boolean result = true;
        if (!TextUtils.isEmpty(instituteKind)) {
            result = false;
            String[] instituteAll = activity.getResources()
                    .getStringArray(R.array.institute_univ_all);
            for (String aInstituteAll : instituteAll) {
                if (instituteKind.equals(aInstituteAll)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean isStateCountry(Activity activity, String instituteKind) {
        // True only when instituteKind equals the current-locale text of one of the four
        // INSTITUTE_STATE_COUNTRY_KEY labels. A null activity or an empty kind gives false.
        boolean result = false;
        if (!TextUtils.isEmpty(instituteKind) && activity != null) {
            // Walks the keys in list order; the first equal label ends the loop.
            for (Integer key : INSTITUTE_STATE_COUNTRY_KEY) {
                if (activity.getResources().getString(key).equals(instituteKind)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public Float getAcceptanceRate() {
        // 0.0f stands for both a missing rate and a real rate of zero, so callers cannot tell the
        // two apart.
        if (json == null || json.undergradProgram == null || json.undergradProgram.info == null || json.undergradProgram.info.acceptanceRate == null) {
            return 0.0f;
        }
        return json.undergradProgram.info.acceptanceRate;
    }

    public String getAddress() {
        // Like the other plain text getters that end in an "" branch, any missing link in the
        // chain yields "" rather than null.
        if (!isEmpty() && json.info != null && json.info.address != null) {
            return json.info.address;
        } else {
            return "";
        }
    }

    public String getAdmissionAddress() {
        // Returns "" only when the wrapper or the gaokao block is missing. A present block with no
        // office address still returns null, and the phone and website getters below behave the
        // same way.
        if (!isEmpty() && json.gaokao != null) {
            return json.gaokao.admissionOfficeAddress;
        }
        return "";
    }

    public String getAdmissionPhone() {
        if (!isEmpty() && json.gaokao != null) {
            return json.gaokao.admissionOfficePhone;
        }
        return "";
    }

    public String getAdmissionWebsite() {
        if (!isEmpty() && json.gaokao != null) {
            return json.gaokao.admissionOfficeWebsite;
        }
        return "";
    }

    public List<GraduationDistributionOfCustom> getAllDegreeArea() {
        Graduations graduation = getGraduations();
        // Returns the model's own list, not a copy, and null rather than an empty list, so null is
        // the single no-data signal. Changes a caller makes to the returned list reach the model.
        return graduation != null && graduation.employment != null
                && graduation.employment.allDegrees != null
                && graduation.employment.allDegrees.to != null
                && graduation.employment.allDegrees.to.districts != null
                && graduation.employment.allDegrees.to.districts.size() != 0 ?
                graduation.employment.allDegrees.to.districts :
                null;
    }

    public List<GraduationDistributionOfInstitute> getAllDegreeCompanies() {
        // Builds a new list of companies with a positive graduate number and sorts it by ratio,
        // largest first. Filtering uses number but ordering uses ratio, so a company with
        // graduates and a zero ratio sorts last. The result is null when there is no source data,
        // and may be an empty list when every number is 0 or less.
        Graduations graduation = getGraduations();
        List<GraduationDistributionOfInstitute> result = null;
        if (graduation != null && graduation.employment != null &&
                graduation.employment.allDegrees != null && graduation.employment.allDegrees.to != null
                && graduation.employment.allDegrees.to.companies != null
                && graduation.employment.allDegrees.to.companies.size() != 0) {
            result = new ArrayList<>();
            for (GraduationDistributionOfInstitute company : graduation.employment.allDegrees.to.companies) {
                if (company.number > 0) {
                    result.add(company);

                }
            }
            //排序
            Collections.sort(result,
                    new Comparator<GraduationDistributionOfInstitute>() {
                        public int compare(GraduationDistributionOfInstitute companies1,
                                GraduationDistributionOfInstitute companies2) {
                            // Descending comparator: it returns -1 when the first ratio is larger,
                            // so 0.5 sorts before 0.2. Equal ratios compare as 0, and
                            // Collections.sort is stable, so ties keep their source order.
                            return companies1.ratio > companies2.ratio ? -1 :
                                    companies1.ratio < companies2.ratio ? 1 : 0;
                        }
                    });

        }
        return result;
    }

    public List<GraduationDistributionOfIndustry> getAllDegreeIndustries() {
        Graduations graduation = getGraduations();
        // Same shape as getAllDegreeCompanies, but the filter is ratio > 0, so rows with no share
        // are dropped before sorting largest first.
        List<GraduationDistributionOfIndustry> result = null;
        if (graduation != null && graduation.employment != null &&
                graduation.employment.allDegrees != null && graduation.employment.allDegrees.to != null && graduation.employment.allDegrees.to.industries != null
                && graduation.employment.allDegrees.to.industries.size() != 0) {
            result = new ArrayList<>();
            for (GraduationDistributionOfIndustry industry : graduation.employment.allDegrees.to.industries) {
                if (industry.ratio > 0) {
                    result.add(industry);

                }
            }
            //排序
            Collections.sort(result,
                    new Comparator<GraduationDistributionOfIndustry>() {
                        public int compare(GraduationDistributionOfIndustry companies1,
                                GraduationDistributionOfIndustry companies2) {
                            return companies1.ratio > companies2.ratio ? -1 :
                                    companies1.ratio < companies2.ratio ? 1 : 0;
                        }
                    });

        }
        return result;
    }

    public String getAlums() {
        if (!isEmpty() && json.info != null && json.info.alums != null) {
            return json.info.alums;
        } else {
            return "";
        }
    }

    public int getCampusSetting() {
        // Translates the four known campus-setting codes into string resources. Any other code, an
        // empty one, or missing data gives 0, which callers must treat as "no label".
        int campus_setting = 0;
        if (json != null && json.info != null && !TextUtils.isEmpty(json.info.campusSetting)) {
            if (json.info.campusSetting.equals("urban")) {
                campus_setting = R.string.foreign_institute_urban;
            } else if (json.info.campusSetting.equals("suburban")) {
                campus_setting = R.string.foreign_institute_suburban;
            } else if (json.info.campusSetting.equals("rural")) {
                campus_setting = R.string.foreign_institute_rural;
            } else if (json.info.campusSetting.equals("collegetown")) {
                campus_setting = R.string.foreign_institute_collegetown;
            }

        }
        return campus_setting;
    }

    public List<String> getCareerLevel() {
        // Needs both the company block and state to be present; otherwise the list stays empty. It
        // adds state, specialties and the employee-count text in that order and skips empty parts.
        // The list never contains blanks and is never null.
        List<String> levelList = new ArrayList<>();
        if (json != null && json.company != null && json.state != null) {
            String state = json.state;
            if (!TextUtils.isEmpty(state)) {
                levelList.add(state);
            }
            String specialties = json.company.specialties;
            if (!TextUtils.isEmpty(specialties)) {
                levelList.add(specialties);
            }
            String person_num = getNumEmployees();
            if (!TextUtils.isEmpty(person_num)) {
                levelList.add(person_num);
            }
        }
        return levelList;
    }

    public List<CaseExtra> getCases() {
        // Wraps each case in a CaseExtra, in source order. The result is null when any container
        // is missing, and an empty list when items is empty.
        if (json != null && json.cases != null && json.cases.items != null) {
            List<CaseExtra> cases = new ArrayList<>();
            for (Kase kase : json.cases.items) {
                cases.add(new CaseExtra(kase));
            }
            return cases;
        } else {
            return null;
        }
    }

    public String getChina() {
        // Joins the non-empty parts among belongTo, degree, level and type with "-", keeping that
        // order. Example: belongTo "A" and level "C", with the others empty, give "A-C". The
        // result is "" when the block is missing or every part is empty.
        if (!isEmpty() && json.china != null) {
            List<String> list = new LinkedList<>();
            if (!TextUtils.isEmpty(json.china.belongTo)) {
                list.add(json.china.belongTo);
            }
            if (!TextUtils.isEmpty(json.china.degree)) {
                list.add(json.china.degree);
            }
            if (!TextUtils.isEmpty(json.china.level)) {
                list.add(json.china.level);
            }
            if (!TextUtils.isEmpty(json.china.type)) {
                list.add(json.china.type);
            }
            if (list.size() > 0) {
                return Joiner.on("-").join(list);
            }

        }
        return "";
    }

    public String getChinaRanking() {
        // Formats the cn_china15 rank as "#" plus its integer part, so a stored 12.0 becomes
        // "#12". It returns null, not "", when the rank is 0 or missing, because getRanking maps a
        // missing rank to 0.
        String rankString = null;
        if (json != null && json.ranking != null) {
            int rank = getRanking("cn_china15");
            if (rank != 0) {
                rankString = "#" + rank;
            }
        }

        return rankString;

    }

    public String getChinaScienceFellow() {
        // Returns null for both a missing count and a count of 0; otherwise the count as text.
        if (!isEmpty() && json.student != null && json.student.numChinaAcademyOfScienceFellow != null
                && json.student.numChinaAcademyOfScienceFellow != 0) {
            return "" + json.student.numChinaAcademyOfScienceFellow;
        }
        return null;
    }

    public String getCompanyIconUrl() {

        // Builds the relative path company/logo/<slug>.png and lets Utils.buildStorageUrl turn it
        // into a full URL. The result is null when the slug is empty.
        if (json != null && !TextUtils.isEmpty(json.slug)) {
            String url = String.format("company/logo/%s.png", json.slug);
            return Utils.buildStorageUrl(url);
        }
        return null;
    }

    public String getCorporateCulture() {
        if (!isEmpty() && json.company != null) {
            return json.company.corporateCulture;
        } else {
            return "";
        }
    }

    public InfoCostInState getCostInState() {
        // Returns the in-state cost block only if at least one of its three amounts is positive. A
        // block with books, total and tuition all at 0 or below counts as missing and gives null.
        if (json == null || json.undergradProgram == null || json.undergradProgram.info == null || json.undergradProgram.info.cost == null ||
                json.undergradProgram.info.cost.inState == null ||
                (json.undergradProgram.info.cost.inState.booksAndSupplies <= 0 &&
                        json.undergradProgram.info.cost.inState.totalOnCampus <= 0 && json.undergradProgram.info.cost.inState.tuitionAndFees <= 0
                )) {
            return null;
        }
        return json.undergradProgram.info.cost.inState;
    }

    public InfoCostOutOfState getCostOutOfState() {
        // Same rule as getCostInState, applied to the out-of-state block.
        if (json == null || json.undergradProgram == null || json.undergradProgram.info == null || json.undergradProgram.info.cost == null ||
                json.undergradProgram.info.cost.outOfState == null ||
                (json.undergradProgram.info.cost.outOfState.booksAndSupplies <= 0 &&
                        json.undergradProgram.info.cost.outOfState.totalOnCampus <= 0 && json.undergradProgram.info.cost.outOfState.tuitionAndFees <= 0
                )) {
            return null;
        }
        return json.undergradProgram.info.cost.outOfState;
    }

    //获得国家信息
    public String getCountry(Activity activity) {
        // Returns "" when there is no country code. Otherwise it scans INSTITUTE_COUNTRY_VALUE in
        // insertion order and returns the label of the first key that contains the code as a
        // substring; for example, "de" is found inside the Europe list. activity must be non-null
        // once a code exists.
        if (json == null || json.country == null) {
            return "";
        }
        String evaluateCountry = json.country;
        for (Map.Entry<String, Integer> entry : INSTITUTE_COUNTRY_VALUE.entrySet()) {
            // Because contains matches substrings, the insertion order of INSTITUTE_COUNTRY_VALUE
            // decides which label wins when a code appears in more than one key.
            if (entry.getKey().contains(evaluateCountry)) {
                return activity.getString(entry.getValue());
            }
        }
        return "";
    }

    public String getCoverUrl() {
        if (!isEmpty() && json.coverURL != null) {
            return json.coverURL;
        } else {
            return "";
        }
    }

    public String getDescription() {
        // Returns null, not "", when the description is missing, unlike most text getters here.
        if (!isEmpty() && json.wikipedia != null && json.wikipedia.localizedDescription != null) {
            return json.wikipedia.localizedDescription.localized();
        }
        return null;
    }

    public String getDescription(Activity activity) {
        // Builds a "place,region" line. For Chinese institutes it joins state and cityData;
        // otherwise it joins state and the country label from getCountry, separated by a comma.
        // Either part may be absent: state "S" and city "C" give "S,C", only "C" gives "C", only
        // "S" gives "S", and neither gives "". The result is never null, because a null state with
        // an empty other part is replaced by "".
        String description = "";
        if (json == null) {
            return description;
        }
        if (isChina()) {
            description = json.state;
            String cityData = json.cityData;
            if (TextUtils.isEmpty(description) && TextUtils.isEmpty(cityData)) {
                description = "";
            } else if (!TextUtils.isEmpty(cityData)) {
                if (TextUtils.isEmpty(description)) {
                    description = cityData;
                } else {
                    description += "," + cityData;
                }
            }
        } else {
            description = json.state;
            String country = getCountry(activity);
            if (TextUtils.isEmpty(description) && TextUtils.isEmpty(country)) {
                description = "";
            } else if (!TextUtils.isEmpty(country)) {
                if (TextUtils.isEmpty(description)) {
                    description = country;
                } else {
                    description += "," + country;
                }
            }

        }
        return description;

    }

    public List<GraduationDistributionOfInstitute> getDomesticAllInstitutes() {
        // Returns the model's own all-degree domestic-postgraduate institute list, or null when it
        // is missing or empty.
        Graduations graduation = getGraduations();
        return graduation != null
                && graduation.domesticPostgraduate != null && graduation.domesticPostgraduate.allDegrees != null &&
                graduation.domesticPostgraduate.allDegrees.to != null && graduation.domesticPostgraduate.allDegrees.to.institutes != null
                && graduation.domesticPostgraduate.allDegrees.to.institutes.size() != 0 ?
                graduation.domesticPostgraduate.allDegrees.to.institutes :
                null;
    }

    public List<GraduationByDegreeAllFromFieldOfStudies> getDomesticPostgraduateRecommendedUndergraduateFos() {
        // Reads domesticPostgraduate.undergraduate.from.fieldOfStudies, keeps entries with
        // positive ratios and sorts them largest first. The result is null when the source list is
        // absent or empty, and may be an empty list when no ratio is positive.
        Graduations graduation = getGraduations();
        List<GraduationByDegreeAllFromFieldOfStudies> result = null;
        if (graduation != null && graduation.domesticPostgraduate != null
                && graduation.domesticPostgraduate.undergraduate != null &&
                graduation.domesticPostgraduate.undergraduate.from != null
                && graduation.domesticPostgraduate.undergraduate.from.fieldOfStudies != null
                && graduation.domesticPostgraduate.undergraduate.from.fieldOfStudies.size() != 0
                ) {
            result = new ArrayList<>();
            for (GraduationByDegreeAllFromFieldOfStudies info : graduation.domesticPostgraduate.undergraduate.from.fieldOfStudies) {
                if (info.ratio > 0) {
                    result.add(info);
                }
            }
            //按照proportion排序
            Collections.sort(result,
                    new Comparator<GraduationByDegreeAllFromFieldOfStudies>() {
                        public int compare(GraduationByDegreeAllFromFieldOfStudies info1,
                                GraduationByDegreeAllFromFieldOfStudies info2) {
                            return info1.ratio > info2.ratio ? -1 : info1.ratio < info2.ratio ? 1 : 0;
                        }
                    });

        }
        return result;

    }

    public float getDomesticPostgraduateRecommendedUndergraduateRatio() {
        // Reads domesticPostgraduateRecommended, while the next getter reads domesticPostgraduate.
        // Both return 0 when any link is missing.
        Graduations graduation = getGraduations();
        return graduation != null && graduation.domesticPostgraduateRecommended != null && graduation.domesticPostgraduateRecommended.undergraduate != null ? graduation.domesticPostgraduateRecommended.undergraduate.ratio : 0;
    }

    public float getDomesticPostgraduateUndergraduateRatio() {
        Graduations graduation = getGraduations();
        return graduation != null && graduation.domesticPostgraduate != null && graduation.domesticPostgraduate.undergraduate != null ? graduation.domesticPostgraduate.undergraduate.ratio : 0;
    }

    public List<GraduationDistributionOfInstitute> getDomesticUnderInstitutes() {
        // Undergraduate counterpart of getDomesticAllInstitutes, with the same null-for-empty rule
        // and no copying.
        Graduations graduation = getGraduations();
        return graduation != null
                && graduation.domesticPostgraduate != null && graduation.domesticPostgraduate.undergraduate != null &&
                graduation.domesticPostgraduate.undergraduate.to != null && graduation.domesticPostgraduate.undergraduate.to.institutes != null
                && graduation.domesticPostgraduate.undergraduate.to.institutes.size() != 0 ?
                graduation.domesticPostgraduate.undergraduate.to.institutes :
                null;
    }

    public List<Link> getEducationDepartmentArts() {
        // The academic list getters share one contract: null when the wrapper, the academics block
        // or the list is missing or the list is empty; otherwise the model's own list. An empty
        // list is never returned, so a null check is enough before showing a section.
        if (isEmpty() || json.academics == null ||
                json.academics.educationDepartmentArtsAndSocialScienceResearchBase == null
                || json.academics.educationDepartmentArtsAndSocialScienceResearchBase.size() == 0) {
            return null;
        } else {
            return json.academics.educationDepartmentArtsAndSocialScienceResearchBase;
        }
    }

    public List<Link> getEducationDepartmentKeyLab() {
        if (isEmpty() || json.academics == null
                || json.academics.educationDepartmentKeyLab == null
                || json.academics.educationDepartmentKeyLab.size() == 0) {
            return null;
        } else {
            return json.academics.educationDepartmentKeyLab;
        }
    }

    public String getEmail() {
        if (!isEmpty() && json.info != null && json.info.email != null) {
            return json.info.email;
        } else {
            return "";
        }
    }

    public LinkedHashMap<Integer, Float> getEmploymentSituation() {
        // Builds percentage slices of undergraduate destinations in a fixed order: employment,
        // domestic postgraduate, study abroad, then institute_graduation_other. Each ratio is
        // scaled by 100 and rounded, so 0.634 becomes 63 and 0.212 becomes 21. Categories with a
        // ratio of 0 or less are left out. The insertion order of the LinkedHashMap is the order
        // of the slices.
        Graduations graduation = getGraduations();
        float totalRatio = 0;
        if (graduation == null) {
            return null;
        }
        LinkedHashMap<Integer, Float> map = new LinkedHashMap<>();
        //就业
        if (graduation.employment != null && graduation.employment.undergraduate != null &&
                graduation.employment.undergraduate.ratio > 0) {
            // Stored as a whole-number float. The same rounded value is added to totalRatio, so
            // the remainder is computed from the values actually shown.
            map.put(R.string.institute_graduation_employment,
                    (float) Math.round(graduation.employment.undergraduate.ratio * 100));
            totalRatio += Math.round(graduation.employment.undergraduate.ratio * 100);
        }
        if (graduation.domesticPostgraduate != null && graduation.domesticPostgraduate.undergraduate != null && graduation.domesticPostgraduate.undergraduate.ratio > 0) {
            map.put(R.string.institute_graduation_domestic_postgraduate,
                    (float) Math.round(graduation.domesticPostgraduate.undergraduate.ratio * 100));
            totalRatio += Math.round(graduation.domesticPostgraduate.undergraduate.ratio * 100);
        }
        if (graduation.studyAbroad != null && graduation.studyAbroad.undergraduate != null && graduation.studyAbroad.undergraduate.ratio > 0) {
            map.put(R.string.institute_graduation_study_abroad,
                    (float) Math.round(graduation.studyAbroad.undergraduate.ratio * 100));
            totalRatio += Math.round(graduation.studyAbroad.undergraduate.ratio * 100);
        }
        // With only one positive category the method returns null instead of a map. Whenever the
        // map is non-null, it therefore holds at least two real slices plus the remainder.
        if (map.size() > 1) {
            // The remainder is 100 minus the rounded shares; with 63 and 21 and no study-abroad
            // data, it is 100 - 84 = 16.
            float other = 100 - totalRatio;
            map.put(R.string.institute_graduation_other, other);
        } else {
            return null;
        }
        return map;
    }

    public String getEmploymentUndergraduateRatio() {
        // Formats the ratio with Utils.getPercentNumberByFour. The result is null, not "", when
        // the ratio is missing or not positive.
        Graduations graduation = getGraduations();
        return graduation == null || graduation.employment == null || graduation.employment.undergraduate == null || graduation.employment.undergraduate.ratio <= 0 ?
                null :
                Utils.getPercentNumberByFour(graduation.employment.undergraduate.ratio);
    }

    public List<GraduationByDegreeAllFromFieldOfStudies> getEntrepreneurshipAllDegreeUnderFos() {
        // All-degree entrepreneurship sources by field of study, positive ratios only, largest
        // first. Same contract as the other field-of-study lists: null without source data,
        // possibly empty after filtering.
        Graduations graduation = getGraduations();
        List<GraduationByDegreeAllFromFieldOfStudies> result = null;
        if (graduation != null && graduation.entrepreneurship != null &&
                graduation.entrepreneurship.allDegrees != null
                && graduation.entrepreneurship.allDegrees.from != null
                && graduation.entrepreneurship.allDegrees.from.fieldOfStudies != null
                && graduation.entrepreneurship.allDegrees.from.fieldOfStudies.size() != 0
                ) {
            result = new ArrayList<>();
            for (GraduationByDegreeAllFromFieldOfStudies info : graduation.entrepreneurship.allDegrees.from.fieldOfStudies) {
                if (info.ratio > 0) {
                    result.add(info);
                }
            }
            //按照proportion排序
            Collections.sort(result,
                    new Comparator<GraduationByDegreeAllFromFieldOfStudies>() {
                        public int compare(GraduationByDegreeAllFromFieldOfStudies info1,
                                GraduationByDegreeAllFromFieldOfStudies info2) {
                            return info1.ratio > info2.ratio ? -1 : info1.ratio < info2.ratio ? 1 : 0;
                        }
                    });

        }
        return result;
    }

    public List<GraduationDistributionOfIndustry> getEntrepreneurshipAllIndustries() {
        // Returns the model's own list of entrepreneurship industries, unsorted and unfiltered, or
        // null when it is missing or empty.
        Graduations graduation = getGraduations();
        return graduation != null && graduation.entrepreneurship != null &&
                graduation.entrepreneurship.allDegrees != null && graduation.entrepreneurship.allDegrees.to != null
                && graduation.entrepreneurship.allDegrees.to.industries != null
                && graduation.entrepreneurship.allDegrees.to.industries.size() != 0 ?
                graduation.entrepreneurship.allDegrees.to.industries :
                null;
    }

    public float getEntrepreneurshipMaster() {
        // This getter and the phd and undergraduate ratio getters below return 0 for any missing
        // link, so 0 also stands for no data.
        Graduations graduation = getGraduations();
        return graduation != null && graduation.entrepreneurship != null
                && graduation.entrepreneurship.master != null ?
                graduation.entrepreneurship.master.ratio : 0;
    }

    public float getEntrepreneurshipPhd() {
        Graduations graduation = getGraduations();
        return graduation != null && graduation.entrepreneurship != null
                && graduation.entrepreneurship.phd != null ?
                graduation.entrepreneurship.phd.ratio : 0;
    }

    public float getEntrepreneurshipUnder() {
        Graduations graduation = getGraduations();
        return graduation != null && graduation.entrepreneurship != null
                && graduation.entrepreneurship.undergraduate != null ?
                graduation.entrepreneurship.undergraduate.ratio : 0;
    }

    public List<GraduationByDegreeAllFromFieldOfStudies> getEntrepreneurshipUnderFos() {
        // Undergraduate counterpart of getEntrepreneurshipAllDegreeUnderFos, filtered and sorted
        // the same way.
        Graduations graduation = getGraduations();
        List<GraduationByDegreeAllFromFieldOfStudies> result = null;
        if (graduation != null && graduation.entrepreneurship != null &&
                graduation.entrepreneurship.undergraduate != null
                && graduation.entrepreneurship.undergraduate.from != null
                && graduation.entrepreneurship.undergraduate.from.fieldOfStudies != null
                && graduation.entrepreneurship.undergraduate.from.fieldOfStudies.size() != 0
                ) {
            result = new ArrayList<>();
            for (GraduationByDegreeAllFromFieldOfStudies info : graduation.entrepreneurship.undergraduate.from.fieldOfStudies) {
                if (info.ratio > 0) {
                    result.add(info);
                }
            }
            //按照proportion排序
            Collections.sort(result,
                    new Comparator<GraduationByDegreeAllFromFieldOfStudies>() {
                        public int compare(GraduationByDegreeAllFromFieldOfStudies info1,
                                GraduationByDegreeAllFromFieldOfStudies info2) {
                            return info1.ratio > info2.ratio ? -1 : info1.ratio < info2.ratio ? 1 : 0;
                        }
                    });

        }
        return result;
    }

    public List<GraduationDistributionOfIndustry> getEntrepreneurshipUnderIndustries() {
        // Returns the unsorted model list or null, like getEntrepreneurshipAllIndustries.
        Graduations graduation = getGraduations();
        return graduation != null && graduation.entrepreneurship != null &&
                graduation.entrepreneurship.undergraduate != null && graduation.entrepreneurship.undergraduate.to != null
                && graduation.entrepreneurship.undergraduate.to.industries != null
                && graduation.entrepreneurship.undergraduate.to.industries.size() != 0 ?
                graduation.entrepreneurship.undergraduate.to.industries :
                null;
    }

    public int getFieldOfStudyRanking(String basicName, String rankingI) {
        // intValue truncates the float rank toward zero, so 7.9 gives 7; null becomes 0.
        Float fosRanking = getFieldOfStudyRankingFloat(basicName, rankingI);
        return fosRanking == null ? 0 : fosRanking.intValue();
    }

    public String getFiveYearSalary() {
        // Returns "" when the salary is missing, 0 or negative; otherwise its value as text.
        if (!isEmpty() && json.career != null && json.career.fiveYearSalary != null &&
                json.career.fiveYearSalary > 0) {
            return "" + json.career.fiveYearSalary;
        } else {
            return "";
        }
    }

    public int getForeign() {
        if (!isEmpty() && json.student != null && json.student.numForeign != null) {
            return json.student.numForeign;
        } else {
            return 0;
        }
    }

    public String getForeignCampus() {
        // This getter and the facts, location and sports getters return null, not "", when the
        // text is missing or empty.
        if (json == null || json.info == null || TextUtils.isEmpty(json.info.campus)) {
            return null;
        }
        return json.info.campus;
    }

    public String getForeignFacts() {
        if (json == null || json.info == null || TextUtils.isEmpty(json.info.facts)) {
            return null;
        }
        return json.info.facts;
    }

    public String getForeignLocation() {
        if (json == null || json.info == null || TextUtils.isEmpty(json.info.location)) {
            return null;
        }
        return json.info.location;
    }

    public float getForeignOutOfStatePercentage() {
        // A missing percentage and a non-positive one both give 0.
        if (json == null || json.student == null || json.student.outOfStatePercentage == null || json.student.outOfStatePercentage <= 0) {
            return 0;
        }
        return json.student.outOfStatePercentage;
    }

    public LinkedHashMap<Integer, String> getForeignRanking() {
        // Collects the five overall ranks, keyed by their icon drawable, in a fixed insertion
        // order: qs, times, usnews, usnews_global, arwu. Ranks of 0 are left out, so the map is
        // never null but may be empty. Values are the integer part as text, so 23.0 gives "23".
        LinkedHashMap<Integer, String> rankMap = new LinkedHashMap<>();
        int qs = getRanking("qs");
        int times = getRanking("times");
        int usnews = getRanking("usnews");
        int usnewsGlobal = getRanking("usnews_global");
        int arwu = getRanking("arwu");
        if (qs != 0) {
            rankMap.put(R.drawable.ic_qs, "" + qs);
        }
        if (times != 0) {
            rankMap.put(R.drawable.ic_times, "" + times);
        }
        if (usnews != 0) {
            rankMap.put(R.drawable.ic_usnews, "" + usnews);
        }
        if (usnewsGlobal != 0) {
            rankMap.put(R.drawable.ic_usnews_national, "" + usnewsGlobal);
        }
        if (arwu != 0) {
            rankMap.put(R.drawable.ic_arwu, "" + arwu);
        }
        return rankMap;
    }

    public String getForeignSports() {
        if (json == null || json.info == null || TextUtils.isEmpty(json.info.sports)) {
            return null;
        }
        return json.info.sports;
    }

    public LinkedHashMap<String, Float> getForeignStudentDiversity() {
        // Returns null when there is no diversity block. Otherwise it holds the positive shares of
        // four groups plus an "other" share of 1 minus their sum. Example: 0.2, 0.1, 0.15 and 0.4
        // sum to 0.85, so other is about 0.15, subject to float rounding.
        LinkedHashMap<String, Float> diversityMap = new LinkedHashMap<>();
        if (json == null || json.student == null || json.student.diversity == null) {
            return null;
        }
        if (json.student.diversity.asian > 0) {
            diversityMap.put("asian", json.student.diversity.asian);
        }
        if (json.student.diversity.black > 0) {
            diversityMap.put("black", json.student.diversity.black);
        }
        if (json.student.diversity.hispanic > 0) {
            diversityMap.put("hispanic", json.student.diversity.hispanic);
        }
        if (json.student.diversity.white > 0) {
            diversityMap.put("white", json.student.diversity.white);
        }
        float total =
                json.student.diversity.asian + json.student.diversity.black + json.student.diversity.hispanic + json.student.diversity.white;
        // The "other" share is added only when the four known shares sum to a positive value, so
        // an all-zero block yields an empty map.
        if (total > 0) {
            diversityMap.put("other", 1 - total);
        }

        return diversityMap;

    }

    public float getForeignTotalCrime() {
        // Crimes per student, or 0 when either count is missing or not positive, which also keeps
        // the division away from zero. Multiplying by 1.0f makes the division floating point, so
        // 30 crimes over 15000 students gives 0.002 even when both counts are whole numbers.
        if (json == null || json.info == null || json.info.totalCrime == null || json.info.totalCrime <= 0 ||
                json.info.totalStudents == null || json.info.totalStudents <= 0) {
            return 0;
        }
        return json.info.totalCrime / (json.info.totalStudents * 1.0f);
    }

    public List<Map.Entry<String, FieldOfStudyItem>> getFosRanking() {
        // Field-of-study entries with a positive global rank, sorted best rank first and cut to
        // ten. The result is null without fieldOfStudy data and may be an empty list when no entry
        // has a global rank.
        List<Map.Entry<String, FieldOfStudyItem>> result = null;
        if (json != null && json.fieldOfStudy != null && json.fieldOfStudy.size() > 0) {
            result = new ArrayList<>();
            for (Map.Entry<String, FieldOfStudyItem> entry : json.fieldOfStudy.entrySet()) {
                // Entries without a ranking, or with a global rank of 0 or less, are skipped, so
                // the comparator below never meets a null ranking.
                if (entry.getValue().ranking == null || entry.getValue().ranking.global <= 0) {
                    continue;
                }
                result.add(entry);
            }
            Collections.sort(result,
                    new Comparator<Map.Entry<String, FieldOfStudyItem>>() {
                        public int compare(Map.Entry<String, FieldOfStudyItem> item1,
                                Map.Entry<String, FieldOfStudyItem> item2) {
                            // Ascending by global rank, so rank 1 precedes rank 5. Equal ranks
                            // fall back to the key's natural string order, so entries with the
                            // same rank always come out in the same order.
                            if (item1.getValue().ranking.global > item2.getValue().ranking.global) {
                                return 1;
                            } else if (item1.getValue().ranking.global < item2.getValue().ranking.global) {
                                return -1;
                            } else {
                                return item1.getKey().compareTo(item2.getKey());
                            }
                        }
                    });
            // With more than ten entries, only the ten best-ranked are returned, as a subList view
            // of the sorted list.
            if (result.size() <= 10) {
                return result;
            }
            return result.subList(0, 10);
        }
        return result;
    }

    public Integer getFoundingYear() {
        // Returns 0, not null, when the year is missing, although the return type is Integer.
        if (!isEmpty() && json.info != null && json.info.foundingYear != null) {
            return json.info.foundingYear;
        } else {
            return 0;
        }
    }

    public String getFullLogoUrl() {
        // When there is no logo, the empty string from getLogoUrl is still passed to
        // Utils.buildStorageUrl.
        return Utils.buildStorageUrl(getLogoUrl());
    }

    public double getGPSLat() {
        // Returns 0 for a missing latitude; the longitude getter below does the same. Callers
        // cannot tell this from a real coordinate of 0.
        if (!isEmpty() && json.info != null && json.info.gps != null && json.info.gps.lat != null) {
            return json.info.gps.lat;
        } else {
            return 0;
        }
    }

    public double getGPSLon() {
        if (!isEmpty() && json.info != null && json.info.gps != null && json.info.gps.lon != null) {
            return json.info.gps.lon;
        } else {
            return 0;
        }
    }

    public String getGaoKaoInfo() {
        // Returns the id of gaokaoInfo.constitution under threadTag.instituteResource, or "" when
        // any link is missing. The graduation-guide, life-guide and xuebaGuide getters share this
        // chain and fallback, each reading one leaf and its id.
        if (!isEmpty() && json.threadTag != null && json.threadTag.instituteResource != null &&
                json.threadTag.instituteResource.gaokaoInfo != null &&
                json.threadTag.instituteResource.gaokaoInfo.constitution != null) {
            return json.threadTag.instituteResource.gaokaoInfo.constitution.id;
        } else {
            return "";
        }
    }

    public int getGrad() {
        if (!isEmpty() && json.student != null && json.student.numGrad != null) {
            return json.student.numGrad;
        } else {
            return 0;
        }
    }

    public String getGraduationGuideAbroad() {
        if (!isEmpty() && json.threadTag != null && json.threadTag.instituteResource != null &&
                json.threadTag.instituteResource.graduationGuide != null &&
                json.threadTag.instituteResource.graduationGuide.abroad != null) {
            return json.threadTag.instituteResource.graduationGuide.abroad.id;
        } else {
            return "";
        }
    }

    public String getGraduationGuideGraduate() {
        if (!isEmpty() && json.threadTag != null && json.threadTag.instituteResource != null &&
                json.threadTag.instituteResource.graduationGuide != null &&
                json.threadTag.instituteResource.graduationGuide.graduate != null) {
            return json.threadTag.instituteResource.graduationGuide.graduate.id;
        } else {
            return "";
        }
    }

    public String getHeadquarters() {
        // Returns null, not "", when the company block exists but has no headquarters. getLevel
        // checks the result with TextUtils.isEmpty, which treats null and "" alike.
        if (!isEmpty() && json.company != null) {
            return json.company.headquarters;
        } else {
            return "";
        }
    }

    public Float getHighSchoolClassTop10() {
        // This getter and the top-25 and top-50 getters return 0.0f when the block is missing, but
        // return the stored share itself, possibly null, when the block exists.
        if (json == null || json.undergradProgram == null || json.undergradProgram.info == null ||
                json.undergradProgram.info.highschoolClass == null) {
            return 0.0f;
        }
        return json.undergradProgram.info.highschoolClass.top10p;
    }

    public Float getHighSchoolClassTop25() {
        if (json == null || json.undergradProgram == null || json.undergradProgram.info == null ||
                json.undergradProgram.info.highschoolClass == null) {
            return 0.0f;
        }
        return json.undergradProgram.info.highschoolClass.top25p;
    }

    public Float getHighSchoolClassTop50() {
        if (json == null || json.undergradProgram == null || json.undergradProgram.info == null ||
                json.undergradProgram.info.highschoolClass == null) {
            return 0.0f;
        }
        return json.undergradProgram.info.highschoolClass.top50p;
    }

    public String getHistory() {
        if (!isEmpty() && json.info != null && json.info.history != null) {
            return json.info.history;
        } else {
            return "";
        }
    }

    public String getHomepageUrl() {
        if (!isEmpty() && json.wikipedia != null && json.wikipedia.homepageURL != null) {
            return json.wikipedia.homepageURL;
        } else {
            return "";
        }
    }

    public String getHospital() {
        if (!isEmpty() && json.campus != null && json.campus.security != null) {
            return json.campus.security.hospitalPhone;
        } else {
            return "";
        }
    }

    public String getId() {
        // Has no emptiness check, so it throws NullPointerException on an empty wrapper.
        return json.id;
    }

    public String getIndustry() {
        // Appends each industry's localized name followed by a space, then trims, so two
        // industries "A" and "B" give "A B". An empty list gives "".
        if (!isEmpty() && json.company != null && json.company.industriesData != null) {
            String str = "";
            for (Industry industry : json.company.industriesData) {
                str += industry.name.localized() + " ";
            }
            return str.trim();
        } else {
            return "";
        }
    }

    public String getInstituteAcademicLabRatio() {
        // Formatted with Utils.numberFormat, while the two ratio getters nearby use
        // Utils.getPercentNumberByFour. All three return "" when the value is missing.
        if (json == null || json.stat == null || json.stat.instituteAcademicLabRatio == null) {
            return "";
        } else {
            return Utils.numberFormat(json.stat.instituteAcademicLabRatio);
        }
    }

    public China getInstituteChina() {
        // Exposes the raw China block; null on an empty wrapper.
        return json == null ? null : json.china;
    }

    public String getInstituteEntrepreneurshipRatio() {
        if (json == null || json.stat == null || json.stat.instituteEntrepreneurshipRatio == null) {
            return "";
        }
        return Utils.getPercentNumberByFour(json.stat.instituteEntrepreneurshipRatio);
    }

    public String getInstituteName() {
        return getInstituteName(json);
    }

    public String getInstituteStudyAbroadRatio() {
        if (json == null || json.stat == null || json.stat.instituteStudyAbroadRatio == null) {
            return "";
        } else {
            return Utils.getPercentNumberByFour(json.stat.instituteStudyAbroadRatio);
        }
    }

    public InstituteType getInstituteType() {
        // Uses the instance isChina, so a missing country counts as FOREIGN.
        return isChina() ? InstituteType.CHINA : InstituteType.FOREIGN;
    }

    public String getInstitutesEnrollWaitingListApplicantsMost() {
        // Formats numStudentsWaitingListProportion with Utils.getPercentNumberByFour, and returns
        // "" when any link is missing. The early-action getter below works the same way.
        if (json == null || json.undergraduate == null ||
                json.undergraduate.admission == null ||
                json.undergraduate.admission.numStudentsWaitingListProportion == null) {
            return "";
        }
        return Utils.getPercentNumberByFour(json.undergraduate.admission.numStudentsWaitingListProportion);
    }

    public String getInstitutesWithHighestEarlyActionAdmissionEnrollRatio() {
        if (json == null || json.undergraduate == null ||
                json.undergraduate.admission == null || json.undergraduate.admission.earlyAdmission == null
                || json.undergraduate.admission.earlyAdmission.earlyActionAdmissionPercentage == null) {
            return "";
        }
        return Utils.getPercentNumberByFour(json.undergraduate.admission.earlyAdmission.earlyActionAdmissionPercentage);
    }

    public String getInstitutesWithHighestGPARequirement() {
        if (json == null || json.undergraduate == null ||
                json.undergraduate.admission == null || json.undergraduate.admission.statistics == null ||
                json.undergraduate.admission.statistics.gpa == null ||
                json.undergraduate.admission.statistics.gpa.averageGpa == null) {
            return "";
        } else {
            return "" + json.undergraduate.admission.statistics.gpa.averageGpa;
        }
    }

    public String getInstitutesWithHighestIELTSRequirement() {
        if (json == null || json.undergradProgram == null || json.undergradProgram.requirement == null ||
                json.undergradProgram.requirement.english == null ||
                json.undergradProgram.requirement.english.ielts == null ||
                json.undergradProgram.requirement.english.ielts.total == null ||
                json.undergradProgram.requirement.english.ielts.total.min == null) {
            return "";
        } else {
            return "" + json.undergradProgram.requirement.english.ielts.total.min;
        }
    }

    public String getInstitutesWithHighestSATRequirement() {
        if (json == null || json.undergradProgram == null ||
                json.undergradProgram.info == null || json.undergradProgram.info.sat == null ||
                json.undergradProgram.info.sat.totalOfMin == null) {
            return "";
        } else {
            return "" + json.undergradProgram.info.sat.totalOfMin;
        }
    }

    public String getInstitutesWithHighestTOEFLibtRequirement() {
        if (json == null || json.undergradProgram == null || json.undergradProgram.requirement == null
                || json.undergradProgram.requirement.english == null ||
                json.undergradProgram.requirement.english.ibt == null ||
                json.undergradProgram.requirement.english.ibt.total == null ||
                json.undergradProgram.requirement.english.ibt.total.min == null) {
            return "";
        } else {
            // intValue cuts the minimum to its integer part, so 80.0 shows as "80" and 79.5 as
            // "79"; the IELTS getter above keeps the stored value's own string form.
            return "" + json.undergradProgram.requirement.english.ibt.total.min.intValue();
        }
    }

    public String getIntroduction() {
        if (!isEmpty() && json.company != null) {
            return json.company.introduction;
        } else {
            return "";
        }
    }

    public List<String> getLevel() {
        // Collects headquarters, specialties, employee-count text and financing situation in that
        // order, skipping empty parts. The result is an empty list, not null, when there is no
        // company block.
        List<String> levelList = new ArrayList<>();
        if (json != null && json.company != null) {
            String headquarters = getHeadquarters();
            if (!TextUtils.isEmpty(headquarters)) {
                levelList.add(headquarters);
            }
            String specialties = json.company.specialties;
            if (!TextUtils.isEmpty(specialties)) {
                levelList.add(specialties);
            }
            String person_num = getNumEmployees();
            if (!TextUtils.isEmpty(person_num)) {
                levelList.add(person_num);
            }
            String financing_situation = json.company.financingSituation;
            if (!TextUtils.isEmpty(financing_situation)) {
                levelList.add(financing_situation);
            }

        }
        return levelList;
    }

    public String getLifeGuideBasic() {
        if (!isEmpty() && json.threadTag != null && json.threadTag.instituteResource != null &&
                json.threadTag.instituteResource.lifeGuide != null &&
                json.threadTag.instituteResource.lifeGuide.basic != null) {
            return json.threadTag.instituteResource.lifeGuide.basic.id;
        } else {
            return "";
        }
    }

    public String getLifeGuideFun() {
        if (!isEmpty() && json.threadTag != null && json.threadTag.instituteResource != null &&
                json.threadTag.instituteResource.lifeGuide != null &&
                json.threadTag.instituteResource.lifeGuide.fun != null) {
            return json.threadTag.instituteResource.lifeGuide.fun.id;
        } else {
            return "";
        }
    }

    public String getLifeGuideService() {
        if (!isEmpty() && json.threadTag != null && json.threadTag.instituteResource != null &&
                json.threadTag.instituteResource.lifeGuide != null &&
                json.threadTag.instituteResource.lifeGuide.service != null) {
            return json.threadTag.instituteResource.lifeGuide.service.id;
        } else {
            return "";
        }
    }

    public String getLogoUrl() {
        // Returns "" for a missing or empty logo URL, never null.
        if (json != null && !TextUtils.isEmpty(json.logoURL)) {
            return json.logoURL;
        } else {
            return "";
        }
    }

    public String getMapUrl() {
        // Can return null when the campus block exists but has no map URL.
        if (!isEmpty() && json.campus != null) {
            return json.campus.mapURL;
        } else {
            return "";
        }
    }

    public String getMaster() {
        // Returns null for a missing count and for 0; otherwise the count as text. getPHD follows
        // the same rule.
        if (!isEmpty() && json.student != null && json.student.numMasterPrograms != null && !
                json.student.numMasterPrograms.equals(0)) {
            return "" + json.student.numMasterPrograms;
        }
        return null;

    }

    public String getMasterSub() {
        // Only positive counts are returned, as text; zero, negative or missing counts give null.
        // getPhdSub follows the same rule.
        if (json != null && json.student != null && json.student.numMasterProgramsSub != null && json.student.numMasterProgramsSub > 0) {
            return "" + json.student.numMasterProgramsSub;

        }
        return null;
    }

    public String getName() {
        // Like getId, this assumes a non-empty wrapper.
        return json.name;
    }

    public List<Link> getNationalEngineeringAndTechnicalResearchCenter() {
        if (isEmpty() || json.academics == null ||
                json.academics.nationalEngineeringAndTechnicalResearchCenter == null
                || json.academics.nationalEngineeringAndTechnicalResearchCenter.size() == 0) {
            return null;
        } else {
            return json.academics.nationalEngineeringAndTechnicalResearchCenter;
        }
    }

    public List<Link> getNationalEngineeringLabs() {
        if (isEmpty() || json.academics == null || json.academics.nationalEngineeringLabs == null
                || json.academics.nationalEngineeringLabs.size() == 0) {
            return null;
        } else {
            return json.academics.nationalEngineeringLabs;
        }
    }

    public List<Link> getNationalEngineeringResearchCenter() {
        if (isEmpty() || json.academics == null ||
                json.academics.nationalEngineeringResearchCenter == null
                || json.academics.nationalEngineeringResearchCenter.size() == 0) {
            return null;
        } else {
            return json.academics.nationalEngineeringResearchCenter;
        }
    }

    public List<String> getNationalKeyCultivatedDisciplines() {
        if (isEmpty() || json.academics == null || json.academics.nationalKeyCultivatedDisciplines == null
                || json.academics.nationalKeyCultivatedDisciplines.size() == 0) {
            return null;
        } else {
            return json.academics.nationalKeyCultivatedDisciplines;
        }
    }

    public List<String> getNationalKeyDisciplines() {
        if (isEmpty() || json.academics == null || json.academics.nationalKeyDisciplines == null
                || json.academics.nationalKeyDisciplines.size() == 0) {
            return null;
        } else {
            return json.academics.nationalKeyDisciplines;
        }
    }

    public List<Link> getNationalKeyLabs() {
        if (isEmpty() || json.academics == null || json.academics.nationalKeyLabs == null
                || json.academics.nationalKeyLabs.size() == 0) {
            return null;
        } else {
            return json.academics.nationalKeyLabs;
        }
    }

    public List<Link> getNationalLabs() {
        if (isEmpty() || json.academics == null || json.academics.nationalLabs == null
                || json.academics.nationalLabs.size() == 0) {
            return null;
        } else {
            return json.academics.nationalLabs;
        }
    }

    public List<String> getNationalSpecialDisciplines() {
        if (isEmpty() || json.academics == null ||
                json.academics.nationalSpecialDisciplines == null
                || json.academics.nationalSpecialDisciplines.size() == 0) {
            return null;
        } else {
            return json.academics.nationalSpecialDisciplines;
        }
    }

    public String getNativeName() {
        // Returns "" only for an empty wrapper; a present model without a native name returns
        // null.
        if (isEmpty()) {
            return "";
        }
        return json.nativeName;
    }

    public String getNumEmployees() {
        // Localized employee-count text, or "" when absent; getCareerLevel and getLevel use it.
        if (!isEmpty() && json.company != null && json.company.numEmployeesIntro != null) {
            return json.company.numEmployeesIntro.localized();
        } else {
            return "";
        }
    }

    /*
    新生入学数
     */
    public String getNumEnrolled() {
        // Missing counts come back as "0", not "" or null, so they display as zero. The faculty
        // and applicant count getters below behave the same way.
        if (json == null || json.undergraduate == null ||
                json.undergraduate.admission == null ||
                json.undergraduate.admission.statistics == null ||
                json.undergraduate.admission.statistics.numEnrolled == null) {
            return "0";
        }
        return json.undergraduate.admission.statistics.numEnrolled.toString();
    }

    public String getNumFullTimeFaculty() {
        if (json == null || json.academics == null || json.academics.numFullTimeFaculty == null) {
            return "0";
        }
        return json.academics.numFullTimeFaculty.toString();
    }

    public String getNumPartTimeFaculty() {
        if (json == null || json.academics == null || json.academics.numPartTimeFaculty == null) {
            return "0";
        }
        return json.academics.numPartTimeFaculty.toString();
    }

    /*
    申请人数
     */
    public String getNumTotalApplied() {
        if (json == null || json.undergraduate == null ||
                json.undergraduate.admission == null ||
                json.undergraduate.admission.statistics == null ||
                json.undergraduate.admission.statistics.numTotalApplied == null) {
            return "0";
        }
        return json.undergraduate.admission.statistics.numTotalApplied.toString();
    }

    public List<OfferExtra> getOffers() {
        // Wraps each offer in an OfferExtra, in source order; null when the list is missing.
        if (json != null && json.offers != null && json.offers.items != null) {
            List<OfferExtra> offers = new ArrayList<>();
            for (Offer offer : json.offers.items) {
                offers.add(new OfferExtra(offer));
            }
            return offers;
        } else {
            return null;
        }
    }

    public String getOfficialWebsite() {
        if (isEmpty()) {
            return "";
        }
        return json.officialWebsite;
    }

    public String getOneSentence() {
        if (isEmpty()) {
            return "";
        }
        return json.oneSentence;
    }

    public List<ProgramExtra> getOpportunity() {
        // Never null; an empty list stands for no opportunities.
        List<ProgramExtra> list = new ArrayList<>();
        if (!isEmpty() && json.opportunities != null && json.opportunities.items != null) {
            for (Program program : json.opportunities.items) {
                list.add(new ProgramExtra(program));
            }
        }
        return list;
    }

    public String getOpportunityJobFairCount() {
        // This getter and the lecture and position count getters return "" when the stat is
        // missing, and otherwise the number as text.
        if (json == null || json.stat == null || json.stat.opportunityJobFairCount == null) {
            return "";
        }
        return "" + json.stat.opportunityJobFairCount;
    }

    public String getOpportunityLectureForumIndustryCount() {
        if (json == null || json.stat == null ||
                json.stat.opportunityLectureForumIndustryCount == null) {
            return "";
        }
        return "" + json.stat.opportunityLectureForumIndustryCount;
    }

    public String getOpportunityLectureForumResearchCount() {
        if (json == null || json.stat == null ||
                json.stat.opportunityLectureForumResearchCount == null) {
            return "";
        }
        return "" + json.stat.opportunityLectureForumResearchCount;
    }

    public String getOverseaCollegesWithMostAbundantCampusActivities() {

        if (json == null || json.campus == null || json.campus.club == null ||
                json.campus.club.numRegistered == null) {
            return "";
        } else {
            return "" + json.campus.club.numRegistered;
        }
    }

    public String getPHD() {
        if (!isEmpty() && json.student != null && json.student.numPhdPrograms != null && !
                json.student.numPhdPrograms.equals(0)) {
            return "" + json.student.numPhdPrograms;
        } else {
            return null;
        }
    }

    public Float getPercentAdmittedWhoEnroll() {
        if (json == null || json.undergradProgram == null ||
                json.undergradProgram.info == null ||
                json.undergradProgram.info.percentAdmittedWhoEnroll == null) {
            return 0.0f;
        }
        return json.undergradProgram.info.percentAdmittedWhoEnroll;
    }

    public String getPhdSub() {
        if (json != null && json.student != null && json.student.numPhdProgramsSub != null && json.student.numPhdProgramsSub > 0) {
            return "" + json.student.numPhdProgramsSub;

        } else {
            return null;
        }
    }

    public String getPhone() {
        if (!isEmpty() && json.info != null && json.info.phone != null) {
            return json.info.phone;
        } else {
            return "";
        }
    }

    public String getPositionInternCount() {
        if (json == null || json.stat == null || json.stat.positionInternCount == null) {
            return "";
        }
        return "" + json.stat.positionInternCount;
    }

    public String getPositionNotInternCount() {
        if (json == null || json.stat == null || json.stat.positionNotInternCount == null) {
            return "";
        }
        return "" + json.stat.positionNotInternCount;
    }

    public List<String> getProvincialKeyDisciplines() {
        if (isEmpty() || json.academics == null || json.academics.provincialKeyDisciplines == null
                || json.academics.provincialKeyDisciplines.size() == 0) {
            return null;
        } else {
            return json.academics.provincialKeyDisciplines;
        }
    }

    public int getPublicOrPrivate() {
        // Any non-empty value other than "private" is shown as public; a missing value gives 0.
        if (json != null && json.info != null && !TextUtils.isEmpty(json.info.publicOrPrivate)) {
            return json.info.publicOrPrivate.equals("private") ?
                    R.string.foreign_institute_private :
                    R.string.foreign_institute_public;
        }
        return 0;
    }

    public int getRanking(String rankingI) {
        // Truncates toward zero and turns a missing or unknown ranking into 0, which every caller
        // here treats as "no rank".
        Float ranking = getRankingFloat(rankingI);
        return ranking == null ? 0 : ranking.intValue();
    }

    public Ranking getRankingInfo() {
        return isEmpty() ? null : json.ranking;
    }

    public int getRankingNumber() {
        if (json != null && json.statRanking != null) {
            return json.statRanking;
        }
        return 0;
    }

    public HashMap<String, String> getSatAndAct(Fragment fragmentActivity) {
        // Keys are localized labels read from the fragment's strings, and values are the stored
        // score strings; missing scores are left out. Fragment.getString needs the fragment
        // attached to a context. Being a HashMap, the result does not keep insertion order, so
        // callers needing a fixed order must sort or look up by label.
        HashMap<String, String> result = new HashMap<>();
        if (json != null && json.undergradProgram != null && json.undergradProgram.info != null) {
            if (json.undergradProgram.info.sat != null) {
                if (json.undergradProgram.info.sat.math != null) {
                    result.put(fragmentActivity.getString(R.string.foreign_institute_sat_math),
                            json.undergradProgram.info.sat.math);
                }
                if (json.undergradProgram.info.sat.verbal != null) {
                    result.put(fragmentActivity.getString(R.string.foreign_institute_sat_verbal),
                            json.undergradProgram.info.sat.verbal);
                }
                if (json.undergradProgram.info.sat.writing != null) {
                    result.put(fragmentActivity.getString(R.string.foreign_institute_sat_writing),
                            json.undergradProgram.info.sat.writing);
                }
            }
            if (json.undergradProgram.info.act != null) {
                if (json.undergradProgram.info.act.math != null) {
                    result.put(fragmentActivity.getString(R.string.foreign_institute_act_math),
                            json.undergradProgram.info.act.math);
                }
                if (json.undergradProgram.info.act.composite != null) {
                    result.put(fragmentActivity.getString(R.string.foreign_institute_act_composite),
                            json.undergradProgram.info.act.composite);
                }
                if (json.undergradProgram.info.act.english != null) {
                    result.put(fragmentActivity.getString(R.string.foreign_institute_act_english),
                            json.undergradProgram.info.act.english);
                }
                if (json.undergradProgram.info.act.writing != null) {
                    result.put(fragmentActivity.getString(R.string.foreign_institute_act_writing),
                            json.undergradProgram.info.act.writing);
                }
            }
        }
        return result;
    }

    public int getSelectivity() {
        // Returns 0 when the selectivity is missing.
        if (json == null || json.undergradProgram == null ||
                json.undergradProgram.info == null ||
                json.undergradProgram.info.selectivity == null) {
            return 0;
        }
        return json.undergradProgram.info.selectivity;
    }

    public String getService() {
        if (!isEmpty() && json.campus != null && json.campus.security != null) {
            return json.campus.security.servicePhone;
        } else {
            return "";
        }
    }

    public LinkedHashMap<Integer, Float> getSettled() {
        // Returns null when there is no settled block. It adds the undergraduate, master and phd
        // shares in that order when they are positive. It then adds the postgraduate share only if
        // fewer than two entries exist so far. Example: only an undergraduate share gives
        // undergraduate plus postgraduate, while undergraduate and master together leave
        // postgraduate out. The map can be empty.
        Graduations graduation = getGraduations();
        if (graduation == null || graduation.settled == null) {
            return null;
        }
        LinkedHashMap<Integer, Float> map = new LinkedHashMap<>();
        //定居
        if (graduation.settled.undergraduate != null && graduation.settled.undergraduate.ratio > 0) {
            map.put(R.string.institute_graduation_settled_undergradute,
                    graduation.settled.undergraduate.ratio);
        }
        if (graduation.settled.master != null && graduation.settled.master.ratio > 0) {
            map.put(R.string.institute_graduation_settled_master, graduation.settled.master.ratio);
        }
        if (graduation.settled.phd != null && graduation.settled.phd.ratio > 0) {
            map.put(R.string.institute_graduation_settled_phd, graduation.settled.phd.ratio);
        }
        // The size check runs after the three degree shares are added, so whether postgraduate
        // appears depends on how many of them were positive.
        if (graduation.settled.postgraduate != null && map.size() < 2 && graduation.settled.postgraduate.ratio > 0) {
            map.put(R.string.institute_graduation_settled_postgraduate,
                    graduation.settled.postgraduate.ratio);
        }
        return map;
    }

    public String getSlug() {
        // Assumes a non-empty wrapper; the constructor calls it only after its isEmpty check.
        return json.slug;
    }

    public float getStudentWomenPercentage() {
        // Falls back to 0.5 when the student block is missing or the share is 0 or less.
        // getStudentMenPercentage then also yields 0.5, and the two always sum to 1.
        if (json == null || json.student == null ||
                json.student.womenPercentage <= 0) {
            return 0.5f;
        }
        return json.student.womenPercentage;
    }

    public LinkedHashMap<Integer, Float> getStudyAbroad() {
        // Returns null without a study-abroad block. Otherwise it holds the positive
        // undergraduate, master and all-degree shares in that order, as raw ratios rather than
        // percentages, and may be an empty map.
        Graduations graduation = getGraduations();
        if (graduation == null || graduation.studyAbroad == null) {
            return null;
        }
        LinkedHashMap<Integer, Float> map = new LinkedHashMap<>();
        if (graduation.studyAbroad.undergraduate != null && graduation.studyAbroad.undergraduate.ratio > 0) {
            map.put(R.string.institute_graduation_study_abroad_overseas_under,
                    graduation.studyAbroad.undergraduate.ratio);
        }
        if (graduation.studyAbroad.master != null && graduation.studyAbroad.master.ratio > 0) {
            map.put(R.string.institute_graduation_study_abroad_overseas_master,
                    graduation.studyAbroad.master.ratio);
        }
        if (graduation.studyAbroad.allDegrees != null && graduation.studyAbroad.allDegrees.ratio > 0) {
            map.put(R.string.institute_graduation_study_abroad_overseas_all,
                    graduation.studyAbroad.allDegrees.ratio);
        }

        return map;
    }

    //去向出国（本硕博）
    public List<GraduationDistributionOfCountry> getStudyAbroadAllDegreeCountries() {
        // Returns the model's own list, or null when it is missing or empty. The three
        // study-abroad list getters below follow the same rule.
        Graduations graduation = getGraduations();
        return
                graduation != null && graduation.studyAbroad != null &&
                        graduation.studyAbroad.allDegrees != null

                        && graduation.studyAbroad.allDegrees.to != null &&
                        graduation.studyAbroad.allDegrees.to.countries != null &&
                        graduation.studyAbroad.allDegrees.to.countries.size() != 0 ?
                        graduation.studyAbroad.allDegrees.to.countries :
                        null;
    }

    //去向出国（本硕博）院校
    public List<GraduationDistributionOfInstitute> getStudyAbroadAllInstitutes() {
        Graduations graduation = getGraduations();
        return
                graduation != null && graduation.studyAbroad != null &&
                        graduation.studyAbroad.allDegrees != null

                        && graduation.studyAbroad.allDegrees.to != null &&
                        graduation.studyAbroad.allDegrees.to.institutes != null &&
                        graduation.studyAbroad.allDegrees.to.institutes.size() != 0 ?
                        graduation.studyAbroad.allDegrees.to.institutes :
                        null;
    }

    //去向出国（本科）——国家
    public List<GraduationDistributionOfCountry> getStudyAbroadCountries() {
        Graduations graduation = getGraduations();
        return
                graduation != null && graduation.studyAbroad != null &&
                        graduation.studyAbroad.undergraduate != null
                        && graduation.studyAbroad.undergraduate.to != null &&
                        graduation.studyAbroad.undergraduate.to.countries != null &&
                        graduation.studyAbroad.undergraduate.to.countries.size() != 0 ?
                        graduation.studyAbroad.undergraduate.to.countries :
                        null;
    }

    //去向出国（本科）——院校
    public List<GraduationDistributionOfInstitute> getStudyAbroadUnderInstitutes() {
        Graduations graduation = getGraduations();
        return
                graduation != null && graduation.studyAbroad != null &&
                        graduation.studyAbroad.undergraduate != null
                        && graduation.studyAbroad.undergraduate.to != null &&
                        graduation.studyAbroad.undergraduate.to.institutes != null &&
                        graduation.studyAbroad.undergraduate.to.institutes.size() != 0 ?
                        graduation.studyAbroad.undergraduate.to.institutes :
                        null;
    }

    public List<GraduationByDegreeAllFromFieldOfStudies> getStudyAbroadUndergraduateFos() {
        // Study-abroad undergraduate sources by field of study, positive ratios only, largest
        // first; null without source data.
        Graduations graduation = getGraduations();
        List<GraduationByDegreeAllFromFieldOfStudies> result = null;
        if (graduation != null && graduation.studyAbroad != null && graduation.studyAbroad.undergraduate != null
                && graduation.studyAbroad.undergraduate.from != null
                && graduation.studyAbroad.undergraduate.from.fieldOfStudies != null
                && graduation.studyAbroad.undergraduate.from.fieldOfStudies.size() != 0
                ) {
            result = new ArrayList<>();
            for (GraduationByDegreeAllFromFieldOfStudies info : graduation.studyAbroad.undergraduate.from.fieldOfStudies) {
                if (info.ratio > 0) {
                    result.add(info);
                }
            }
            //按照proportion排序
            Collections.sort(result,
                    new Comparator<GraduationByDegreeAllFromFieldOfStudies>() {
                        public int compare(GraduationByDegreeAllFromFieldOfStudies info1,
                                GraduationByDegreeAllFromFieldOfStudies info2) {
                            return info1.ratio > info2.ratio ? -1 : info1.ratio < info2.ratio ? 1 : 0;
                        }
                    });

        }
        return result;
    }

    public TagSummaryExtra getTagSummary() {
        // Creates a new TagSummaryExtra on every call; null when there is no tag summary.
        return json != null && json.tagSummary != null ? new TagSummaryExtra(json.tagSummary) : null;
    }

    public String getTeacher() {
        if (!isEmpty() && json.academics != null && json.academics.teacher != null) {
            return json.academics.teacher;
        } else {
            return "";
        }
    }

    public List<ThreadExtra> getThread() {
        // Keeps only threads with at least one reply, each wrapped in a ThreadExtra, and is never
        // null. getThreads below returns the raw, unfiltered list instead.
        List<ThreadExtra> list = new ArrayList<>();
        if (!isEmpty() && json.threads != null && json.threads.items != null) {
            for (Thread thread : json.threads.items) {
                // A thread whose reply list is null or empty is skipped.
                if (thread.replies != null && thread.replies.size() != 0) {
                    list.add(new ThreadExtra(thread));
                }
            }
        }
        return list;
    }

    public int getUndergrad() {
        if (!isEmpty() && json.student != null && json.student.numUndergrad != null) {
            return json.student.numUndergrad;
        } else {
            return 0;
        }
    }

    //就业地点
    public List<GraduationDistributionOfCustom> getUndergraduateArea() {
        // Returns the model's own list of undergraduate employment districts, or null when it is
        // missing or empty.
        Graduations graduation = getGraduations();
        return graduation != null && graduation.employment != null
                && graduation.employment.undergraduate != null
                && graduation.employment.undergraduate.to != null
                && graduation.employment.undergraduate.to.districts != null
                && graduation.employment.undergraduate.to.districts.size() != 0 ?
                graduation.employment.undergraduate.to.districts :
                null;
    }

    //公司
    public List<GraduationDistributionOfInstitute> getUndergraduateCompanies() {
        Graduations graduation = getGraduations();
        // Same filter and sort as getAllDegreeCompanies, applied to undergraduates: companies with
        // a positive number are kept and ordered by ratio, largest first.
        List<GraduationDistributionOfInstitute> result = null;
        if (graduation != null && graduation.employment != null &&
                graduation.employment.undergraduate != null && graduation.employment.undergraduate.to != null
                && graduation.employment.undergraduate.to.companies != null
                && graduation.employment.undergraduate.to.companies.size() != 0) {
            result = new ArrayList<>();
            for (GraduationDistributionOfInstitute company : graduation.employment.undergraduate.to.companies) {
                if (company.number > 0) {
                    result.add(company);
                }
            }
            //排序
            Collections.sort(result,
                    new Comparator<GraduationDistributionOfInstitute>() {
                        public int compare(GraduationDistributionOfInstitute companies1,
                                GraduationDistributionOfInstitute companies2) {
                            return companies1.ratio > companies2.ratio ? -1 :
                                    companies1.ratio < companies2.ratio ? 1 : 0;
                        }
                    });
        }
        return result;
    }

    //专业
    public List<GraduationByDegreeAllFromFieldOfStudies> getUndergraduateFos() {
        Graduations graduation = getGraduations();
        // Reads settled.undergraduate.from rather than an employment block; keeps positive ratios
        // and sorts them largest first.
        List<GraduationByDegreeAllFromFieldOfStudies> result = null;
        if (graduation != null && graduation.settled != null &&
                graduation.settled.undergraduate != null && graduation.settled.undergraduate.from != null
                && graduation.settled.undergraduate.from.fieldOfStudies != null
                && graduation.settled.undergraduate.from.fieldOfStudies.size() != 0) {

            result = new ArrayList<>();
            for (GraduationByDegreeAllFromFieldOfStudies info : graduation.settled.undergraduate.from.fieldOfStudies) {
                if (info.ratio > 0) {
                    result.add(info);
                }
            }
            //按照proportion排序
            Collections.sort(result,
                    new Comparator<GraduationByDegreeAllFromFieldOfStudies>() {
                        public int compare(GraduationByDegreeAllFromFieldOfStudies info1,
                                GraduationByDegreeAllFromFieldOfStudies info2) {
                            return info1.ratio > info2.ratio ? -1 : info1.ratio < info2.ratio ? 1 : 0;
                        }
                    });

        }
        return result;
    }

    public List<GraduationDistributionOfIndustry> getUndergraduateIndustries() {
        Graduations graduation = getGraduations();
        List<GraduationDistributionOfIndustry> result = null;
        // Undergraduate counterpart of getAllDegreeIndustries: positive ratios only, largest
        // first.
        if (graduation != null && graduation.employment != null && graduation.employment.undergraduate != null
                && graduation.employment.undergraduate.to != null
                && graduation.employment.undergraduate.to.industries != null
                && graduation.employment.undergraduate.to.industries.size() != 0) {
            result = new ArrayList<>();
            for (GraduationDistributionOfIndustry company : graduation.employment.undergraduate.to.industries) {
                if (company.ratio > 0) {
                    result.add(company);
                }
            }
            //排序
            Collections.sort(result,
                    new Comparator<GraduationDistributionOfIndustry>() {
                        public int compare(GraduationDistributionOfIndustry companies1,
                                GraduationDistributionOfIndustry companies2) {
                            return companies1.ratio > companies2.ratio ? -1 :
                                    companies1.ratio < companies2.ratio ? 1 : 0;
                        }
                    });
        }
        return result;
    }

    public String getXueBaGuideExam() {
        if (!isEmpty() && json.threadTag != null && json.threadTag.instituteResource != null &&
                json.threadTag.instituteResource.xuebaGuide != null &&
                json.threadTag.instituteResource.xuebaGuide.exam != null) {
            return json.threadTag.instituteResource.xuebaGuide.exam.id;
        } else {
            return "";
        }
    }

    public String getXueBaGuidePlanning() {
        if (!isEmpty() && json.threadTag != null && json.threadTag.instituteResource != null &&
                json.threadTag.instituteResource.xuebaGuide != null &&
                json.threadTag.instituteResource.xuebaGuide.planning != null) {
            return json.threadTag.instituteResource.xuebaGuide.planning.id;
        } else {
            return "";
        }
    }

    public boolean isChina() {
        // Instance form of the static isChina, applied to json.country.
        if (json == null || json.country == null) {
            return false;
        }
        return json.country.equals("cn");
    }

    public boolean isCompany() {
        // Treats any slug ending in ".com" as a company; a missing model or slug gives false.
        if (json == null || json.slug == null || !json.slug.endsWith(".com")) {
            return false;
        }
        return true;
    }

    public boolean isEmpty() {
        return json == null;
    }

    public boolean isInstitute() {
        // False for a missing model, a missing slug, or the placeholder slug "empty", matching the
        // check in getInstituteName(InstituteJson).
        if (json == null || json.slug == null || json.slug.equals("empty")) {
            return false;
        }
        return true;
    }

    public boolean isInstituteFollowed() {
        // Counts as followed whenever the user state carries a non-null tagKey; the value itself
        // is not inspected.
        if (json == null || json.userState == null || json.userState.tagKey == null) {
            return false;
        }
        return true;
    }

    public List<String> getBestJob() {
        // Returns null without career data. Otherwise it returns the non-empty job names in the
        // order job1, job2, job3, so "A", "" and "C" give ["A", "C"].
        if (isEmpty() || json.career == null || json.career.bestJob == null) {
            return null;
        }
        return nonEmpty(json.career.bestJob.job1, json.career.bestJob.job2, json.career.bestJob.job3);
    }

    public String getEnglishName(Activity activity) {
        // Returns the English localized name: "" when the containers are missing, but null when
        // only the en value is absent.
        return isEmpty() || json.wikipedia == null || json.wikipedia.localizedName == null ? "" :
                json.wikipedia.localizedName.en;
    }

    public boolean getInstituteResource() {
        // True when thread-tag resources exist, the common chain read by the guide getters above.
        return !isEmpty() && json.threadTag != null && json.threadTag.instituteResource != null;
    }

    public List<String> getJobLocation() {
        // Same contract as getBestJob, applied to up to three cities.
        if (isEmpty() || json.career == null || json.career.jobLocation == null) {
            return null;
        }
        return nonEmpty(json.career.jobLocation.city1, json.career.jobLocation.city2, json.career.jobLocation.city3);
    }

    private static List<String> nonEmpty(String... values) {
        // Keeps the given order and drops null and empty strings; the returned list is new and may
        // be empty.
        List<String> list = new ArrayList<>();
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                list.add(value);
            }
        }
        return list;
    }

    public String getPositions() {
        // Returns "" for missing positions.
        return !isEmpty() && json.career != null && json.career.positions != null ? json.career.positions : "";
    }

    public float getStudentMenPercentage() {
        // Complement of the women share; with the 0.5 fallback this is also 0.5.
        return 1 - getStudentWomenPercentage();
    }

    public List<Institute.SummaryItem> getSummaryItems() {
        // Returns the raw model list; null on an empty wrapper.
        return isEmpty() ? null : json.summaryItems;
    }

    public List<Thread> getThreads() {
        return !isEmpty() && json.threads != null ? json.threads.items : null;
    }

    public Institute.RankingLink rankingLink(String key) {
        // Returns null when getRanking gives 0. Otherwise it returns a new RankingLink with only
        // its number set to the integer rank.
        int number = getRanking(key);
        if (number == 0) {
            return null;
        }
        Institute.RankingLink link = new Institute.RankingLink();
        link.number = number;
        return link;
    }
}
