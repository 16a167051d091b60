/*
 * Reads SDK identity strings from manifest meta-data through Yodo1CommonUtils.getMetedataStr, so
 * each getter returns "" when the entry or context is missing. The version getters both read the
 * "Yodo1SDKVersion" key.
 */
package com.drateno.sdk.kit;

import android.content.Context;

public class Yodo1SdkUtils {
     /**
     * 获取SDK的版本号
     */
    public static String getSdkVersion(Context context){
        return Yodo1CommonUtils.getMetedataStr(context, "Yodo1SDKVersion");
    }
    /**
     * 获取SDK的Type
     */
    public static String getSdkType(Context context){
        return Yodo1CommonUtils.getMetedataStr(context, "Yodo1SDKType");
    }
    /**
     * 获取Mas SDK的版本号
     */
    public static String getMasSdkVersion(Context context){
        return Yodo1CommonUtils.getMetedataStr(context, "Yodo1SDKVersion");
    }
}
