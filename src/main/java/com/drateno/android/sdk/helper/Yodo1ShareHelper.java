/*
 * Sends app and activity lifecycle events to every share adapter the Yodo1ShareAdapterFactory
 * holds, picks one adapter to show a share, and saves a poster bitmap as a JPEG file.
 * onCreateApplication asks the factory to build its adapters, so it comes before the other
 * lifecycle calls, which only walk the factory's adapter map and skip null entries. share moves
 * onto the UI thread and chooses between the current channel's adapter and the one stored under
 * "Drateno". The only state kept here is the singleton instance.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.utils.YBitmapUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.ShareAdapterBase;
import com.drateno.share.Yodo1ShareAdapterFactory;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class Yodo1ShareHelper {
    // 单例静态实例，存放函数所在类的实例
    private static Yodo1ShareHelper instance = null;

    private Yodo1ShareHelper() {
    }

    /**
     * 得到函数所在类的实例
     */
    public static Yodo1ShareHelper getInstance() {
        // The instance is built on the first call, and every later call returns that same object.
        if (instance == null) {
            instance = new Yodo1ShareHelper();
        }
        return instance;
    }

    public void onCreateApplication(Application app) {
        // 获取所有adapter
        Yodo1ShareAdapterFactory.getInstance().initShareAdapters(app);
        // Once initShareAdapters has filled the factory's map, each adapter in it receives the
        // Application, and null values are skipped.
        for (Map.Entry<String, ShareAdapterBase> entry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            ShareAdapterBase shareAdapterBase = entry.getValue();
            if (shareAdapterBase != null) {
                shareAdapterBase.onCreateApplication(app);
            }
        }
    }

    public void onCreate(Activity activity) {
        // The activity callbacks below all use the same loop, visiting every adapter registered in
        // the factory with the same arguments.
        for (Map.Entry<String, ShareAdapterBase> entry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            ShareAdapterBase shareAdapterBase = entry.getValue();
            if (shareAdapterBase != null) {
                shareAdapterBase.onCreate(activity);
            }
        }
    }

    public void onResume(Activity activity) {
        for (Map.Entry<String, ShareAdapterBase> entry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            ShareAdapterBase shareAdapterBase = entry.getValue();
            if (shareAdapterBase != null) {
                shareAdapterBase.onResume(activity);
            }
        }
    }

    public void onPause(Activity activity) {
        for (Map.Entry<String, ShareAdapterBase> entry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            ShareAdapterBase shareAdapterBase = entry.getValue();
            if (shareAdapterBase != null) {
                shareAdapterBase.onPause(activity);
            }
        }
    }

    public void onDestroy(Activity activity) {
        for (Map.Entry<String, ShareAdapterBase> entry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            ShareAdapterBase shareAdapterBase = entry.getValue();
            if (shareAdapterBase != null) {
                shareAdapterBase.onDestroy(activity);
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request and result codes pass unchanged to every adapter, so each adapter sees the
        // result of every request, not only its own.
        for (Map.Entry<String, ShareAdapterBase> entry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            ShareAdapterBase shareAdapterBase = entry.getValue();
            if (shareAdapterBase != null) {
                shareAdapterBase.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        for (Map.Entry<String, ShareAdapterBase> entry : Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet()) {
            ShareAdapterBase shareAdapterBase = entry.getValue();
            if (shareAdapterBase != null) {
                shareAdapterBase.onNewIntent(activity, intent);
            }
        }
    }

    public void share(final Activity activity, final ChannelShareInfo shareInfo, final Yodo1ShareCallback callback) {
        YLog.i("Yodo1ShareHelper, share call ...");
        // The adapter is looked up inside the Runnable, so the choice uses the channel code and
        // adapters present when the UI thread runs it, not when share was called.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The channel code is the key for the channel's adapter in the factory's map; an
                // unknown code gives null and takes the fallback branch.
                String channelCode = Yodo1GameUtils.getChannelCode();
                ShareAdapterBase shareAdapterBase = Yodo1ShareAdapterFactory.getInstance().getShareAdapter(channelCode);
                // The channel's own adapter is used only when it exists and reports hasShowShare;
                // otherwise sharing goes to the adapter registered as "Drateno".
                if (shareAdapterBase != null && shareAdapterBase.hasShowShare()) {
                    YLog.i("yodo1share, 调用" + channelCode + "渠道的分享方法 ... shareAdapterBase = " + shareAdapterBase);
                    shareAdapterBase.showShare(activity, shareInfo, callback);
                } else {
                    // Every channel without a usable share of its own gets this same adapter.
                    shareAdapterBase = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("Drateno");
                    YLog.i("yodo1share, 调用Yodo1自身的分享方法 ... shareAdapterBase = " + shareAdapterBase);
                    shareAdapterBase.showShare(activity, shareInfo, callback);
                }
            }
        });
    }

    public String getYodo1Poster(Activity activity, String refCode, String rewardInfo1, String rewardInfo2, String gameName, String gameUrl, Yodo1SNSType snsType) {
        YLog.i("Yodo1ShareHelper, getYodo1Poster call ...");
        // YBitmapUtils builds the poster from the ref code, the two reward lines, the game name
        // and URL, for the given SNS type.
        Bitmap bitmap = YBitmapUtils.add2Bitmap(activity,refCode,rewardInfo1,rewardInfo2,gameName,gameUrl,snsType);
        // The app-specific external Pictures folder with a fixed file name means each call
        // overwrites the previous poster.
        File destDir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "drateno_poster.jpg");
        File cacheDir = activity.getExternalCacheDir();
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destDir))) {
            // Quality 100 is the top JPEG quality setting, and the boolean that compress returns
            // is not checked.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            // Try-with-resources closes the stream on both the success path and the exception
            // path.
            return destDir.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null is returned only when opening or writing the file throws IOException, after its
        // stack trace is printed.
        return null;
    }
}
