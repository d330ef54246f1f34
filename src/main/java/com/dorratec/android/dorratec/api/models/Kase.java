/*
 * Describes one admission case as Gson reads it from JSON, each field filled from the key in its
 * @SerializedName and each nested static class giving the shape of a nested object. Keys absent
 * from the JSON leave reference and boxed fields null, so a reader must null-check every level, as
 * in background.undergrad.gpa.score. Program embeds pages of these cases through its relatedCases
 * field.
 */
package com.dorratec.android.dorratec.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Kase {
    public static class AdmissionResults {
        @SerializedName("decision")
        public String decision;
        @SerializedName("institute")
        public Institute institute;
        @SerializedName("institute_slug")
        public String instituteSlug;
        @SerializedName("program_name")
        public String programName;
    }

    public static class Application {
        @SerializedName("degree")
        public String degree;
        @SerializedName("field_of_studies")
        public List<FieldOfStudy> fieldOfStudies;
        /**
         * Plain string keys kept beside the fieldOfStudies objects; nothing here keeps the two
         * lists matched in length or order.
         */
        @SerializedName("field_of_study_keys")
        public List<String> fieldOfStudyKeys;
        @SerializedName("term")
        public String term;
        /**
         * Primitive int, so a missing or null "year" key leaves 0, which cannot be told apart from
         * a real zero.
         */
        @SerializedName("year")
        public int year;
    }

    /**
     * Both values are boxed Floats and may be null; a GPA of 3.6 on a 4.0 scale arrives as score
     * 3.6 and scale 4.0. Unboxing a null throws NullPointerException, and a scale of 0 makes score
     * divided by scale infinite or NaN.
     */
    public static class ScoreWithScale {
        @SerializedName("scale")
        public Float scale;
        @SerializedName("score")
        public Float score;
    }

    public static class BackgroundMasterInstitute {
        @SerializedName("level")
        public String level;
        @SerializedName("name")
        public String name;
    }

    /**
     * Inherits level and name, so Gson fills those from the same JSON object and adds country,
     * which master institutes lack.
     */
    public static class BackgroundUndergradInstitute extends BackgroundMasterInstitute {
        @SerializedName("country")
        public String country;
    }

    public static class BackgroundMaster {
        @SerializedName("institute")
        public BackgroundMasterInstitute institute;
    }

    public static class BackgroundUndergrad {
        @SerializedName("gpa")
        public ScoreWithScale gpa;
        @SerializedName("institute")
        public BackgroundUndergradInstitute institute;
    }

    public static class Background {
        @SerializedName("master")
        public BackgroundMaster master;
        @SerializedName("undergrad")
        public BackgroundUndergrad undergrad;
    }

    public static class Decision {
        @SerializedName("institute")
        public Institute institute;
        @SerializedName("institute_slug")
        public String instituteSlug;
    }

    /**
     * GRE and GMAT subclass this class, so all three exam objects read just the "total" key, and a
     * missing total stays null.
     */
    public static class ExamToefl {
        @SerializedName("total")
        public Integer total;
    }

    public static class ExamGre extends ExamToefl {
    }

    public static class ExamGmat extends ExamToefl {
    }

    public static class Exam {
        @SerializedName("gmat")
        public ExamGmat gmat;
        @SerializedName("gre")
        public ExamGre gre;
        @SerializedName("toefl")
        public ExamToefl toefl;
    }

    public static class Source {
        @SerializedName("site_display")
        public String siteDisplay;
    }

    public static class Summary {
        @SerializedName("tags")
        public List<String> tags;
    }

    /**
     * A list, so one case can carry several results, each with its own institute; a missing key
     * leaves the list null, not empty.
     */
    @SerializedName("admission_results")
    public List<AdmissionResults> admissionResults;
    @SerializedName("application")
    public Application application;
    @SerializedName("background")
    public Background background;
    @SerializedName("content")
    public String content;
    @SerializedName("decision")
    public Decision decision;
    @SerializedName("exam")
    public Exam exam;
    @SerializedName("id")
    public String id;
    @SerializedName("province")
    public String province;
    @SerializedName("source")
    public Source source;
    @SerializedName("summary")
    public Summary summary;
}
