/*
 * Checks an activation code with the server and reports the outcome through a Yodo1OpsCallback.
 * VerifyActivationcode builds a query string from the game app key, channel code, activation code
 * and device ID. process first asks Yodo1ZCSXUtils for network permission. With permission it
 * sends the query to the configured activation-code URL and parses any HTTP result, success or
 * failure, the same way; without permission it builds a failed response locally.
 */
package com.drateno.android.ops.activationcode;

import android.content.Context;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.android.ops.other.Yodo1ZCSXCallback;
import com.drateno.android.ops.other.Yodo1ZCSXUtils;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.Yodo1DeviceUtils;

public class Yodo1VerifyHelper {

	private static Yodo1VerifyHelper mInstance = null;
	/**
	 * Passed to getResponseObject and to the local failure response, so the parsed result is
	 * tagged as an activation-code check.
	 */
	public static final int REQUEST_TYEP_verifyActcode 		= 1;

	private Yodo1VerifyHelper() {
	}

	public static Yodo1VerifyHelper getInstance(){
		if(mInstance == null) {
			mInstance = new Yodo1VerifyHelper();
		}
		return mInstance;
	}

	public void VerifyActivationcode(String channelCode, String activationCode, final Yodo1OpsCallback callback) {

		// Read once, on the caller's thread, from the application context held by Yodo1OPSBuilder,
		// before the request starts.
		final String dev_id = getDeviceId(Yodo1OPSBuilder.getInstance().getApplicationContext());

		String submitString = "game_appkey="      + Yodo1OPSBuilder.getInstance().getGameAppKey() +
							  "&channel_code="      + channelCode +
							  "&activation_code="      + activationCode +
							  "&dev_id="      + dev_id;
		// channelCode  		String   	    渠道代碼

		// activationCode   String			激活碼


		process(REQUEST_TYEP_verifyActcode, submitString, new Yodo1RequestListener() {
			@Override
			public void onYodo1RequestComplete(Yodo1SDKResponse response) {
				// Both branches pass the raw response string, so the callback sees the server's
				// message on failure as well as on success; a null callback drops the result.
				String state = response.getResponseString();
				if (response.isSuccess()) {
					// 成功
					if(callback != null){
						callback.onResult(Yodo1OpsCallback.ResultCode.Success, state);
					}
				} else {
					if(callback != null){
						callback.onResult(Yodo1OpsCallback.ResultCode.Failed, state);
					}
				}
			}
		});
	}

	private void process(final int type, final String submitString, final Yodo1RequestListener listener) {

		Yodo1ZCSXUtils.getInstance().getNetPermissionForZCSX(Yodo1OPSBuilder.getInstance().getApplicationContext(), new Yodo1ZCSXCallback() {
			@Override
			public void onResultForNetPermission(Yodo1OpsCallback.ResultCode resultCode) {
				if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
					//有网络权限
					Request<String> request = null;
					String submitUrl = Yodo1OPSBuilder.getInstance().getActivationcode();

					// The whole query is placed in the URL, after a question mark appended to the
					// activation-code address from Yodo1OPSBuilder.
					request = NoHttp.createStringRequest(submitUrl + "?" + submitString);

					Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {
						@Override
						public void onSucceed(int what, Response<String> response) {
							Yodo1SDKResponse baseResponse = Yodo1HttpManage.getInstance().getResponseObject(type, response);
							if (listener != null){
								listener.onYodo1RequestComplete(baseResponse);
							}
						}

						@Override
						public void onFailed(int what, Response<String> response) {
							// A failed request still goes through getResponseObject, so the
							// listener receives a Yodo1SDKResponse here rather than the raw
							// failure.
							Yodo1SDKResponse baseResponse = Yodo1HttpManage.getInstance().getResponseObject(type, response);
							if(listener != null){
								listener.onYodo1RequestComplete(baseResponse);
							}
						}
					}, true);
				} else {
					//无网络权限
					Yodo1SDKResponse response = new Yodo1SDKResponse(type, false, 10104);
					// No request is made without network permission; this response is marked
					// unsuccessful with code 10104, which VerifyActivationcode reports as Failed.
					if(listener != null){
						listener.onYodo1RequestComplete(response);
					}
				}
			}
		});
	}

	private String getDeviceId(Context context){
		return Yodo1DeviceUtils.getDeviceId(context);
	}

}
