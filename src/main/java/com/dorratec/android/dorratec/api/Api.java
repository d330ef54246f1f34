package com.dorratec.android.dorratec.api;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.api.http_client.Request;
import com.dorratec.android.dorratec.api.http_client.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

/**
 * Base of the API classes: builds the URL of a path on the server and sends the request, signed with
 * the app's OAuth consumer (and the account's token once it is set on {@link #consumer}).
 */
public class Api {
    public static final String CONSUMER_KEY = "dorratec_android";
    public static final String CONSUMER_SECRET = "dorratec_android_secret";

    public DefaultOAuthConsumer consumer = new DefaultOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
    private final String host;
    private final String suffix;

    public Api() {
        this(null, "/api");
    }

    /**
     * @param host   the server, or null for the site address setting ({@link DorraTecApplication#SITE_URL()})
     * @param suffix the path all API paths sit under, e.g. "/api"
     */
    public Api(String host, String suffix) {
        this.host = host;
        this.suffix = suffix;
    }

    public String getUrl(String path) {
        return (host != null ? host : DorraTecApplication.SITE_URL()) + suffix + path;
    }

    public Response get(String path, Map<String, String> params) throws ApiException, IOException,
            OAuthCommunicationException, OAuthExpectationFailedException, OAuthMessageSignerException {
        return execute(Request.get(getUrl(path)).params(params).consumer(consumer));
    }

    /** GET of a full URL outside the server (WeChat's API), not signed. */
    public Response getWeChat(String url, Map<String, String> params) throws ApiException, IOException,
            OAuthCommunicationException, OAuthExpectationFailedException, OAuthMessageSignerException {
        return execute(Request.get(url).params(params));
    }

    public Response post(String path, Map<String, String> params) throws ApiException, IOException,
            OAuthCommunicationException, OAuthExpectationFailedException, OAuthMessageSignerException {
        return execute(Request.post(getUrl(path)).data(params).consumer(consumer));
    }

    public Response post(String path, Map<String, String> params, File file) throws ApiException,
            IOException, OAuthCommunicationException, OAuthExpectationFailedException,
            OAuthMessageSignerException {
        return execute(Request.post(getUrl(path)).data(params).file(file).consumer(consumer));
    }

    /** POST of a JSON payload; the screen it is sent from goes along as a header when known. */
    public Response postWithScreenName(String path, String payload, String screenName)
            throws ApiException, IOException, OAuthCommunicationException,
            OAuthExpectationFailedException, OAuthMessageSignerException {
        Request request = Request.post(getUrl(path)).body(payload).sendJson().consumer(consumer);
        if (screenName != null) {
            request.header("X-Screen-Name", screenName);
        }
        return execute(request);
    }

    private Response execute(Request request) throws ApiException, IOException,
            OAuthCommunicationException, OAuthExpectationFailedException, OAuthMessageSignerException {
        Response response = request.execute();
        if (!response.isSuccessful()) {
            throw new ApiException(response.code, response.message);
        }
        return response;
    }

    /** The answer of calls whose body the app does not read. */
    public static class EmptyData {
    }
}
