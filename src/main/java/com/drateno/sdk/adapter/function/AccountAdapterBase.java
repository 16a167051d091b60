package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.content.Context;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.entity.User;

/**
 * Default adapter: every method reports "not supported" (false, null or no-op), so a channel
 * subclass overrides only what it implements.
 */
public class AccountAdapterBase{

    /**
     * 获取渠道登录必要权限字符串
     *
     * @return 权限字符串
     */
    public String[] getLoginPermissions() {
        // Returns null, not an empty array, so callers must null-check before requesting
        // permissions.
        return null;
    }

    /**
     * 渠道是否实现该接口
     *
     * @return true是 false否
     */
    public boolean hasSupport() {
        // False unless a subclass overrides it; nothing here checks this flag before calling the
        // other methods.
        return false;
    }

    /**
     * 渠道灌注玩家信息用于统计,屏蔽此接口的接入平台接口预定义为空值,不需要写其他处理.
     *
     * @param context   Activity/Application
     * @param cpUserId  游戏方uid
     * @param callback  回调
     */
    public boolean indentifyUser(Activity context, String cpUserId, ChannelSDKIndentifyUserCallback callback) {
        // Returns false without ever invoking the callback, so a caller must not wait on it.
        return false;
    }

    /**
     * 提交用户信息,包括游戏方uid/level
     *
     * @param context activity
     * @param user    信息
     */
    public void submitUser(Activity context, User user) {}

    /**
     * 判断用户是否已登录
     *
     * @param context RuntimeContext
     * @return 用户是否已登录
     */
    public boolean isLoggin(Context context) {
        return false;
    }

    /**
     * 渠道账号登录的接口,接入方不考虑渠道是否需要账号登录时调用该接口
     *
     * @param context  activity of game
     * @param logined  是否登录
     * @param userName 用户名
     * @param callback  回调
     */
    public boolean login(Activity context, boolean logined, String userName, ChannelSDKLoginCallback callback) {
        return false;
    }

    /**
     * 保存游戏用户的登陆方式。
     *
     * @param activity
     * @param user
     * @param loginString
     * @return
     */
    public boolean saveLoginUserInfo(Activity activity, User user, String loginString) {
        return false;
    }

    /**
     * 登录后的回调
     *
     * @param context
     * @param logined
     * @param result
     * @param resultCode
     * @param errorInfo
     */
    public boolean loginCallback(Activity context, boolean logined, String result, int resultCode, String errorInfo) {
        return false;
    }

    /**
     * 渠道账号注销的接口,接入方不考虑渠道是否需要账号注销时调用该接口
     *
     * @param context  activity of game
     * @param callback
     */
    public boolean logout(Activity context, ChannelSDKCallback callback) {

        // Unlike the other defaults, logout still answers the callback, so a caller waiting on it
        // is not left hanging.
        if (callback != null) {
            callback.onResult(1, 0, "渠道没有实现登出方法, 默认成功");
        }
        // The callback has already reported result 1 with a "default success" message, yet the
        // return is false; read the outcome from the callback.
        return false;
    }


    /**
     * 通过云存储的关键字获取内容
     *
     * @param context
     * @param key
     * @param callback
     * @return
     */
    public boolean loadToCloud(Context context, String key, ChannelSDKCallback callback) {
        return false;
    }

    /**
     * 保存云存储的关键字获取内容为文字类型
     *
     * @param context
     * @param dataKey
     * @param data
     * @return
     */
    public boolean saveToCloud(Context context, String dataKey, String data) {
        return false;
    }

    /**
     * 打开成就墙
     *
     * @param activity
     */
    public boolean achievementsOpen(Activity activity) {
        return false;
    }

    /**
     * 解锁成就
     *
     * @param activity
     * @param achievementId
     * @param num
     */
    public boolean achievementsUnlock(Activity activity, String achievementId, int num) {
        return false;
    }

    /**
     * 获取解锁成功成就成功的步数
     *
     * @param context
     * @param callback
     */
    public boolean getAchievementSteps(Activity context, ChannelSDKCallback callback) {
        return false;
    }

    /**
     * 提交分数
     *
     * @param activity
     * @param leaderboard
     * @param currentScore 当前分数
     * @return
     */
    public boolean updateScore(Activity activity, String leaderboard, long currentScore) {
        return false;
    }

    /**
     * 打开排行榜
     *
     * @param activity
     * @return
     */
    public boolean openLeaderboards(Activity activity) {
        return false;
    }

    /**
     * 打开指定排行榜
     *
     * @param activity
     * @param boardRankId 排行榜id
     * @return
     */
    public boolean openAssignLeaderboards(Activity activity, String boardRankId) {
        return false;
    }

    /**
     * 判断是否能进行屏幕录制，当游戏界面需要hide时，请调用这个方法。
     *
     * @param activity
     * @return
     */
    public boolean isCaptureSupported(Activity activity) {
        return false;
    }

    /**
     * 判断悬浮按钮是否可见
     *
     * @param activity
     * @return
     */
    public boolean isOverlayVisible(Activity activity) {
        return false;
    }

    /**
     * Empty default; a channel without screen recording does nothing here.
     */
    public void screenRecording(Activity activity) {

    }
}
