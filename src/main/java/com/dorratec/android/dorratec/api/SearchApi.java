/*
 * Runs one preview search across several kinds of content and parses the grouped results.
 * fullSearch sends the keyword as q only when it is not null and calls getJsonObservable from
 * PlainApi's shared instance, passing 0 as the fourth argument. SearchJSON holds one list per
 * result kind, reusing the institute, program, course and thread models.
 */
package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.api.models.CourseCore;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class SearchApi extends Api{

    public static Observable<SearchJSON> fullSearch(String keyword) {
        Map<String, String> params = new HashMap<String, String>();
        if (keyword != null) params.put("q", keyword);
        return PlainApi.getInstance().getJsonObservable("/search/preview/", params, SearchJSON.class, 0);
    }


    public static class SearchJSON {

        @SerializedName("institutes")
        public List<InstituteApi.InstituteJson> instituteList;

        /**
         * Opportunities and programs share the ProgramJson type but arrive as separate lists.
         */
        @SerializedName("opportunities")
        public List<ProgramApi.ProgramJson> opportunityList;

        @SerializedName("programs")
        public List<ProgramApi.ProgramJson> programList;

        @SerializedName("course_cores")
        public List<CourseCore> courseCores;

        @SerializedName("threads")
        public List<QATagApi.Threads> threadList;
    }
}
