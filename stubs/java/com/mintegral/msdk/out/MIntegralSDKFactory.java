// Stand-in for the Mintegral client SDK (ad services are not rebuilt here): called members only.
package com.mintegral.msdk.out;

import com.mintegral.msdk.MIntegralSDK;

public class MIntegralSDKFactory {
    private static final MIntegralSDK SDK = new MIntegralSDK();

    public static MIntegralSDK getMIntegralSDK() {
        return SDK;
    }
}
