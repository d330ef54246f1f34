/*
 * Models one program, which its nested types show can describe a degree program, an opportunity
 * with a place and dates, or a position with a salary and openings; Gson fills each field from its
 * @SerializedName key. Sections such as basic, info, opportunity, position and requirement are
 * separate nullable objects, so one response may fill some and leave others null. Related cases
 * and similar items arrive as Paged wrappers whose element types Gson takes from the field
 * declarations. Boxed fields stay null when a key is absent, while the two primitive floats,
 * applicationFeeValue and RequirementGpa.min, default to 0.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Program {
    public static class BackgroundRequirement {
        @SerializedName("degree")
        public String degree;
    }

    /**
     * bookmarked is a boxed Boolean and numBookmark a boxed Integer, so both can be null and must
     * be checked before unboxing.
     */
    public static class Basic {
        @SerializedName("bookmarked")
        public Boolean bookmarked;
        @SerializedName("degree")
        public String degree;
        @SerializedName("field_of_studies")
        public List<FieldOfStudy> fieldOfStudies;
        @SerializedName("institute")
        public Institute institute;
        @SerializedName("name")
        public String name;
        @SerializedName("num_bookmark")
        public Integer numBookmark;
        @SerializedName("term")
        public String term;
        @SerializedName("year")
        public Integer year;
    }

    public static class CalendarItem {
        @SerializedName("date")
        public String date;
        @SerializedName("name")
        public String name;
    }

    /**
     * ACT figures are kept as strings, so callers must parse them before using them as numbers.
     */
    public static class InfoAct {
        @SerializedName("composite")
        public String composite;
        @SerializedName("english")
        public String english;
        @SerializedName("math")
        public String math;
        @SerializedName("writing")
        public String writing;
    }

    /**
     * Holds a contact's name twice, in name and nameCN; unlike LocalizedString, no method here
     * chooses between them.
     */
    public static class InfoContact {
        @SerializedName("email")
        public String email;
        @SerializedName("name")
        public String name;
        @SerializedName("name_cn")
        public String nameCN;
        @SerializedName("phone")
        public String phone;
    }

    /**
     * Each amount is a boxed Float that is null when its key is absent; no currency or period is
     * recorded here.
     */
    public static class InfoCostInState {
        @SerializedName("books_and_supplies")
        public Float booksAndSupplies;
        @SerializedName("total_on_campus")
        public Float totalOnCampus;
        @SerializedName("tuition_and_fees")
        public Float tuitionAndFees;
    }

    /**
     * Adds no fields; the out-of-state cost gets its own type while reusing the three in-state
     * amounts and their keys.
     */
    public static class InfoCostOutOfState extends InfoCostInState {
    }

    public static class InfoCost {
        @SerializedName("in_state")
        public InfoCostInState inState;
        @SerializedName("out_of_state")
        public InfoCostOutOfState outOfState;
    }

    /**
     * Three boxed Floats read from "top_10p", "top_25p" and "top_50p"; this class gives them no
     * unit or range.
     */
    public static class InfoHighschoolClass {
        @SerializedName("top_10p")
        public Float top10p;
        @SerializedName("top_25p")
        public Float top25p;
        @SerializedName("top_50p")
        public Float top50p;
    }

    /**
     * The section scores are strings while totalOfMin is a boxed Integer, so within this class
     * totalOfMin alone can be read as a number without parsing.
     */
    public static class InfoSat {
        @SerializedName("math")
        public String math;
        @SerializedName("total_of_min")
        public Integer totalOfMin;
        @SerializedName("verbal")
        public String verbal;
        @SerializedName("writing")
        public String writing;
    }

    /**
     * acceptanceRate, percentAdmittedWhoEnroll and selectivity are boxed and null when absent;
     * contact is a list, so a program may list several contacts or none.
     */
    public static class Info {
        @SerializedName("acceptance_rate")
        public Float acceptanceRate;
        @SerializedName("act")
        public InfoAct act;
        @SerializedName("admission_link")
        public String admissionLink;
        @SerializedName("contact")
        public List<InfoContact> contact;
        @SerializedName("cost")
        public InfoCost cost;
        @SerializedName("department")
        public String department;
        @SerializedName("highschool_class")
        public InfoHighschoolClass highschoolClass;
        @SerializedName("link")
        public String link;
        @SerializedName("percent_admitted_who_enroll")
        public Float percentAdmittedWhoEnroll;
        @SerializedName("sat")
        public InfoSat sat;
        @SerializedName("school")
        public String school;
        @SerializedName("selectivity")
        public Integer selectivity;
    }

    /**
     * applicationFeeValue is a primitive float, so an absent fee reads as 0.0 and cannot be told
     * apart from a real zero fee.
     */
    public static class OnlineApplication {
        @SerializedName("application_fee_description")
        public String applicationFeeDescription;
        @SerializedName("application_fee_value")
        public float applicationFeeValue;
    }

    /**
     * Boxed Doubles read from "lat" and "lon"; either may be null, so check both before building a
     * location from them.
     */
    public static class OpportunityGps {
        @SerializedName("lat")
        public Double lat;
        @SerializedName("lon")
        public Double lon;
    }

    /**
     * Dates and times are unparsed strings, and kind and labels are string lists that stay null,
     * not empty, when their keys are missing.
     */
    public static class Opportunity {
        @SerializedName("address")
        public String address;
        @SerializedName("end_date")
        public String endDate;
        @SerializedName("gps")
        public OpportunityGps gps;
        @SerializedName("institute_name")
        public String instituteName;
        @SerializedName("kind")
        public List<String> kind;
        @SerializedName("labels")
        public List<String> labels;
        @SerializedName("start_date")
        public String startDate;
        @SerializedName("start_time")
        public String startTime;
        @SerializedName("who_can_apply")
        public String whoCanApply;
    }

    /**
     * A min and max pair of boxed Integers, reused for openings, working days and salary. Either
     * bound may be null, so {"min": 2} leaves max null, and nothing here checks that min is at
     * most max.
     */
    public static class Interval {
        @SerializedName("max")
        public Integer max;
        @SerializedName("min")
        public Integer min;
    }

    /**
     * Reads a unit string alone; this class models no amount for the duration.
     */
    public static class PositionDurationOfTime {
        @SerializedName("unit")
        public String unit;
    }

    /**
     * Keeps the salary range in numberInterval and its unit as a separate string.
     */
    public static class PositionSalary {
        @SerializedName("number_interval")
        public Interval numberInterval;
        @SerializedName("unit")
        public String unit;
    }

    public static class Position {
        @SerializedName("city")
        public String city;
        @SerializedName("duration_of_time")
        public PositionDurationOfTime durationOfTime;
        @SerializedName("experience_level")
        public String experienceLevel;
        @SerializedName("number_of_opening")
        public Interval numberOfOpening;
        @SerializedName("salary")
        public PositionSalary salary;
        @SerializedName("working_day")
        public Interval workingDay;
    }

    /**
     * option is a free string; no set of allowed values is enforced here.
     */
    public static class RequiredDocItem {
        @SerializedName("description")
        public String description;
        @SerializedName("option")
        public String option;
        @SerializedName("requirement_tags")
        public List<String> requirementTags;
    }

    /**
     * Four named documents, each one nullable item, plus a list named other for any further
     * documents.
     */
    public static class RequiredDoc {
        @SerializedName("other")
        public List<RequiredDocItem> other;
        @SerializedName("ps")
        public RequiredDocItem ps;
        @SerializedName("recommendation_letter")
        public RequiredDocItem recommendationLetter;
        @SerializedName("resume")
        public RequiredDocItem resume;
        @SerializedName("transcript")
        public RequiredDocItem transcript;
    }

    /**
     * The minimum total as a boxed Float, null when the JSON gives no minimum.
     */
    public static class RequirementScoreTotal {
        @SerializedName("min")
        public Float min;
    }

    public static class RequirementScore {
        @SerializedName("description")
        public String description;
        @SerializedName("total")
        public RequirementScoreTotal total;
    }

    /**
     * ibt and ielts share RequirementScore, so each link in requirement.english.ibt.total.min can
     * be null and needs its own check.
     */
    public static class RequirementEnglish {
        @SerializedName("ibt")
        public RequirementScore ibt;
        @SerializedName("ielts")
        public RequirementScore ielts;
    }

    /**
     * min is a primitive float, unlike the boxed minimum in RequirementScoreTotal, so a missing
     * GPA minimum reads as 0.0 rather than null.
     */
    public static class RequirementGpa {
        @SerializedName("description")
        public String description;
        @SerializedName("min")
        public float min;
    }

    /**
     * GMAT and GRE reuse the RequirementScore shape used for the English tests.
     */
    public static class RequirementGrad {
        @SerializedName("gmat")
        public RequirementScore gmat;
        @SerializedName("gre")
        public RequirementScore gre;
    }

    public static class Requirement {
        @SerializedName("english")
        public RequirementEnglish english;
        @SerializedName("gpa")
        public RequirementGpa gpa;
        @SerializedName("grad")
        public RequirementGrad grad;
    }

    /**
     * Deadlines as a list of CalendarItem, each pairing a name with a date string.
     */
    public static class Task {
        @SerializedName("deadline")
        public List<CalendarItem> deadline;
    }

    /**
     * Null when the response carries no "application_uuid" key.
     */
    public static class UserState {
        @SerializedName("application_uuid")
        public String applicationUUID;
    }

    @SerializedName("background_requirement")
    public BackgroundRequirement backgroundRequirement;
    @SerializedName("basic")
    public Basic basic;
    @SerializedName("computed_modified")
    public String computedModified;
    /**
     * Card objects kept in the order the JSON lists them.
     */
    @SerializedName("detail_cards")
    public List<Card> detailCards;
    /**
     * Boxed Double, null unless the response includes a distance; no unit is recorded here.
     */
    @SerializedName("distance")
    public Double distance;
    @SerializedName("id")
    public String id;
    @SerializedName("info")
    public Info info;
    @SerializedName("online_application")
    public OnlineApplication onlineApplication;
    @SerializedName("opportunity")
    public Opportunity opportunity;
    @SerializedName("position")
    public Position position;
    /**
     * Gson resolves Paged's T as Kase from this field's declared type, so items holds Kase
     * objects.
     */
    @SerializedName("related_cases")
    public Paged<Kase> relatedCases;
    @SerializedName("required_doc")
    public RequiredDoc requiredDoc;
    @SerializedName("requirement")
    public Requirement requirement;
    /**
     * Both pages hold Program objects, so a Program can contain further Programs whose own pages
     * may also be filled.
     */
    @SerializedName("similar_opportunities")
    public Paged<Program> similarOpportunities;
    @SerializedName("similar_programs")
    public Paged<Program> similarPrograms;
    @SerializedName("task")
    public Task task;
    @SerializedName("user_state")
    public UserState userState;
}
