/*
 * Sends every HTTP call of the app through one shared instance that chooses between a client
 * signed with the stored token pair and one without it, can cache GET bodies and string POST
 * bodies in ACache, and wraps calls as RxJava Observables that run on the io scheduler. Most
 * wrappers post a BeginEvent on the application bus and run the blocking call. On success they
 * emit one item and complete. On a caught failure they map the exception to a FailureEvent.Reason,
 * post a FailureEvent tagged with the same parameter text, and complete without emitting instead
 * of calling onError. getApi builds a client lazily from SharedPreferences, and updateApiToken
 * replaces it; both are synchronized on the instance.
 */
package com.dorratec.android.dorratec.api;

import app.text.PathUtils;

import android.content.SharedPreferences;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.api.http_client.Response;
import com.dorratec.android.dorratec.data.ACache;
import com.dorratec.android.dorratec.events.BeginEvent;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.utils.JsonUtils;
import com.google.gson.JsonSyntaxException;
import com.noveogroup.android.log.Logger;
import com.noveogroup.android.log.LoggerManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlainApi {
    public static final Logger logger = LoggerManager.getLogger();
    /**
     * A lifetime of 300 seconds (five minutes), in the unit that the cacheSeconds arguments below
     * use.
     */
    public static final int COMMON_CACHE_TTL_SEC = 300;

    /**
     * volatile is needed by the double-checked locking in getInstance, so that another thread
     * never sees a half-built instance through this field.
     */
    public static volatile PlainApi instance = null;
    /**
     * Read by the next network call of postAsString and set back to null only after that call
     * succeeds, so one value applies to a single string POST; a cache hit or a thrown exception
     * leaves it set.
     */
    public String screenName;
    /**
     * Preferred by getApi whenever it is set; updateApiToken sets it or clears it.
     */
    public ActualApi apiWithToken;
    /**
     * Built at most once and kept, and used only while no token pair is stored.
     */
    public ActualApi apiWithoutToken;
    /**
     * One cache shared by the GET and string POST paths; their keys are built differently (URL
     * plus query string, or URL plus payload).
     */
    public ACache cache = ACache.A_CACHE;

    /**
     * The order of the checks matters: a signed client wins, then a token pair found in
     * preferences (which builds and keeps a signed client), and only then the unsigned client. A
     * stored pair therefore takes over from an unsigned client that was built earlier.
     */
    private synchronized ActualApi getApi() {
        if (apiWithToken != null) {
            return apiWithToken;
        }

        SharedPreferences preferences = DorraTecApplication.instance.getPreferences();
        String accessToken = preferences.getString("access_token", null);
        String accessTokenSecret = preferences.getString("access_token_secret", null);

        // Both values must be present; a stored token without its secret falls through to the
        // unsigned client.
        if (accessToken != null && accessTokenSecret != null) {
            apiWithToken = new ActualApi(accessToken, accessTokenSecret);
            return apiWithToken;
        }

        if (apiWithoutToken != null) {
            return apiWithoutToken;
        }

        apiWithoutToken = new ActualApi();
        return apiWithoutToken;
    }

    /**
     * Builds "?k=v&k2=v2" with both keys and values URL-encoded as UTF-8. Example: {"q": "a b"}
     * gives "?q=a+b", because URLEncoder turns a space into '+'. An empty map gives "". Entries
     * whose key or value is null are skipped, and the first flag keeps a '&' from being placed
     * before the first pair that is written.
     */
    public static String UrlParamEncoder(Map<String, String> params)
            throws UnsupportedEncodingException {
        StringBuilder queryStringBuilder = new StringBuilder();
        if (params.size() > 0) {
            queryStringBuilder.append('?');
        }
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry == null || entry.getKey() == null || entry.getValue() == null) {
                continue;
            }

            if (!first) {
                queryStringBuilder.append('&');
            }
            queryStringBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            queryStringBuilder.append('=');
            queryStringBuilder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));

            first = false;
        }

        return queryStringBuilder.toString();
    }

    /**
     * Lazy singleton with double-checked locking. The second null test inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static PlainApi getInstance() {
        if (instance == null) {
            synchronized (PlainApi.class) {
                if (instance == null) {
                    instance = new PlainApi();
                }
            }
        }
        return instance;
    }

    /**
     * Gives the cache key for a GET: the URL alone when parameters is null, or the URL followed by
     * the encoded query string. Because the key follows the map's iteration order, two maps must
     * iterate in the same order to hit the same entry. An encoding failure returns a null key.
     */
    private String urlAsKey(String url, Map<String, String> parameters) {
        if (parameters != null) {
            try {
                url += UrlParamEncoder(parameters);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return url;
    }

    /**
     * Logs before and after the request. When the call throws, only the "GET" line is logged, and
     * the exception goes to the caller.
     */
    public Response get(String url, Map<String, String> parameters)
            throws ApiException, IOException, OAuthCommunicationException,
            OAuthExpectationFailedException, OAuthMessageSignerException {
        logger.i(PathUtils.concatStrings("GET ", url));
        Response resp = getApi().get(url, parameters);
        logger.i(PathUtils.concatStrings("DONE GET ", url));
        return resp;
    }

    /**
     * A cacheSeconds of zero or less skips both the cache read and the cache write, so each call
     * goes to the network. With a positive value, a stored body under the URL-plus-query key is
     * returned without a request. Otherwise the fetched body is stored, with cacheSeconds passed
     * as its time.
     */
    public String getAsString(String url, Map<String, String> parameters, int cacheSeconds)
            throws ApiException, IOException, OAuthCommunicationException,
            OAuthExpectationFailedException, OAuthMessageSignerException {
        String key = urlAsKey(url, parameters);
        if (cacheSeconds > 0) {
            String result = cache.getString(key);
            if (result != null) {
                return result;
            }
        }

        String content = get(url, parameters).content();
        if (cacheSeconds > 0) {
            cache.putWithTime(key, content, cacheSeconds);
        }

        return content;
    }

    /**
     * Parses the possibly cached body with the shared Gson. A malformed body throws
     * JsonSyntaxException, which the Observable wrappers report as NETWORK_FAILURE.
     */
    public <T> T getJson(final String url, final Map<String, String> parameters, Class<T> cls,
                         int cacheSeconds) throws ApiException, IOException,
            OAuthCommunicationException, OAuthExpectationFailedException,
            OAuthMessageSignerException {
        String result = getAsString(url, parameters, cacheSeconds);
        logger.v("Received from %s: %s", url, result);
        return JsonUtils.getGson().fromJson(result, cls);
    }

    /**
     * Same as the five-argument form, with failures reported with isErrorItem false.
     */
    public <T> Observable<T> getJsonObservable(final String url, final Map<String, String>
            parameters, final Class<T> cls, final int cacheSeconds) {
        return getJsonObservable(url, parameters, cls, cacheSeconds, false);
    }


    /**
     * Nothing runs until a subscriber arrives, because Observable.create is lazy. Each
     * subscription then repeats the request, or the cache lookup.
     */
    public <T> Observable<T> getJsonObservable(final String url, final Map<String, String>
            parameters,
                                               final Class<T> cls, final int cacheSeconds, final boolean isErrorItem) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // A subscriber that has already unsubscribed gets no events, and no bus event is
                // posted for it.
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                // The same parameters.toString() text tags the FailureEvent below, so bus
                // listeners can match a failure to its start. A null parameters map would throw
                // here.
                DorraTecApplication.instance.getBus().post(new BeginEvent(parameters.toString
                        ()));
                // UNKNOWN stays in place for an ApiException whose status is neither 403 nor 500,
                // for example 404.
                FailureEvent.Reason reason = FailureEvent.Reason.UNKNOWN;
                try {
                    T ret = getJson(url, parameters, cls, cacheSeconds);
                    subscriber.onNext(ret);
                    subscriber.onCompleted();
                    // This return keeps a successful call from also posting a FailureEvent.
                    return;
                } catch (OAuthException e) {
                    e.printStackTrace();
                    reason = FailureEvent.Reason.INVALID_CREDENTIALS;
                } catch (ApiException e) {
                    e.printStackTrace();
                    // A 403 is treated like a rejected OAuth signature, and a 500 is reported as a
                    // server error.
                    if (e.getStatusCode() == 403) {
                        reason = FailureEvent.Reason.INVALID_CREDENTIALS;
                    }
                    if (e.getStatusCode() == 500) {
                        reason = FailureEvent.Reason.INTERNAL_ERROR;
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    reason = FailureEvent.Reason.NETWORK_FAILURE;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    reason = FailureEvent.Reason.INTERNAL_ERROR;
                }

                DorraTecApplication.instance.getBus().post(new FailureEvent(parameters
                        .toString(), isErrorItem, reason));

                // A failure ends as an empty, completed stream, so callers must treat "completed
                // without an item" as the error case.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Same logging and client choice as get, but sent through the client's getWeChat. Nothing is
     * cached here.
     */
    public Response getWeChat(String url, Map<String, String> parameters)
            throws ApiException, IOException, OAuthCommunicationException,
            OAuthExpectationFailedException, OAuthMessageSignerException {
        logger.i(PathUtils.concatStrings("GET ", url));
        Response resp = getApi().getWeChat(url, parameters);
        logger.i(PathUtils.concatStrings("DONE GET ", url));
        return resp;
    }

    /**
     * Uses the same key builder as getAsString, so it removes exactly the entry that a cached GET
     * with this URL and these parameters stored.
     */
    public void invalidateCacheForUrl(String url, Map<String, String> parameters) {
        cache.remove(urlAsKey(url, parameters));
    }

    /**
     * The screenName is passed straight through, and the response is not cached.
     */
    public Response post(String url, String payload, String screenName) throws ApiException,
            IOException, OAuthCommunicationException, OAuthExpectationFailedException,
            OAuthMessageSignerException {
        logger.i(PathUtils.concatStrings("POST ", url));
        return getApi().postWithScreenName(url, payload, screenName);
    }

    public Response post(String url, Map<String, String> params) throws ApiException, IOException,
            OAuthCommunicationException, OAuthExpectationFailedException,
            OAuthMessageSignerException {
        logger.i(PathUtils.concatStrings("POST ", url));
        return getApi().post(url, params);
    }

    public Response post(String url, Map<String, String> params, File source)
            throws ApiException, IOException, OAuthCommunicationException,
            OAuthExpectationFailedException, OAuthMessageSignerException {
        logger.i(PathUtils.concatStrings("POST ", url));
        return getApi().post(url, params, source);
    }

    /**
     * The cache key is the URL followed by the raw payload, so the same JSON body sent to the same
     * URL shares one entry.
     */
    public String postAsString(String url, String payload, int cacheSeconds)
            throws ApiException, IOException, OAuthCommunicationException,
            OAuthExpectationFailedException, OAuthMessageSignerException {
        String key = PathUtils.concatStrings(url, payload);
        if (cacheSeconds > 1) {
            String result = cache.getString(key);
            if (result != null) {
                return result;
            }
        }
        String result = post(url, payload, screenName).content();
        // Cleared after each successful network call, so a screenName set for one request does not
        // leak into the next one.
        screenName = null;
        if (cacheSeconds > 0) {
            cache.putWithTime(key, result, cacheSeconds);
        }
        return result;
    }


    /**
     * The map form without a file, reporting failures with isErrorItem false.
     */
    public <T> Observable<T> postObservable(final String url, final Map<String, String> params,
                                            Class<T> cls) {
        return postObservable(url, params, null, cls, false);
    }

    /**
     * Posts a string payload through postAsString, so the cache and screenName both apply, and
     * parses the body into cls. A cached body is parsed the same way as a fresh one.
     */
    public <T> Observable<T> postObservable(final String url, final String params, final Class<T>
            cls, final int cacheSeconds, final boolean isErrorItem) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                DorraTecApplication.instance.getBus().post(new BeginEvent(params));
                FailureEvent.Reason reason = FailureEvent.Reason.UNKNOWN;
                try {
                    String ret = postAsString(url, params, cacheSeconds);
                    T t = JsonUtils.getGson().fromJson(ret, cls);
                    subscriber.onNext(t);
                    subscriber.onCompleted();
                    return;
                } catch (OAuthException e) {
                    e.printStackTrace();
                    reason = FailureEvent.Reason.INVALID_CREDENTIALS;
                } catch (ApiException e) {
                    e.printStackTrace();
                    if (e.getStatusCode() == 403) {
                        reason = FailureEvent.Reason.INVALID_CREDENTIALS;
                    }
                    if (e.getStatusCode() == 500) {
                        reason = FailureEvent.Reason.INTERNAL_ERROR;
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    reason = FailureEvent.Reason.NETWORK_FAILURE;
                }

                DorraTecApplication.instance.getBus().post(new FailureEvent(params, isErrorItem,
                        reason));

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The JSON body must itself name the backend path; this form neither caches nor marks the
     * failure as an error item.
     */
    public <T> Observable<T> postObservableFromGo(String jsonContent, Class<T> cls) {
        return postObservable("/go/post/", jsonContent, cls, 0, false);
    }

    public <T> Observable<T> postObservableFromGo(String jsonContent, Class<T> cls, int
            cacheSeconds) {
        return postObservable("/go/post/", jsonContent, cls, cacheSeconds, false);
    }

    public <T> Observable<T> postObservableFromGo(String jsonContent, Class<T> cls, int
            cacheSeconds, boolean isErrorItem) {
        return postObservable("/go/post/", jsonContent, cls, cacheSeconds, isErrorItem);
    }

    /**
     * Adds "path" to the caller's own map, so the map is changed by this call and a later reuse of
     * it still carries this path.
     */
    public <T> Observable<T> postObservableFromGo(String from, Map<String, String> params,
                                                  Class<T> cls) {
        params.put("path", from);
        return postObservable("/go/post/", params, null, cls, false);
    }

    public <T> Observable<T> postObservableFromGo(String from, Map<String, String> params,
                                                  Class<T> cls, boolean isErrorItem) {
        params.put("path", from);
        return postObservable("/go/post/", params, null, cls, isErrorItem);
    }

    /**
     * Goes through "/go/get/". The "path" entry becomes part of the query string and so of the
     * cache key, which keeps different backend paths apart in the cache.
     */
    public <T> Observable<T> getJsonObservableFromGo(String from, Map<String, String> params, Class<T> cls,
                                                     int cacheSeconds) {
        params.put("path", from);
        return getJsonObservable("/go/get/", params, cls, cacheSeconds);
    }

    /**
     * Emits the raw body text and never caches (cacheSeconds 0).
     */
    public Observable<String> postObservableFromGoByString(String jsonContent) {
        return postObservableString("/go/post/", jsonContent, 0, false);
    }

    /**
     * Like the other map forms, this adds "path" to the caller's map.
     */
    public Observable<String> postObservableFromGoByString(String from, Map<String, String>
            params) {
        params.put("path", from);
        return postObservableByJs("/go/post/", params, false);
    }

    /**
     * A form POST that emits the raw response body without parsing it and without the cache.
     */
    public Observable<String> postObservableByJs(final String url, final Map<String, String>
            params, final boolean isErrorItem) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }


                DorraTecApplication.instance.getBus().post(new BeginEvent(params.toString()));
                FailureEvent.Reason reason = FailureEvent.Reason.UNKNOWN;
                try {
                    String ret = post(url, params).content();
                    subscriber.onNext(ret);
                    subscriber.onCompleted();
                    return;
                } catch (OAuthException e) {
                    e.printStackTrace();
                    reason = FailureEvent.Reason.INVALID_CREDENTIALS;
                } catch (ApiException e) {
                    e.printStackTrace();
                    if (e.getStatusCode() == 403) {
                        reason = FailureEvent.Reason.INVALID_CREDENTIALS;
                    }
                    if (e.getStatusCode() == 500) {
                        reason = FailureEvent.Reason.INTERNAL_ERROR;
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    reason = FailureEvent.Reason.NETWORK_FAILURE;
                }

                DorraTecApplication.instance.getBus().post(new FailureEvent(params.toString(),
                        isErrorItem, reason));

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the raw body from postAsString, so a positive cacheSeconds can answer from the cache,
     * and screenName is used and cleared as in postAsString.
     */
    public Observable<String> postObservableString(final String url, final String params, final
    int cacheSeconds, final boolean isErrorItem) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                DorraTecApplication.instance.getBus().post(new BeginEvent(params));
                FailureEvent.Reason reason = FailureEvent.Reason.UNKNOWN;
                try {
                    String ret = postAsString(url, params, cacheSeconds);
                    subscriber.onNext(ret);
                    subscriber.onCompleted();
                    return;
                } catch (OAuthException e) {
                    e.printStackTrace();
                    reason = FailureEvent.Reason.INVALID_CREDENTIALS;
                } catch (ApiException e) {
                    e.printStackTrace();
                    if (e.getStatusCode() == 403) {
                        reason = FailureEvent.Reason.INVALID_CREDENTIALS;
                    }
                    if (e.getStatusCode() == 500) {
                        reason = FailureEvent.Reason.INTERNAL_ERROR;
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    reason = FailureEvent.Reason.NETWORK_FAILURE;
                }

                DorraTecApplication.instance.getBus().post(new FailureEvent(params, isErrorItem,
                        reason));

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts no bus events; every failure is reported by callback.call, on the io thread, with a
     * reason name as text. Traced: a 409 gives "NAME_ALREADY_IN_USE", a 403 gives
     * "INVALID_CREDENTIALS", a 500 gives "INTERNAL_ERROR", another status such as 404 gives "", an
     * OAuthException gives "INVALID_CREDENTIALS", and an IOException gives "NETWORK_FAILURE". The
     * stream then completes without an item.
     */
    public <T> Observable<T> postObservableWithCallback(final String url, final Map<String,
            String> params, final File source, final Class<T> cls, final Action1<String>
            callback) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                String errMsg = "";
                FailureEvent.Reason reason = FailureEvent.Reason.UNKNOWN;
                try {
                    Response ret = post(url, params, source);
                    T t = JsonUtils.getGson().fromJson(ret.content(), cls);
                    subscriber.onNext(t);
                    subscriber.onCompleted();
                    return;
                } catch (OAuthException e) {
                    e.printStackTrace();
                    reason = FailureEvent.Reason.INVALID_CREDENTIALS;
                } catch (ApiException e) {
                    e.printStackTrace();
                    if (e.getStatusCode() == 403) {
                        errMsg = FailureEvent.Reason.INVALID_CREDENTIALS.name();
                    }
                    if (e.getStatusCode() == 500) {
                        errMsg = FailureEvent.Reason.INTERNAL_ERROR.name();
                    }
                    // Only a 409 reaches the common reporting path below; every other status
                    // reports errMsg right here, which is still "" unless the status was 403 or
                    // 500.
                    if (e.getStatusCode() == 409) {
                        reason = FailureEvent.Reason.NAME_ALREADY_IN_USE;
                    } else {
                        callback.call(errMsg);
                        subscriber.onCompleted();
                        return;
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    reason = FailureEvent.Reason.NETWORK_FAILURE;
                }

                errMsg = reason.name();
                callback.call(errMsg);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends params together with the file and emits the raw body. Its FailureEvent always has
     * isErrorItem false.
     */
    public Observable<String> postObservableWithFile(final String url, final Map<String, String>
            params, final File source) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                DorraTecApplication.instance.getBus().post(new BeginEvent(params.toString()));
                FailureEvent.Reason reason = FailureEvent.Reason.UNKNOWN;
                try {
                    Response ret = post(url, params, source);
                    subscriber.onNext(ret.content());
                    subscriber.onCompleted();
                    return;
                } catch (OAuthException e) {
                    e.printStackTrace();
                    reason = FailureEvent.Reason.INVALID_CREDENTIALS;
                } catch (ApiException e) {
                    e.printStackTrace();
                    if (e.getStatusCode() == 403) {
                        reason = FailureEvent.Reason.INVALID_CREDENTIALS;
                    }
                    if (e.getStatusCode() == 500) {
                        reason = FailureEvent.Reason.INTERNAL_ERROR;
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    reason = FailureEvent.Reason.NETWORK_FAILURE;
                }

                DorraTecApplication.instance.getBus().post(new FailureEvent(params.toString(),
                        false, reason));

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * A null in any argument clears all three stored keys and drops the signed client. The next
     * getApi then finds no pair in preferences and uses the unsigned client. commit() writes
     * synchronously, so the preferences already hold the new values when this returns. Being
     * synchronized with getApi, no request can pick a client halfway through the swap.
     */
    public synchronized void updateApiToken(String uuid, String accessToken, String accessTokenSecret) {
        if (accessToken == null || accessTokenSecret == null || uuid == null) {
            DorraTecApplication.instance.getPreferences().edit().remove("account_uuid").remove
                    ("access_token").remove("access_token_secret").commit();
            apiWithToken = null;
        } else {
            DorraTecApplication.instance.getPreferences().edit().putString("account_uuid", uuid)
                    .putString("access_token", accessToken)
                    .putString("access_token_secret", accessTokenSecret).commit();
            apiWithToken = new ActualApi(accessToken, accessTokenSecret);
        }
    }

    /**
     * source may be null, which is how the map-only postObservable overloads call it. The body is
     * parsed with Gson into cls.
     */
    public <T> Observable<T> postObservable(final String url, final Map<String, String> params,
                                            final File source, final Class<T> cls, final boolean isErrorItem) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                DorraTecApplication.instance.getBus().post(new BeginEvent(params.toString()));
                FailureEvent.Reason reason = FailureEvent.Reason.UNKNOWN;
                try {
                    Response ret = post(url, params, source);
                    T t = JsonUtils.getGson().fromJson(ret.content(), cls);
                    subscriber.onNext(t);
                    subscriber.onCompleted();
                    return;
                } catch (OAuthException e) {
                    e.printStackTrace();
                    reason = FailureEvent.Reason.INVALID_CREDENTIALS;
                } catch (ApiException e) {
                    e.printStackTrace();
                    if (e.getStatusCode() == 403) {
                        reason = FailureEvent.Reason.INVALID_CREDENTIALS;
                    }
                    if (e.getStatusCode() == 500) {
                        reason = FailureEvent.Reason.INTERNAL_ERROR;
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    reason = FailureEvent.Reason.NETWORK_FAILURE;
                }

                DorraTecApplication.instance.getBus().post(new FailureEvent(params.toString(),
                        isErrorItem, reason));

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The two-argument constructor puts the token pair on the inherited consumer so that requests
     * are signed with it; the no-argument one leaves the consumer without a token.
     */
    private class ActualApi extends Api {
        public ActualApi(String token, String secret) {
            consumer.setTokenWithSecret(token, secret);
        }

        public ActualApi() {
        }
    }
}
