/*
 * Static hub that connects the Unity activity to the Yodo1Game SDK and analytics, and the channel
 * through which the payment and account bridges reply to Unity. onCreate must run first: it stores
 * the activity and message listener, then builds the payment and account singletons, which copy
 * the activity when they are constructed. Called before that, initSDK and those singletons see a
 * null activity. The lifecycle methods pass their arguments to Yodo1Game unchanged.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;
import android.content.Intent;

import com.drateno.analytics.unity.UnityYodo1Analytics;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityYodo1SDK {
	
	private static final String TAG = "UnityYodo1SDK";
	/**
	 * Set only by onCreate and read by the bridges through getActivity.
	 */
	private static Activity activity;
	private static UnityYodo1MessageListener listener;



	/**
	 * The same id initializes the game SDK and becomes the analytics "appKey". If building the
	 * JSON fails, only the analytics step is skipped.
	 */
	public static void initSDK(String adUserId) {
		YLog.i("Yodo1SDK, Unity call Android ---  UnityYodo1SDK initSDK ...");
		Yodo1Game.initSDK(activity, adUserId);

		// Analytics
		JSONObject dataJson = new JSONObject();
		try {
			dataJson.put("appKey", adUserId);
			UnityYodo1Analytics.initSDK(activity, dataJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each privacy flag is applied to the game SDK first, then to analytics.
	 */
	public static void setUserConsent(boolean consent) {
		Yodo1Game.setUserConsent(consent);

		UnityYodo1Analytics.setUserConsent(consent);
	}

	public static void setTagForUnderAgeOfConsent(boolean isUnderAgeOfConsent) {
		Yodo1Game.setTagForUnderAgeOfConsent(isUnderAgeOfConsent);

		UnityYodo1Analytics.setTagForUnderAgeOfConsent(isUnderAgeOfConsent);
	}

	public static void setDoNotSell(boolean use) {
		Yodo1Game.setDoNotSell(use);
		UnityYodo1Analytics.setDoNotSell(use);
	}

	public static void onCreate(Activity act, UnityYodo1MessageListener unityMsgHandler) {
		activity = act;
		listener = unityMsgHandler;
		// The activity is stored before the singletons are built, so their constructors can copy
		// it.
		UnityYodo1Payment.getInstance();
		UnityYodo1UserAccount.getInstance();
		Yodo1Game.onCreate(act);
	}

	/**
	 * Lifecycle calls use the activity passed in, not the stored one.
	 */
	public static void onDestroy(Activity activity) {
		Yodo1Game.onDestroy(activity);
	}

	public static void onResume(Activity activity) {
		Yodo1Game.onResume(activity);
	}

	public static void onRestart(Activity activity) {
		Yodo1Game.onRestart(activity);
	}

	public static void onPause(Activity activity) {
		Yodo1Game.onPause(activity);
	}

	public static void onStart(Activity activity) {
		Yodo1Game.onStart(activity);
	}

	public static void onStop(Activity activity) {
		Yodo1Game.onStop(activity);
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Yodo1Game.onActivityResult(activity, requestCode, resultCode, data);
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		Yodo1Game.onNewIntent(activity, intent);
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		Yodo1Game.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}

	public static Activity getActivity(){
		return activity;
	}

	/**
	 * The message is always logged; it is dropped without error when no listener was given to
	 * onCreate.
	 */
	public static void unitySendMessage(String game, String callname, String sendMsg){
		YLog.i("Yodo1SDK, Android call Unity --- callname ：  "+callname+"   sendMsg:  "+ sendMsg);
		if(listener != null){
			listener.unitySendMessage(game, callname, sendMsg);
		}
	}
}
