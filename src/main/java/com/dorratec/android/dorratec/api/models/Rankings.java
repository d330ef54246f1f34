/*
 * Holds ranking lists read from JSON, one field per metric key, each a list of Institute. Gson
 * fills a list only when its key is present, so a metric the response omits stays null rather than
 * empty, and callers must check before iterating. Each list keeps the order of its JSON array, and
 * nothing here sorts, trims or merges them. Adding a metric means adding a field whose annotation
 * carries its exact key.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Rankings {
    @SerializedName("num_master_programs")
    public List<Institute> numMasterPrograms;

    @SerializedName("num_phd_programs")
    public List<Institute> numPhdPrograms;

    @SerializedName("num_undergrad")
    public List<Institute> numUndergrad;

    @SerializedName("opportunity_job_fair_count")
    public List<Institute> opportunityJobFairCount;

    @SerializedName("opportunity_lecture_forum_industry_count")
    public List<Institute> opportunityLectureForumIndustryCount;

    @SerializedName("opportunity_lecture_forum_research_count")
    public List<Institute> opportunityLectureForumResearchCount;

    @SerializedName("national_key_disciplines")
    public List<Institute> nationalKeyDisciplines;

    @SerializedName("national_key_cultivated_disciplines")
    public List<Institute> nationalKeyCultivatedDisciplines;

    @SerializedName("num_china_academy_of_science_fellow")
    public List<Institute> numChinaAcademyOfScienceFellow;

    @SerializedName("institute_study_abroad_ratio")
    public List<Institute> instituteStudyAbroadRatio;

    @SerializedName("domestic_postgraduate_undergraduate_ratio")
    public List<Institute> domesticPostgraduateUndergraduateRatio;

    /**
     * man_percentage and women_percentage are separate lists, each parsed on its own, and nothing
     * ties their lengths or order together.
     */
    @SerializedName("man_percentage")
    public List<Institute> manPercentage;

    @SerializedName("women_percentage")
    public List<Institute> womenPercentage;

    @SerializedName("five_year_salary")
    public List<Institute> fiveYearSalary;

    @SerializedName("position_intern_count")
    public List<Institute> positionInternCount;

    @SerializedName("position_not_intern_count")
    public List<Institute> positionNotInternCount;

    @SerializedName("employment_undergraduate_ratio")
    public List<Institute> employmentUndergraduateRatio;

    @SerializedName("institute_entrepreneurship_ratio")
    public List<Institute> instituteEntrepreneurshipRatio;

    @SerializedName("institute_academic_lab_ratio")
    public List<Institute> instituteAcademicLabRatio;
}
