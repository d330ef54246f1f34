/*
 * Wraps institute search and the user's chosen institute as RxJava observables over PlainApi
 * requests. The three public search methods all funnel into searchInstitute, each filling its own
 * subset of optional filters and passing null for the rest. searchInstitute sends only the
 * non-null filters and maps the GetSearchInstitute response into a list of Institute models.
 * getMyInstitute and setMyInstitute read and write the user's institute through two separate
 * endpoints, and no state is kept between calls.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.models.Institute;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SchoolApi extends Api {

    /**
     * Search response body: a paging cursor plus raw institute JSON entries, which searchInstitute
     * converts to Institute models.
     */
    public static class GetSearchInstitute {
        @SerializedName("cursor")
        public String cursor;

        @SerializedName("institutes")
        public List<InstituteApi.InstituteJson> institutes;
    }

    /** The institute the user set as theirs. */
    public static class InstituteSlug extends InstituteApi.GetInstituteJson {
    }

    public static Observable<InstituteSlug> getMyInstitute() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        // Sends no query parameters; the answer is parsed directly into InstituteSlug.
        return PlainApi.getInstance().getJsonObservable("/opportunity/institute/get/", parameters, InstituteSlug.class, 0);
    }

    public static Observable<Collection<Institute>> searchByInstitute(String query, int size, String from, String country, String rankingKey) {
        // Country and ranking search; the location and field-of-study filters stay null, so they
        // are left out of the request.
        return searchInstitute(query, null, null, size, from, country, rankingKey, null, null);
    }

    public static Observable<Collection<Institute>> searchByMajors(String query, int size, String from, String fieldOfStudyKey, String fosRankingKey) {
        return searchInstitute(query, null, null, size, from, null, null, fieldOfStudyKey, fosRankingKey);
    }

    /**
     * Builds the query only from non-null arguments, so an unset filter is absent rather than sent
     * empty; size is always sent as a decimal string, for example 20 becomes "20".
     */
    private static Observable<Collection<Institute>> searchInstitute(String query, String lon, String lat, int size, String from, String country, String rankingKey, String fieldOfStudyKey, String fosRankingKey) {
        Map<String, String> map = new HashMap<String, String>();
        if (null != query) {
            map.put("q", query);
        }
        map.put("size", "" + size);
        if (null != from) {
            map.put("from", from);
        }
        if (null != lon) {
            map.put("lon", lon);
        }
        if (null != lat) {
            map.put("lat", lat);
        }
        if (null != country) {
            map.put("country", country);
        }
        if (null != rankingKey) {
            map.put("ranking_key", rankingKey);
        }
        if (null != fieldOfStudyKey) {
            map.put("field_of_study", fieldOfStudyKey);
        }
        if (null != fosRankingKey) {
            map.put("field_of_study_ranking_key", fosRankingKey);
        }
        // observeOn moves the mapping below onto the IO scheduler, so the JSON-to-model conversion
        // runs there.
        return PlainApi.getInstance().getJsonObservable("/v2/institute/search/", map, GetSearchInstitute.class, 0)
            .observeOn(Schedulers.io())
            .map(new Func1<GetSearchInstitute, Collection<Institute>>() {
                @Override
                public Collection<Institute> call(GetSearchInstitute searchResult) {
                    List<Institute> results = new ArrayList<Institute>();
                    // A null response or a null institutes list yields an empty list, never null,
                    // and entries that createTransient turns into null are dropped, so the result
                    // can be shorter than the page.
                    if (null != searchResult) {
                        if (null != searchResult.institutes) {
                            for (InstituteApi.InstituteJson json : searchResult.institutes) {
                                Institute institute = Institute.createTransient(json);
                                if (null != institute) {
                                    results.add(institute);
                                }
                            }
                        }
                    }
                    return results;
                }
            });
    }

    public static Observable<Collection<Institute>> searchInstituteList(String query, String cursor, String lon, String lat, int pageSize) {
        // The cursor from a previous page goes out as the from parameter, together with lon and
        // lat.
        return searchInstitute(query, lon, lat, pageSize, cursor, null, null, null, null);
    }

    public static Observable<EmptyData> setMyInstitute(String slug, String deviceIdentifier) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("slug", slug);
        // slug is always put in the map, even when null; the device identifier is sent only when
        // given.
        if (null != deviceIdentifier) {
            map.put("device_identifier", deviceIdentifier);
        }
        return PlainApi.getInstance().postObservable("/opportunity/institute/set/", map, EmptyData.class);
    }
}
