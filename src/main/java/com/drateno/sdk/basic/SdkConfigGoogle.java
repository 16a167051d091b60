/*
 * Names the Google Play channel and holds the configuration key and publish key.
 */
package com.drateno.sdk.basic;

public class SdkConfigGoogle {

    public static final String CHANNEL_CODE = "GooglePlay";

    public static String KEY_GOOGLE_PUBLISH_KEY = "google_publish_key";

    public static String GOOGLE_PUBLISH_KEY = "";

}
