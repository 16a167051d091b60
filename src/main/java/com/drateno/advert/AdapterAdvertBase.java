/*
 * Abstract contract each ad-network adapter fills in, driven by the mediator in a fixed order:
 * initSdk, then a per-type init, then a reload, then a loaded check before each show. Results come
 * back through the callback objects passed into these calls, not through return values. Subclasses
 * reach the private state flags and stored callbacks only through protected getters and setters.
 * This lets an adapter keep a callback from a reload or show and fire it later, when its network
 * reports.
 */
package com.drateno.advert;

import android.app.Activity;
import android.app.Application;

import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * Base of the ad-network adapters, made by name by Yodo1AdvertAdapterFactory. Interstitial and
 * rewarded video are every adapter's own; banners and the SDK version have empty defaults. It
 * keeps the state flags, the callbacks and the privacy flags the adapters share.
 */
public abstract class AdapterAdvertBase {

    /**
     * Only the protected accessors below read or write these flags; each adapter decides when a
     * flag turns true or false.
     */
    private boolean initialized;
    private boolean interInitialized;
    private boolean videoInitialized;
    private boolean bannerInitialized;
    /**
     * The mediator never reads these loaded flags. It asks interstitialAdvertIsLoaded,
     * videoAdvertIsLoaded and hasLoadBanner instead, which a subclass may back with them.
     */
    private boolean interLoaded;
    private boolean videoLoaded;
    private boolean bannerLoaded;
    /**
     * Slots where an adapter can park the callback given to a show or reload, because the network
     * answers after the call has returned. Each slot holds one callback, so a second show of the
     * same type replaces the first.
     */
    private Yodo1AdCallback intersititalCallback;
    private Yodo1AdCallback videoCallback;
    private Yodo1AdCallback bannerCallback;
    private Yodo1ReloadCallback reloadInterCallback;
    private Yodo1ReloadCallback reloadVideoCallback;
    /**
     * Null until setPrivacy. The mediator calls setPrivacy before initSdk only when the game set
     * privacy flags earlier.
     */
    private Yodo1Privacy privacy;

    /**
     * This code appears in every callback. The mediator lowercases it from onInitializeSuccess
     * before looking the adapter up in the factory's map, and builds show-count keys from it.
     */
    public abstract String getAdvertCode();

    /**
     * Empty string unless an adapter overrides it.
     */
    public String getSDKVesion() {
        return "";
    }

    /**
     * No-op by default, so an adapter that does not override it never answers. The mediator starts
     * per-type init only from this answer, so such an adapter gets no interstitial, video or
     * banner init.
     */
    public void initSdk(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
    }

    public void validateAdsAdapter(Activity activity) {
    }

    public abstract void onCreateApplication(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * The mediator calls this after initSdk succeeds, when the interstitial switch is on and this
     * adapter's code is listed. Success makes the mediator request a load through
     * reloadInterstitialAdvert.
     */
    public abstract void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback initializeCallback);

    public abstract void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback reloadCallback);

    /**
     * The mediator's choose calls this for every listed adapter on each loaded check and each show
     * attempt.
     */
    public abstract boolean interstitialAdvertIsLoaded(Activity activity);

    /**
     * EVENT_CLOSED and onAdError on the callback both make the mediator call
     * reloadInterstitialAdvert again on this adapter.
     */
    public abstract void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback);

    public abstract void initVideoAd(Activity activity, Yodo1AdInitializeCallback initializeCallback);

    public abstract void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback);

    public abstract boolean videoAdvertIsLoaded(Activity activity);

    public abstract void showVideoAdvert(Activity activity, Yodo1AdCallback callback);

    /**
     * Banners get no separate load call from the mediator, so an adapter loads its banner here.
     * The default does nothing and never answers.
     */
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
    }

    public void showBanner(Activity activity, Yodo1AdCallback callback) {
    }

    public void hideBanner(Activity activity) {
    }

    public void removeBanner(Activity activity) {
    }

    public void setBannerAlign(Activity activity, int align) {
    }

    /**
     * False by default, so choose never picks an adapter for a banner unless it overrides this.
     */
    public boolean hasLoadBanner() {
        return false;
    }

    /**
     * Only stores the flags. The activity is unused here but passed to overrides that forward the
     * flags to their network.
     */
    public void setPrivacy(Yodo1Privacy privacy, Activity activity) {
        this.privacy = privacy;
    }

    public Yodo1Privacy getPrivacy() {
        return privacy;
    }

    protected boolean isInitialized() {
        return initialized;
    }

    protected void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    protected boolean isInterInitialized() {
        return interInitialized;
    }

    protected void setInterInitialized(boolean interInitialized) {
        this.interInitialized = interInitialized;
    }

    protected boolean isVideoInitialized() {
        return videoInitialized;
    }

    protected void setVideoInitialized(boolean videoInitialized) {
        this.videoInitialized = videoInitialized;
    }

    protected boolean isBannerInitialized() {
        return bannerInitialized;
    }

    protected void setBannerInitialized(boolean bannerInitialized) {
        this.bannerInitialized = bannerInitialized;
    }

    protected boolean isInterLoaded() {
        return interLoaded;
    }

    protected void setInterLoaded(boolean interLoaded) {
        this.interLoaded = interLoaded;
    }

    protected boolean isVideoLoaded() {
        return videoLoaded;
    }

    protected void setVideoLoaded(boolean videoLoaded) {
        this.videoLoaded = videoLoaded;
    }

    protected boolean isBannerLoaded() {
        return bannerLoaded;
    }

    protected void setBannerLoaded(boolean bannerLoaded) {
        this.bannerLoaded = bannerLoaded;
    }

    protected Yodo1AdCallback getIntersititalCallback() {
        return intersititalCallback;
    }

    protected void setIntersititalCallback(Yodo1AdCallback intersititalCallback) {
        this.intersititalCallback = intersititalCallback;
    }

    protected Yodo1AdCallback getVideoCallback() {
        return videoCallback;
    }

    protected void setVideoCallback(Yodo1AdCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    protected Yodo1AdCallback getBannerCallback() {
        return bannerCallback;
    }

    protected void setBannerCallback(Yodo1AdCallback bannerCallback) {
        this.bannerCallback = bannerCallback;
    }

    protected Yodo1ReloadCallback getReloadInterCallback() {
        return reloadInterCallback;
    }

    protected void setReloadInterCallback(Yodo1ReloadCallback reloadInterCallback) {
        this.reloadInterCallback = reloadInterCallback;
    }

    protected Yodo1ReloadCallback getReloadVideoCallback() {
        return reloadVideoCallback;
    }

    protected void setReloadVideoCallback(Yodo1ReloadCallback reloadVideoCallback) {
        this.reloadVideoCallback = reloadVideoCallback;
    }
}
