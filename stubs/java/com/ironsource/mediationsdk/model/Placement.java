// Stand-in for the ironSource client SDK (ad services are not rebuilt here): called members only.
package com.ironsource.mediationsdk.model;

public class Placement {
    public String getRewardName() {
        return "";
    }

    public int getRewardAmount() {
        return 0;
    }
}
