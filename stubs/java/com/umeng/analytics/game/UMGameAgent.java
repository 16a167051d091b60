// Stand-in for the UMeng SDK (not served here): called members only.
package com.umeng.analytics.game;

import android.content.Context;

import java.util.Map;

/**
 * Every method here has an empty body, so nothing is recorded or sent, unlike the UMeng SDK, which
 * reports these game events for analytics.
 */
public class UMGameAgent {

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void startLevel(String level) {
    }

    public static void finishLevel(String level) {
    }

    public static void failLevel(String level) {
    }

    public static void pay(double money, double coin, int source) {
    }

    public static void onProfileSignIn(String puid) {
    }

    public static void onProfileSignIn(String provider, String puid) {
    }

    public static void onProfileSignOff() {
    }

    public static void setPlayerLevel(int level) {
    }

    public static void bonus(double coin, int trigger) {
    }

    public static void buy(String item, int number, double price) {
    }

    public static void use(String item, int number, double price) {
    }
}
