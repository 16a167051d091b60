/*
 * Runs SDK start-up from a ContentProvider's onCreate, which Android calls while the application
 * starts. It initializes the sensor module, turns on verbose logging when asked, and registers an
 * activity lifecycle observer. Only in the main process, and only with online config data present,
 * it builds the ad adapters through Yodo1AdvertAdapterFactory and hands the Application to each
 * adapter, then to Yodo1AdvertHelper.
 */
package com.drateno.advert.factory;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.helper.Yodo1AdvertHelper;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YFileUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sensor.Yodo1Sensor;

import java.util.Map;

/**
 * Yodo1广告对外SDK初始化类
 *
 */
public class Yodo1AdvertProvider extends ContentProvider {
    private static final String TAG = "[Yodo1AdvertProvider] ";
    private Yodo1AdvertActivityObserver lifecycle;

    @Override
    public boolean onCreate() {
        Log.d("drateno-games-sdk", TAG + "onCreate");

        // 传感器
        Log.d("drateno-games-sdk", TAG + "init sensor");
        Yodo1Sensor.init(this.getContext());

        // log开关设置
        final String logFilePath = ".yodo1ads";
        // Logging is turned on if either source asks for it: a file under this name on external
        // storage that contains openYodo1Log, or the manifest metadata Y_SDK_LOG set to the text
        // true.
        String fileReadMsg = YFileUtils.readFilesFromSDCard(logFilePath);
        if (!TextUtils.isEmpty(fileReadMsg) && fileReadMsg.contains("openYodo1Log")) {
            YLog.setDebugMode(true);
            YLog.setOnLog(true);
            YLog.v(TAG + "开启Yodo1Log，打开测试模式");
        }
        final String logChannel = Yodo1CommonUtils.getMetedataStr(getContext(), "Y_SDK_LOG");
        if (logChannel.equals("true")) {
            YLog.setDebugMode(true);
            YLog.setOnLog(true);
            YLog.v(TAG + "开启Yodo1Log，打开测试模式");
        }

        // 注册Lifecycle监听
        registerLifecycle((Application) getContext());

        // 获取当前的进程名
        String packName = SysUtils.getProcessName(getContext(), android.os.Process.myPid());

        // 实例化广告适配器适配
        if (getContext().getPackageName().equals(packName) && Yodo1OnlineConfig.getInstance().hasData()) {
            // The process name must equal the package name, so the app's secondary processes skip
            // adapter setup. hasData gates setup on fetched online config, because the adapter
            // codes come from that configuration.
            Yodo1AdvertAdapterFactory.getInstance().initAdvertAdapters(getContext());
            Map<String, AdapterAdvertBase> adapters = Yodo1AdvertAdapterFactory.getInstance().getAdapters();
            for (Map.Entry<String, AdapterAdvertBase> entry : adapters.entrySet()) {
                if (entry.getValue() != null) {
                    // getContext() must be an Application instance, as the casts here and in
                    // registerLifecycle assume.
                    entry.getValue().onCreateApplication((Application) getContext());
                }
            }

            Yodo1AdvertHelper.getInstance().onCreateApplication(getContext());
        }
        return true;
    }

    /**
     * 注册Yodo1AdvertActivityObserver监听
     *
     * @param app
     */
    private void registerLifecycle(Application app) {
        // An earlier observer is dropped first, so repeated calls leave exactly one registered.
        if (lifecycle != null) {
            app.unregisterActivityLifecycleCallbacks(lifecycle);
        }
        lifecycle = new Yodo1AdvertActivityObserver();
        app.registerActivityLifecycleCallbacks(lifecycle);
    }

    @Override
    public Cursor query(Uri url, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Every data method returns null or 0, so the provider answers no queries.
        return null;
    }

    @Override
    public Uri insert(Uri url, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri url, ContentValues values, String where,
                      String[] whereArgs) {
        return 0;
    }

    @Override
    public int delete(Uri url, String where, String[] whereArgs) {
        return 0;
    }

    @Override
    public String getType(Uri url) {
        return null;
    }
}
