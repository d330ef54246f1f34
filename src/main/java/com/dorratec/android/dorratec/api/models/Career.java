/*
 * Holds one career record as Gson reads it from JSON, each field bound to the key in its
 * @SerializedName. Salary and cycle figures sit under careerPath, while info gathers lists that
 * link out to other model types such as Book, Person, Institute, CourseCore and Thread.Ref.
 * relevantCareers holds further Career records, so a record can nest records of its own type as
 * deep as the JSON goes. A missing key leaves a reference or boxed field null and a primitive at
 * 0.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Career {
    /**
     * Salary bands in two-year steps; the fields are primitive ints, so a band the JSON leaves out
     * reads as 0 and cannot be told apart from a real zero.
     */
    public static class CareerPathAnnualSalaryAfterGraduation {
        @SerializedName("year_0_2")
        public int year02;
        @SerializedName("year_2_4")
        public int year24;
        @SerializedName("year_4_6")
        public int year46;
        @SerializedName("year_6_8")
        public int year68;
        @SerializedName("year_8_10")
        public int year810;
    }

    /**
     * Pairs each band's text with a matching _name field; these bands split the years as 0-2, 2-6
     * and 6-10, unlike the two-year salary bands, so the two blocks cannot be lined up band by
     * band.
     */
    public static class CareerPathCareerCycle {
        @SerializedName("year_0_2")
        public String year02;
        @SerializedName("year_0_2_name")
        public String year02Name;
        @SerializedName("year_2_6")
        public String year26;
        @SerializedName("year_2_6_name")
        public String year26Name;
        @SerializedName("year_6_10")
        public String year610;
        @SerializedName("year_6_10_name")
        public String year610Name;
    }

    /**
     * Bound to five fixed year keys; a year key outside these five is ignored by Gson, and a
     * missing one reads as 0.
     */
    public static class CareerPathRecent5yearSalary {
        @SerializedName("year2012")
        public int year2012;
        @SerializedName("year2013")
        public int year2013;
        @SerializedName("year2014")
        public int year2014;
        @SerializedName("year2015")
        public int year2015;
        @SerializedName("year2016")
        public int year2016;
    }

    public static class CareerPath {
        @SerializedName("annual_salary_after_graduation")
        public CareerPathAnnualSalaryAfterGraduation annualSalaryAfterGraduation;
        @SerializedName("career_cycle")
        public CareerPathCareerCycle careerCycle;
        @SerializedName("recent_5year_salary")
        public CareerPathRecent5yearSalary recent5yearSalary;
    }

    /**
     * Primitive floats, so a degree level missing from the JSON reads as 0.
     */
    public static class InfoDegreeDistribution {
        @SerializedName("bachelor")
        public float bachelor;
        @SerializedName("doctorate")
        public float doctorate;
        @SerializedName("high_school")
        public float highSchool;
        @SerializedName("junior_college")
        public float juniorCollege;
        @SerializedName("master")
        public float master;
    }

    public static class InfoPositionExamples {
        @SerializedName("intermediate_position_examples")
        public String intermediatePositionExamples;
        @SerializedName("junior_position_examples")
        public String juniorPositionExamples;
        @SerializedName("senior_position_examples")
        public String seniorPositionExamples;
    }

    /**
     * importance is a boxed Float, so null means the JSON gave no value, unlike the primitive
     * floats in the degree distribution.
     */
    public static class InfoRelevantAbilities {
        @SerializedName("description")
        public String description;
        @SerializedName("importance")
        public Float importance;
    }

    public static class InfoTask {
        @SerializedName("description")
        public String description;
        @SerializedName("importance")
        public Float importance;
    }

    public static class Info {
        @SerializedName("degree_distribution")
        public InfoDegreeDistribution degreeDistribution;
        @SerializedName("position_examples")
        public InfoPositionExamples positionExamples;
        @SerializedName("relevant_abilities")
        public List<InfoRelevantAbilities> relevantAbilities;
        @SerializedName("relevant_books_value")
        public List<Book> relevantBooksValue;
        @SerializedName("relevant_celebrities")
        public List<Person> relevantCelebrities;
        @SerializedName("relevant_certificates")
        public List<NameDescription> relevantCertificates;
        @SerializedName("relevant_companies")
        public List<Institute> relevantCompanies;
        @SerializedName("relevant_course_cores")
        public List<CourseCore> relevantCourseCores;
        /**
         * Question-and-answer links are kept as Thread.Ref entries, the same reference type
         * CourseCore and FieldOfStudy use for their thread lists.
         */
        @SerializedName("relevant_question_answer")
        public List<Thread.Ref> relevantQuestionAnswer;
        @SerializedName("relevant_skills")
        public List<NameDescription> relevantSkills;
        @SerializedName("task")
        public List<InfoTask> task;
    }

    @SerializedName("brief_introduction")
    public String briefIntroduction;
    @SerializedName("career_path")
    public CareerPath careerPath;
    /**
     * category1 and category2 are plain strings, not CareerCategory objects.
     */
    @SerializedName("category1")
    public String category1;
    @SerializedName("category2")
    public String category2;
    @SerializedName("field_of_studies")
    public List<FieldOfStudy> fieldOfStudies;
    @SerializedName("info")
    public Info info;
    @SerializedName("introduction")
    public String introduction;
    @SerializedName("key")
    public String key;
    @SerializedName("main_field_of_studies")
    public List<FieldOfStudy> mainFieldOfStudies;
    @SerializedName("name")
    public LocalizedString name;
    @SerializedName("position_requirement")
    public String positionRequirement;
    /**
     * Each entry is a full Career, which can carry its own relevantCareers in turn; Gson stops at
     * whatever depth the JSON reaches.
     */
    @SerializedName("relevant_careers")
    public List<Career> relevantCareers;
}
