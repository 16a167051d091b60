/*
 * Keeps one shared login state for the game and routes every account request either to the current
 * channel's adapter, found through ChannelAdapterFactory by Yodo1Builder's channel code, or to the
 * account plugins from AccountPluginFactory, whose lifecycle events it forwards. A login flows
 * from login() through loginByPayChannel, loginByDevice or loginByThirdparty to a
 * Yodo1OpsUserCenter request, whose Yodo1OpsCallback saves the returned user via
 * saveUserInfoForOps and then reports to the single Yodo1AccountListener. The static _user and
 * _loginType hold who is logged in and through which channel. Leaderboard and achievement calls
 * read them and only run after a successful Channel login. setAccountListener must be called
 * before logging in, or results are only logged.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drateno.analytics.open.Yodo1Analytics;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.usercenter.Yodo1OpsUserCenter;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.utils.YPermissionUtils;
import com.drateno.plugin.account.AccountPluginCallback;
import com.drateno.plugin.account.AccountPluginFactory;
import com.drateno.plugin.account.Yodo1AccountPluginBase;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sensor.Yodo1Sensor;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号处理助手
 */
public class Yodo1AccountHelper {
	
	/**
	 * Filled from the "yid" field of each login response in saveUserInfoForOps; optString gives ""
	 * when the field is absent, so a response without it overwrites the earlier value with "".
	 */
	private String yid="";
	public String getYid() {
		return yid;
	}

	public void setYid(String yid) {
		this.yid = yid;
	}

	/**
	 * Static, so every instance shares one user; it is replaced by a fresh User on logout and
	 * filled in by saveUserInfoForOps and submitUser.
	 */
	private static User _user = new User();
	/** 当前登入账号使用的渠道 */
	private static LoginType _loginType;
	/** 句柄 */
	public static Yodo1AccountHelper instance;
	/**
	 * The only receiver of login, switch, logout and register results; most paths check it for
	 * null, but callbackForYodo1View, callbackForYodo1RegistView and callback1 call it directly.
	 */
	private Yodo1AccountListener _listener;

	/**
	 * 获取句柄
	 * @return
	 */
	public static Yodo1AccountHelper getInstance() {
		// Creates the helper on first use and returns the same one afterwards; the methods that
		// delegate through getInstance() therefore always reach the listener set on this shared
		// instance.
		if (instance == null) {
			instance = new Yodo1AccountHelper();
		}
		return instance;
	}
	
	private boolean isGuest = false;

	public boolean isGuest() {
		return isGuest;
	}

	public void setGuest(boolean isGuest) {
		this.isGuest = isGuest;
	}

	/**
	 * 第三方SDK应用初始化方法
	 * @param application
	 */
	public void onCreateApplication(Application application){
		// initAccountPlugin runs before getAllPlugins is read, and each non-null plugin then gets
		// onCreateApplication with the same Application.
		AccountPluginFactory.getInstance().initAccountPlugin(application);
		//初始化所有第三方登录插件
		Map<String, Yodo1AccountPluginBase> allPlugins = AccountPluginFactory.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : allPlugins.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().onCreateApplication(application);
			}
		}
	}
	
	/**
	 * 第三方SDK生命周期管理
	 */
	
	public void onCreate(Activity activity){
		//分发给所有第三方登录插件
		Map<String, Yodo1AccountPluginBase> allPlugins = AccountPluginFactory.getInstance().getAllPlugins();
		// Same forwarding loop as the other lifecycle methods: each non-null plugin in the map
		// receives the event, with map entries that hold null skipped.
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : allPlugins.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().onCreate(activity);
			}
		}
	}
	public void onResume(Activity activity){
		//分发给所有第三方登录插件
		Map<String, Yodo1AccountPluginBase> allPlugins = AccountPluginFactory.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : allPlugins.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().onResume(activity);
			}
		}
	}
	public void onPause(Activity activity){
		//分发给所有第三方登录插件
		Map<String, Yodo1AccountPluginBase> allPlugins = AccountPluginFactory.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : allPlugins.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().onPause(activity);
			}
		}
	}
	public void onDestroy(Activity activity){
		//分发给所有第三方登录插件
		Map<String, Yodo1AccountPluginBase> allPlugins = AccountPluginFactory.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : allPlugins.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().onDestroy(activity);
			}
		}
	}
	public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data){
		//分发给所有第三方登录插件
		Map<String, Yodo1AccountPluginBase> allPlugins = AccountPluginFactory.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : allPlugins.entrySet()) {
			if (entry.getValue() != null) {
				// requestCode, resultCode and data go unchanged to every plugin; nothing here
				// filters by request code, so each plugin sees results meant for the others too.
				entry.getValue().onActivityResult(activity,requestCode, resultCode, data);
			}
		}
	}
	public void onNewIntent(Activity activity,Intent intent){
		//分发给所有第三方登录插件
		Map<String, Yodo1AccountPluginBase> allPlugins = AccountPluginFactory.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : allPlugins.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().onNewIntent(activity,intent);
			}
		}
		
	}
	
	/**
	 * Yodo1登录界面的结果回调
	 * @param resultCode 结果。1成功, 2取消, 其他失败
	 * @param msg 消息参数。OPS服务器回调后的结果通知
	 */
	public void callbackForYodo1View(int resultCode,String msg) {
		YLog.i("Yodo1AccountHelper, callbackForYodo1View, call ...");
		// Code 1 logs the user in as LoginType.Drateno, code 2 reports cancel, and any other
		// value, for example 0 or 3, reports failure.
		switch (resultCode) {
		case 1:
			// Set before saveUserInfoForOps so the user's "from" field is taken from
			// LoginType.Drateno's channel code and the listener is told the same type.
			_loginType = LoginType.Drateno;
			saveUserInfoForOps(Yodo1Builder.getInstance().getActivity(), _loginType, msg);
			analyticsLogin();
			_listener.onLogin(_loginType, Yodo1ResultCallback.ResultCode.Success, 0);
			break;
		case 2:
			// Cancel and failure report whatever _loginType held before this call, since it is
			// only changed on success.
			_listener.onLogin(_loginType, Yodo1ResultCallback.ResultCode.Cancel, 0);
			break;
		default:
			_listener.onLogin(_loginType, Yodo1ResultCallback.ResultCode.Failed, 0);
			break;
		}
	}
	
	public void callbackForYodo1RegistView(int resultCode,String msg) {
		YLog.i("Yodo1AccountHelper, callbackForYodo1View, call ...");
		// Same 1/2/other mapping as callbackForYodo1View, but it reports onRegist and touches no
		// user or login state.
		switch (resultCode) {
		case 1:
			_listener.onRegist(Yodo1ResultCallback.ResultCode.Success, 0);
			break;
		case 2:
			_listener.onRegist(Yodo1ResultCallback.ResultCode.Cancel, 0);
			break;
		default:
			_listener.onRegist(Yodo1ResultCallback.ResultCode.Failed, 0);
			break;
		}
	}
	
	
	/**
	 * 账号操作的结果回调
	 * @param type 0登录, 1切换账号, 2登出, 3注册
	 * @param loginType 登录类型
	 * @param resultCode 结果码
	 * @param errorCode 错误码
	 */
	public void callback(int type,int loginType,int resultCode,int errorCode) {
		// Always routes through the shared instance, so the listener used is the one registered on
		// getInstance(), not on this object.
		Yodo1AccountHelper.getInstance().callback1(type, loginType, resultCode, errorCode);
	}
	public void callback1(int type,int loginType,int resultCode,int errorCode) {
		YLog.i("Yodo1AccountHelper, callback1, call ...");
		YLog.d("Yodo1AccountHelper, callback1, type = " + type + ", loginType = " + loginType + ", resultCode = " + resultCode + ", errorCode = " + errorCode);
		// This local hides the static _loginType, so this method passes the converted type on but
		// never changes the remembered login channel.
		LoginType _loginType = LoginType.getEntry(loginType);
		Yodo1ResultCallback.ResultCode _ResultCode = Yodo1ResultCallback.ResultCode.Failed;
		// Compares the raw int with each ResultCode's value(); any number matching neither Success
		// nor Cancel becomes Failed.
		if(resultCode == Yodo1ResultCallback.ResultCode.Success.value()){
			_ResultCode = Yodo1ResultCallback.ResultCode.Success;
		}else if(resultCode == Yodo1ResultCallback.ResultCode.Cancel.value()){
			_ResultCode = Yodo1ResultCallback.ResultCode.Cancel;
		}
		// type 0 is login, 1 switch account, 2 logout, 3 register; any other type is silently
		// ignored.
		switch (type) {
		case 0:
			this._listener.onLogin(_loginType, _ResultCode, errorCode);
			break;
		case 1:
			this._listener.onSwitchAccount(_loginType, _ResultCode, errorCode);
			break;
		case 2:
			this._listener.onLogout(_ResultCode, errorCode);
			break;
		case 3:
			this._listener.onRegist(_ResultCode, errorCode);
			break;
		default:
			break;
		}
	}
	/**
	 * 设置账号使用的回调接口
	 * @param listener
	 */
	public void setAccountListener(Yodo1AccountListener listener) {
		YLog.i("Yodo1AccountHelper, setAccountListener, call ...");
		this._listener = listener;
	}
	/**
	 * 录屏
	 */
	public void screenRecording(Activity activity,LoginType loginType) {
		YLog.i("Yodo1AccountHelper, showVideo, call ... loginType = " + loginType);
		// Resolves the adapter for the configured channel code; a missing adapter or a missing
		// account adapter is only logged and nothing is recorded.
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
		if(channelAdapter != null){
			AccountAdapterBase accountAdapter = channelAdapter.getAccountAdapter();
			if(accountAdapter != null){
				accountAdapter.screenRecording(activity);
			}else{
				YLog.e("Yodo1Account, 录屏异常 ChannelCode为" + Yodo1Builder.getInstance().getChannelCode() + "的相关SDK没有账号功能！");
			}
		}else{
			YLog.e("Yodo1Account, 录屏异常 ChannelCode为" + Yodo1Builder.getInstance().getChannelCode() + "的相关SDK没有引入！");
		}
	}
	
	/**
	 * loginType is only logged; the answer comes entirely from the channel's account adapter, and
	 * false is returned when either the adapter or its account part is missing.
	 */
	public boolean isCaptureSupported(Activity activity,LoginType loginType){
		YLog.i("Yodo1AccountHelper, isCaptureSupported, call , loginType = " + loginType);
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
		if(channelAdapter != null){
			AccountAdapterBase accountAdapter = channelAdapter.getAccountAdapter();
			if(accountAdapter != null){
				return accountAdapter.isCaptureSupported(activity);
			}else{
				YLog.e("Yodo1Account, 录屏异常 ChannelCode为" + Yodo1Builder.getInstance().getChannelCode() + "的相关SDK没有账号功能！");
				return false;
			}
		}else{
			YLog.e("Yodo1Account, isCaptureSupported异常 ChannelCode为" + Yodo1Builder.getInstance().getChannelCode() + "的相关SDK没有引入！");
			return false;
		}
	}
	/**
	 * 最原始接口 OPS登录接口
	 */
	public boolean loginOps(final Activity activity,final boolean isChange,String token,String uid,String extra) {
		// Delegates to the shared instance, like the other thin wrappers in this class.
		return Yodo1AccountHelper.getInstance().loginOps1(activity, isChange, token, uid, extra);
	}
	/**
	 * 最原始接口 OPS登录接口
	 */
	public boolean loginOps1(final Activity activity, final boolean isChange,
			final String token, final String uid, final String extra) {
		YLog.i("Yodo1AccountHelper, loginOps1, call ...");
		YLog.d("Yodo1AccountHelper, loginOps1, isChange = " + isChange + ", uid = " + uid + ", extra = " + extra);
		// 检测是否有登录接口回调
		if (_listener == null) {
			YLog.w("Yodo1Account, 检测到没有设置回调函数，请调用setAccountListener传递有效的回调函数才能收到回调!");
		}
		// The login work is posted to the UI thread, so this method returns true before any result
		// is known; the outcome arrives only through the listener.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 初始化回调函数
				Yodo1OpsCallback mCallback = new Yodo1OpsCallback() {
					@Override
					public void onResult(ResultCode resultCode, String msg) {
						YLog.d("Yodo1AccountHelper, loginOps, callback, resultCode = " + resultCode + ", msg = " + msg);
						
						// User info is stored before the result code is checked, and the return
						// value of saveUserInfoForOps is ignored here, so an adapter cannot stop
						// this path.
						saveUserInfoForOps(activity,LoginType.Channel, msg);
						
						Yodo1ResultCallback.ResultCode loginResultCode = Yodo1ResultCallback.ResultCode.Failed;
						// 11 is the code reported on failure unless the server message carries its
						// own error_code.
						int errorCode = 11;
						if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
							_loginType = LoginType.Channel;
							loginResultCode = Yodo1ResultCallback.ResultCode.Success;
							analyticsLogin();
							errorCode = 0;
						} else {
							try {
								// For a failure msg of {"error_code":"42"} the code becomes 42; a
								// missing or empty field keeps 11, and unparsable JSON or a
								// non-numeric value is caught and also keeps 11.
								JSONObject json = new JSONObject(msg);
								String optString = json.optString("error_code");
								if(!TextUtils.isEmpty(optString)){
									errorCode = Integer.parseInt(optString);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (_listener != null){
							// isChange decides only which listener method fires; both report
							// LoginType.Channel, not the stored _loginType.
							if(isChange){
								_listener.onSwitchAccount(LoginType.Channel, loginResultCode, errorCode);
							}else{
								_listener.onLogin(LoginType.Channel, loginResultCode, errorCode);
							}
						}
					}
				};
				// 调用OPS登录接口
				String channelCode = Yodo1Builder.getInstance().getChannelCode();
				
				
				// sdkMode defaults to "offline" and channelVersion to "1"; each is replaced only
				// when the pay adapter returns a non-empty value for this activity.
				PayAdapterBase payAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode).getPayAdapter();
				String sdkMode = "offline";
				if(payAdapter != null && !TextUtils.isEmpty(payAdapter.getSdkMode(activity))){
					sdkMode = payAdapter.getSdkMode(activity);
				}
				String channelVersion = "1";
				if(payAdapter != null && !TextUtils.isEmpty(payAdapter.getChannelVersion(activity))){
					channelVersion = payAdapter.getChannelVersion(activity);
				}
				// Sends the caller's token, uid and extra together with the app key, region and
				// channel code; mCallback receives the server's answer.
				Yodo1OpsUserCenter.getInstance().userCenterChannelLogin(token, uid, extra, sdkMode,channelVersion, Yodo1OPSBuilder.getInstance().getGameAppKey(),Yodo1OPSBuilder.getInstance().getGameRegionCode(), channelCode, mCallback);
			}
		});
		return true;
	}
	/**
	 * 登录接口
	 */
	public void login(Activity activity,boolean isChange,int loginType,String extra) {
		Yodo1AccountHelper.getInstance().login1(activity, isChange, loginType, extra);
	}
	/**
	 * 登录接口
	 */
	public void login1(Activity activity,boolean isChange,int loginType,String extra) {
		YLog.i("Yodo1AccountHelper, login1, call ...");
		// Converts the int with LoginType.getEntry; an int with no matching entry reaches the null
		// check in login() and is reported as a failure there.
		login(activity,isChange,LoginType.getEntry(loginType),extra);
	}
	/**
	 * 登录接口
	 */
	public boolean login(final Activity activity,final boolean isChange, final LoginType loginType, final String extra) {
		YLog.i("Yodo1AccountHelper, login, call ...");
		YLog.d("Yodo1AccountHelper, login, isChange = " + isChange + ", loginType = " + loginType + ", extra = " + extra);
		// 检测是否有登录接口回调
		if (_listener == null) {
			YLog.w("Yodo1AccountHelper, 检测到没有设置回调函数，请调用setAccountListener传递有效的回调函数才能收到回调!");
		}
		// 检测loginType传递是否有效
		if (loginType == null) {
			// A null type fails at once with error code 0, reported as a switch or a login
			// depending on isChange.
			YLog.e("Yodo1AccountHelper, 检测到LoginType传递错误! 请传递正确的类型。当前loginType = " + loginType);
			if (_listener != null) {
				if(isChange){
					_listener.onSwitchAccount(loginType,Yodo1ResultCallback.ResultCode.Failed, 0);
				}else{
					_listener.onLogin(loginType,Yodo1ResultCallback.ResultCode.Failed, 0);
				}
			}
			return false;
		}
		// 检测渠道是否支持支持该功能
		if(loginType == LoginType.Channel){
			// For Channel logins the adapter must exist and claim support; when either check fails
			// the method returns false without notifying the listener.
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
			if(channelAdapter == null){
				return false;
			}else{
				if(!channelAdapter.getAccountAdapter().hasSupport()){
					YLog.w("Yodo1AccountHelper, 该渠道不支持登录, hasSupport = false, channelCode = " + Yodo1Builder.getInstance().getChannelCode());
					return false;
				}
			}
			// When the adapter's login permissions are not granted, the listener gets a failure
			// with code 13 and no login is attempted.
			if (!YPermissionUtils.requestedPermissions(activity, channelAdapter.getAccountAdapter().getLoginPermissions())){
				if (_listener != null) {
					if(isChange){
						_listener.onSwitchAccount(loginType,Yodo1ResultCallback.ResultCode.Failed, 13);
					}else{
						_listener.onLogin(loginType,Yodo1ResultCallback.ResultCode.Failed, 13);
					}
				}
				return false;
			}
		}else if(loginType == LoginType.QQ){
			// The QQ, Wechat and Sina types look up their plugins by the fixed keys "QQ", "WECHAT"
			// and "SINA"; a missing or unsupported plugin returns false and notifies no one.
			Yodo1AccountPluginBase plugin = AccountPluginFactory.getInstance().getPlugin("QQ");
			if(plugin == null){
				YLog.e("Yodo1AccountHelper, 检测到QQ渠道没有引入!");
				return false;
			}else{
				if(!plugin.hasSupport()){
					YLog.w("Yodo1AccountHelper, 检测到qq渠道不支持登录, hasSupport = false");
					return false;
				}
			}
		}else if(loginType == LoginType.Wechat){
			Yodo1AccountPluginBase plugin = AccountPluginFactory.getInstance().getPlugin("WECHAT");
			if(plugin == null){
				YLog.e("Yodo1AccountHelper, 检测到微信渠道没有引入!");
				return false;
			}else{
				if(!plugin.hasSupport()){
					YLog.w("Yodo1AccountHelper, 检测到微信渠道不支持登录, hasSupport = false");
					return false;
				}
			}
		}else if(loginType == LoginType.Sina){
			Yodo1AccountPluginBase plugin = AccountPluginFactory.getInstance().getPlugin("SINA");
			if(plugin == null){
				YLog.e("Yodo1AccountHelper, 检测到新浪微博没有引入!");
				return false;
			}else{
				if(!plugin.hasSupport()){
					YLog.w("Yodo1AccountHelper, 检测到新浪微博不支持登录, hasSupport = false");
					return false;
				}
			}
		}
		// 切换账号: 未登录时直接失败, 渠道不同时先登出再登录
		if(isChange){
			// A switch needs an existing login; without one the listener gets a switch failure
			// with code 12.
			if(!_user.isLogin()){
				// 如果用户没有登陆, 不能切换账号, 直接返回
				YLog.w("Yodo1AccountHelper, 用户没有登陆, 不能进行账号切换");
				if(_listener != null){
					_listener.onSwitchAccount(loginType, Yodo1ResultCallback.ResultCode.Failed, 12);
				}
				// Returns true here even though nothing was started, unlike the earlier checks
				// that return false.
				return true;
			}
			// Switching to a different channel logs out first and then starts a plain login, so
			// the listener receives onLogin, not onSwitchAccount. For a Channel session that
			// logout finishes asynchronously, and the new login does not wait for it.
			if(loginType != _loginType){
				YLog.i("Yodo1AccountHelper, 本次账号切换至的渠道与上次不同, 执行异平台处理逻辑");
				logout(activity);
				return login(activity, false, loginType, extra);
			}
		}
		// Everything below runs on the UI thread, so the true returned at the end only means the
		// request was queued.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 初始化回调函数
				Yodo1OpsCallback mCallback = new Yodo1OpsCallback() {
					@Override
					public void onResult(ResultCode resultCode, String msg) {
						YLog.d("Yodo1AccountHelper, opsLogin, callback, resultCode = " + resultCode + ", loginType = " + loginType);
						// 保存登录信息以及处理OPS返回信息，例如抽取opsUid,opsToken等信息
						if(saveUserInfoForOps(activity, loginType, msg)){
							// adapter拦截后不再回调
							YLog.v("Yodo1AccountHelper, 注意, 在保存用户信息时被adapter中断!");
							// A true result from saveUserInfoForOps means the channel adapter has
							// taken over, so neither the adapter's loginCallback nor the listener
							// is called.
							return;
						}
						
						// Success keeps error code 0; failure starts at 11 and is replaced by a
						// numeric error_code from msg, so formatOpsRespones(5) ends up reported as
						// code 5.
						int errcode = 0;
						Yodo1ResultCallback.ResultCode resCode = Yodo1ResultCallback.ResultCode.Failed;
						if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
							// _loginType is updated only on success, so a failed Device login
							// leaves the previous channel in place.
							_loginType = loginType;
							resCode = Yodo1ResultCallback.ResultCode.Success;
							// 量子统计设置账号。
							analyticsLogin();
						}else{
							errcode = 11;
							try {
								JSONObject json = new JSONObject(msg);
								String optString = json.optString("error_code");
								if(!TextUtils.isEmpty(optString)){
									errcode = Integer.parseInt(optString);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// 渠道登录回调, adapter可拦截
						if(loginType == LoginType.Channel){
							// For Channel logins the adapter sees the raw result and message
							// first; if its loginCallback returns true the listener is not
							// notified.
							ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
							if(channelAdapter != null){
								if(channelAdapter.getAccountAdapter().loginCallback(activity,isChange,extra,resultCode.value(), msg)){
									// adapter拦截后不再回调
									YLog.v("Yodo1AccountHelper, 注意, 在调用账号回调前被adapter中断!");
									return;
								}
							}
						}
						if (_listener != null) {
							if(isChange){
								// The listener receives the static _loginType rather than the
								// requested type; for Channel logins loginByPayChannel has already
								// set it to Drateno or Channel.
								_listener.onSwitchAccount(_loginType, resCode,errcode);
							}else{
								_listener.onLogin(_loginType, resCode,errcode);
							}
						}
					}
				};
				
				// Channel uses the configured channel code, Device uses the device id, and the
				// three plugin types pass their own channel code; any other type, such as Drateno,
				// fails at once through the same callback.
				if(loginType == LoginType.Channel){
					loginByPayChannel(activity,isChange,Yodo1Builder.getInstance().getChannelCode(), extra, mCallback);
				}else if(loginType == LoginType.Device){
					loginByDevice(activity, mCallback);
				}else if(loginType == LoginType.QQ || loginType == LoginType.Wechat || loginType == LoginType.Sina){
					loginByThirdparty(activity, loginType.getChannelCode(), mCallback);
				}else{
					// The formatted message carries error_code "11", so the callback above parses
					// it back and reports code 11.
					mCallback.onResult(Yodo1OpsCallback.ResultCode.Failed, formatOpsRespones(11));
				}
			}
		});
		return true;
	}
	
	
	
	/**
	 * 量子统计统计登录信息
	 */
	private void analyticsLogin(){
		YLog.i("Yodo1AccountHelper, analyticsLogin call ...");
		// Reads the shared user, so it must run after saveUserInfoForOps has stored the login
		// result; Gender.getEntry converts the stored int gender.
		Yodo1DMPAccount yodo1Account = new Yodo1DMPAccount();
		yodo1Account.setAccountId(getUser().getPlayerId());
		yodo1Account.setLevel(getUser().getLevel());
		yodo1Account.setAge(getUser().getAge());
		yodo1Account.setAccountName(getUser().getNickName());
		yodo1Account.setGameServer(getUser().getGameServerId());
		yodo1Account.setGender(Yodo1DMPAccount.Gender.getEntry(getUser().getGender()));
		yodo1Account.setFrom(getUser().getFrom());
		Yodo1Analytics.login(yodo1Account);
	}
	
	/**
	 * 存储数据 和 处理OPS服务返回信息
	 * 
	 * @param msg
	 *             OPS服务器返回的信息
	 * @return adapter是否中断后续的登录处理
	 */
	public boolean saveUserInfoForOps(Activity activity,LoginType loginType, String msg) {
		YLog.i("Yodo1AccountHelper, saveUserInfoForOps call ...");
		YLog.d("Yodo1AccountHelper, saveUserInfoForOps, loginType = " + loginType + ", msg = " + msg);
		// These stay empty when msg is empty, loginType is null or the response has no "data", and
		// the method then returns false.
		String uid = "";
		String token = "";
		String extra ="";
		int isNewUser = 0;
		if (!TextUtils.isEmpty(msg) && loginType != null) {
			try {
				String channelRes = null;
				JSONObject obj = new JSONObject(msg);
				// optString returns the text of "data" whether it holds a JSON object or a JSON
				// string, and that text is then parsed again, so both forms work.
				channelRes = obj.optString("data");
				if (!TextUtils.isEmpty(channelRes)) {
					JSONObject resJson = new JSONObject(channelRes);
					uid = resJson.optString("uid");
					token = resJson.optString("token");
					isNewUser = resJson.optInt("isnewuser");
					// 上报yID
					setYid(resJson.optString("yid"));
					// The yid is reported even when it is empty, since the upload does not check
					// it.
					profileSet(activity, yid);
					// The user is marked logged in only when the response has a non-empty uid; a
					// token alone does not count.
					if (!TextUtils.isEmpty(uid)) {
						_user.setOpsUid(uid);
						_user.setIsLogin(true);
					}
					if (!TextUtils.isEmpty(token))
						_user.setOpsToken(token);
					// isnewuser must be exactly 1 to mark a new user; a missing field gives 0, and
					// 0 or any other value clears the flag.
					if (isNewUser == 1)
						_user.setIsNewUser(true);
					else
						_user.setIsNewUser(false);
					
					String from = "";
					// Channel logins record the configured channel code as the source, while every
					// other type records its own channel code.
					switch (loginType) {
					case Channel:
						from = Yodo1Builder.getInstance().getChannelCode();
						break;
					default:
						from = loginType.getChannelCode();
						break;
					}
					_user.setFrom(from);
					
					// 单独处理额外渠道的登录结果
					extra = resJson.optString("extra");
					ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
					if(channelAdapter != null){
						// The adapter's answer is passed back as the interrupt flag that login()
						// checks; with no adapter, or after any parse error, false is returned.
						return channelAdapter.getAccountAdapter().saveLoginUserInfo(activity,_user,extra);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private void profileSet(Activity activity, String yid){
		// Builds a profile of yid, package name and publish channel code for Yodo1Sensor; a
		// JSONException is only logged.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("yID",yid);
			jsonObject.put("game",SysUtils.getPackageName(activity)+"");
			jsonObject.put("channel",Yodo1Builder.getInstance().getPublishChannelCode());
			Yodo1Sensor.profileSet(jsonObject);
		} catch (JSONException e) {
			YLog.d(" Yodo1AccountHelper  profileSet upload sensor : " + e.getMessage());
		}
	}

	/**
	 * 设备登录
	 * 
	 * @param activity
	 * @param callback
	 */
	public void loginByDevice(Activity activity, Yodo1OpsCallback callback) {
		YLog.i("Yodo1AccountHelper, loginByDevice, call ...");
		// The device id serves as the uid, and the publish channel code is sent rather than the
		// channel code used by other logins.
		String uid = Yodo1GameUtils.getDeviceId(activity);
		Yodo1OpsUserCenter.getInstance().userCenterDeviceLogin(uid, Yodo1OPSBuilder.getInstance().getGameAppKey(), Yodo1OPSBuilder.getInstance().getGameRegionCode(), 
				Yodo1Builder.getInstance().getPublishChannelCode(), callback);
	}

	/**
	 * 第三方游戏SDK登录 并由OPS服务器统一管理 主要涉及qq 微信 新浪 登录
	 * 
	 * @param activity
	 * @param channelCode
	 * @param callback
	 */
	public void loginByThirdparty(Activity activity,final String channelCode, final Yodo1OpsCallback callback) {
		YLog.i("Yodo1AccountHelper, loginByThirdparty, call ... channelCode = " + channelCode);
		Yodo1AccountPluginBase plugin = AccountPluginFactory.getInstance().getPlugin(channelCode);
		if(plugin != null){
			// The plugin login is always a plain login with empty extra, whatever isChange the
			// caller used.
			plugin.login(activity, false, "", new AccountPluginCallback() {
				@Override
				public void onResult(int state, int errorCode, String msg) {
					YLog.d("Yodo1AccountHelper, loginByThirdparty callback, state = " + state + ", errorCode = " + errorCode + ", msg = " + msg);
					// State 1 means the plugin logged in; its msg JSON supplies uid, token and
					// extra, and missing fields or bad JSON leave them empty before the server
					// call.
					if(state == 1){
						String uid = "";
						String token = "";
						String extra ="";
						try {
							JSONObject json = new JSONObject(msg);
							uid = json.optString("uid");
							token = json.optString("token");
							extra = json.optString("extra");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// sdkMode and channelVersion are sent as null here, and the plugin's own
						// channel code is sent instead of the configured one.
						Yodo1OpsUserCenter.getInstance().userCenterChannelLogin(token, uid, extra, null, null,Yodo1OPSBuilder.getInstance().getGameAppKey(), Yodo1OPSBuilder.getInstance().getGameRegionCode(), channelCode, callback);
					}else if(state == 2){
						if(callback != null)
							callback.onResult(Yodo1OpsCallback.ResultCode.Cancel, formatOpsRespones(errorCode));
					}else{
						if(callback != null)
							callback.onResult(Yodo1OpsCallback.ResultCode.Failed, formatOpsRespones(errorCode));
					}
				}
			});
		}else{
			// With no plugin the callback never fires, so the listener hears nothing for this
			// login.
			YLog.e("Yodo1Account, 登录错误! ChannelCode为" + Yodo1Builder.getInstance().getChannelCode() + "的相关SDK没有引入！");
		}
	}

	/**
	 * 支付渠道登录
	 * 
	 * @param activity
	 * @param channelCode
	 * @param extra
	 * @param callback
	 */
	public void loginByPayChannel(final Activity activity, final boolean isChange, final String channelCode,
			final String extra, final Yodo1OpsCallback callback) {
		YLog.i("Yodo1AccountHelper, loginByPayChannel call");
		YLog.d("Yodo1AccountHelper, isChange = " + isChange + ", channelCode = " + channelCode + ", extra = " + extra);
		// 当渠道为yodo1时，强制设置当前登录渠道为yodo1
		if("Drateno".equals(channelCode)){
			// _loginType is set before the channel login starts, so it already holds Drateno or
			// Channel when the result callback reads it, whether the login succeeds or fails.
			_loginType = LoginType.Drateno;
		}else{
			_loginType = LoginType.Channel;
		}
		
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
		if(channelAdapter != null){
			channelAdapter.getAccountAdapter().login(activity,isChange, extra,
					new ChannelSDKLoginCallback() { 
						@Override
						public void onLogin(String arg1, String arg2,String arg3) {
							YLog.d("Yodo1AccountHelper, " + channelCode + "渠道登陆成功, arg1 = " + arg1 + ", arg2 = " + arg2 + ", arg3 = " + arg3);
							// 登录成功参数传递
							String sdkMode = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("drateno_sdk_mode");
							String channelVersion = "1";
							PayAdapterBase payAdapter = channelAdapter.getPayAdapter();
							if(payAdapter != null && !TextUtils.isEmpty(payAdapter.getSdkMode(activity))){
								sdkMode = payAdapter.getSdkMode(activity);
							}
							if(payAdapter != null && !TextUtils.isEmpty(payAdapter.getChannelVersion(activity))){
								channelVersion = payAdapter.getChannelVersion(activity);
							}
							// The channel SDK's three login values are passed on in order as
							// token, uid and extra to the server login.
							Yodo1OpsUserCenter.getInstance().userCenterChannelLogin(arg1, arg2, arg3, sdkMode,channelVersion, Yodo1OPSBuilder.getInstance().getGameAppKey(), Yodo1OPSBuilder.getInstance().getGameRegionCode(),
									channelCode,callback);
						}

						@Override
						public void onFailed(int code, String msg) {
							// 101: 转为设备登录
							if (code == 101) {
								// Failure code 101 switches to a device login with the same
								// callback, so the user is not marked logged out on this path.
								YLog.i("Yodo1AccountHelper, 转为设备登录 ... ");
								loginByDevice(activity, callback);
								return ;
							}
							// Any other channel failure clears the login flag; code 1 is reported
							// as cancel and every other code as failure, each wrapped by
							// formatOpsRespones.
							_user.setIsLogin(false);
							if (callback != null){
								if(code == 1){
									YLog.i("Yodo1AccountHelper, 用户取消登陆 ... ");
									callback.onResult(Yodo1OpsCallback.ResultCode.Cancel, formatOpsRespones(code));
								}else{
									YLog.w("Yodo1AccountHelper, " +  channelCode + "渠道登陆失败! errorCode = " + code + ", msg = " + msg);
									callback.onResult(Yodo1OpsCallback.ResultCode.Failed, formatOpsRespones(code));
								}
							}
						}
					});
		}else{
			YLog.e("Yodo1Account, 登录错误! ChannelCode为" + Yodo1Builder.getInstance().getChannelCode() + "的相关SDK没有引入！");
		}
	}

	/**
	 * 登出方法
	 */
	public void logoutByChannel(int resultCode) {
		// Delegates to the shared instance, whose listener receives the result.
		Yodo1AccountHelper.getInstance().logoutByChannel1(resultCode);
	}
	/**
	 * 登出方法
	 */
	public void logoutByChannel1(int resultCode) {
		YLog.i("Yodo1AccountHelper, logoutByChannel1, call ...");
		// The user is reset and analytics logged out whatever resultCode is; only the result
		// passed to the listener depends on it.
		_user = new User();
		//量子统计update账号
		Yodo1Analytics.logout();
		Yodo1ResultCallback.ResultCode code = Yodo1ResultCallback.ResultCode.Failed;
		// 1 maps to Success and 2 to Cancel; any other value is Failed, and the reported error
		// code is always 0.
		if(resultCode == 1){
			code =  Yodo1ResultCallback.ResultCode.Success;
		}else if(resultCode == 2){
			code =  Yodo1ResultCallback.ResultCode.Cancel;
		}
		if (_listener != null){
			_listener.onLogout(code,0);
		}
	}
	/**
	 * 登出方法
	 */
	public void logout(final Activity activity) {
		// A logout needs both a logged-in user and a known login type; otherwise the listener gets
		// a failure with code 12.
		YLog.i("Yodo1AccountHelper, logout, call, isLogin = " + _user.isLogin());
		// logout之前，确保在线
		if (_user.isLogin() &&_loginType != null) {
			YLog.d("Yodo1AccountHelper, logout, playerId == " + _user.getPlayerId() + ", loginType = " + _loginType);
			// Channel sessions are logged out through the adapter asynchronously; if the adapter
			// is missing, nothing is reset and the listener is not called.
			if(_loginType == LoginType.Channel){
				ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
				if(channelAdapter != null){
					channelAdapter.getAccountAdapter().logout(activity, new ChannelSDKCallback() {
						@Override
						public void onResult(int status, int code, String params) {
							YLog.i("Yodo1AccountHelper, logout channel, callback, status = " + status + ", errorCode = " + code + ", params = " + params);
							Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
							switch (status) {
							case 1:
								//登出成功
								_user = new User();
								resultCode = Yodo1ResultCallback.ResultCode.Success;
								Yodo1Analytics.logout();
								break;
							case 2:
								resultCode = Yodo1ResultCallback.ResultCode.Cancel;
								break;
							default:
								resultCode = Yodo1ResultCallback.ResultCode.Failed;
								break;
							}
							if (_listener != null)
								_listener.onLogout(resultCode,code);
						}
					});
				}
			}else{
				// Every non-Channel type is logged out locally and at once, always reported as
				// success with code 0.
				YLog.i("Yodo1AccountHelper, logout device ...");
				_user = new User();
				Yodo1Analytics.logout();
				if (_listener != null)
					_listener.onLogout(Yodo1ResultCallback.ResultCode.Success,0);
			}
		}else{
			YLog.w("Yodo1AccountHelper, 登出异常, 检测到当前没有登录的用户!");
			if (_listener != null)
				_listener.onLogout(Yodo1ResultCallback.ResultCode.Failed,12);
		}
	}
	
	/**
	 * 查询是否支持登录方法
	 */
	public boolean hasSupport() {
		YLog.i("Yodo1AccountHelper, hasSupport, call ...");
		// Support is decided only by the channel adapter; plugin logins are not considered here.
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
		if(channelAdapter != null){
			return channelAdapter.getAccountAdapter().hasSupport();
		}else{
			return false;
		}
	}
	/**
	 * 提交用户信息
	 * @param activity
	 * @param user
	 */
	public void submitUser(Activity activity,User user){
		YLog.i("Yodo1AccountHelper, submitUser, call ...");
		// A null user is rejected with a log message before any field is read.
		if(user == null){
			YLog.e("Yodo1AccountHelper, submitUser warning  >>>>>  User is null !");
			return;
		}
		// 基础数据单独处理
		String playerId = user.getPlayerId();
		int gender = user.getGender();
		int age = user.getAge();
		int level = user.getLevel();
		String nickName = user.getNickName();
		String gameServerId =user.getGameServerId();
		int partyid = user.getPartyid();
		String partyname = user.getPartyname();
		int partyroleid = user.getPartyroleid();
		String partyrolename = user.getPartyrolename();
		int power = user.getPower();
		String type = user.getType();
		String roleCTime = user.getRoleCTime();
		YLog.d("Yodo1AccountHelper, submitUser, playerId = " + playerId + ", gender = " + gender + ", age = " + age + ", level = " + level + ", "
				+ "nickName = " + nickName + ", serverId = " + gameServerId + ", partyId = " + partyid + ", partyName = " + partyname + ", partyRoleName = " + partyrolename
				+ ", power = " + power+", Type = "+ type+", roleCTime = "+ roleCTime);
		// Each field overwrites the stored user only when it carries a value: non-empty strings,
		// positive numbers, and for gender anything other than 0. For example, submitting level 0
		// keeps the earlier level.
		if(!TextUtils.isEmpty(playerId))
			getUser().setPlayerId(playerId);
		if(!TextUtils.isEmpty(nickName))
			getUser().setNickName(nickName);
		if(level>0)
			getUser().setLevel(level);
		if(age>0)
			getUser().setAge(age);
		if(gender != 0)
			getUser().setGender(gender);
		if(!TextUtils.isEmpty(gameServerId)){
			getUser().setGameServerId(gameServerId);
		}
		if(!TextUtils.isEmpty(nickName))
			getUser().setNickName(nickName);
		
		/**
		 * 开放新字段
		 */
		if(partyid>0){
			getUser().setPartyid(partyid);
		}
		if(!TextUtils.isEmpty(partyname)){
			getUser().setPartyname(partyname);
		}
		if(partyroleid>0){
			getUser().setPartyroleid(partyroleid);
		}
		
		if(!TextUtils.isEmpty(partyrolename)){
			getUser().setPartyrolename(partyrolename);
		}
		if(power>0){
			getUser().setPower(power);
		}
		if(!TextUtils.isEmpty(type)){
			getUser().setType(type);
		}
		if(!TextUtils.isEmpty(roleCTime)){
			getUser().setRoleCTime(roleCTime);
		}
	    // 量子统计设置账号。
		Yodo1DMPAccount yodo1Account = new Yodo1DMPAccount();
		// The analytics account is rebuilt from the merged stored user, not from the submitted
		// object, so fields left out keep their earlier values.
		yodo1Account.setAccountId(getUser().getPlayerId());
		yodo1Account.setLevel(getUser().getLevel());
		yodo1Account.setAge(getUser().getAge());
		yodo1Account.setAccountName(getUser().getNickName());
		yodo1Account.setGameServer(getUser().getGameServerId());
		yodo1Account.setGender(Yodo1DMPAccount.Gender.getEntry(getUser().getGender()));
		yodo1Account.setFrom(getUser().getFrom());
		Yodo1Analytics.setAccount(yodo1Account);
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
		if(channelAdapter != null){
			// The adapter receives the shared stored user with the merged fields, not the caller's
			// object.
			channelAdapter.getAccountAdapter().submitUser(activity,_user);
		}
	}
	/**
	 * yodo1账号密码登入
	 * 
	 * @param userName
	 *        用户名
	 * @param password
	 *        密码
	 */
	public void loginDrateno(String userName, String password, boolean isChange) {
		YLog.i("Yodo1AccountHelper, loginDrateno, call ...");
		YLog.d("Yodo1AccountHelper, loginDrateno, userName = " + userName + ", isChange = " + isChange);
		// Sends the user name and password with the app key, region and channel code; the login
		// result is handled in the callback below.
		Yodo1OpsUserCenter.getInstance().userCenterGameUserLogin(userName, password, Yodo1OPSBuilder.getInstance().getGameAppKey(), Yodo1OPSBuilder.getInstance().getGameRegionCode(), 
				Yodo1Builder.getInstance().getChannelCode(), new Yodo1OpsCallback() {
			@Override
			public void onResult(ResultCode resultCode, String msg) {
				YLog.d("Yodo1AccountHelper, loginDrateno, callback , resultCode = " + resultCode + ", msg = " + msg);
				// The user is saved from the response before the result is checked, using the
				// activity held by Yodo1Builder.
				saveUserInfoForOps(Yodo1Builder.getInstance().getActivity(),LoginType.Drateno, msg);
				
				Yodo1ResultCallback.ResultCode loginResultCode = Yodo1ResultCallback.ResultCode.Failed;
				int errorCode = 11;
				// Failure always reports code 11 and leaves _loginType unchanged, so the listener
				// then gets the previous login type.
				if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
					_loginType = LoginType.Drateno;
					loginResultCode = Yodo1ResultCallback.ResultCode.Success;
					analyticsLogin();
					errorCode = 0;
				}
				if (_listener != null){
					if(isChange){
						_listener.onSwitchAccount(_loginType, loginResultCode,errorCode);
					}else{
						_listener.onLogin(_loginType, loginResultCode,errorCode);
					}
				}
			}
		});

	}

	/**
	 * 游客账户转换
	 * 
	 * @param context
	 * @param uid
	 * @param callback
	 */
	public void guestUserConvertTransfer(Context context, String uid, final Yodo1ResultCallback callback) {
		// Sends the given uid with this device's id; only Success maps to Success, everything else
		// becomes Failed, and the server message is passed on unchanged.
		String deviceId = Yodo1GameUtils.getDeviceId(context);
		Yodo1OpsUserCenter.getInstance().userCenterDeviceUidTransfer(uid, deviceId, Yodo1OPSBuilder.getInstance().getGameAppKey(), Yodo1OPSBuilder.getInstance().getGameRegionCode(),Yodo1Builder.getInstance().getChannelCode(),  new Yodo1OpsCallback() {
			@Override
			public void onResult(ResultCode resultCode, String msg) {
				Yodo1ResultCallback.ResultCode loginResultCode = Yodo1ResultCallback.ResultCode.Failed;
				if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
					loginResultCode = Yodo1ResultCallback.ResultCode.Success;
				}
				if (callback != null)
					callback.onResult(loginResultCode, msg);
			}
		});
	}

	/**
	 * 游客账户替换
	 * 
	 * @param context
	 * @param uid
	 * @param callback
	 */
	public void guestUserConvertReplace(Context context, String uid, final Yodo1ResultCallback callback) {
		// Same request shape and result mapping as guestUserConvertTransfer, sent to the replace
		// endpoint instead.
		String deviceId = Yodo1GameUtils.getDeviceId(context);
		Yodo1OpsUserCenter.getInstance().userCenterDeviceUidReplace(uid, deviceId, Yodo1OPSBuilder.getInstance().getGameAppKey(), Yodo1OPSBuilder.getInstance().getGameRegionCode(),Yodo1Builder.getInstance().getChannelCode(), new Yodo1OpsCallback() {
			@Override
			public void onResult(ResultCode resultCode, String msg) {
				Yodo1ResultCallback.ResultCode loginResultCode = Yodo1ResultCallback.ResultCode.Failed;
				if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
					loginResultCode = Yodo1ResultCallback.ResultCode.Success;
				}
				if (callback != null)
					callback.onResult(loginResultCode, msg);
			}
		});
	}

	/**
	 * 打开排行榜界面
	 * 
	 * @param activity
	 * @return
	 */
	public boolean openLeaderboards(Activity activity) {
		YLog.i("Yodo1AccountHelper, openLeaderboards call ...");
		// Leaderboard and achievement calls all require a known login type and a logged-in user;
		// without them they return false without calling the adapter.
		if (_loginType == null || !getUser().isLogin()) {
			YLog.e("Yodo1AccountHelper, 错误, 打开排行榜功能必须要先登录!");
			return false;
		}
		// Only Channel logins reach the adapter; every other login type returns false.
		if(_loginType == LoginType.Channel){
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
			if(channelAdapter != null){
				return channelAdapter.getAccountAdapter().openLeaderboards(activity);
			}else{
				YLog.e("Yodo1AccountHelper, 该渠道没有引入, ChannelCode = " + Yodo1Builder.getInstance().getChannelCode());
				return false;
			}
		}else{
			// Plugin and device logins have no leaderboard route here.
			return false;
		}
	}

	/***
	 * 打开指定的排行榜
	 * 
	 * @param activity
	 * @param leaderboardId
	 * @return
	 */
	public boolean openAssignLeaderboards(Activity activity, String leaderboardId) {
		YLog.i("Yodo1AccountHelper, openAssignLeaderboards call ...");
		if (_loginType == null || !getUser().isLogin()) {
			YLog.w("Yodo1AccountHelper, 错误, 打开排行榜功能必须要先登录!");
			return false;
		}
		if(_loginType == LoginType.Channel){
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
			if(channelAdapter != null){
				// The leaderboardId goes to the adapter as given, and the adapter's boolean is
				// returned.
				return channelAdapter.getAccountAdapter().openAssignLeaderboards(activity, leaderboardId);
			}else{
				YLog.e("Yodo1AccountHelper, 该渠道没有引入, ChannelCode = " + Yodo1Builder.getInstance().getChannelCode());
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * 上报积分
	 * 
	 * @param activity
	 * @param leaderboardId
	 * @param score
	 */
	public boolean updateScore(Activity activity, String leaderboardId, long score) {
		YLog.i("Yodo1AccountHelper, updateScore call ...");
		if (_loginType == null || !getUser().isLogin()) {
			YLog.w("Yodo1AccountHelper, 错误, 上传积分之前必须要先登录!");
			return false;
		}
		if(_loginType == LoginType.Channel){
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
			if(channelAdapter != null){
				// The score is forwarded unchanged to the channel adapter, whose boolean becomes
				// the result.
				return channelAdapter.getAccountAdapter().updateScore(activity, leaderboardId, score);
			}else{
				YLog.e("Yodo1AccountHelper, 该渠道没有引入, ChannelCode = " + Yodo1Builder.getInstance().getChannelCode());
				return false;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * 查询渠道是否登录
	 * 
	 * @param context
	 */
	public boolean isLoginByChannel(Context context) {
		YLog.i("Yodo1AccountHelper, isLoginByChannel call ...");
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
		if(channelAdapter != null){
			// The answer comes from the channel SDK, not from the stored _user, so the two can
			// disagree.
			return channelAdapter.getAccountAdapter().isLoggin(context);
		}else{
			return false;
		}
	}
	
	/**
	 * 解锁成就(只有在登陆之后才能上传)
	 * @param activity
	 * @param achievementId 成就id
	 * @param steps 步数,非阶段性成就值为0
	 * @return
	 */
	public boolean achievementsUnlock(Activity activity,String achievementId,int steps){
		YLog.i("Yodo1AccountHelper, achievementsUnlock call ...");
		if (_loginType == null || !getUser().isLogin()) {
			YLog.e("Yodo1AccountHelper, 错误, 解锁成就之前必须要先登录!");
			return false;
		}
		if(_loginType == LoginType.Channel){
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
			if(channelAdapter != null){
				// steps is forwarded as given, 0 for non-staged achievements per the parameter
				// doc.
				return channelAdapter.getAccountAdapter().achievementsUnlock(activity,achievementId,steps);
			}else{
				YLog.e("Yodo1AccountHelper, 该渠道没有引入, ChannelCode = " + Yodo1Builder.getInstance().getChannelCode());
				return false;
			}
		}else{
			return false;
		}
		
	}
	/**
	 * 打开成就页面
	 * @param activity
	 * @return
	 */
	public boolean achievementsOpen(Activity activity){
		YLog.i("Yodo1AccountHelper, achievementsOpen call ...");
		if (_loginType == null || !getUser().isLogin()) {
			YLog.w("Yodo1AccountHelper, 错误, 打开成就页面之前必须要先登录!");
			return false;
		}
		if(_loginType == LoginType.Channel){
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
			if(channelAdapter != null){
				return channelAdapter.getAccountAdapter().achievementsOpen(activity);
			}else{
				YLog.e("Yodo1AccountHelper, 该渠道没有引入, ChannelCode = " + Yodo1Builder.getInstance().getChannelCode());
				return false;
			}
		}else{
			return false;
		}
		
	}
	/**
	 * 获取成就进度
	 * @param activity
	 * @param callback
	 * @return
	 */
	public boolean getAchievementSteps(Activity activity, final Yodo1ResultCallback callback){
		YLog.i("Yodo1AccountHelper, getAchievementSteps call ...");
		if (_loginType == null || !getUser().isLogin()) {
			YLog.w("Yodo1AccountHelper, 错误, 获取成就进度之前必须要先登录!");
			return false;
		}
		if(_loginType == LoginType.Channel){
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
			if(channelAdapter != null){
				// The returned boolean comes from the adapter, while the step data arrives later
				// through the callback.
				return channelAdapter.getAccountAdapter().getAchievementSteps(activity,new ChannelSDKCallback() {
					@Override
					public void onResult(int status, int code, String params) {
						YLog.i("Yodo1AccountHelper, getAchievementSteps callback, status = " + status + ", errorCode = " + code + ", params = " + params);
						Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
						// Only status 1 is a success; cancel has no separate mapping here, and
						// params is passed through as the result text.
						if (status == 1) {
							resultCode = Yodo1ResultCallback.ResultCode.Success;
						}
						if (callback != null){
							callback.onResult(resultCode, params);
						}
					}
				});
			}else{
				YLog.e("Yodo1AccountHelper, 该渠道没有引入, ChannelCode = " + Yodo1Builder.getInstance().getChannelCode());
				return false;
			}
		}else{
			return false;
		}
	}
	/**
	 * 上传存档
	 * @param key
	 * @param value
	 */
	public void saveToCloud(Context context,String key, String value) {
		YLog.i("Yodo1AccountHelper, saveToCloud call ...");
		// Unlike the leaderboard calls, cloud saves check neither the login type nor the login
		// state.
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
		if(channelAdapter != null){
			channelAdapter.getAccountAdapter().saveToCloud(context,key, value);
		}else{
			YLog.e("Yodo1AccountHelper, 该渠道没有引入, ChannelCode = " + Yodo1Builder.getInstance().getChannelCode());
		}
	}
	/**
	 * 获取外部存档
	 * 
	 * @param key
	 * @param callback
	 */
	public void loadToCloud(Context context,String key, final Yodo1ResultCallback callback) {
		YLog.i("Yodo1AccountHelper, loadToCloud call ...");
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
		if(channelAdapter != null){
			channelAdapter.getAccountAdapter().loadToCloud(context,key, new ChannelSDKCallback() {
				@Override
				public void onResult(int status, int code, String params) {
					YLog.i("Yodo1AccountHelper, loadToCloud callback, status = " + status + ", errorCode = " + code + ", params = " + params);
					Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
					// Status 1 becomes Success and anything else Failed; params carries the loaded
					// data to the caller.
					if (status == 1) {
						resultCode = Yodo1ResultCallback.ResultCode.Success;
					}
					if (callback != null){
						callback.onResult(resultCode, params);
					}
				}
			});
		}else{
			YLog.e("Yodo1AccountHelper, 不能从云端获取数据  该渠道没有引入, ChannelCode = " + Yodo1Builder.getInstance().getChannelCode());
		}
	}

	/**
	 * 获取OPS用户对象
	 * 
	 * @return
	 */
	public User getUser() {
		YLog.i("Yodo1AccountHelper, getUser call ...");
		// Recreates an empty user if the static field has become null, so callers never receive
		// null.
		if(_user == null){
			YLog.w("Yodo1AccountHelper , error >>>>> getUser = null, create newUser !!!!!");
			_user = new User();
		}
		return _user;
	}
	/**
	 * 格式化OPS的错误返回值
	 * 
	 * @return
	 */
	private String formatOpsRespones(int errorCode) {
		// Produces {"error_code":"<code>"} with the code as a string; the login callbacks read
		// that field back with optString and parseInt.
		JSONObject json = new JSONObject();
		try {
			json.put("error_code", "" + errorCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
