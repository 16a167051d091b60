/*
 * Loads login plugins by reflection into a map keyed by code, then serves them by code.
 * initAccountPlugin can run more than once because codes already in the map are skipped. A code
 * whose class is absent or cannot be built stays out of the map, so getPlugin returns null for it.
 */
package com.drateno.plugin.account;

import android.app.Application;

import com.drateno.sdk.kit.YLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The third-party login plugins in the build, loaded by name as
 * com.drateno.plugin.account.AccountPlugin&lt;code&gt; for the codes QQ, WECHAT and SINA.
 */
public class AccountPluginFactory {

    private static final String[] CODES = {"QQ", "WECHAT", "SINA"};

    private static AccountPluginFactory instance;

    /**
     * LinkedHashMap keeps the QQ, WECHAT, SINA order for getAllPlugins, which hands out this map
     * itself.
     */
    private final Map<String, Yodo1AccountPluginBase> plugins = new LinkedHashMap<>();

    public static synchronized AccountPluginFactory getInstance() {
        if (instance == null) {
            instance = new AccountPluginFactory();
        }
        return instance;
    }

    public synchronized void initAccountPlugin(Application application) {
        for (String code : CODES) {
            if (plugins.containsKey(code)) {
                continue;
            }
            try {
                Class<?> cls = Class.forName("com.drateno.plugin.account.AccountPlugin" + code);
                // The class needs a no-argument constructor and must extend
                // Yodo1AccountPluginBase; otherwise the second catch logs a warning and skips it.
                plugins.put(code, (Yodo1AccountPluginBase) cls.getDeclaredConstructor().newInstance());
                YLog.i("AccountPluginFactory, plugin " + code + " loaded");
            } catch (ClassNotFoundException e) {
                YLog.d("AccountPluginFactory, no plugin " + code);
            } catch (ReflectiveOperationException | ClassCastException e) {
                YLog.w("AccountPluginFactory, plugin " + code + " could not be made: " + e);
            }
        }
    }

    public Map<String, Yodo1AccountPluginBase> getAllPlugins() {
        return plugins;
    }

    public Yodo1AccountPluginBase getPlugin(String code) {
        return plugins.get(code);
    }
}
