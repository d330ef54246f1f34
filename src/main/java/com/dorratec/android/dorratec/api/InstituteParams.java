/*
 * Carries the text, location, country, ranking, kind, industry, sort and paging settings of an
 * institute search. It renders them as the GraphQL variable declarations, argument bindings and
 * values that a search query splices together.
 */
package com.dorratec.android.dorratec.api;

import android.text.TextUtils;

import com.dorratec.android.dorratec.ui.Utils;

public class InstituteParams {
    public String query;
    public int size;
    public int from;
    /**
     * lon and lat are primitive doubles, so an unset coordinate is 0.0, not absent, when it is
     * handed to DoubleParam.
     */
    public double lon;
    public double lat;
    public String country;
    public String ranking_key;
    public String field_of_study_ranking_key;
    public String field_of_study;
    public String state;
    /**
     * include_not_ranked is a primitive boolean, so it is sent as false unless set.
     */
    public boolean include_not_ranked;
    public String china_degree;
    public String institute_kind;
    public String industries;
    public String sort_by;
    public String exclude_country;

    /**
     * A numeric after string becomes the offset, and anything else gives 0; for example, (10,
     * "20") gives size 10 and from 20.
     */
    public InstituteParams(int size, String after) {
        this.size = size;
        if (!TextUtils.isEmpty(after) && Utils.isNumeric(after)) {
            this.from = Integer.parseInt(after);
        } else {
            this.from = 0;
        }
    }

    /**
     * Declares sixteen variables. $size is the only required one (Int!), and $industries and
     * $exclude_country take lists of strings.
     */
    public String getQueryString() {
        return "$q:String,$size:Int!,$offset:Int,$lat:Float,$lon:Float,$country:String,$ranking_key:String,$field_of_study:String,$field_of_study_ranking_key:String,$state:String,$include_not_ranked:Boolean,$china_degree:String,$institute_kind:String,$industries:[String],$sort_by:String,$exclude_country:[String]";
    }

    public String getSearchString() {
        return "q:$q,size:$size,offset:$offset,lat:$lat,lon:$lon,country:$country,ranking_key:$ranking_key,field_of_study:$field_of_study,field_of_study_ranking_key:$field_of_study_ranking_key,state:$state,include_not_ranked:$include_not_ranked,china_degree:$china_degree,institute_kind:$institute_kind,industries:$industries,sort_by:$sort_by,exclude_country:$exclude_country";
    }

    /**
     * Sets a value for each of the sixteen declared names, with from sent as offset. The names
     * here must match the $ declarations exactly. The industries and exclude_country strings go
     * through StringArrayParam to fit their list types.
     */
    public String getVariables() {
        return new VariableBuilder()
                .StringParam("q", this.query)
                .IntParam("size", this.size)
                .IntParam("offset", this.from)
                .DoubleParam("lon", this.lon)
                .DoubleParam("lat", this.lat)
                .StringParam("country", this.country)
                .StringParam("ranking_key", this.ranking_key)
                .StringParam("field_of_study", this.field_of_study)
                .StringParam("field_of_study_ranking_key", this.field_of_study_ranking_key)
                .BooleanParam("include_not_ranked", this.include_not_ranked)
                .StringParam("state", this.state)
                .StringParam("china_degree", this.china_degree)
                .StringParam("institute_kind", this.institute_kind)
                .StringArrayParam("industries", this.industries)
                .StringArrayParam("exclude_country", this.exclude_country)
                .StringParam("sort_by", this.sort_by)
                .build();
    }
}
