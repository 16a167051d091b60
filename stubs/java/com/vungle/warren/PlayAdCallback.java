// Stand-in for the Vungle client SDK (ad services are not rebuilt here): called members only.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface PlayAdCallback {
    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onError(String placementId, VungleException exception);
}
