/*
 * Sends user-center calls (channel, device and game logins, registration, update checks, region
 * lists, verification codes, password changes, real-name checks, sensor ids) as plain-text POSTs.
 * Each request method only passes its type constant to process. process first asks Yodo1ZCSXUtils
 * for a permission result; on Success it takes the body from the request, maps the type to a URL
 * through getServerUrl and sends it with Yodo1HttpManage. Every outcome, including a refused
 * permission, reaches the listener through onYodo1RequestComplete as a Yodo1SDKResponse tagged
 * with the same type. The helper keeps no per-request state, so calls do not depend on each other.
 */
package com.drateno.android.ops.usercenter;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.android.ops.other.Yodo1ZCSXCallback;
import com.drateno.android.ops.other.Yodo1ZCSXUtils;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.YLog;

public class Yodo1UserCenterHelper
{
    /**
     * Each request type is a distinct single-bit value, so one int identifies the call both in
     * getServerUrl and in the response; no constant here uses 0x1<<5.
     */
    public static final int REQUEST_TYEP_channelLogin           = 0x1;   //渠道登录
    public static final int REQUEST_TYEP_deviceLogin            = 0x1<<1;//游客登录
    public static final int REQUEST_TYEP_deviceConver           = 0x1<<2;//游客转正
    public static final int REQUEST_TYEP_gameUserLogin          = 0x1<<3;//游戏登录
    public static final int REQUEST_TYEP_gameUserReg            = 0x1<<4;//游戏账号注册
    public static final int REQUEST_TYPE_UPDATE                 = 0x1<<6;//检查更新
    public static final int REQUEST_TYEP_uidReplace             = 0x1<<7;//设备一键登录,Uid替换
    public static final int REQUEST_TYEP_uidTransfer            = 0x1<<8;//设备一键登录,Uid转移
    public static final int REQUEST_TYEP_regionList             = 0x1<<9;//获取区域列表
    public static final int REQUEST_TYEP_getVerificationCode    = 0x1<<10;//获取验证码
    public static final int REQUEST_TYEP_update_pwd             = 0x1<<11;//更新密码
    public static final int REQUEST_TYEP_gameUserRegPhone       = 0x1<<12;//手机账号注册
    public static final int REQUEST_TYEP_verifiedUserInfo       = 0x1<<13;//实名制
    public static final int REQUEST_TYEP_gameUserConvertPhone   = 0x1<<14;//游戏账号绑定手机
    public static final int REQUEST_TYEP_sendSensorId           = 0x1<<15;//sensorId

    private static final String TAG = "YoUserCenterHelper";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static Yodo1UserCenterHelper mInstance = null;

    private Yodo1UserCenterHelper()
    {
    }

    public static Yodo1UserCenterHelper getInstance()
    {
        if (mInstance == null)
            mInstance = new Yodo1UserCenterHelper();

        return mInstance;
    }

    //实名制
    public void verifiedUserInfo(UserCenterRequestBase request, Yodo1RequestListener listener)
    {
        process(REQUEST_TYEP_verifiedUserInfo, request, listener);
    }

    //登录渠道
    public void channelLogin(UserCenterRequestBase request, Yodo1RequestListener listener)
    {
        process(REQUEST_TYEP_channelLogin, request, listener);
    }

    public void deviceLogin(UserCenterRequestBase request, Yodo1RequestListener listener)
    {
        process(REQUEST_TYEP_deviceLogin, request, listener);
    }

    public void deviceConver(UserCenterRequestBase request, Yodo1RequestListener listener)
    {
        process(REQUEST_TYEP_deviceConver, request, listener);
    }

    public void deviceUidReplace(UserCenterRequestBase request, Yodo1RequestListener listener)
    {
        process(REQUEST_TYEP_uidReplace, request, listener);
    }

    public void deviceUidTransfer(UserCenterRequestBase request, Yodo1RequestListener listener)
    {
        process(REQUEST_TYEP_uidTransfer, request, listener);
    }

    //用户登录
    public void gameUserLogin(UserCenterRequestBase request, Yodo1RequestListener listener)
    {
        process(REQUEST_TYEP_gameUserLogin, request, listener);
    }

    //用户注册
    public void gameUserReg(UserCenterRequestBase request, Yodo1RequestListener listener)
    {
        process(REQUEST_TYEP_gameUserReg, request, listener);
    }

    //手机注册用户
    public void gameUserRegPhone(UserCenterRequestBase request, Yodo1RequestListener listener)
    {
        process(REQUEST_TYEP_gameUserRegPhone, request, listener);
    }

    //检查更新
    public void getApplicationUpdate(UserCenterRequestBase request, Yodo1RequestListener listener)
    {
        process(REQUEST_TYPE_UPDATE, request, listener);
    }

    //获取区域列表
    public void getRegionList(UserCenterRequestBase request, Yodo1RequestListener listener)
    {
        process(REQUEST_TYEP_regionList, request, listener);
    }

    //获取验证码
    public void getVerificationCode(UserCenterRequestBase request, Yodo1RequestListener listener)
    {
        process(REQUEST_TYEP_getVerificationCode, request, listener);
    }

    //更新密码
    public void getUpdatePwd(UserCenterRequestBase request, Yodo1RequestListener listener)
    {
        process(REQUEST_TYEP_update_pwd, request, listener);
    }

    //游客转成手机正式用户
    public void gameUserConvertPhone(UserCenterRequestBase request, Yodo1RequestListener listener)
    {
        process(REQUEST_TYEP_gameUserConvertPhone, request, listener);
    }

    // sensorId
    public void sendSensorID(UserCenterRequestBase request, Yodo1RequestListener listener)
    {
        process(REQUEST_TYEP_sendSensorId, request, listener);
    }
    /**
     * Runs one request from start to finish. Nothing is sent until the permission callback fires,
     * so the body and URL are read inside that callback, not when process is called. The listener
     * may be null, and then results are dropped without notice.
     */
    @SuppressWarnings("rawtypes")
    private void process(final int requestType, final UserCenterRequestBase request, final Yodo1RequestListener listener)
    {
        Yodo1ZCSXUtils.getInstance().getNetPermissionForZCSX(Yodo1OPSBuilder.getInstance().getApplicationContext(), new Yodo1ZCSXCallback()
        {
            @Override
            public void onResultForNetPermission(Yodo1OpsCallback.ResultCode code)
            {
                // Any code other than Success, such as Failed or Cancel, skips the network and
                // builds a failed response with code 10104 for this type.
                if (code == Yodo1OpsCallback.ResultCode.Success)
                {
                    String submitString = request.getSubmitString();
                    YLog.d("Yodo1UserCenter, submit str = " + submitString);
                    // For a type with no URL mapping this is null, and the null goes straight to
                    // NoHttp.createStringRequest.
                    String url = getServerUrl(requestType);
                    YLog.d("Yodo1UserCenter, url = " + url);
                    Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
                    // The body is sent raw as UTF-8 text, so getSubmitString must already hold the
                    // complete encoded payload.
                    request.setDefineRequestBody(submitString, "text/plain;charset=UTF-8");
                    // The 0 and true are passed through unchanged; results are matched to their
                    // call by the captured requestType, not by what.
                    Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>()
                    {
                        @Override
                        public void onSucceed(int what, Response<String> response)
                        {
                            // getResponseObject turns the raw response into an SDK response for
                            // this type, and the listener reads the outcome from that object.
                            Yodo1SDKResponse sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(requestType, response);
                            if (listener != null)
                                listener.onYodo1RequestComplete(sdkResponse);
                        }

                        @Override
                        public void onFailed(int what, Response<String> response)
                        {
                            // The same conversion as on success, so a failed HTTP call comes
                            // through the same listener method, with no separate error path.
                            Yodo1SDKResponse sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(requestType, response);
                            if (listener != null)
                                listener.onYodo1RequestComplete(sdkResponse);
                        }
                    }, true);
                } else {
                    Yodo1SDKResponse sdkResponse = new Yodo1SDKResponse(requestType, false, 10104);
                    if (listener != null)
                        listener.onYodo1RequestComplete(sdkResponse);
                }
            }
        });
    }

    /**
     * Compares the type to each constant in order and returns that constant's URL from
     * Yodo1OPSBuilder. For example, REQUEST_TYEP_regionList (512) reaches getRegionListUrl.
     * Because the check uses ==, a combined value such as 0x1|0x2 matches nothing and yields null.
     */
    private String getServerUrl(int type)
    {
        String url = type == REQUEST_TYEP_gameUserLogin ? Yodo1OPSBuilder.getInstance().getGameLoginUrl() :
                type == REQUEST_TYEP_channelLogin ? Yodo1OPSBuilder.getInstance().getChannelLoginUrl():
                type == REQUEST_TYEP_deviceLogin ? Yodo1OPSBuilder.getInstance().getDeviceLoginUrl():
                type == REQUEST_TYEP_deviceConver ? Yodo1OPSBuilder.getInstance().getDeviceConvertUrl():
                type == REQUEST_TYPE_UPDATE ? Yodo1OPSBuilder.getInstance().getUpdateUrl():
                type == REQUEST_TYEP_gameUserReg ? Yodo1OPSBuilder.getInstance().getGameRegUrl():
                type == REQUEST_TYEP_uidReplace ? Yodo1OPSBuilder.getInstance().getDeviceUidReplace():
                type == REQUEST_TYEP_uidTransfer ? Yodo1OPSBuilder.getInstance().getDeviceUidTransfer():
                type == REQUEST_TYEP_regionList ? Yodo1OPSBuilder.getInstance().getRegionListUrl():
                type == REQUEST_TYEP_getVerificationCode ? Yodo1OPSBuilder.getInstance().getVerificationCodeUrl():
                type == REQUEST_TYEP_update_pwd ? Yodo1OPSBuilder.getInstance().getUpdatePwd():
                type == REQUEST_TYEP_gameUserRegPhone ? Yodo1OPSBuilder.getInstance().getGameRegPhoneUrl():
                type == REQUEST_TYEP_verifiedUserInfo ? Yodo1OPSBuilder.getInstance().getSignInRealNameUrl():
                type == REQUEST_TYEP_gameUserConvertPhone ? Yodo1OPSBuilder.getInstance().getGameConvertPhoneUrl():
                type == REQUEST_TYEP_sendSensorId ? Yodo1OPSBuilder.getInstance().getSensorBind():
                null;

        return url;
    }
}
