/*
 * Wraps the user-center server calls: login (channel, device, username), registration,
 * guest-to-account conversion, real-name info, region list, update info, SMS codes, password
 * change and analytics ID binding. Each public method copies its arguments into a request object
 * and hands it to the Yodo1UserCenterHelper singleton along with a listener. When the request
 * completes, the listener maps response.isSuccess() to ResultCode.Success or Failed and passes the
 * raw response string to the caller's callback. The three registration and phone-conversion
 * methods check the username and password locally first, and passwords go through
 * MD5EncodeUtil.MD5Encode before they are set. A null callback means results are silently dropped.
 */
package com.drateno.android.ops.usercenter;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.ops.utils.Yodo1OpsCallback.ResultCode;
import com.drateno.sdk.kit.MD5EncodeUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance data. The only shared state is the static singleton, so every caller works
 * through the same stateless object.
 */
public class Yodo1OpsUserCenter {

	/**
	 * The private constructor forces callers to go through getInstance().
	 */
	private Yodo1OpsUserCenter() {
	}

	/**
	 * Created lazily on the first getInstance() call and kept for the life of the class.
	 */
	private static Yodo1OpsUserCenter mInstance = null;

	/**
	 * The first call builds the instance, and every later call returns that same object.
	 */
	public static Yodo1OpsUserCenter getInstance() {
		if (mInstance == null)
			mInstance = new Yodo1OpsUserCenter();
		return mInstance;
	}


	public static boolean verifyUsername(String username) {
		String regular = "^[A-Za-z0-9\u4e00-\u9fa5\\-\\_\\.\\@]{6,32}$";
		return verify(username, regular);
	}

	/**
	 * Accepts 6 to 32 characters drawn from letters, digits, the listed ASCII punctuation, and any
	 * whitespace matched by \s. For example, "pass word" passes because the space matches \s,
	 * while "pass" fails on length.
	 */
	public static boolean verifyPassword(String password) {
		String regular = "^[A-Za-z0-9\\`\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\-\\_\\=\\+\\[\\{\\]\\}\\|\\;\\:\\'\\\"\\,\\<\\.\\>\\/\\?\\\\\\s]{6,32}$";
		return verify(password, regular);
	}

	/**
	 * A null value or pattern returns false, so a null username or password fails validation and
	 * the caller gets an error code rather than an exception. The pattern is compiled again on
	 * every call.
	 */
	public static boolean verify(String strValue, String strRegular) {
		if (strValue != null && strRegular != null) {
			Pattern p = Pattern.compile(strRegular);
			Matcher m = p.matcher(strValue);
			// matches() requires the whole string to fit the pattern, not just a substring.
			return m.matches();
		}
		return false;
	}

	/**
	 * 第三方渠道登录
	 */
	public void userCenterChannelLogin(String token, String uid, String extra, String gameType,
			String channelVersion, final String gameAppkey, final String regionCode, final String channelCode,
			final Yodo1OpsCallback callback) {

		// The helper sends the request; the outcome arrives later through the listener, so this
		// method returns before any result exists.
		final Yodo1UserCenterHelper userCenterHelper = Yodo1UserCenterHelper.getInstance();
		UserCenterLoginRequest request = new UserCenterLoginRequest();
        request.setChannelCode(channelCode);
        request.setRegionCode(regionCode);
        request.setGameAppkey(gameAppkey);

		// Each optional field is set only when it is non-null, so a null leaves the request's own
		// default in place.
		if (gameType != null) {
			request.setGame_type(gameType);
		}
		
		if (channelVersion != null) {
			request.setChannel_version(channelVersion);
		}

		// The token, uid and extra arguments fill the generic arg1, arg2 and arg3 slots, in that
		// order.
		if (token != null) {
			request.setArg1(token);
		}

		if (uid != null) {
			request.setArg2(uid);
		}

		if (extra != null) {
			request.setArg3(extra);
		}

		userCenterHelper.channelLogin(request, new Yodo1RequestListener() {

			@Override
			public void onYodo1RequestComplete(Yodo1SDKResponse response) {
				// The same response text is forwarded on success and on failure, so callers read
				// error details from that JSON as well.
				String jsonString = getResponseString(response);
				if (response.isSuccess()) {
					// 成功回调
					if (callback != null)
						callback.onResult(ResultCode.Success, jsonString);
				} else {
					// 失败回调
					if (callback != null)
						callback.onResult(ResultCode.Failed, jsonString);
				}
			}
		});
	}

	/**
	 * 提交实名认证信息
	 */
	public void userCenterVerifiedUserInfo(String yid, String signinType, String idtype, String idcode, String name,
			final Yodo1OpsCallback callback) {

		// Unlike the registration paths, nothing here is null-checked or validated; every value is
		// passed through exactly as given.
		VerifiedUserInfoRequest request = new VerifiedUserInfoRequest();
		
		request.setIdcode(idcode);
		
		request.setSignintype(signinType);

		request.setIdtype(idtype);

		request.setName(name);

		request.setYid(yid);

		Yodo1UserCenterHelper.getInstance().verifiedUserInfo(request, new Yodo1RequestListener() {

			@Override
			public void onYodo1RequestComplete(Yodo1SDKResponse response) {
				String jsonString = getResponseString(response);
				if (response.isSuccess()) {
					// 成功回调
					if (callback != null)
						callback.onResult(ResultCode.Success, jsonString);
				} else {
					// 失败回调
					if (callback != null)
						callback.onResult(ResultCode.Failed, jsonString);
				}
			}
		});
	}

	/**
	 * 提交实名认证信息（不带登录类型）
	 */
	public void userCenterVerifiedUserInfo(String yid, String idtype, String idcode, String name,
			final Yodo1OpsCallback callback) {

		// Builds the same request as the five-argument overload above, except that the sign-in
		// type is never set.
		VerifiedUserInfoRequest request = new VerifiedUserInfoRequest();
		
		request.setIdcode(idcode);
		
		request.setIdtype(idtype);

		request.setName(name);

		request.setYid(yid);

		Yodo1UserCenterHelper.getInstance().verifiedUserInfo(request, new Yodo1RequestListener() {

			@Override
			public void onYodo1RequestComplete(Yodo1SDKResponse response) {
				String jsonString = getResponseString(response);
				if (response.isSuccess()) {
					// 成功回调
					if (callback != null)
						callback.onResult(ResultCode.Success, jsonString);
				} else {
					// 失败回调
					if (callback != null)
						callback.onResult(ResultCode.Failed, jsonString);
				}
			}
		});
	}

	/**
	 * 设备游客登录
	 */
	public void userCenterDeviceLogin(String deviceId, String gameAppkey, String regionCode, String channelCode,
			final Yodo1OpsCallback callback) {

		// Device guest login sends the device ID with no credential and no local checks.
		DeviceLoginRequest request = new DeviceLoginRequest();
		request.setChannelCode(channelCode);
		
		request.setRegionCode(regionCode);

		request.setGameAppkey(gameAppkey);

		request.setDeviceId(deviceId);

		Yodo1UserCenterHelper.getInstance().deviceLogin(request, new Yodo1RequestListener() {

			@Override
			public void onYodo1RequestComplete(Yodo1SDKResponse response) {
				String jsonString = getResponseString(response);
				if (response.isSuccess()) {
					// 成功回调
					if (callback != null)
						callback.onResult(ResultCode.Success, jsonString);
				} else {
					// 失败回调
					if (callback != null)
						callback.onResult(ResultCode.Failed, jsonString);
				}
			}
		});
	}

	/**
	 * UserCenter 游戏用户登录
	 */
	public void userCenterGameUserLogin(String username, String password, String gameAppkey, String regionCode, String channelCode,
			final Yodo1OpsCallback callback) {

		final Yodo1UserCenterHelper userCenterHelper = Yodo1UserCenterHelper.getInstance();
		GameUserLoginRequest request = new GameUserLoginRequest();
		request.setUsername(username);
		// The plaintext is replaced by its MD5 form before it reaches the request. Login does no
		// local format check, so any password is sent to the server for judgment.
		password = MD5EncodeUtil.MD5Encode(password);
		request.setPassword(password);
		request.setGameAppkey(gameAppkey);
		request.setChannelCode(channelCode);
        request.setRegionCode(regionCode);
        
		userCenterHelper.gameUserLogin(request, new Yodo1RequestListener() {

			@Override
			public void onYodo1RequestComplete(Yodo1SDKResponse response) {
				String jsonString = getResponseString(response);
				if (response.isSuccess()) {
					// 成功回调
					if (callback != null)
						callback.onResult(ResultCode.Success, jsonString);
				} else {
					if (callback != null)
						callback.onResult(ResultCode.Failed, jsonString);
				}
			}
		});
	}

	/**
	 * 用户中心游戏账号注册
	 */
	public void userCenterGameUserRegister(String username, String password, String gameAppkey, String regionCode, String channelCode,
			final Yodo1OpsCallback callback) {
		// Shared by both validation branches. Each branch builds a fresh object holding just the
		// error code.
		JSONObject errorObj;

		// 校验账号规格
		if (!verifyUsername(username)) {
			errorObj = new JSONObject();
			try {
				// For a username that fails verifyUsername, the callback receives the text
				// {"error_code":-1022}.
				errorObj.put("error_code", -1022);
			} catch (JSONException e) {
				// If put fails, the empty object is still sent, so the callback gets "{}" with
				// Failed.
				e.printStackTrace();
			}

			// This failure is reported synchronously, before any network call, whereas success and
			// server errors arrive later through the listener.
			if (callback != null)
				callback.onResult(ResultCode.Failed, errorObj.toString());
			// Returning here keeps invalid input from reaching the server.
			return;
		}
		// 校验密码规格
		if (!verifyPassword(password)) {
			errorObj = new JSONObject();
			try {
				// For a password that fails verifyPassword, the callback receives
				// {"error_code":-1024}.
				errorObj.put("error_code", -1024);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (callback != null)
				callback.onResult(ResultCode.Failed, errorObj.toString());
			return;
		}

		final Yodo1UserCenterHelper userCenterHelper = Yodo1UserCenterHelper.getInstance();
		GameUserRegRequest request = new GameUserRegRequest();
		request.setUsername(username);
		// Hashing happens after validation, so the regex always checks the plaintext password.
		password = MD5EncodeUtil.MD5Encode(password);
		request.setPassword(password);
		request.setGameAppkey(gameAppkey);
		request.setChannelCode(channelCode);
        request.setRegionCode(regionCode);
        
		userCenterHelper.gameUserReg(request, new Yodo1RequestListener() {

			@Override
			public void onYodo1RequestComplete(Yodo1SDKResponse response) {
				String jsonString = getResponseString(response);
				if (response.isSuccess()) {

					if (callback != null)
						callback.onResult(ResultCode.Success, jsonString);
				} else {
					if (callback != null)
						callback.onResult(ResultCode.Failed, jsonString);
				}
			}
		});

	}

	/**
	 * 设备游客转化为手机号码账号
	 */
	public void userCenterGameUserConvertForPhonenumber(String originDeviceId, String deviceId, String phoneNumber,
			String password, String verificationCode, String gameAppkey, String regionCode, String channelCode,
			final Yodo1OpsCallback callback) {
		JSONObject errorObj;

		// 校验账号规格
		if (!verifyUsername(phoneNumber)) {
			errorObj = new JSONObject();
			try {
				errorObj.put("error_code", -1022);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (callback != null)
				callback.onResult(ResultCode.Failed, errorObj.toString());
			return;
		}
		// 校验密码规格
		if (!verifyPassword(password)) {
			errorObj = new JSONObject();
			try {
				errorObj.put("error_code", -1024);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (callback != null)
				callback.onResult(ResultCode.Failed, errorObj.toString());
			return;
		}

		GameUserConvertPhoneRequest request = new GameUserConvertPhoneRequest();
		// The original device ID goes into the uid field, and the current device ID goes into
		// deviceId.
		request.setUid(originDeviceId);

		request.setDeviceId(deviceId);

		request.setPhoneNumber(phoneNumber);
		// The password is hashed only after both local checks have passed.
		password = MD5EncodeUtil.MD5Encode(password);
		request.setPassword(password);

		request.setGameAppkey(gameAppkey);
		request.setChannelCode(channelCode);
        request.setRegionCode(regionCode);
        
		// The SMS verification code is sent as given, with no local format check.
		request.setVerificationcode(verificationCode);

		Yodo1UserCenterHelper.getInstance().gameUserConvertPhone(request, new Yodo1RequestListener() {

			@Override
			public void onYodo1RequestComplete(Yodo1SDKResponse response) {
				String jsonString = getResponseString(response);
				if (response.isSuccess()) {
					// 成功回调
					if (callback != null)
						callback.onResult(ResultCode.Success, jsonString);
				} else {
					// 失败回调
					if (callback != null)
						callback.onResult(ResultCode.Failed, jsonString);
				}
			}
		});
	}

	/**
	 * 用户中心注册手机号码账号
	 */
	public void userCenterGameUserRegisterForPhonenumber(String username, String password, String verificationCode,
			String gameAppkey, String regionCode, String channelCode, final Yodo1OpsCallback callback) {
		JSONObject errorObj;

		// 校验账号规格
		if (!verifyUsername(username)) {
			errorObj = new JSONObject();
			try {
				errorObj.put("error_code", -1022);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (callback != null)
				callback.onResult(ResultCode.Failed, errorObj.toString());
			return;
		}
		// 校验密码规格
		if (!verifyPassword(password)) {
			errorObj = new JSONObject();
			try {
				errorObj.put("error_code", -1024);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (callback != null)
				callback.onResult(ResultCode.Failed, errorObj.toString());
			return;
		}

		final Yodo1UserCenterHelper userCenterHelper = Yodo1UserCenterHelper.getInstance();
		GameUserRegPhoneRequest request = new GameUserRegPhoneRequest();
		// The validated username is sent as the phone number.
		request.setPhoneNumber(username);

		password = MD5EncodeUtil.MD5Encode(password);
		request.setPassword(password);
		request.setGameAppkey(gameAppkey);
		request.setChannelCode(channelCode);
        request.setRegionCode(regionCode);
        
		request.setVerificationcode(verificationCode);
		userCenterHelper.gameUserRegPhone(request, new Yodo1RequestListener() {

			@Override
			public void onYodo1RequestComplete(Yodo1SDKResponse response) {
				String jsonString = getResponseString(response);
				if (response.isSuccess()) {
					if (callback != null)
						callback.onResult(ResultCode.Success, jsonString);
				} else {
					if (callback != null)
						callback.onResult(ResultCode.Failed, jsonString);
				}
			}
		});
	}

	/**
	 * 获取区服列表
	 */
	public void getRegionList(String channelCode,String gameAppkey,String regionGroupCode, final Yodo1OpsCallback callback) {

		// This request carries a region group code instead of a region code.
		RegionListRequest request = new RegionListRequest();

		request.setChannelCode(channelCode);

		request.setGameAppkey(gameAppkey);

		request.setRegionGroupCode(regionGroupCode);

		Yodo1UserCenterHelper.getInstance().getRegionList(request, new Yodo1RequestListener() {

			@Override
			public void onYodo1RequestComplete(Yodo1SDKResponse response) {
				String jsonString = getResponseString(response);
				if (response.isSuccess()) {
					if (callback != null)
						callback.onResult(ResultCode.Success, jsonString);
				} else {
					if (callback != null)
						callback.onResult(ResultCode.Failed, jsonString);
				}
			}
		});

	}

	/**
	 * 设备游客转化为游戏账号
	 */
	public void userCenterDeviceConvert(String originDeviceId, String deviceId,String gameAppkey, String regionCode, String channelCode, String gameUsername,
			String gamePassword, final Yodo1OpsCallback callback) {

		DeviceConvertRequest request = new DeviceConvertRequest();
		request.setChannelCode(channelCode);
        request.setRegionCode(regionCode);
		request.setGameAppkey(gameAppkey);
		// As in the phone conversion, the original device ID fills uid, and deviceId holds the
		// current device.
		request.setUid(originDeviceId);

		request.setDeviceId(deviceId);

		request.setUsername(gameUsername);

		// The password is hashed without the format checks that the phone conversion applies.
		gamePassword = MD5EncodeUtil.MD5Encode(gamePassword);
		request.setPassword(gamePassword);

		Yodo1UserCenterHelper.getInstance().deviceConver(request, new Yodo1RequestListener() {

			@Override
			public void onYodo1RequestComplete(Yodo1SDKResponse response) {
				String jsonString = getResponseString(response);
				if (response.isSuccess()) {

					// 成功回调
					if (callback != null)
						callback.onResult(ResultCode.Success, jsonString);
				} else {
					if (callback != null)
						callback.onResult(ResultCode.Failed, jsonString);
				}
			}
		});
	}

	/**
	 * 替换设备账号UID
	 */
	public void userCenterDeviceUidReplace(String originUid, String newUid, String gameAppkey, String regionCode,
			String channelCode, final Yodo1OpsCallback callback) {

		// The new UID is carried in the deviceId field, while the original UID goes into uid.
		DeviceReplaceRequest request = new DeviceReplaceRequest();
		request.setChannelCode(channelCode);

		request.setRegionCode(regionCode);

		request.setGameAppkey(gameAppkey);

		request.setUid(originUid);

		request.setDeviceId(newUid);

		Yodo1UserCenterHelper.getInstance().deviceUidReplace(request, new Yodo1RequestListener() {

			@Override
			public void onYodo1RequestComplete(Yodo1SDKResponse response) {
				String jsonString = getResponseString(response);
				if (response.isSuccess()) {
					// 成功回调
					if (callback != null)
						callback.onResult(ResultCode.Success, jsonString);
				} else {
					if (callback != null)
						callback.onResult(ResultCode.Failed, jsonString);
				}
			}
		});
	}

	/**
	 * 转移账号
	 */
	public void userCenterDeviceUidTransfer(String originUid, String newUid, String gameAppkey, String regionCode,
			String channelCode, final Yodo1OpsCallback callback) {

		// This builds exactly the same request as userCenterDeviceUidReplace; only the helper
		// method that sends it differs.
		DeviceReplaceRequest request = new DeviceReplaceRequest();
		request.setChannelCode(channelCode);

		request.setRegionCode(regionCode);

		request.setGameAppkey(gameAppkey);

		request.setUid(originUid);

		request.setDeviceId(newUid);

		Yodo1UserCenterHelper.getInstance().deviceUidTransfer(request, new Yodo1RequestListener() {

			@Override
			public void onYodo1RequestComplete(Yodo1SDKResponse response) {
				String jsonString = getResponseString(response);
				if (response.isSuccess()) {
					// 成功回调
					if (callback != null)
						callback.onResult(ResultCode.Success, jsonString);
				} else {
					if (callback != null)
						callback.onResult(ResultCode.Failed, jsonString);
				}
			}
		});
	}

	/**
	 * 获取游戏更新信息
	 */
	public void userCenterGetGameUpdate(final Yodo1OpsCallback callback) {

		GameUpdateRequest request = new GameUpdateRequest();

		// The app key and channel code come from the Yodo1OPSBuilder singleton rather than from
		// arguments, so the builder must be configured before this call.
		request.setGameAppkey(Yodo1OPSBuilder.getInstance().getGameAppKey());

		request.setChannelCode(Yodo1OPSBuilder.getInstance().getGamePublishChannelCode());

		Yodo1UserCenterHelper.getInstance().getApplicationUpdate(request, new Yodo1RequestListener() {

			@Override
			public void onYodo1RequestComplete(Yodo1SDKResponse response) {
				String jsonString = getResponseString(response);
				if (response.isSuccess()) {
					if (callback != null)
						callback.onResult(ResultCode.Success, jsonString);
				} else {
					if (callback != null)
						callback.onResult(ResultCode.Failed, jsonString);
				}
			}
		});
	}

	/**
	 * 获取短信验证码
	 */
	public void userCenterGetVerificationCode(String phoneNumber, String gameAppkey, String regionCode,
			String channelCode, String areaType, String areaCode, final Yodo1OpsCallback callback) {

		// The area type and area code travel alongside the phone number. Nothing is validated
		// locally.
		VerificationCodeRequest request = new VerificationCodeRequest();

		request.setGameAppkey(gameAppkey);

		request.setChannelCode(channelCode);

		request.setRegionCode(regionCode);

		request.setPhoneNumber(phoneNumber);

		request.setAreaType(areaType);

		request.setAreaCode(areaCode);

		Yodo1UserCenterHelper.getInstance().getVerificationCode(request, new Yodo1RequestListener() {

			@Override
			public void onYodo1RequestComplete(Yodo1SDKResponse response) {
				String jsonString = getResponseString(response);
				if (response.isSuccess()) {
					if (callback != null)
						callback.onResult(ResultCode.Success, jsonString);
				} else {
					if (callback != null)
						callback.onResult(ResultCode.Failed, jsonString);
				}
			}
		});
	}

	/**
	 * 修改密码
	 */
	public void userCenterUpdatePwd(String phoneNumber, String password, String verificationCode, String gameAppkey,
			String regionCode, String channelCode, final Yodo1OpsCallback callback) {

		// Only the phone number, the hashed password and the verification code are placed on this
		// request.
		UpdatePwdRequest request = new UpdatePwdRequest();

		request.setPhoneNumber(phoneNumber);

		password = MD5EncodeUtil.MD5Encode(password);
		request.setPassword(password);

		request.setVerificationCode(verificationCode);

		Yodo1UserCenterHelper.getInstance().getUpdatePwd(request, new Yodo1RequestListener() {

			@Override
			public void onYodo1RequestComplete(Yodo1SDKResponse response) {
				String jsonString = getResponseString(response);
				if (response.isSuccess()) {
					if (callback != null)
						callback.onResult(ResultCode.Success, jsonString);
				} else {
					if (callback != null)
						callback.onResult(ResultCode.Failed, jsonString);
				}
			}
		});
	}

	/**
	 * The raw response text is forwarded unchanged, for both success and failure callbacks.
	 */
	private String getResponseString(Yodo1SDKResponse httpResoponse) {
		return httpResoponse.getResponseString();
	}

	/**
	 * Returns the data.uid value of a response. If the JSON cannot be parsed, or "data" or "uid"
	 * is missing, a JSONException is printed and the method returns null. A null input also
	 * returns null.
	 */
	private String getUid(String jsonString) {
		String uid = null;
		if (jsonString != null) {
			try {
				JSONObject object = new JSONObject(jsonString);
				JSONObject dataObject = object.getJSONObject("data");
				if (dataObject != null) {
					uid = dataObject.getString("uid");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return uid;
	}

	/**
	 * Works like getUid but reads data.token. Any parse failure or missing key yields null.
	 */
	private String getToken(String jsonString) {
		String token = null;
		if (jsonString != null) {
			try {
				JSONObject object = new JSONObject(jsonString);
				JSONObject dataObject = object.getJSONObject("data");
				if (dataObject != null) {
					token = dataObject.getString("token");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return token;
	}

	/**
	 * optString does not throw for a missing key, so only unparseable text reaches the catch
	 * block. When "data" is an object, its JSON text is returned.
	 */
	private String getData(String jsonString) {
		String data = null;
		if (jsonString != null) {
			try {
				JSONObject object = new JSONObject(jsonString);
				data = object.optString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * The callback is captured by the listener, so it must stay effectively final; reassigning it
	 * in this method would not compile.
	 */
	public void sendSensorID(String userId, String distinctId, Yodo1OpsCallback callback) {

		// The user ID and the distinct ID are paired in one request to bind them on the server.
		SensorBindRequest request = new SensorBindRequest();

		request.setUserId(userId);

		request.setDistinctId(distinctId);

		Yodo1UserCenterHelper.getInstance().sendSensorID(request, new Yodo1RequestListener() {

			@Override
			public void onYodo1RequestComplete(Yodo1SDKResponse response) {
				String jsonString = getResponseString(response);
				if (response.isSuccess()) {
					if (callback != null)
						callback.onResult(ResultCode.Success, jsonString);
				} else {
					if (callback != null)
						callback.onResult(ResultCode.Failed, jsonString);
				}
			}
		});
	}
}
