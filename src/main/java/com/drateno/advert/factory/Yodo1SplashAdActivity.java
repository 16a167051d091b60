/*
 * Full-screen activity that shows a splash ad on creation and closes itself when the ad closes or
 * fails to show. Yodo1Advert.showSplash receives this activity and a callback. onSplashClosed and
 * onSplashShowFailed both call finish, while the show and click callbacks only log.
 */
package com.drateno.advert.factory;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.sdk.kit.YLog;

/**
 * 闪屏广告界面
 *
 */
public class Yodo1SplashAdActivity extends Activity {
    private static final String TAG = "[Yodo1SplashAdActivity] ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, which is why this runs
        // right after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hides the status and navigation bars. IMMERSIVE keeps them hidden until the user swipes
        // from an edge, and the LAYOUT flags let content extend under where the bars were.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        goShowSplashAd();
    }

    /**
     * 展示splash广告
     */
    private void goShowSplashAd() {
        Yodo1Advert.showSplash(this, new SplashCallback() {
            @Override
            public void onSplashClosed() {
                YLog.i(TAG + "splash广告关闭");
                finish();
            }

            @Override
            public void onSplashShow() {
                YLog.i(TAG + "splash广告展示成功");
            }

            @Override
            public void onSplashShowFailed(AdErrorCode errorCode) {
                YLog.i(TAG + "splash广告展示失败 ： " + errorCode);
                finish();
            }

            @Override
            public void onSplashClicked() {
                YLog.i(TAG + "splash广告点击");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means the splash cannot be dismissed with back. The activity ends
        // only through the callback's finish calls.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
