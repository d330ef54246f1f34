/*
 * Posts a map of analytics parameters to the tracking record endpoint and returns the empty reply
 * as an Observable.
 */
package com.dorratec.android.dorratec.api;

import java.util.Map;

import rx.Observable;

public class TrackingApi extends Api {
   public Observable<EmptyData> recordGA(Map<String, String> params) {
      return PlainApi.getInstance().postObservableFromGo("/tracking/record_ga", params, EmptyData.class);
   }
}
