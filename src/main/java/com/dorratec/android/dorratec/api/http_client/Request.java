/*
 * Builds an HTTP request through chained setters and sends it with HttpURLConnection. Static
 * factories set the verb and base URL, and setters fill the header, query, form and body state.
 * execute then appends the encoded query string, applies headers and timeouts, optionally signs
 * with the OAuth consumer, writes one kind of body, and wraps the status, headers, stream and
 * message in a Response. The body follows a fixed precedence. A file gives a multipart upload that
 * carries the data entries as text parts. Otherwise, non-empty data gives a URL-encoded form, and
 * otherwise raw bytes are sent.
 */
package com.dorratec.android.dorratec.api.http_client;

import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import oauth.signpost.OAuth;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.http.HttpParameters;

public class Request {
    public boolean allowAllHostnames;
    /**
     * Raw payload, sent only when neither a file nor form data is set.
     */
    public byte[] body = null;
    /**
     * Timeouts are in milliseconds, so 60000 gives one minute each for connect and read.
     */
    public int connectionTimeout = 60000;
    /**
     * When non-null, execute signs the connection with it before any body is written.
     */
    public DefaultOAuthConsumer consumer;
    /**
     * Form fields. When a file is set they also become multipart text parts; when none is set they
     * are added to the OAuth signature parameters.
     */
    public Map<String, String> data = new HashMap<>();
    /**
     * When set, it takes precedence over data and body and forces a multipart upload.
     */
    public File file;

    public boolean followRedirects = true;
    public Map<String, String> headers = new HashMap<>();
    public Method method;
    /**
     * Query-string parameters, appended to url by getParams at execute time.
     */
    public Map<String, String> params = new HashMap<>();
    public int readTimeout = 60000;
    public String url;

    /**
     * A fresh random boundary for each instance, shared by the multipart Content-Type header and
     * every part delimiter in writeFile.
     */
    public String BOUNDARY = UUID.randomUUID().toString(); //边界标识 随机生成
    public String PREFIX = "--", LINE_END = "\r\n";
    public String CHARSET = "UTF-8";

    /**
     * {@code GET} request helper method.
     *
     * @see #url
     */
    public static Request get(String url) {
        return method(Method.GET, url);
    }

    /**
     * {@code DELETE} request helper method.
     *
     * @see #url
     */
    public static Request delete(String url) {
        return method(Method.DELETE, url);

    }

    /**
     * {@code POST} request helper method.
     *
     * @see #url
     */
    public static Request post(String url) {
        return method(Method.POST, url);
    }

    /**
     * {@code PUT} request helper method.
     *
     * @see #url
     */
    public static Request put(String url) {
        return method(Method.PUT, url);
    }

    /**
     * Create a {@link Request} with the {@code method} and {@code url}.
     *
     * @see #url
     */
    public static Request method(Method method, String url) {
        Request request = new Request();
        request.method = method;
        request.url = url;
        return request;
    }

    /**
     * Execute the {@link Request} and return a {@link Response}
     *
     * @return the {@link Response}.
     * @throws IOException If the request fails.
     */
    public Response execute() throws IOException, OAuthCommunicationException, OAuthExpectationFailedException, OAuthMessageSignerException {
        // The encoded query string from getParams is joined directly onto the base url before the
        // connection is opened.
        URL url = new URL(this.url + getParams());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            connection.addRequestProperty(entry.getKey(), entry.getValue());
        }
        connection.setRequestMethod(method.name());
        connection.setInstanceFollowRedirects(followRedirects);
        connection.setConnectTimeout(connectionTimeout);
        connection.setReadTimeout(readTimeout);

        // Signing must happen before writeFile, writeForm or writeBytes obtain the output stream,
        // because request headers can no longer be set after that.
        if (consumer != null) {

            HttpParameters httpParameters = new HttpParameters();
            // Only form entries with a non-empty key and value are signed, matching what writeForm
            // sends, and a multipart upload signs no data fields. Values are percent-encoded
            // before being handed to the signer.
            if (data.size() > 0 && file == null) {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getValue()) && !TextUtils.isEmpty(entry.getKey())) {
                        httpParameters.put(entry.getKey(), OAuth.percentEncode(entry.getValue()));
                    }
                }
            }
            // The realm is the full URL, including the query string built above.
            httpParameters.put("realm", url.toString());
            consumer.setAdditionalParameters(httpParameters);
            consumer.sign(connection);
        }

        // Precedence is file, then data, then body, and at most one of them is written.
        if (file != null) {
            writeFile(connection);
        } else if (data.size() > 0) {
            connection.setDoOutput(true);
            writeForm(connection);
        } else if (body != null) {
            connection.setDoOutput(true);
            writeBytes(connection, body);
        }

        // getResponseCode sends the request if it has not been sent yet and waits for the status
        // line.
        int code = connection.getResponseCode();
        // Integer division picks the stream. 200/200 and 302/200 are 1, so 2xx and 3xx codes read
        // the input stream, while 404/200 and 500/200 are 2, so 4xx and 5xx codes read the error
        // stream.
        InputStream data = code / 200 > 1
                ? connection.getErrorStream()
                : connection.getInputStream();
        String message = "";
        // A failure while reading the status message is only logged, which leaves the message
        // empty rather than failing the call.
        try {
            message = connection.getResponseMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Response(code, connection.getHeaderFields(), data, message);
    }

    /**
     * Builds ?k1=v1&k2=v2 with keys and values URL-encoded as UTF-8, skipping entries whose value
     * is null. Order follows HashMap iteration. With no params it returns an empty string, and the
     * leading '?' is added whenever params is non-empty, even if every value is then skipped.
     */
    private String getParams() throws UnsupportedEncodingException {
        StringBuilder querystring = new StringBuilder();
        if (params.size() > 0) {
            querystring.append('?');
        }
        boolean firstParam = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (!firstParam) {
                querystring.append('&');
            } else {
                firstParam = false;
            }
            querystring.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            querystring.append('=');
            querystring.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return querystring.toString();
    }

    /**
     * 设置 allowAllHostnames 标记为 true
     */
    public Request allowAllHostnames() {
        this.allowAllHostnames = true;
        return this;
    }

    /**
     * 设置 allowAllHostnames 标记
     */
    public Request allowAllHostnames(boolean isOn) {
        this.allowAllHostnames = isOn;
        return this;
    }

    /**
     * @param body the raw POST body to be sent.
     * @see #body
     */
    public Request body(String body) {
        // Converts the text with the platform default charset.
        this.body = body.getBytes();
        return this;
    }

    /**
     * @param body the raw POST body to be sent.
     * @see #body
     */
    public Request body(byte[] body) {
        this.body = body;
        return this;
    }

    public Request connectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
        return this;
    }

    public Request consumer(DefaultOAuthConsumer consumer) {
        this.consumer = consumer;
        return this;
    }

    public Request data(String name, String value) {
        data.put(name, value);
        return this;
    }

    /**
     * putAll merges with existing entries, so a repeated name keeps the last value given.
     */
    public Request data(Map<String, String> data) {
        this.data.putAll(data);
        return this;
    }

    public Request file(File file) {
        this.file = file;
        return this;
    }

    public Request followRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
        return this;
    }

    public Method getMethod() {
        return this.method;
    }

    public String getUrl() {
        return this.url;
    }

    public Request header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public Request headers(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    public Request param(String name, String value) {
        params.put(name, value);
        return this;
    }

    /**
     * A null map is ignored instead of failing.
     */
    public Request params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public Request readTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    /**
     * Only sets the header; the JSON text itself still has to be supplied through body.
     */
    public Request sendJson() {
        return header("Content-Type", "application/json");
    }

    /**
     * Content-Length is set before getOutputStream is called, since headers are fixed once the
     * stream is opened. The stream is closed after the single write.
     */
    public void writeBytes(HttpURLConnection conn, byte[] body) throws IOException {
        conn.setRequestProperty("Content-Length", Integer.toString(body.length));
        conn.getOutputStream().write(body);
        conn.getOutputStream().close();
    }

    public void writeFile(HttpURLConnection conn) throws IOException {
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        //设置请求头参数
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        // Each data entry becomes a text/plain part made of the boundary line, its headers, a
        // blank line, the value and a line end.
        StringBuilder displaySb = new StringBuilder();
        Set set = data.entrySet();
        for (Object aSet : set) {
            Map.Entry entry = (Map.Entry) aSet;
            displaySb.append(PREFIX).append(BOUNDARY).append(LINE_END);
            displaySb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
            displaySb.append("Content-Type: text/plain; charset=" + CHARSET + LINE_END);
            displaySb.append("Content-Transfer-Encoding:" + CHARSET + LINE_END);
            displaySb.append(LINE_END);
            displaySb.append(entry.getValue());
            displaySb.append(LINE_END);
        }
        // This stream is flushed at the end but not closed here, and execute then reads the
        // response code.
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
        dos.write(displaySb.toString().getBytes());
        //发送文件数据
        StringBuilder sb1 = new StringBuilder();
        sb1.append(PREFIX);
        sb1.append(BOUNDARY);
        sb1.append(LINE_END);
        /**这里重点注意：
         * name里面的值为服务器端需要的key 只有这个key 才可以得到对应的文件
         * filename是文件的名字，包含后缀名的 比如:abc.png
         * Content-Type 是指描述数据类型的
         */
        sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END);
        sb1.append("Content-Type: image/*; charset=" + CHARSET + LINE_END);
        sb1.append(LINE_END);
        dos.write(sb1.toString().getBytes());

        // The file is copied in 1024-byte chunks until read returns -1.
        FileInputStream fis = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = fis.read(buffer)) != -1) {
            dos.write(buffer, 0, len);
        }
        fis.close();
        // A line end closes the file part, then "--", the boundary and "--" mark the end of the
        // whole body.
        dos.write(LINE_END.getBytes());
        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();//表示最后结束的数据
        dos.write(end_data); //写上结束标志
        dos.flush();
    }

    /**
     * Joins entries whose key and value are both non-empty as key=value with '&', both parts
     * URL-encoded as UTF-8. firstValue flips only after an entry is written, so skipped leading
     * entries leave no stray '&'. For example, {a: "x y", b: ""} gives a=x+y.
     */
    public void writeForm(HttpURLConnection conn) throws IOException {
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder form = new StringBuilder();
        boolean firstValue = true;
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue()) || TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            if (!firstValue) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            form.append('=');
            form.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            firstValue = false;
        }
        byte[] body = form.toString().getBytes();
        writeBytes(conn, body);
    }

    /**
     * 请求类型
     */
    public enum Method {
        /**
         * execute sends name() as the HTTP verb, so each constant's name is the verb exactly as
         * sent on the wire.
         */
        DELETE, GET, HEAD, POST, PUT
    }

}
