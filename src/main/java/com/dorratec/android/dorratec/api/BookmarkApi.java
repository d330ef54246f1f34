package com.dorratec.android.dorratec.api;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class BookmarkApi extends Api {
    private Map<String, String> paramsForBookmark(String entityKind, String entityId) {
        Map<String, String> params = new HashMap<>();
        params.put("entity_id", entityId);
        params.put("entity_kind", entityKind);
        return params;
    }

    public Observable<EmptyData> addBookmark(String entityKind, String entityId) {
        return PlainApi.getInstance().postObservable("/bookmark/add/", paramsForBookmark(entityKind, entityId), EmptyData.class);
    }

    public Observable<EmptyData> removeBookmark(String entityKind, String entityId) {
        return PlainApi.getInstance().postObservable("/bookmark/remove/", paramsForBookmark(entityKind, entityId), EmptyData.class);
    }
}
