/*
 * Holds one field-of-study record as Gson reads it from JSON, with each field bound to its
 * @SerializedName key. The data block splits into application, career and studies sections; career
 * links out to Career records and studies to CourseCore and Person records, while rankedInstitute
 * pages through Institute records. Since Career and CourseCore can in turn hold FieldOfStudy
 * lists, one response may nest these types inside each other. A key missing from the JSON leaves a
 * reference or boxed field null and a primitive at 0 or false.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FieldOfStudy {
    public static class DataApplication {
        @SerializedName("overview")
        public String overview;
    }

    public static class DataCareerEmployers {
        @SerializedName("institute_slug")
        public String instituteSlug;
        @SerializedName("logo")
        public String logo;
        @SerializedName("name")
        public String name;
    }

    /**
     * Both values are boxed Integers, so an entry without a year reads as null rather than 0.
     */
    public static class DataCareerGongwuyuan {
        @SerializedName("available_job_num_country_level")
        public Integer availableJobNumCountryLevel;
        @SerializedName("year")
        public Integer year;
    }

    /**
     * percentage is a primitive float: an industry row without it reads as 0.
     */
    public static class DataCareerIndustryAfterGraduation {
        @SerializedName("name")
        public String name;
        @SerializedName("percentage")
        public float percentage;
    }

    public static class DataCareerRegionDistribution {
        @SerializedName("name")
        public String name;
        @SerializedName("popularity_percentage")
        public float popularityPercentage;
    }

    /**
     * Reaching a salary goes through two nullable steps: an entry's annualSalaryAverage object,
     * then its boxed price.
     */
    public static class DataCareerSalaryInfosAnnualSalaryAverage {
        @SerializedName("price")
        public Float price;
    }

    /**
     * Each entry tags a salary with a stat_year and a work_country; statYear is a primitive int,
     * so an entry without it reads as year 0.
     */
    public static class DataCareerSalaryInfos {
        @SerializedName("annual_salary_average")
        public DataCareerSalaryInfosAnnualSalaryAverage annualSalaryAverage;
        @SerializedName("stat_year")
        public int statYear;
        @SerializedName("work_country")
        public String workCountry;
    }

    public static class DataCareer {
        @SerializedName("employers")
        public List<DataCareerEmployers> employers;
        /**
         * A list of Integer values, so single elements can be null if the JSON array holds null.
         */
        @SerializedName("expected_salary")
        public List<Integer> expectedSalary;
        @SerializedName("gongwuyuan")
        public List<DataCareerGongwuyuan> gongwuyuan;
        @SerializedName("industry_after_graduation")
        public List<DataCareerIndustryAfterGraduation> industryAfterGraduation;
        @SerializedName("intro_employment")
        public String introEmployment;
        @SerializedName("intro_graduate")
        public String introGraduate;
        /**
         * numGraduate is a primitive int while rateEmployment below is a boxed Float: a missing
         * graduate count reads as 0, a missing employment rate as null.
         */
        @SerializedName("num_graduate")
        public int numGraduate;
        @SerializedName("overview")
        public String overview;
        @SerializedName("rate_employment")
        public Float rateEmployment;
        @SerializedName("region_distribution")
        public List<DataCareerRegionDistribution> regionDistribution;
        /**
         * Full Career records, each able to hold FieldOfStudy lists of its own.
         */
        @SerializedName("related_careers")
        public List<Career> relatedCareers;
        @SerializedName("salary_infos")
        public List<DataCareerSalaryInfos> salaryInfos;
        @SerializedName("salary_overview")
        public String salaryOverview;
    }

    public static class DataStudiesJournals {
        @SerializedName("ISSN")
        public String ISSN;
        @SerializedName("image")
        public String image;
        @SerializedName("name")
        public String name;
        @SerializedName("url")
        public String url;
    }

    public static class DataStudiesSkills {
        @SerializedName("content")
        public String content;
        @SerializedName("title")
        public String title;
    }

    public static class DataStudiesSubfields {
        @SerializedName("name")
        public String name;
        @SerializedName("overview")
        public String overview;
    }

    /**
     * Every list here stays null, not empty, when its key is missing from the JSON.
     */
    public static class DataStudies {
        @SerializedName("course_cores")
        public List<CourseCore> courseCores;
        @SerializedName("journal_summary_link")
        public String journalSummaryLink;
        @SerializedName("journals")
        public List<DataStudiesJournals> journals;
        @SerializedName("overview")
        public String overview;
        @SerializedName("professors")
        public List<Person> professors;
        @SerializedName("skills")
        public List<DataStudiesSkills> skills;
        @SerializedName("subfields")
        public List<DataStudiesSubfields> subfields;
        @SerializedName("subfields_overview")
        public String subfieldsOverview;
    }

    public static class Data {
        @SerializedName("application")
        public DataApplication application;
        @SerializedName("career")
        public DataCareer career;
        @SerializedName("studies")
        public DataStudies studies;
    }

    public static class FirstImpressions {
        @SerializedName("content")
        public String content;
        @SerializedName("image")
        public String image;
    }

    public static class Homologies {
        @SerializedName("common_word")
        public String commonWord;
        @SerializedName("field_of_study_word")
        public String fieldOfStudyWord;
    }

    public static class HotTopics {
        @SerializedName("explanation")
        public String explanation;
        @SerializedName("title")
        public String title;
    }

    /**
     * Pairs a field-of-study key with the names of its related subfields as plain strings.
     */
    public static class RelatedSubfields {
        @SerializedName("field_of_study_key")
        public String fieldOfStudyKey;
        @SerializedName("subfields")
        public List<String> subfields;
    }

    /**
     * Every Stat value is boxed, so each one is null when the JSON lacks it.
     */
    public static class Stat {
        @SerializedName("career_salary_average_annual_growth_rate")
        public Float careerSalaryAverageAnnualGrowthRate;
        @SerializedName("institute_gradution_settled_undergraduate_from_fos_score")
        public Float instituteGradutionSettledUndergraduateFromFosScore;
        @SerializedName("opportunity_competition_count")
        public Integer opportunityCompetitionCount;
        @SerializedName("opportunity_conference_count")
        public Integer opportunityConferenceCount;
        @SerializedName("opportunity_lecture_forum_research_count")
        public Integer opportunityLectureForumResearchCount;
    }

    @SerializedName("category_2")
    public String category2;
    @SerializedName("celebrities")
    public List<Person> celebrities;
    /**
     * comments, interviews, majorAnalysis and misunderstandings are all lists of Thread.Ref, so
     * they share one element type and differ only in the JSON key they come from.
     */
    @SerializedName("comments")
    public List<Thread.Ref> comments;
    @SerializedName("data")
    public Data data;
    @SerializedName("first_impressions")
    public List<FirstImpressions> firstImpressions;
    /**
     * A primitive boolean: a record without hide_from_list reads as false.
     */
    @SerializedName("hide_from_list")
    public boolean hideFromList;
    @SerializedName("history")
    public String history;
    @SerializedName("homologies")
    public List<Homologies> homologies;
    @SerializedName("hot_topics")
    public List<HotTopics> hotTopics;
    @SerializedName("interviews")
    public List<Thread.Ref> interviews;
    @SerializedName("key")
    public String key;
    @SerializedName("major_analysis")
    public List<Thread.Ref> majorAnalysis;
    @SerializedName("misunderstandings")
    public List<Thread.Ref> misunderstandings;
    @SerializedName("name")
    public LocalizedString name;
    @SerializedName("national_college_entrance_exam_majors")
    public List<String> nationalCollegeEntranceExamMajors;
    /**
     * A Paged wrapper of Institute records; each Institute can itself nest FieldOfStudy records
     * inside its graduation blocks.
     */
    @SerializedName("ranked_institute")
    public Paged<Institute> rankedInstitute;
    /**
     * ratioFemaleToMale and ratioScienceToArt are primitive floats, so a record lacking either
     * reads 0 for it, indistinguishable from a real 0.
     */
    @SerializedName("ratio_female_to_male")
    public float ratioFemaleToMale;
    @SerializedName("ratio_intro")
    public String ratioIntro;
    @SerializedName("ratio_science_to_art")
    public float ratioScienceToArt;
    /**
     * relatedDepartments holds plain strings, while relatedSubfields pairs keys with subfield
     * names.
     */
    @SerializedName("related_departments")
    public List<String> relatedDepartments;
    @SerializedName("related_subfields")
    public List<RelatedSubfields> relatedSubfields;
    @SerializedName("stat")
    public Stat stat;
}
