package com.drateno.plugin.dmp.appsflyer;

/**
 * The AppsFlyer dev key, read from the basic config when the plugin starts.
 */
public class AppsflyerConfig {
    public static String AF_dev_key;
}
