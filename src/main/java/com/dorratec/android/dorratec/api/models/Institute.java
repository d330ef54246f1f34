/*
 * Holds one institute record as Gson reads it from JSON: each field takes the JSON key named in
 * its @SerializedName, and nested static classes mirror nested JSON objects. The top-level fields
 * fan out into blocks for academics, campus, career, graduation statistics, rankings, student
 * numbers, admissions and linked threads, and several blocks point back to other model types such
 * as Institute itself, FieldOfStudy, Industry, Program and Thread, so one response can nest
 * records inside records. No method runs here; the rules are Gson's: a key missing from the JSON
 * leaves a reference or boxed field null and a primitive at 0 or false, and unknown keys are
 * dropped.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class Institute {
    /**
     * Research bodies come as lists of Link objects, while discipline lists hold plain strings;
     * faculty counts are boxed and null when absent.
     */
    public static class Academics {
        @SerializedName("education_department_arts_and_social_science_research_base")
        public List<Link> educationDepartmentArtsAndSocialScienceResearchBase;
        @SerializedName("education_department_key_lab")
        public List<Link> educationDepartmentKeyLab;
        @SerializedName("national_engineering_and_technical_research_center")
        public List<Link> nationalEngineeringAndTechnicalResearchCenter;
        @SerializedName("national_engineering_labs")
        public List<Link> nationalEngineeringLabs;
        @SerializedName("national_engineering_research_center")
        public List<Link> nationalEngineeringResearchCenter;
        @SerializedName("national_key_labs")
        public List<Link> nationalKeyLabs;
        @SerializedName("national_labs")
        public List<Link> nationalLabs;
        @SerializedName("national_key_cultivated_disciplines")
        public List<String> nationalKeyCultivatedDisciplines;
        @SerializedName("national_key_disciplines")
        public List<String> nationalKeyDisciplines;
        @SerializedName("national_special_disciplines")
        public List<String> nationalSpecialDisciplines;
        @SerializedName("provincial_key_disciplines")
        public List<String> provincialKeyDisciplines;
        @SerializedName("teacher")
        public String teacher;
        @SerializedName("num_full_time_faculty")
        public Integer numFullTimeFaculty;
        @SerializedName("num_part_time_faculty")
        public Integer numPartTimeFaculty;
    }

    public static class CampusClub {
        @SerializedName("num_registered")
        public Integer numRegistered;
    }

    /**
     * Phone numbers are stored as strings, so leading zeros and separators survive as given.
     */
    public static class CampusSecurity {
        @SerializedName("hospital_phone")
        public String hospitalPhone;
        @SerializedName("service_phone")
        public String servicePhone;
    }

    /**
     * club, security and mapURL may each be missing independently, so check club before reading
     * numRegistered.
     */
    public static class Campus {
        @SerializedName("club")
        public CampusClub club;
        @SerializedName("map_url")
        public String mapURL;
        @SerializedName("security")
        public CampusSecurity security;
    }

    public static class InstituteCareerBestJob {
        @SerializedName("job_1")
        public String job1;
        @SerializedName("job_2")
        public String job2;
        @SerializedName("job_3")
        public String job3;
    }

    public static class InstituteCareerJobLocation {
        @SerializedName("city_1")
        public String city1;
        @SerializedName("city_2")
        public String city2;
        @SerializedName("city_3")
        public String city3;
    }

    /**
     * The best-job and job-location blocks hold exactly three named slots each rather than lists,
     * so a key such as job_4 or city_4 in the JSON is ignored.
     */
    public static class InstituteCareer {
        @SerializedName("best_job")
        public InstituteCareerBestJob bestJob;
        @SerializedName("five_year_salary")
        public Integer fiveYearSalary;
        @SerializedName("job_location")
        public InstituteCareerJobLocation jobLocation;
        @SerializedName("positions")
        public String positions;
    }

    public static class China {
        @SerializedName("belong_to")
        public String belongTo;
        @SerializedName("degree")
        public String degree;
        @SerializedName("level")
        public String level;
        @SerializedName("type")
        public String type;
    }

    /**
     * Company details live on the Institute type itself, and the companies list under graduations
     * holds Institute records too, so one class serves both the institutes and the companies
     * lists; industriesData links to Industry records.
     */
    public static class Company {
        @SerializedName("corporate_culture")
        public String corporateCulture;
        @SerializedName("financing_situation")
        public String financingSituation;
        @SerializedName("headquarters")
        public String headquarters;
        @SerializedName("industries_data")
        public List<Industry> industriesData;
        @SerializedName("introduction")
        public String introduction;
        @SerializedName("num_employees_intro")
        public LocalizedString numEmployeesIntro;
        @SerializedName("specialties")
        public String specialties;
    }

    /**
     * Per-field ranking values, all boxed Floats; each Institute maps field keys to one of these
     * through fieldOfStudy.
     */
    public static class FieldOfStudyItemRanking {
        @SerializedName("applysq")
        public Float applysq;
        @SerializedName("cn")
        public Float cn;
        @SerializedName("global")
        public Float global;
    }

    public static class FieldOfStudyItem {
        @SerializedName("ranking")
        public FieldOfStudyItemRanking ranking;
    }

    /**
     * Admission office address, phone and website as plain strings, each null when absent.
     */
    public static class Gaokao {
        @SerializedName("admission_office_address")
        public String admissionOfficeAddress;
        @SerializedName("admission_office_phone")
        public String admissionOfficePhone;
        @SerializedName("admission_office_website")
        public String admissionOfficeWebsite;
    }

    /**
     * Each entry names a field of study by key, may embed the full FieldOfStudy record in data,
     * and gives its share as a primitive ratio, which reads 0 when missing.
     */
    public static class GraduationByDegreeAllFromFieldOfStudies {
        @SerializedName("custom")
        public String custom;
        @SerializedName("data")
        public FieldOfStudy data;
        @SerializedName("key")
        public String key;
        @SerializedName("ratio")
        public float ratio;
    }

    /**
     * from holds only field-of-study entries, while to spreads over five destination kinds.
     */
    public static class GraduationByDegreeAllFrom {
        @SerializedName("field_of_studies")
        public List<GraduationByDegreeAllFromFieldOfStudies> fieldOfStudies;
    }

    /**
     * Used for both companies and institutes below; number is a primitive int and data embeds a
     * whole Institute, so an Institute can nest Institutes through its own graduations.
     */
    public static class GraduationDistributionOfInstitute {
        @SerializedName("custom")
        public String custom;
        @SerializedName("data")
        public Institute data;
        @SerializedName("number")
        public int number;
        @SerializedName("ratio")
        public float ratio;
        @SerializedName("slug")
        public String slug;
    }

    /**
     * Like the institute entry but keyed and linked to an Industry record, with no number field.
     */
    public static class GraduationDistributionOfIndustry {
        @SerializedName("custom")
        public String custom;
        @SerializedName("data")
        public Industry data;
        @SerializedName("key")
        public String key;
        @SerializedName("ratio")
        public float ratio;
    }

    /**
     * Districts carry only a free-text custom label and a ratio, with no key to join on.
     */
    public static class GraduationDistributionOfCustom {
        @SerializedName("custom")
        public String custom;
        @SerializedName("ratio")
        public float ratio;
    }

    /**
     * Countries are identified by a key string beside the free-text custom label.
     */
    public static class GraduationDistributionOfCountry {
        @SerializedName("custom")
        public String custom;
        @SerializedName("key")
        public String key;
        @SerializedName("ratio")
        public float ratio;
    }

    /**
     * Five destination breakdowns; companies and institutes share one entry type while industries,
     * districts and countries each have their own.
     */
    public static class GraduationByDegreeAllTo {
        @SerializedName("companies")
        public List<GraduationDistributionOfInstitute> companies;
        @SerializedName("industries")
        public List<GraduationDistributionOfIndustry> industries;
        @SerializedName("districts")
        public List<GraduationDistributionOfCustom> districts;
        @SerializedName("institutes")
        public List<GraduationDistributionOfInstitute> institutes;
        @SerializedName("countries")
        public List<GraduationDistributionOfCountry> countries;
    }

    /**
     * ratio is primitive and reads 0 when missing; from and to stay null, so check them before
     * walking into their lists.
     */
    public static class GraduationByDegree {
        @SerializedName("ratio")
        public float ratio;
        @SerializedName("from")
        public GraduationByDegreeAllFrom from;
        @SerializedName("to")
        public GraduationByDegreeAllTo to;
    }

    /**
     * Five degree slots, any of which can be null; allDegrees is a separate slot read from
     * all_degrees, not a sum computed here.
     */
    public static class GraduationByDegrees {
        @SerializedName("undergraduate")
        public GraduationByDegree undergraduate;
        @SerializedName("master")
        public GraduationByDegree master;
        @SerializedName("phd")
        public GraduationByDegree phd;
        @SerializedName("postgraduate")
        public GraduationByDegree postgraduate;
        @SerializedName("all_degrees")
        public GraduationByDegree allDegrees;
    }

    /**
     * Each entry carries a primitive year, which reads 0 when absent, and six category blocks of
     * the same GraduationByDegrees shape. Reading, say, the undergraduate employment ratio walks
     * graduations.get(i).employment.undergraduate.ratio: employment and undergraduate can each be
     * null, and ratio reads 0 if the JSON left it out.
     */
    public static class Graduations {
        @SerializedName("year")
        public int year;
        @SerializedName("settled")
        public GraduationByDegrees settled;
        @SerializedName("employment")
        public GraduationByDegrees employment;
        @SerializedName("domestic_postgraduate")
        public GraduationByDegrees domesticPostgraduate;
        @SerializedName("domestic_postgraduate_recommended")
        public GraduationByDegrees domesticPostgraduateRecommended;
        @SerializedName("study_abroad")
        public GraduationByDegrees studyAbroad;
        @SerializedName("entrepreneurship")
        public GraduationByDegrees entrepreneurship;
    }

    /**
     * Coordinates are boxed Doubles, so check both for null before building a location; a missing
     * pair reads null, not 0,0.
     */
    public static class InfoGps {
        @SerializedName("lat")
        public Double lat;
        @SerializedName("lon")
        public Double lon;
    }

    /**
     * foundingYear, totalCrime and totalStudents are boxed Integers and the rest plain strings, so
     * every Info field is null when its key is absent.
     */
    public static class Info {
        @SerializedName("address")
        public String address;
        @SerializedName("alums")
        public String alums;
        @SerializedName("campus")
        public String campus;
        @SerializedName("campus_setting")
        public String campusSetting;
        @SerializedName("email")
        public String email;
        @SerializedName("facts")
        public String facts;
        @SerializedName("founding_year")
        public Integer foundingYear;
        @SerializedName("gps")
        public InfoGps gps;
        @SerializedName("history")
        public String history;
        @SerializedName("location")
        public String location;
        @SerializedName("phone")
        public String phone;
        @SerializedName("public_or_private")
        public String publicOrPrivate;
        @SerializedName("sports")
        public String sports;
        @SerializedName("total_crime")
        public Integer totalCrime;
        @SerializedName("total_students")
        public Integer totalStudents;
    }

    /**
     * Each ranking system gets its own boxed Float slot, null when the JSON has no value for it;
     * there is no map here, so reading a ranking by a name chosen at runtime needs a mapping onto
     * these fields.
     */
    public static class Ranking {
        @SerializedName("applysq")
        public Float applysq;
        @SerializedName("arwu")
        public Float arwu;
        @SerializedName("cn_caijinglei15")
        public Float cnCaijinglei15;
        @SerializedName("cn_china15")
        public Float cnChina15;
        @SerializedName("cn_ligonglei15")
        public Float cnLigonglei15;
        @SerializedName("cn_minzulei15")
        public Float cnMinzulei15;
        @SerializedName("cn_nonglinlei15")
        public Float cnNonglinlei15;
        @SerializedName("cn_shifanlei15")
        public Float cnShifanlei15;
        @SerializedName("cn_tiyulei15")
        public Float cnTiyulei15;
        @SerializedName("cn_yishulei15")
        public Float cnYishulei15;
        @SerializedName("cn_yiyaolei15")
        public Float cnYiyaolei15;
        @SerializedName("cn_yuyanlei15")
        public Float cnYuyanlei15;
        @SerializedName("cn_zhengfalei15")
        public Float cnZhengfalei15;
        @SerializedName("cn_zhuanke16")
        public Float cnZhuanke16;
        @SerializedName("cn_zonghelei15")
        public Float cnZonghelei15;
        @SerializedName("qs")
        public Float qs;
        @SerializedName("times")
        public Float times;
        @SerializedName("usnews")
        public Float usnews;
        @SerializedName("usnews_global")
        public Float usnewsGlobal;
        @SerializedName("usnews_liberal_arts_college")
        public Float usnewsLiberalArtsCollege;
        @SerializedName("usnews_school_business")
        public Float usnewsSchoolBusiness;
        @SerializedName("usnews_school_engineering")
        public Float usnewsSchoolEngineering;
        @SerializedName("usnews_school_fine_arts")
        public Float usnewsSchoolFineArts;
        @SerializedName("usnews_school_law")
        public Float usnewsSchoolLaw;
        @SerializedName("usnews_school_medical_primary_care")
        public Float usnewsSchoolMedicalPrimaryCare;
        @SerializedName("usnews_school_medical_research")
        public Float usnewsSchoolMedicalResearch;
    }

    /**
     * Pairs a boxed number with two document ids read from next_doc_id and prev_doc_id; all three
     * are null when absent.
     */
    public static class RankingLink {
        @SerializedName("number")
        public Integer number;
        @SerializedName("next_doc_id")
        public String nextDocID;
        @SerializedName("prev_doc_id")
        public String prevDocID;
    }

    /**
     * Ratios are boxed Floats and counts boxed Integers, so each is null rather than 0 when
     * missing.
     */
    public static class Stat {
        @SerializedName("institute_academic_lab_ratio")
        public Float instituteAcademicLabRatio;
        @SerializedName("institute_entrepreneurship_ratio")
        public Float instituteEntrepreneurshipRatio;
        @SerializedName("institute_study_abroad_ratio")
        public Float instituteStudyAbroadRatio;
        @SerializedName("opportunity_job_fair_count")
        public Integer opportunityJobFairCount;
        @SerializedName("opportunity_lecture_forum_industry_count")
        public Integer opportunityLectureForumIndustryCount;
        @SerializedName("opportunity_lecture_forum_research_count")
        public Integer opportunityLectureForumResearchCount;
        @SerializedName("position_intern_count")
        public Integer positionInternCount;
        @SerializedName("position_not_intern_count")
        public Integer positionNotInternCount;
    }

    /**
     * Shares are primitive floats, so a missing group reads 0.
     */
    public static class StudentDiversity {
        @SerializedName("asian")
        public float asian;
        @SerializedName("black")
        public float black;
        @SerializedName("hispanic")
        public float hispanic;
        @SerializedName("white")
        public float white;
    }

    /**
     * Counts and outOfStatePercentage are boxed and null when absent, but womenPercentage is a
     * primitive float and reads 0 instead.
     */
    public static class Student {
        @SerializedName("diversity")
        public StudentDiversity diversity;
        @SerializedName("num_china_academy_of_science_fellow")
        public Integer numChinaAcademyOfScienceFellow;
        @SerializedName("num_foreign")
        public Integer numForeign;
        @SerializedName("num_grad")
        public Integer numGrad;
        @SerializedName("num_master_programs")
        public Integer numMasterPrograms;
        @SerializedName("num_master_programs_sub")
        public Integer numMasterProgramsSub;
        @SerializedName("num_phd_programs")
        public Integer numPhdPrograms;
        @SerializedName("num_phd_programs_sub")
        public Integer numPhdProgramsSub;
        @SerializedName("num_undergrad")
        public Integer numUndergrad;
        @SerializedName("out_of_state_percentage")
        public Float outOfStatePercentage;
        @SerializedName("women_percentage")
        public float womenPercentage;
    }

    /**
     * contentHTML holds HTML text, and key sits beside title and icon as plain strings.
     */
    public static class SummaryItem {
        @SerializedName("content_html")
        public String contentHTML;
        @SerializedName("icon")
        public String icon;
        @SerializedName("key")
        public String key;
        @SerializedName("title")
        public String title;
    }

    /**
     * The ThreadTag classes form a fixed tree: instituteResource splits into four guide groups
     * whose leaves are Thread.IDRef values, so a link such as fun is reached through
     * threadTag.instituteResource.lifeGuide.fun, with every step possibly null.
     */
    public static class ThreadTagGaokaoInfo {
        @SerializedName("constitution")
        public Thread.IDRef constitution;
    }

    public static class ThreadTagGraduationGuide {
        @SerializedName("abroad")
        public Thread.IDRef abroad;
        @SerializedName("graduate")
        public Thread.IDRef graduate;
    }

    public static class ThreadTagLifeGuide {
        @SerializedName("basic")
        public Thread.IDRef basic;
        @SerializedName("fun")
        public Thread.IDRef fun;
        @SerializedName("service")
        public Thread.IDRef service;
    }

    public static class ThreadTagXuebaGuide {
        @SerializedName("exam")
        public Thread.IDRef exam;
        @SerializedName("planning")
        public Thread.IDRef planning;
    }

    public static class ThreadTagInstituteResource {
        @SerializedName("gaokao_info")
        public ThreadTagGaokaoInfo gaokaoInfo;
        @SerializedName("graduation_guide")
        public ThreadTagGraduationGuide graduationGuide;
        @SerializedName("life_guide")
        public ThreadTagLifeGuide lifeGuide;
        @SerializedName("xueba_guide")
        public ThreadTagXuebaGuide xuebaGuide;
    }

    public static class ThreadTag {
        @SerializedName("institute_resource")
        public ThreadTagInstituteResource instituteResource;
    }

    /**
     * The admission classes nest four deep under undergraduate, as in
     * undergraduate.admission.statistics.gpa.averageGpa, with every level and the final boxed
     * Float possibly null; the waiting-list proportion and the counts are boxed as well.
     */
    public static class UndergraduateAdmissionEarlyAdmission {
        @SerializedName("early_action_admission_percentage")
        public Float earlyActionAdmissionPercentage;
    }

    public static class UndergraduateAdmissionStatisticsGpa {
        @SerializedName("average_gpa")
        public Float averageGpa;
    }

    public static class UndergraduateAdmissionStatistics {
        @SerializedName("gpa")
        public UndergraduateAdmissionStatisticsGpa gpa;
        @SerializedName("num_enrolled")
        public Integer numEnrolled;
        @SerializedName("num_total_applied")
        public Integer numTotalApplied;
    }

    public static class UndergraduateAdmission {
        @SerializedName("early_admission")
        public UndergraduateAdmissionEarlyAdmission earlyAdmission;
        @SerializedName("num_students_waiting_list_proportion")
        public Float numStudentsWaitingListProportion;
        @SerializedName("statistics")
        public UndergraduateAdmissionStatistics statistics;
    }

    public static class Undergraduate {
        @SerializedName("admission")
        public UndergraduateAdmission admission;
    }

    public static class UserState {
        @SerializedName("tag_key")
        public String tagKey;
    }

    public static class Wikipedia {
        @SerializedName("homepage_url")
        public String homepageURL;
        @SerializedName("localized_description")
        public LocalizedString localizedDescription;
        @SerializedName("localized_name")
        public LocalizedString localizedName;
    }

    /**
     * Each block below is an independent nested object, so any of them may be null on a given
     * record; a partial response fills only the blocks its JSON includes.
     */
    @SerializedName("academics")
    public Academics academics;
    @SerializedName("campus")
    public Campus campus;
    @SerializedName("career")
    public InstituteCareer career;
    /**
     * cases, offers, opportunities and threads are Paged wrappers around Kase, Offer, Program and
     * Thread records, while undergradProgram is a single Program.
     */
    @SerializedName("cases")
    public Paged<Kase> cases;
    @SerializedName("china")
    public China china;
    @SerializedName("city_data")
    public String cityData;
    @SerializedName("company")
    public Company company;
    @SerializedName("country")
    public String country;
    @SerializedName("cover_url")
    public String coverURL;
    /**
     * Keyed by the property names of the JSON field_of_study object; each value carries only a
     * ranking block, not a full FieldOfStudy record.
     */
    @SerializedName("field_of_study")
    public Map<String, FieldOfStudyItem> fieldOfStudy;
    @SerializedName("gaokao")
    public Gaokao gaokao;
    /**
     * A list of Graduations entries in the order the JSON gives, so find a year by its year field
     * rather than by index.
     */
    @SerializedName("graduations")
    public List<Graduations> graduations;
    @SerializedName("id")
    public String id;
    @SerializedName("info")
    public Info info;
    @SerializedName("logo_url")
    public String logoURL;
    /**
     * name and nativeName are plain strings here, unlike the LocalizedString names in wikipedia.
     */
    @SerializedName("name")
    public String name;
    @SerializedName("native_name")
    public String nativeName;
    @SerializedName("offers")
    public Paged<Offer> offers;
    @SerializedName("official_website")
    public String officialWebsite;
    @SerializedName("one_sentence")
    public String oneSentence;
    @SerializedName("opportunities")
    public Paged<Program> opportunities;
    @SerializedName("ranking")
    public Ranking ranking;
    /**
     * slug and id are both plain strings read from separate keys.
     */
    @SerializedName("slug")
    public String slug;
    @SerializedName("stat")
    public Stat stat;
    /**
     * statRanking is a single boxed Integer, separate from the per-system values in ranking.
     */
    @SerializedName("stat_ranking")
    public Integer statRanking;
    @SerializedName("state")
    public String state;
    @SerializedName("student")
    public Student student;
    @SerializedName("summary_items")
    public List<SummaryItem> summaryItems;
    @SerializedName("tag_summary")
    public TagSummary tagSummary;
    @SerializedName("thread_tag")
    public ThreadTag threadTag;
    @SerializedName("threads")
    public Paged<Thread> threads;
    @SerializedName("undergrad_program")
    public Program undergradProgram;
    @SerializedName("undergraduate")
    public Undergraduate undergraduate;
    /**
     * userState holds only a tag_key string.
     */
    @SerializedName("user_state")
    public UserState userState;
    @SerializedName("wikipedia")
    public Wikipedia wikipedia;
}
