/*
 * Creates one instance of each analytics adapter class that can be loaded and keeps them in a
 * static map keyed by DMPType name. initAnalyticsAdapter walks the DMPType values in declaration
 * order, builds a class name from the Yodo1AnalyticsBuilder constants, loads it by reflection and
 * calls its no-argument constructor. A type whose class is missing, does not extend
 * AdapterAnalyzeBase or fails to construct is logged and left out of the map.
 */
package com.drateno.android.dmp;

import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;

import java.util.HashMap;
import java.util.Map;

public  class Yodo1AnalyticsAdapterFactory {

	private static Yodo1AnalyticsAdapterFactory instance = null;

	private static String Tag = "[Yodo1AnalyticsAdapterFactory] ";

	public static Yodo1AnalyticsAdapterFactory getInstance(){
		// Created lazily on the first call, with no locking.
		if(instance == null){
			instance = new Yodo1AnalyticsAdapterFactory();
		}
		return instance;
	}

	/**
	 * Static and shared by every caller of getAdapters, which returns this live map rather than a
	 * copy; keys are the enum names with their original case, such as "UMeng".
	 */
	private static Map<String, AdapterAnalyzeBase> _AnalyzeAdapters = new HashMap<String, AdapterAnalyzeBase>();

    private Yodo1AnalyticsAdapterFactory() {
	}


    /**
     * 获取已经实例化的统计SDK
     *
     * @return
     */
    public Map<String, AdapterAnalyzeBase> getAdapters() {
        return _AnalyzeAdapters;
    }


	public void initAnalyticsAdapter(){

		Yodo1AnalyticsBuilder.DMPType[] types = Yodo1AnalyticsBuilder.DMPType.values();
		for(Yodo1AnalyticsBuilder.DMPType type : types){
			getChannelClass(type);
		}
	}


    /**
     * 通过反射技术实例化统计SDK
     * @param code
     */
    private void getChannelClass(Yodo1AnalyticsBuilder.DMPType code) {

        Class<?> mClass = null;
        
        Class<?> mBaseClass = AdapterAnalyzeBase.class;

        final String sCode  	= code.name().toLowerCase();

        // Example: UMeng gives "com.drateno.plugin.dmp.umeng.Yodo1AnalyticsForUMeng". The package
        // segment is lowercased, but the class suffix keeps the enum's case.
        String mClassName    = Yodo1AnalyticsBuilder.PACKAGENAME_COMMON +
                Yodo1AnalyticsBuilder.separator +
                sCode +
                Yodo1AnalyticsBuilder.separator +
                Yodo1AnalyticsBuilder.CLASSNAME +
                code.name();
        YLog.i(Tag + "统计 初始化 ： " + mClassName);

		AdapterAnalyzeBase adapter = null;

        if(!TextUtils.isEmpty(mClassName)){
			try {
				mClass = Class.forName(mClassName);
				// asSubclass throws ClassCastException when the loaded class does not extend
				// AdapterAnalyzeBase, and the catch below turns that into a log line before
				// newInstance is reached.
				mBaseClass = mClass.asSubclass(mBaseClass);
				adapter = (AdapterAnalyzeBase) mClass.newInstance();
				// A repeated initAnalyticsAdapter call replaces each existing entry with a fresh
				// instance under the same key.
				_AnalyzeAdapters.put(code.name(), adapter);
				YLog.d(Tag + "--- 实例化统计SDK: " + Yodo1AnalyticsBuilder.CLASSNAME + code.name() + ", 地址 = " + adapter +  ", 版本 = " + (adapter.getSDKVesion()));

			} catch (Exception e) {
				YLog.d(Tag + " --- 实例化统计SDK: " + sCode + " 找不到,初始化失败");
			}
        }
    }
	  
}
