/*
 * Builds, once per process, a map from lowercase advert code to adapter instance, driven by the
 * online ad configuration. initAdvertAdapters collects the advert codes named in the five ad-type
 * configurations, turns each into a class name, loads that class by reflection and stores a new
 * instance. getAdapters exposes that same map, so callers see it filled only after initialization
 * has run.
 */
package com.drateno.advert.factory;

import android.content.Context;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.onlineconfig.AdsConfigEntity;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.utils.YOnlineConfigUtils;
import com.drateno.sdk.kit.YLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Drateno Ads 广告平台工厂类
 */
public class Yodo1AdvertAdapterFactory {
    private static final String TAG = "[Yodo1AdvertAdapterFactory] ";

    /**
     * Adapter class names are this prefix with the advert code appended as given. For example,
     * "drateno" becomes com.drateno.advert.adapter.AdvertAdapterdrateno.
     */
    private static final String PACKAGE_NAME_ADVERT = "com.drateno.advert.adapter.AdvertAdapter";

    /**
     * This shared, mutable map is returned directly by getAdapters. Its keys come from each
     * adapter's getAdvertCode, lowercased with the default locale.
     */
    private Map<String, AdapterAdvertBase> advertAdapters = new HashMap<String, AdapterAdvertBase>();
    private static Yodo1AdvertAdapterFactory instance = null;
    private boolean hasInit = false;

    private Yodo1AdvertAdapterFactory() {
    }

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static Yodo1AdvertAdapterFactory getInstance() {
        if (null == instance)
            instance = new Yodo1AdvertAdapterFactory();
        return instance;
    }

    public Map<String, AdapterAdvertBase> getAdapters() {
        return this.advertAdapters;
    }

    /**
     * 实例化广告适配器（只执行一次）
     */
    public void initAdvertAdapters(final Context context) {
        if (hasInit) {
            YLog.v(TAG + "Drateno Ads adapters have been initialized.");
            return;
        }
        // The flag is set before loading, so a second call returns early even if every adapter
        // failed to load.
        hasInit = true;
        initAdvertAdapter(context, new AdvertTypeBean(PACKAGE_NAME_ADVERT, AdapterAdvertBase.class, this.advertAdapters));
    }


    private class AdvertTypeBean {
        Class<?> clz;
        Map<String, AdapterAdvertBase> adapters;
        String packageName;

        AdvertTypeBean(String packageName, Class<?> clz, Map<String, AdapterAdvertBase> adapters) {
            this.packageName = packageName;
            this.clz = clz;
            this.adapters = adapters;
        }
    }

    /**
     * 根据广告类型初始化广告适配器
     *
     * @param context
     * @param bean 广告对象
     */
    private void initAdvertAdapter(final Context context, AdvertTypeBean bean) {
        List<String> classNames = getAdCodes(context, bean);
        for (int i = 0; i < classNames.size(); i++) {
            try {
                // The class name is built from the config code, but the map key below is the
                // adapter's own reported code, not this config string.
                final String className = bean.packageName + classNames.get(i);
                Class<?> cls = Class.forName(className);
                // asSubclass throws ClassCastException when the class is not an AdapterAdvertBase.
                // That exception, like a missing class or a failed no-arg construction, is caught
                // below and only logged, so the code is skipped.
                cls.asSubclass(bean.clz);
                final AdapterAdvertBase advertAdapter = (AdapterAdvertBase) cls.newInstance();
                // Two adapters that report the same code share a key, and the later one replaces
                // the earlier.
                bean.adapters.put(advertAdapter.getAdvertCode().toLowerCase(Locale.getDefault()), advertAdapter);
                YLog.d(TAG + "实例化广告 " + className + ", 地址 = " + advertAdapter);
            } catch (Exception e) {
                YLog.d(TAG + classNames.get(i) + " adapter failed to new instance, the adapter is not exist!");
            }
        }
    }

    /**
     * 根据在线参数配置获取广告平台类型
     *
     * @param context
     * @return 广告类型集合
     */
    private List<String> getAdCodes(Context context, AdvertTypeBean bean) {
        final List<AdsConfigEntity> platformList = new ArrayList<>();

        final List<AdsConfigEntity> inter = Yodo1OnlineConfigAgent.getAdsControl(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd);
        final List<AdsConfigEntity> video = Yodo1OnlineConfigAgent.getAdsControl(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd);
        final List<AdsConfigEntity> banner = Yodo1OnlineConfigAgent.getAdsControl(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd);
        final List<AdsConfigEntity> native_ = Yodo1OnlineConfigAgent.getAdsControl(Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd);
        final List<AdsConfigEntity> splash = Yodo1OnlineConfigAgent.getAdsControl(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd);

        // Codes are gathered in the order interstitial, video, banner, native, splash. A code used
        // by several ad types therefore appears several times in this list.
        platformList.addAll(inter);
        platformList.addAll(video);
        platformList.addAll(banner);
        platformList.addAll(native_);
        platformList.addAll(splash);

        final List<String> platformNames = new ArrayList<String>();

        for (int i = 0; i < platformList.size(); i++) {
            platformNames.add(platformList.get(i).getAdvertCode());
        }
        YLog.d(TAG + "isTestModule: " + YOnlineConfigUtils.isTestModule(context));
        // In test mode with an empty test ad list, the config is ignored and only the "drateno"
        // adapter is loaded.
        if (YOnlineConfigUtils.isTestModule(context) && YOnlineConfigUtils.isEmptyTestAdList()) {
            platformNames.clear();
            platformNames.add("drateno");
            YLog.d(TAG + "已添加Yodo1测试广告");
            return platformNames;
        } else {
            // LinkedHashSet drops repeats while keeping first-seen order; e.g. interstitial [a, b]
            // and video [b, c] give [a, b, c].
            final LinkedHashSet<String> set = new LinkedHashSet<String>(
                    platformNames.size());
            set.addAll(platformNames);
            platformNames.clear();
            platformNames.addAll(set);
        }
        YLog.d(TAG + "getAdCodesList " + platformNames.toString());
        return platformNames;
    }
}
