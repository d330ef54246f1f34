/*
 * Holds the filters of a GraphQL program search and renders them as the three texts that
 * ProgramApi.getPrograms joins into one query: the variable declarations, the argument list of
 * program.search and the variable values. The three must stay in step, so that each variable named
 * in getSearchString is declared in getQueryString and given a value in getVariables.
 */
package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.dorratec.android.dorratec.ui.Utils;

/**
 * Fields are public and set directly by callers. lat and lon default to 0, which getVariables
 * reads as no location.
 */
public class ProgramParams {
    public int size;
    public String query;
    public int from;
    public String degree;
    public String institute_slug;
    public double lat;
    public double lon;
    public String field_of_study;
    public String order_by;
    public String ownStudent;
    public String experienceLevelKey;
    public String kindKey;
    public boolean field_of_study_irrelevant;
    public String country;
    public String ranking_key;
    public String field_of_study_ranking_key;
    public String scenario;
    public String city;
    public String exclude_city;
    public String field_of_study_category;

    /**
     * offset is text: a non-empty numeric string such as "40" gives from 40, while null, "" or
     * "abc" gives 0. Every other filter keeps its field default until set directly.
     */
    public ProgramParams(int size, String offset, String degree) {

        this.size = size;
        if (!TextUtils.isEmpty(offset) && Utils.isNumeric(offset)) {
            this.from = Integer.parseInt(offset);
        } else {
            this.from = 0;
        }
        this.degree = degree;
    }

    /**
     * $size and $degree are declared non-null (Int! and [String]!), so the server requires a value
     * for both.
     */
    public String getQueryString() {
        return "$q:String,$size:Int!,$offset:Int,$institute_slug:String,$lon:Float,$lat:Float"+
                ",$field_of_study:String,$field_of_study_category:String,$calculate_distance:Boolean"+
                ",$degree:[String]!,$order_by:String,"+
                "$who_can_apply:[String],$experience_level:[String],$kind:[String],"+
                "$field_of_study_irrelevant:Boolean,$country:[String],"+
                "$ranking_key:String,$field_of_study_ranking_key:String,"+
                "$scenario:[String],$city:String,$exclude_city:[String],$include_expired:Boolean"+
                "";
    }

    public String getSearchString() {
        return "q:$q,size:$size,offset:$offset,institute_slug:$institute_slug,"+
                "lon:$lon,lat:$lat,field_of_study:$field_of_study,"+
                "field_of_study_category:$field_of_study_category,calculate_distance:$calculate_distance,"+
                "degree:$degree,order_by:$order_by,"+
                "who_can_apply:$who_can_apply,experience_level:$experience_level,kind:$kind,"+
                "field_of_study_irrelevant:$field_of_study_irrelevant,country:$country,"+
                "ranking_key:$ranking_key,field_of_study_ranking_key:$field_of_study_ranking_key,"+
                "scenario:$scenario,city:$city,exclude_city:$exclude_city,include_expired:$include_expired"+
                "";
    }

    public String getVariables() {

        // Values use the names the query declares: who_can_apply reads ownStudent, kind reads
        // kindKey and experience_level reads experienceLevelKey. calculate_distance is true only
        // when both lat and lon are non-zero, e.g. lat 31.2 with lon 0 gives false.
        // include_expired is always true.
        return new VariableBuilder()
                .StringParam("q", this.query)
                .IntParam("size", this.size)
                .IntParam("offset", this.from)
                .StringParam("institute_slug", this.institute_slug)
                .DoubleParam("lon", this.lon)
                .DoubleParam("lat", this.lat)
                .StringParam("field_of_study", this.field_of_study)
                .BooleanParam("calculate_distance", this.lat != 0 && this.lon != 0)
                .StringArrayParam("degree", this.degree)
                .StringParam("order_by", this.order_by)
                .StringParam("who_can_apply",this.ownStudent)
                .StringArrayParam("kind",this.kindKey)
                .StringArrayParam("experience_level",this.experienceLevelKey)
                .BooleanParam("field_of_study_irrelevant",this.field_of_study_irrelevant)
                .StringArrayParam("country", this.country)
                .StringParam("ranking_key",this.ranking_key)
                .StringParam("field_of_study_ranking_key",this.field_of_study_ranking_key)
                .StringArrayParam("scenario", this.scenario)
                .StringParam("city", this.city)
                .StringArrayParam("exclude_city", this.exclude_city)
                .BooleanParam("include_expired", true)
                .StringParam("field_of_study_category", this.field_of_study_category)
                .build();
    }
}
