/*
 * Default UI hooks for a channel adapter: most methods do nothing or return fixed values, so a
 * channel subclass overrides only what it needs. exit reaches a UI utility class by reflection and
 * hands it a Handler that turns the messages it later receives into callback results. onShow
 * passes the request to showFloatButton and then records the flag that isShowFloatButton reports,
 * while setShowFloatButtonFlag writes that flag without touching any view. showChannelLogo fills
 * the given container with a stretched drawable chosen by name.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.kit.RR;

import java.lang.reflect.Method;

public class UIAdapterBase {

    /**
     * Holds the last value given to onShow or setShowFloatButtonFlag; it starts false, so
     * isShowFloatButton reports false until one of them runs.
     */
    private boolean isShowFloatButton = false;

    /**
     * 渠道退出sdk的接口,放在activity的ondestroy
     *
     * @param context  activity
     * @param callback 回调
     */
    public void exit(Activity context, final ChannelSDKCallback callback) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so exit has to
        // be called on a thread that has one, such as the main thread.
        Handler mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // A message with what equal to 1 reports result 1 and any other value reports
                // result 2; in both cases the callback may be null and is then skipped.
                switch (msg.what) {
                    case 1:
                    	if (callback != null) {
                			callback.onResult(1, 0, "");
                		}
                        break;
                    default:
                    	if (callback != null) {
                			callback.onResult(2, 0, "");
                		}
                        break;

                }

            }
        };
        try {
            // If this class cannot be found, Class.forName throws, the catch below only prints the
            // error, and the callback is never called.
            Class<?> utilClazz = Class.forName("com.drateno.android.sdk.view.UIUtils");
            if (utilClazz != null) {
                // The reflected method must be declared exactly as exit(Activity, Handler); the
                // target then decides when, and whether, to post a message to mHandler.
                Method exitMethod = utilClazz.getDeclaredMethod("exit", new Class[]{Activity.class, Handler.class});
                // The instance is made through the no-argument constructor, so the target class
                // must have one that is accessible.
                Object uiUtils = utilClazz.newInstance();
                exitMethod.invoke(uiUtils, context, mHandler);
            }

        } catch (Exception e) {
            // Any reflection or invocation failure ends up here and is only printed, so callers
            // get no result through the callback.
            e.printStackTrace();
        }
    }


    /**
     * @param activity 上下文
     * @param show   是否推广悬浮球
     * */
    public void onShow(final Activity activity, final boolean show)
    {
        // The view is updated first, and only then does the stored flag change to match the
        // request.
        showFloatButton(activity, show);
        isShowFloatButton = show;
    }

    /**
     * @param context
     * @return
     * */
    public boolean isShowFloatButton(Activity context)
    {
        return isShowFloatButton;
    }
    
    /**
     * @param show
     * */
    public void setShowFloatButtonFlag(boolean show)
    {
        isShowFloatButton = show;
    }

    /**
     * 显示或者隐藏悬浮按钮
     * @param context
     * @param show 是否显示
     * */
    public void showFloatButton(Activity context, boolean show)
    {

    }

    /**
     * 销毁悬浮按钮
     * @param context
     */
    public void destoryFloatButton(Activity context)
    {

    }

    /**
     * The hooks from here on do nothing or return false unless a channel subclass overrides them.
     */
    public void openFeedback(Activity activity) {

    }

    public void openBBS(Activity activity) {

    }

    public boolean hasMoreGame() {
        return false;
    }

    public void moreGame(Activity activity) {

    }


    public boolean hasCommunity() {
        return false;
    }

    public void openCommunity(Activity activity, ChannelSDKCallback callback) {

    }

    public void antiAddiction(Activity context, String cpUserId, ChannelSDKCallback callback) {

    }

    /**
     * 是否展示Yodo1的logo
     * @return
     */
    public boolean isShowYodo1Logo(Context context) { return true; }

    /**
     * 展示Yodo1的logo
     * @param context
     * @param videoView
     */
    public void showYodo1Logo(Activity context, FrameLayout videoView) {}

    /**
     * 展示CP自定义logo
     * @param context
     * @param videoView
     */
    public void showChannelLogo(Activity context, FrameLayout videoView, String logoName) {
        FrameLayout sv = new FrameLayout(context);
        sv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        sv.setBackgroundColor(Color.WHITE);
        ImageView iv = new ImageView(context);
        videoView.setBackgroundColor(Color.WHITE);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to the full bounds of the view and does not keep its aspect
        // ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(RR.drawable(context, logoName));
        // Only the ImageView is added to videoView, so the logo covers the whole container, which
        // was turned white just above.
        videoView.addView(iv);
    }

    /**
     * By default no logo name is given; the empty string is returned.
     */
    public String getChannelLogoName(Context context) {
        return "";
    }
}
