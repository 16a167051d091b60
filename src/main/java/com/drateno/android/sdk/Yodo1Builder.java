/*
 * Holds process-wide state: the Application, the current Activity, channel codes, SDK version and
 * type, the game app key and a queue of locally missed orders. create fills most of these fields
 * from manifest metadata and config parameters. The activity hooks keep the Activity reference in
 * step with the lifecycle.
 */
package com.drateno.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;

import java.util.LinkedList;
import java.util.Queue;

public class Yodo1Builder {
    private static Yodo1Builder instance;
    private Application mApplication;
    private Activity mActivity;
    private String channelCode;
    private String SDKVersion;
    private String SDKTyoe;
    private String game_appkey;
    private String publishChannelCode;
    /**
     * Created once in the constructor and returned by reference, so every caller of
     * getLocalMissOrders adds to and drains the same queue.
     */
    private Queue<String> localMissOrders;

    public String getSDKVersion() {
        return SDKVersion;
    }

    public void setSDKVersion(String sdkVersion) {
        this.SDKVersion = sdkVersion;
    }

    public String getSDKTyoe() {
        return SDKTyoe;
    }

    public void setSDKTyoe(String sDKTyoe) {
        this.SDKTyoe = sDKTyoe;
    }

    public static Yodo1Builder getInstance() {
        if (instance == null) {
            instance = new Yodo1Builder();
        }
        return instance;
    }

    /**
     * Public flag, reset to false in onDestroyActivity.
     */
    public boolean splashIsLaunch = false;

    private Yodo1Builder() {
        localMissOrders = new LinkedList<>();
    }

    /**
     * The channel codes stay null until this runs. It also overwrites any values set earlier
     * through setSDKVersion or setSDKTyoe.
     */
    public void create(Application application) {
        mApplication = application;
        this.publishChannelCode = Yodo1CommonUtils.getMetedataStr(mApplication, "Yodo1ChannelCode");
        // The metadata value wins; CHANNEL_CODE_PUBLISH from the config is used only when the
        // Yodo1ChannelCode entry is empty or null.
        if(TextUtils.isEmpty(publishChannelCode)){
            this.publishChannelCode = Yodo1GameUtils.getConfigParameter("CHANNEL_CODE_PUBLISH");
        }
        this.channelCode = Yodo1GameUtils.getConfigParameter("CHANNEL_CODE");
        YLog.i("Yodo1Builder.ChannelCode=="+channelCode);
        this.SDKVersion = Yodo1CommonUtils.getMetedataStr(mApplication, "Yodo1SDKVersion");
        this.SDKTyoe = Yodo1CommonUtils.getMetedataStr(mApplication,"Yodo1SDKType");
    }

    public Queue<String> getLocalMissOrders() {
        return this.localMissOrders;
    }

    public void onCreateActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Reassigned on each resume, so getActivity returns the most recently resumed activity.
     */
    public void onResumeActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The argument is not used: destroying any activity clears the reference, so getActivity
     * returns null until the next create or resume.
     */
    public void onDestroyActivity(Activity activity) {
        this.mActivity = null;
        this.splashIsLaunch = false;
    }

    public Activity getActivity() {
        return this.mActivity;
    }

    public String getGameAppkey() {
        return game_appkey;
    }

    public void setGameAppkey(String game_appkey) {
        this.game_appkey = game_appkey;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setApplication(Application application) {
        this.mApplication = application;
    }

    public String getChannelCode() {
        return this.channelCode;
    }

    public String getPublishChannelCode() {
        return this.publishChannelCode;
    }
}
