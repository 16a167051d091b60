// Stand-in for the Mintegral client SDK (ad services are not rebuilt here): called members only.
package com.mintegral.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
    }

    public void setUserPrivateInfoType(Context context, String key, int status) {
    }

    public void setConsentStatus(Context context, int status) {
    }
}
