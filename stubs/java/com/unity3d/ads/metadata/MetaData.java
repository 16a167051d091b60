// Stand-in for the Unity Ads 3.x client SDK (ad services are not rebuilt here): called members only.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {
    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
    }

    public void commit() {
    }
}
