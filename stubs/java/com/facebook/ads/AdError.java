// Stand-in for the Facebook Audience Network client SDK (ad services are not rebuilt here): called members only.
package com.facebook.ads;

public interface AdError {
    int getErrorCode();

    String getErrorMessage();
}
