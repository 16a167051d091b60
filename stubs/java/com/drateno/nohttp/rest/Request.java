// Stand-in for the NoHttp HTTP library (repackaged, not served here): called members only.
package com.drateno.nohttp.rest;

import com.drateno.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String defineBody;
    private String contentType;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    /**
     * A parameter: the query of a GET, the form body of a POST that has no body of its own.
     */
    public void add(String key, String value) {
        params.put(key, value);
    }

    /**
     * The POST body, sent as is with this content type; it takes the place of the parameters.
     */
    public void setDefineRequestBody(String body, String contentType) {
        this.defineBody = body;
        this.contentType = contentType;
    }

    public String getDefineBody() {
        return defineBody;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * The parameters, URL-encoded as UTF-8: "k1=v1&k2=v2".
     */
    public String getParamsString() {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /**
     * Turns the reply text into the result type.
     */
    protected abstract T parseResponse(String body);
}
