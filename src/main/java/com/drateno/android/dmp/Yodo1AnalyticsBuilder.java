/*
 * Holds shared analytics settings in a lazily created singleton: three custom-dimension lists,
 * resource currency and item-type lists, and an Appsflyer custom user ID, all null until their
 * setters run. It also defines DMPType and the package and class-name pieces that
 * Yodo1AnalyticsAdapterFactory joins to locate each adapter class.
 */
package com.drateno.android.dmp;

import java.util.ArrayList;

public class Yodo1AnalyticsBuilder {

	private ArrayList<String> gaCustomDimensions01;
	private ArrayList<String> gaCustomDimensions02;
	private ArrayList<String> gaCustomDimensions03;
	private ArrayList<String> gaResourceCurrencies;
	private ArrayList<String> gaResourceItemTypes;
	
	private String appsflyerCustomUserID;

	private static Yodo1AnalyticsBuilder instance = null;
	public static Yodo1AnalyticsBuilder getInstance(){
		if(instance == null){
			instance = new Yodo1AnalyticsBuilder();
		}
		return instance;
	}


    /**
     * 统计渠道
     */
    public enum DMPType {
        /**
         * The factory iterates these in declaration order, so this is the order in which adapters
         * are created; each name becomes the lowercased package segment, the class-name suffix and
         * the adapter map key, so renaming a constant changes all three.
         */
        Swrve, UMeng, TalkingData, Google,
        TalkingDataAdTrack, FaceBook, GameAnalytics, Drateno, Appsflyer, Toutiao, Soomla
    }
    
    // 公共路径
    public static final String PACKAGENAME_COMMON = "com.drateno.plugin.dmp";
    // 分隔符
    public static final String separator = ".";
    /**
     * Prefix of every adapter class name; the enum name is appended to it unchanged, giving for
     * example Yodo1AnalyticsForSwrve.
     */
    public static final String CLASSNAME = "Yodo1AnalyticsFor";

    
	/**
	 * Sets each field to null explicitly, so every getter returns null until the matching setter
	 * is called.
	 */
	private Yodo1AnalyticsBuilder(){
		gaCustomDimensions01 = null;
		gaCustomDimensions02 = null;
		gaCustomDimensions03 = null;
		appsflyerCustomUserID = null;
		gaResourceCurrencies = null;
		gaResourceItemTypes	 = null;
	}

    public ArrayList<String> getGaCustomDimensions01() {
        return gaCustomDimensions01;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through the getter; the same holds for every list setter here.
     */
    public void setGaCustomDimensions01(ArrayList<String> gaCustomDimensions01) {
        this.gaCustomDimensions01 = gaCustomDimensions01;
    }

    public ArrayList<String> getGaCustomDimensions02() {
        return gaCustomDimensions02;
    }

    public void setGaCustomDimensions02(ArrayList<String> gaCustomDimensions02) {
        this.gaCustomDimensions02 = gaCustomDimensions02;
    }

    public ArrayList<String> getGaCustomDimensions03() {
        return gaCustomDimensions03;
    }

    public void setGaCustomDimensions03(ArrayList<String> gaCustomDimensions03) {
        this.gaCustomDimensions03 = gaCustomDimensions03;
    }
    
    public ArrayList<String> getGaResourceCurrencies() {
        return gaResourceCurrencies;
    }

    public void setGaResourceCurrencies(ArrayList<String> gaResourceCurrencies) {
        this.gaResourceCurrencies = gaResourceCurrencies;
    }

    public ArrayList<String> getGaResourceItemTypes() {
        return gaResourceItemTypes;
    }

    public void setGaResourceItemTypes(ArrayList<String> gaResourceItemTypes) {
        this.gaResourceItemTypes = gaResourceItemTypes;
    }

    public String getAppsflyerCustomUserID() {
        return appsflyerCustomUserID;
    }

    public void setAppsflyerCustomUserID(String appsflyerCustomUserID) {
        this.appsflyerCustomUserID = appsflyerCustomUserID;
    }



}
