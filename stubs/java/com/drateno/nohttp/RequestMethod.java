// Stand-in for the NoHttp HTTP library (repackaged, not served here): called members only.
package com.drateno.nohttp;

public enum RequestMethod {
    GET, POST
}
