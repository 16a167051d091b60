// Stand-in for the NoHttp HTTP library (repackaged, not served here): called members only.
package com.drateno.nohttp;

import com.drateno.nohttp.rest.Request;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Here execute does the whole exchange; NoHttp's executor just opens the connection, which the
 * library then reads.
 */
public class URLConnectionNetworkExecutor {

    /**
     * Runs one exchange. The reply headers go into headers; the body text is returned for every
     * HTTP status, an error status included ("" when there is none). Throws on transport failure.
     */
    public String execute(Request<?> request, int connectTimeout, int readTimeout,
                          Map<String, List<String>> headers) throws IOException {
        boolean post = request.getRequestMethod() == RequestMethod.POST;
        String url = request.url();
        String params = request.getParamsString();
        if (!post && !params.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + params;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(request.getRequestMethod().name());
            if (post) {
                String contentType = request.getContentType();
                byte[] body;
                if (request.getDefineBody() != null) {
                    body = request.getDefineBody().getBytes(charsetOf(contentType));
                } else {
                    contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                    body = params.getBytes(StandardCharsets.UTF_8);
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            headers.putAll(connection.getHeaderFields());
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return "";
            }
            try (InputStream body = in) {
                return new String(body.readAllBytes(), charsetOf(connection.getContentType()));
            }
        } finally {
            connection.disconnect();
        }
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(part.substring(8).trim());
                    } catch (IllegalArgumentException e) {
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }
}
