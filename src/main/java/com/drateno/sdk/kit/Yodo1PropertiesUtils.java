/*
 * Reads Java Properties files and caches two of them in a lazily created singleton. mBasicConfig
 * is loaded from the raw resource named drateno_games_config, which RR.raw resolves, and
 * initProperties must run before getBasicConfigValue or putBasicConfigValue, otherwise they report
 * not-initialised and return null or false. mBasicConfigAssets is loaded on the first asset lookup
 * and then reused. The two static loaders can also be used on their own; they log and print load
 * errors instead of throwing.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 功能描述：drateno properties 读取工具类
 */

public class Yodo1PropertiesUtils {

    private final static String FILE_NAME_PROPERTIES = "drateno_games_config";

    private static Yodo1PropertiesUtils mInstance;

    private Yodo1PropertiesUtils() {

    }

    public static Yodo1PropertiesUtils getInstance() {
        if (mInstance == null) {
            mInstance = new Yodo1PropertiesUtils();
        }
        return mInstance;
    }


    /**
     * get Properties from raw
     */
    public static Properties getPropertiesFromRaw(Context context, int resRaw) {
        // A resource id of 0 or below returns null with no read. If loading fails, the Properties
        // object created before the load is returned, possibly empty, not null.
        InputStream in = null;
        Properties properties = null;
        try {
            if (resRaw <= 0) {
                YLog.d("res not found : " + resRaw);
                return properties;
            }


            properties = new Properties();
            in = context.getResources().openRawResource(resRaw);
            properties.load(in);

        } catch (IOException e) {
            e.printStackTrace();
            YLog.d("getPropertiesFromRaw failed");

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return properties;
    }

    public static Properties getPropertiesFromAssets(Context context, String assetsPath) {
        Properties properties = null;
        InputStream in = null;
        try {
            // An empty path returns null. On a read or parse failure the already-created, possibly
            // partly filled Properties is returned.
            if (!TextUtils.isEmpty(assetsPath)) {
                properties = new Properties();
                in = context.getAssets().open(assetsPath);
                properties.load(in);
            } else {
                YLog.d("filePath is null : ");
                return properties;

            }
        } catch (Exception e) {
            YLog.d("getProperties failed : " + assetsPath);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }


    private Properties mBasicConfig;
    private Properties mBasicConfigAssets;

    public void initProperties(Context context) {
        // Loads only once; later calls keep the first result even if a different context is
        // passed.
        if (mBasicConfig == null) {
            int resRaw = RR.raw(context, FILE_NAME_PROPERTIES);
            if (resRaw > 0) {
                mBasicConfig = getPropertiesFromRaw(context, resRaw);
            } else {
                YLog.d("yodo1properties file is not find, filename : " + FILE_NAME_PROPERTIES);
            }
        }

    }


    public String getBasicConfigValue(String key) {
        if (mBasicConfig == null) {
            YLog.d("get error, yodo1properties is not init ...");
            return null;
        }

        // Null is returned both for a missing key and for an uninitialised config. An empty value
        // is logged as missing but still returned as "".
        String property = mBasicConfig.getProperty(key);
        if (TextUtils.isEmpty(property)) {
            YLog.d("yodo1properties, property not found : " + key);
        }

        return property;

    }

    public boolean putBasicConfigValue(String key, String value) {
        if (mBasicConfig == null) {
            YLog.d("put error, yodo1properties is not init ...");
            return false;
        }

        // Changes only the in-memory copy; the raw resource is never rewritten, so the value is
        // lost when the process ends.
        mBasicConfig.put(key, value);
        return true;
    }


    public String getBasicConfigValueFromAssets(Context context, String assetsPath, String key) {

        // The asset file is read only on the first call; later calls reuse that cache even if
        // assetsPath names a different file.
        if (mBasicConfigAssets == null) {
            mBasicConfigAssets = getPropertiesFromAssets(context, assetsPath);
        }

        String property = mBasicConfigAssets.getProperty(key);
        if (TextUtils.isEmpty(property)) {
            YLog.d("yodo1properties, property not found : " + key);
        }
        return property;
    }


}
