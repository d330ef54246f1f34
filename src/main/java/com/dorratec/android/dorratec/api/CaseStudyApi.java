/*
 * Builds the search and single-item requests for case studies and turns the parsed JSON into
 * CaseStudyExtra or CaseStudy objects. Each request method fills a string map with only the query
 * values that are not null. It hands that map, an endpoint path and a target class to PlainApi's
 * shared instance, then switches to the io scheduler and maps the parsed body. The six-argument
 * search reuses the seven-argument one with expire 0 and rebuilds each CaseStudyExtra as a
 * CaseStudy from its data. The nested static classes mirror the JSON bodies, and SerializedName
 * gives the wire key where one is set.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.models.CaseStudy;
import com.dorratec.android.dorratec.models.CaseStudyExtra;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CaseStudyApi extends Api {

    /**
     * Emits one list per response, keeping the server's order. count is always sent, while cursor,
     * institute id, tag, field-of-study key and q are added only when not null, so a null leaves
     * the key out entirely. expire is handed on unchanged.
     */
    public static Observable<List<CaseStudyExtra>> getCaseStudies(String cursor, String instituteId, int count, String tag, String fosKey, String q, int expire) {
        Map<String, String> params = new HashMap<String, String>();
        // String concatenation turns the int into its decimal text, so a count of 20 is sent as
        // "20".
        params.put("count", "" + count);
        if (cursor != null) {
            params.put("cursor", cursor);
        }
        if (instituteId != null) {
            params.put("institute_id", instituteId);
        }
        if (tag != null) {
            params.put("tag", tag);
        }
        if (fosKey != null) {
            params.put("fos_key", fosKey);
        }
        if (q != null) {
            params.put("q", q);
        }
        // observeOn moves the map below, and everything a subscriber does after it, onto the io
        // scheduler.
        return PlainApi.getInstance().getJsonObservable("/v2/case_study/search/", params, CaseStudiesData.class, expire)
                .observeOn(Schedulers.io())
                .map(new Func1<CaseStudiesData, List<CaseStudyExtra>>() {
                    @Override
                    public List<CaseStudyExtra> call(CaseStudiesData caseStudiesData) {
                        List<CaseStudyExtra> list = new ArrayList<CaseStudyExtra>();

                        // Each raw CaseStudyData becomes one CaseStudyExtra in the same order; the
                        // response's cursor field is not part of the emitted list.
                        for (CaseStudyData data : caseStudiesData.caseStudies) {
                            list.add(new CaseStudyExtra(data));
                        }
                        return list;

                    }
                });
    }

    /** The same search, each case as the stored model. */
    public static Observable<List<CaseStudy>> getCaseStudies(String cursor, String instituteId, int count, String tag, String fosKey, String q) {
        // Always passes expire 0; this second map also runs on the io scheduler set upstream.
        return getCaseStudies(cursor, instituteId, count, tag, fosKey, q, 0)
                .map(new Func1<List<CaseStudyExtra>, List<CaseStudy>>() {
                    @Override
                    public List<CaseStudy> call(List<CaseStudyExtra> extras) {
                        List<CaseStudy> list = new ArrayList<CaseStudy>();
                        for (CaseStudyExtra extra : extras) {
                            // One CaseStudy per extra, built from the extra's getData() value, so
                            // the output list has the same length and order as the input.
                            list.add(new CaseStudy(extra.getData()));
                        }
                        return list;
                    }
                });
    }

    /**
     * Fetches one case study by id; the id key is put in the map even when caseId is null.
     */
    public static Observable<CaseStudyExtra> getCaseStudy(String caseId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", caseId);
        return PlainApi.getInstance().getJsonObservable("/case_study/", params, CaseStudyData.class, 0).observeOn(Schedulers.io())
                .map(new Func1<CaseStudyData, CaseStudyExtra>() {
                    @Override
                    public CaseStudyExtra call(CaseStudyData data) {
                        CaseStudyExtra caseStudy = new CaseStudyExtra(data);

                        // A record that fails isValid is emitted as a null value rather than as an
                        // error, so subscribers must check for null.
                        return caseStudy.isValid() ? caseStudy : null;
                    }
                });
    }


    /**
     * One page of search results: the cursor plus the case studies on it.
     */
    public static class CaseStudiesData {

        @SerializedName("cursor")
        public String cursor;

        @SerializedName("case_studies")
        public List<CaseStudyData> caseStudies;
    }



    /**
     * Raw JSON of one case study; any nested object missing from the body is left null by Gson.
     */
    public static class CaseStudyData {

        @SerializedName("id")
        public String id;

        @SerializedName("url")
        public String url;

        @SerializedName("summary")
        public Summary summary;

        @SerializedName("content")
        public String content;
        @SerializedName("background")
        public Background background;
        @SerializedName("exam")
        public Exam exam;
        @SerializedName("application")
        public Application application;
        @SerializedName("decision")
        public Decision decision;
        @SerializedName("admission_results")
        public List<AdmissionResult> admissionResults;
        @SerializedName("source")
        public Source source;


        public static class Summary {
            @SerializedName("description")
            public String description;
            @SerializedName("tags")
            public List<String> tags;
        }
        public static class Background {
            @SerializedName("undergrad")
            public Undergrad undergrad;
            @SerializedName("master")
            public Master master;

            /**
             * Without SerializedName, Gson matches the JSON keys country, name and level by field
             * name.
             */
            public static class BackgroundInstitute {
                public String country;
                public String name;
                public String level;
            }
            /**
             * A score and the scale it is measured on, e.g. score 3.6 on scale 4.0; both are
             * primitives, so an absent key reads as 0.0.
             */
            public static class ScoreWithScale {
                public double score;
                public double scale;
            }
            public static class Undergrad {
                @SerializedName("gpa")
                public ScoreWithScale gpa;
                @SerializedName("institute")
                public BackgroundInstitute institute;
            }

            public static class Master {
                @SerializedName("institute")
                public BackgroundInstitute institute;
            }
        }
        /**
         * The final decision, given both as an institute object and as that institute's slug.
         */
        public static class Decision {
            @SerializedName("institute")
            public InstituteApi.InstituteJson institute;
            @SerializedName("institute_slug")
            public String instituteSlug;
        }
        /**
         * One entry per program applied to, with the decision kept as raw text.
         */
        public static class AdmissionResult {
            @SerializedName("program_name")
            public String programName;
            @SerializedName("degree")
            public String degree;
            @SerializedName("institute")
            public InstituteApi.InstituteJson institute;
            @SerializedName("decision")
            public String decision;
            @SerializedName("institute_slug")
            public String instituteSlug;
        }
        public static class Application {
            @SerializedName("term")
            public String term;
            /**
             * year is a primitive int, so a body without it yields 0, not null.
             */
            @SerializedName("year")
            public int year;
            @SerializedName("degree")
            public String degree;
            @SerializedName("field_of_study_keys")
            public List<String> field_of_study_keys;
        }
        /**
         * gmat, gre and toefl have no SerializedName and map to JSON keys of the same names; each
         * total stays 0 and each old flag stays false when absent.
         */
        public static class Exam {
            public GMAT gmat;
            public static class GMAT {
                @SerializedName("old_gmat")
                public boolean oldGMAT;
                public int total;
            }
            public GRE gre;
            public static class GRE {
                @SerializedName("old_gre")
                public boolean oldGRE;
                public int total;
            }
            public TOEFL toefl;
            public static class TOEFL {
                @SerializedName("old_toefl")
                public boolean oldTOEFL;
                public int total;
            }
        }
        /**
         * Where the case came from: a display name for the site, the site and a link.
         */
        public static class Source {
            @SerializedName("site_display")
            public String siteDisplay;
            @SerializedName("site")
            public String site;
            @SerializedName("url")
            public String url;
        }
    }
}
