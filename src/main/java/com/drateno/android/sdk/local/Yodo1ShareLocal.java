/*
 * Hands a share request straight to the Yodo1ShareHelper singleton, passing the game's activity,
 * the share info and the callback on unchanged.
 */
package com.drateno.android.sdk.local;

import android.app.Activity;

import com.drateno.android.sdk.helper.Yodo1ShareHelper;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.entry.ChannelShareInfo;

/**
 * The game's share entry.
 */
public class Yodo1ShareLocal {

    public static void share(Activity activity, ChannelShareInfo shareInfo, Yodo1ShareCallback callback) {
        // The helper is fetched on each call, so this class holds no instance or state of its own.
        Yodo1ShareHelper.getInstance().share(activity, shareInfo, callback);
    }
}
