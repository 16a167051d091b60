package com.drateno.android.ops.usercenter;

/**
 * The regions of a region group.
 */
public class RegionListRequest extends UserCenterRequestBase {

    public void setRegionGroupCode(String regionGroupCode) {
        put("regionGroupCode", regionGroupCode);
    }
}
