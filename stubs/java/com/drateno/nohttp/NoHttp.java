// Stand-in for the NoHttp HTTP library (repackaged, not served here): called members only.
package com.drateno.nohttp;

import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.RequestQueue;

public final class NoHttp {

    private static InitializationConfig sConfig;

    private NoHttp() {
    }

    public static void initialize(InitializationConfig config) {
        sConfig = config;
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        if (sConfig == null) {
            throw new IllegalStateException("Call NoHttp.initialize() first.");
        }
        return new RequestQueue(threadPoolSize, sConfig);
    }

    public static Request<String> createStringRequest(String url) {
        return createStringRequest(url, RequestMethod.GET);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method) {
            @Override
            protected String parseResponse(String body) {
                // The reply text is returned unchanged, whereas the library's string request
                // decodes the raw reply bytes using the charset named in the response's
                // Content-Type.
                return body;
            }
        };
    }
}
