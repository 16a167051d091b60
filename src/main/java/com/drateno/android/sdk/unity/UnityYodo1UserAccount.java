/*
 * Bridges Unity account calls (login, account switch, logout and user submission) to
 * Yodo1UserCenter and sends each result back as JSON. As in the payment bridge, each call stores
 * the reply target in static fields, and the one listener, registered when the singleton is
 * constructed, reads them when the result arrives. Replies carry a resulType: 3001 login, 3002
 * logout, 3003 switch, 3004 register. User details are filled in only after a successful login or
 * switch.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityYodo1UserAccount {
	
	private static final String TAG = "UnityYodo1UserAccount";
	private static final int CONNECT_SUCCESS = 1;
	private static final int CONNECT_FAIL = 2;
	private static String gameObjcetName;
	private static String callbackName;
	private static UnityYodo1UserAccount instance;
	/**
	 * Copied from UnityYodo1SDK in the constructor, so the singleton must be created after
	 * onCreate.
	 */
	private static Activity activity;

	static public UnityYodo1UserAccount getInstance(){
		if(instance == null){
			instance = new UnityYodo1UserAccount();
		}
		return instance;
	}

	/**
	 * Each construction registers a new account listener through init.
	 */
	public UnityYodo1UserAccount() {
		activity = UnityYodo1SDK.getActivity();
		init();
	}

	//登录
	public static void login(int loginMode, String clientId, String game, String call){
		YLog.i("Yodo1SDK, Unity call Android --- login ...");
		gameObjcetName = game;
		callbackName = call;
		// Only mode 1 selects Device; every other value, 2 included, falls back to Channel here,
		// while changeAccount maps 2 to Google.
		LoginType loginType = LoginType.Channel;
		switch (loginMode){
			case 1:
				loginType = LoginType.Device;
				break;
			default:
				loginType = LoginType.Channel;
				break;
		}
		Yodo1UserCenter.login(activity, loginType, clientId);
	}

	//切换账号
	public static void changeAccount(int loginMode, String clientId, String game, String call){
		YLog.i("Yodo1SDK, Unity call Android --- changeAccount ...");
		gameObjcetName = game;
		callbackName = call;
		LoginType loginType = LoginType.Channel;
		// Mode 1 gives Device, 2 gives Google, and any other value gives Channel.
		switch (loginMode){
			case 1:
				loginType = LoginType.Device;
				break;
			case 2:
				loginType = LoginType.Google;
				break;
			default:
				loginType = LoginType.Channel;
				break;
		}
		Yodo1UserCenter.changeAccount(activity, loginType,clientId);
	}

	//退出登录
	public static void logout(String game, String call) {
		YLog.i("Yodo1SDK, Unity call Android --- logout ...");
		gameObjcetName = game;
		callbackName = call;
		if (activity != null) {
			Yodo1UserCenter.logout(activity);
		}
	}

	//上传信息
	public static void sumbitUser(String json){
		// The full user JSON is written to the log.
		YLog.i("Yodo1SDK, Unity call Android --- sumbitUser，"+" json : "+ json);
		// The JSON is parsed before the activity check, but the user is submitted only once an
		// activity is stored.
		User user = User.getEntry(json);
		if (activity != null) {
			Yodo1UserCenter.sumbitUser(activity, user);
		}
	}

	//判断是否登录:
	public static boolean isLogin(){
		// Reports false until an activity is stored, whatever the user center's state.
		if(activity != null){
			return Yodo1UserCenter.isLogin();
		}
		return false;
	}

	/**
	 * A null user turns every field into an empty string, so "data" is always present; for
	 * example, a failed login gives {"resulType":3001,"code":…,"data":{"playerId":"",…}}. If
	 * building the JSON fails, an empty string is returned.
	 */
	private static String convertResultToJsonString(int resultType,int code, User user){
		String json = "";
		try {
			JSONObject tempJson = new JSONObject();		
			JSONObject item = new JSONObject();
			item.put("playerId", user == null ? "" : user.getPlayerId());
			item.put("userId", user == null ? "" : user.getOpsUid());
			item.put("nickName", user == null ? "" : user.getNickName());
			item.put("level", user == null ? "" : user.getLevel());
			item.put("age", user == null ? "" : user.getAge());
			item.put("gender", user == null ? "" : user.getGender());
			item.put("gameServerId", user == null ? "" : user.getGameServerId());
			item.put("thirdpartyChannel", user == null ? "" : user.getThirdpartyChannel());
			tempJson.put("resulType", resultType);
			tempJson.put("code", code);
			tempJson.put("data", item);
			json = tempJson.toString();
		} catch (JSONException e) {
		}	
		return json;
	} 

	public void init(){
		Yodo1UserCenter.setListener(new Yodo1AccountListener() {
			
			@Override
			public void onSwitchAccount(LoginType mLoginType, Yodo1ResultCallback.ResultCode code, int msg) {
				// On success, the current user is read from Yodo1UserCenter at callback time; any
				// other result code sends empty user fields.
				if(code == Yodo1ResultCallback.ResultCode.Success){
					UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, UnityYodo1UserAccount.convertResultToJsonString(3003,code.value(), Yodo1UserCenter.getUser()));
				}else{
					UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, UnityYodo1UserAccount.convertResultToJsonString(3003,code.value(), null));
				}
			}
			
			@Override
			public void onRegist(Yodo1ResultCallback.ResultCode code, int msg) {
				// Register results never carry user details.
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, UnityYodo1UserAccount.convertResultToJsonString(3004,code.value(), null));
			}		
			
			@Override
			public void onLogout(Yodo1ResultCallback.ResultCode code, int message) {
				// Logout replies always carry empty user fields.
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, UnityYodo1UserAccount.convertResultToJsonString(3002,code.value(), null));
			}

			@Override
			public void onLogin(LoginType mLoginType, Yodo1ResultCallback.ResultCode code, int msg) {
				// Same success rule as the switch callback, tagged 3001.
				if(code == Yodo1ResultCallback.ResultCode.Success){
					UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, UnityYodo1UserAccount.convertResultToJsonString(3001,code.value(), Yodo1UserCenter.getUser()));
				}else{
					UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, UnityYodo1UserAccount.convertResultToJsonString(3001,code.value(), null));
				}
			}
		});
	}

	//登录
	public void login(String game, String call){
		// Instance overload that logs in without a login type; it writes the same static reply
		// target as the static login.
		YLog.i("Yodo1SDK, Unity call Android --- login ...");
		gameObjcetName = game;
		callbackName = call;
		Yodo1UserCenter.login(activity);
	}

	//切换账号
	public void changeAccount(String game, String call){
		YLog.i("Yodo1SDK, Unity call Android --- changeAccount ...");
		gameObjcetName = game;
		callbackName = call;
		// Instance overload that switches accounts without a login type; its reply arrives through
		// onSwitchAccount as resulType 3003.
		Yodo1UserCenter.changeAccount(activity);
	}


}
