// Stand-in for the ironSource client SDK (ad services are not rebuilt here): called members only.
package com.ironsource.mediationsdk.logger;

public interface IronSourceError {
    int getErrorCode();

    String getErrorMessage();
}
