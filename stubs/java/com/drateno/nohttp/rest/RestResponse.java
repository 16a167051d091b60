// Stand-in for the NoHttp HTTP library (repackaged, not served here): called members only.
package com.drateno.nohttp.rest;

import java.util.List;
import java.util.Map;

/**
 * Only get exposes data here; NoHttp's response also gives headers, response code, cache flag,
 * timing and exception.
 */
public class RestResponse<T> implements Response<T> {

    private final Request<T> request;
    private final boolean fromCache;
    private final Map<String, List<String>> headers;
    private final T result;
    private final long networkMillis;
    private final Exception exception;

    public RestResponse(Request<T> request, boolean isFromCache, Map<String, List<String>> headers,
                        T result, long networkMillis, Exception exception) {
        this.request = request;
        this.fromCache = isFromCache;
        this.headers = headers;
        this.result = result;
        this.networkMillis = networkMillis;
        this.exception = exception;
    }

    @Override
    public T get() {
        return result;
    }

    @Override
    public String toString() {
        return "RestResponse{url=" + (request == null ? null : request.url())
                + ", fromCache=" + fromCache
                + ", status=" + (headers == null ? null : headers.get(null))
                + ", millis=" + networkMillis
                + ", exception=" + exception
                + ", result=" + result + "}";
    }
}
