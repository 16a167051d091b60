package com.drateno.advert.onlineconfig;

/**
 * One network of a Platform_*AdControl list: its share of the shows (ratio, a weight against the
 * others' ratios) and the most shows it may have in a run (maxShowTimes, 0 for no limit).
 */
public class AdsConfigEntity {

    private String advertCode;
    private String ratio = "1";
    private String maxShowTimes = "0";

    public String getAdvertCode() {
        return advertCode;
    }

    public void setAdvertCode(String advertCode) {
        this.advertCode = advertCode;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getMaxShowTimes() {
        return maxShowTimes;
    }

    public void setMaxShowTimes(String maxShowTimes) {
        this.maxShowTimes = maxShowTimes;
    }

    @Override
    public String toString() {
        return advertCode + "{ratio=" + ratio + ", maxShowTimes=" + maxShowTimes + "}";
    }
}
