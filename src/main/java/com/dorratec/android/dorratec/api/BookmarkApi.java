/*
 * Wraps the bookmark endpoints as Observables. Add and remove post the same entity_id and
 * entity_kind pair to different paths, and the list call reads the user's bookmarks into
 * BookmarkData.
 */
package com.dorratec.android.dorratec.api;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class BookmarkApi extends Api {
    /**
     * Add and remove both send this two-key form, so the two calls differ only by path.
     */
    private static Map<String, String> paramsForBookmark(String entityKind, String entityId) {
        Map<String, String> params = new HashMap<>();
        params.put("entity_id", entityId);
        params.put("entity_kind", entityKind);
        return params;
    }

    public static Observable<EmptyData> addBookmark(String entityKind, String entityId) {
        return PlainApi.getInstance().postObservable("/bookmark/add/", paramsForBookmark(entityKind, entityId), EmptyData.class);
    }

    public static Observable<EmptyData> removeBookmark(String entityKind, String entityId) {
        return PlainApi.getInstance().postObservable("/bookmark/remove/", paramsForBookmark(entityKind, entityId), EmptyData.class);
    }

    /** What the user bookmarked. */
    public static Observable<BookmarkData> bookmarkDataObservable() {
        // A GET with no query parameters; the trailing 0 is passed through to getJsonObservable
        // unchanged.
        return PlainApi.getInstance().getJsonObservable("/bookmark/", new HashMap<String, String>(),
                BookmarkData.class, 0);
    }

    /**
     * Only the case_studies array is read from the response, because Gson skips JSON keys that
     * have no matching field.
     */
    public static class BookmarkData {
        @SerializedName("case_studies")
        public List<CaseStudyApi.CaseStudyData> caseStudies;
    }
}
