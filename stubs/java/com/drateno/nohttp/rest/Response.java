// Stand-in for the NoHttp HTTP library (repackaged, not served here): called members only.
package com.drateno.nohttp.rest;

public interface Response<T> {

    /**
     * The result; null when the request failed.
     */
    T get();
}
