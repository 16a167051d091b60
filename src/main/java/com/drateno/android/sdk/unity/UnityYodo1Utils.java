/*
 * Static entry points that Unity calls into Android, each logging the call and then forwarding to
 * the SDK's game, utility, verify and properties helpers. Plain getters return their value at
 * once. showAlert, exit, verifyActivationcode, showUserPrivateInfoUI and
 * queryUserAgreementHasUpdate instead reply later: they pass a gameObject name, a method name and
 * a string payload to UnityYodo1SDK.unitySendMessage. The payload is either a bare button code or
 * a JSON object, and each JSON reply except exit's carries its own resulType number. Most calls
 * take their Activity from UnityYodo1SDK.getActivity(). showAlert, exit and
 * queryUserAgreementHasUpdate return without any reply when that Activity is null.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1LicenseCallback;
import com.drateno.android.sdk.callback.Yodo1QueryUserAgreementCallback;
import com.drateno.android.sdk.callback.Yodo1VerifyCodeCallback;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1Verify;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * these is util method for unity
 */
public class UnityYodo1Utils {

    /**
     * get device android ID
     */
    public static String getDeviceId() {
        YLog.i("Yodo1SDK, Unity call Android --- getDeviceId ...");
        return Yodo1GameUtils.getDeviceId(UnityYodo1SDK.getActivity());
    }

    /**
     * get device talkingdata ID
     */
    public static String getTalkingDataDeviceId() {
        YLog.i("Yodo1SDK, Unity call Android --- getTalkingDataDeviceId ...");
        // Unlike the other methods here, the Activity comes from the Yodo1Builder singleton rather
        // than from UnityYodo1SDK.
        return Yodo1GameUtils.getTalkingDataDeviceId(Yodo1Builder.getInstance().getActivity());
    }

    /**
     * get channel config parameter
     */
    public static String getConfigParameter(String key) {
        YLog.i("Yodo1SDK, Unity call Android --- getConfigParameter ...");
        return Yodo1GameUtils.getConfigParameter(key);
    }

    /**
     * open more game
     */
    public static void moreGame() {
        YLog.i("Yodo1SDK, Unity call Android --- moreGame ...");
        Yodo1Game.moreGame(UnityYodo1SDK.getActivity());
    }

    /**
     * exists more game button
     *
     * @return true or false
     */
    public static boolean hasMoreGame() {
        YLog.i("Yodo1SDK, Unity call Android --- hasMoreGame ...");
        return Yodo1Game.hasMoreGame();
    }

    /**
     * open community
     */
    public static void openCommunity() {
        YLog.i("Yodo1SDK, Unity call Android --- openCommunity ...");
        Yodo1Game.openCommunity(UnityYodo1SDK.getActivity(), null);
    }

    /**
     * exists community button
     *
     * @return true or false
     */
    public static boolean hasCommunity() {
        YLog.i("Yodo1SDK, Unity call Android --- hasCommunity ...");
        return Yodo1Game.hasCommunity();
    }

    /**
     * get version name
     *
     * @return version string
     */
    public static String getVersion() {
        YLog.i("Yodo1SDK, Unity call Android --- getVersion ...");
        return Yodo1GameUtils.getVersionName();
    }

    /**
     * get the meta key value
     */
    public static String getMetaValueForKey(String key) {
        YLog.i("Yodo1SDK, Unity call Android --- getMetaValueForKey ...");
        return Yodo1GameUtils.getMetaValueForKey(key);
    }

    /**
     * get publish channel code
     */
    public static String getPublishChannelCode() {
        YLog.i("Yodo1SDK, Unity call Android --- getPublishChannelCode ...");
        return Yodo1GameUtils.getPublishChannelCode();
    }

    /**
     * get sdk channel code
     */
    public static String getSdkcode() {
        YLog.i("Yodo1SDK, Unity call Android --- getSdkcode ...");
        // Reads the "sdk_code" entry of the basic configuration held by the Yodo1PropertiesUtils
        // singleton rather than going through Yodo1GameUtils.
        return Yodo1PropertiesUtils.getInstance().getBasicConfigValue("sdk_code");
    }

    public static void openReviewPage(String appstorePackageName) {
        YLog.i("Yodo1SDK, Unity call Android --- openReviewPage ...");
        Yodo1GameUtils.openReviewPage(appstorePackageName);
    }

    /**
     * this is alert Dialog
     *
     * @param title
     * @param message
     * @param okBtnTitle
     * @param cancelBtnTitle
     * @param neutralBtnTitle
     */
    public static void showAlert(final String title, final String message, final String okBtnTitle, final String cancelBtnTitle, final String neutralBtnTitle, final String gameObject, final String methodName) {
        YLog.i("Yodo1SDK, Unity call Android --- showAlert ...");
        // Without an Activity there is nothing to attach the dialog to, so the call ends here and
        // Unity never receives a button code.
        final Activity activity = UnityYodo1SDK.getActivity();
        if (activity == null) {
            return;
        }
        // Android dialogs have to be built and shown on the main thread, so the work is posted
        // there. showAlert itself returns at once, and the user's choice reaches Unity later
        // through unitySendMessage.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder _builder = null;
                ContextThemeWrapper _themeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Light);
                // On API level 14 and above the builder uses the device-default light theme
                // through the wrapper. On older levels it looks up the "Yodo1Dialog" style
                // resource by name through RR. The wrapper is created in both cases but is only
                // used in the first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    _builder = new AlertDialog.Builder(_themeWrapper);
                } else {
                    _builder = new AlertDialog.Builder(activity, RR.style(activity, "Yodo1Dialog"));
                }
                if (title != null) {
                    _builder.setTitle(title);
                }
                if (message != null) {
                    _builder.setMessage(message);
                }
                // Each button is added only when its title is neither null nor empty, so an empty
                // title hides that button. If all three titles are blank, the dialog shows only
                // its title and message. The reply is a bare digit string: "1" for the positive
                // button, "2" for the neutral one and "0" for the negative one.
                if (okBtnTitle != null && !okBtnTitle.isEmpty()) {
                    _builder.setPositiveButton(okBtnTitle, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            UnityYodo1SDK.unitySendMessage(gameObject, methodName, "1");
                        }
                    });
                }
                if (neutralBtnTitle != null && !neutralBtnTitle.isEmpty()) {
                    _builder.setNeutralButton(neutralBtnTitle, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            UnityYodo1SDK.unitySendMessage(gameObject, methodName, "2");
                        }
                    });
                }
                if (cancelBtnTitle != null && !cancelBtnTitle.isEmpty()) {
                    _builder.setNegativeButton(cancelBtnTitle, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            UnityYodo1SDK.unitySendMessage(gameObject, methodName, "0");
                        }
                    });
                }
                // A cancel is reported as "0", the same code as the negative button, so Unity
                // cannot tell the two apart.
                _builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        UnityYodo1SDK.unitySendMessage(gameObject, methodName, "0");
                    }
                });
                // With cancelable set to false, neither the back key nor a touch outside the
                // dialog cancels it. A button press is therefore the normal way a reply gets sent.
                _builder.setCancelable(false);
                _builder.show();
            }
        });
    }

    /**
     * Yodo1SDK exit
     */
    public static void exit(final String gameObject, final String methodName) {
        YLog.i("Yodo1SDK, Unity call Android --- exit ...");
        final Activity activity = UnityYodo1SDK.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the result code reaches Unity, as {"code": code}; subCode and desc are not
                // forwarded.
                Yodo1Game.exit(activity, new ChannelSDKCallback() {

                    @Override
                    public void onResult(int code, int subCode, String desc) {
                        // Any exception while building or sending the JSON is printed and
                        // swallowed, and in that case Unity gets no reply.
                        try {
                            JSONObject object = new JSONObject();
                            object.put("code", code);
                            UnityYodo1SDK.unitySendMessage(gameObject, methodName, object.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * get device country code
     */
    public static String getCountryCode() {
        YLog.i("Yodo1SDK, Unity call Android --- getCountryCode ...");
        return Yodo1GameUtils.getCountryCode();
    }

    /**
     * verify activation code
     *
     * @param activationCode: 验证码
     * @param gameObject: 分类
     * @param methodName: 函数
     */
    public static void verifyActivationcode(String activationCode, final String gameObject, final String methodName) {
        YLog.i("Yodo1SDK, Unity call Android --- verifyActivationcode ...");
        Yodo1Verify.verifyActivationcode(activationCode, new Yodo1VerifyCodeCallback() {
            @Override
            public void onResult(Yodo1ResultCallback.ResultCode resultCode, int errorCode, String message, JSONObject jsonObject, String rewardDesc) {
                try {
                    JSONObject object = new JSONObject();
                    // The payload carries resulType 7001, the numeric value of resultCode, the
                    // reward JSON, its description, and the message under "errorMsg"; errorCode is
                    // not forwarded. A null reward, description or message leaves that key out,
                    // because org.json's put removes a key whose value is null. Changing a key
                    // spelling such as "resulType" or "rewardDes" changes the JSON Unity receives.
                    object.put("resulType", 7001);
                    object.put("code", resultCode.value());
                    object.put("reward", jsonObject);
                    object.put("rewardDes", rewardDesc);
                    object.put("errorMsg", message);
                    UnityYodo1SDK.unitySendMessage(gameObject, methodName, object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * get device sim type
     */
    public static String getSIM() {
        return Yodo1GameUtils.getSIM();
    }

    /**
     * set local language when refresh language at current app
     *
     * @param language: language eg: zh-Hans
     */
    public static void setLocalLanguage(String language) {
        YLog.i("Yodo1SDK, Unity call Android --- saveSelectLanguage ...");
        Yodo1GameUtils.setLocalLanguage(UnityYodo1SDK.getActivity(), language);
    }

    /**
     * 是否弹出隐私政策条款api
     *
     * @param gameObject, methodName: unity 回调执行方法。
     * @param termdLink: terms link
     */
    public static void showUserPrivateInfoUI(final String gameObject, final String methodName, String termdLink) {
        YLog.i("Yodo1SDK, Unity call Android --- dialogShowUserConsent ...");
        // The terms link and the current Activity go to Yodo1Game. The callback's consent flag is
        // sent to Unity under the key "accept", alongside age and isChild, tagged with resulType
        // 8001.
        Yodo1Game.showUserPrivateInfoUI(UnityYodo1SDK.getActivity(), termdLink, new Yodo1LicenseCallback() {
            @Override
            public void onResult(int age, boolean isChild, boolean consent) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("resulType", 8001);
                    object.put("age", age);
                    object.put("isChild", isChild);
                    object.put("accept", consent);
                    UnityYodo1SDK.unitySendMessage(gameObject, methodName, object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * get user terms agreements
     */
    public static String getTermsLink() {
        return Yodo1GameUtils.getTermsLink();
    }

    /**
     * get user policy agreements
     */
    public static String getPolicyLink() {
        return Yodo1GameUtils.getPolicyLink();
    }

    /**
     * 检查用户协议或者隐私政策是否更新api
     *
     * @param gameObject, methodName: unity回调执行方法。
     **/
    public static void queryUserAgreementHasUpdate(final String gameObject, final String methodName) {

        final Activity activity = UnityYodo1SDK.getActivity();

        if (activity == null) {
            return;
        }

        // Unlike the other JSON replies, the four results are nested in a "data" object, and
        // has_update is renamed to "is_update". The outer object holds only resulType 8002 and
        // that data object.
        Yodo1Game.queryUserAgreementHasUpdate(activity, new Yodo1QueryUserAgreementCallback() {
            @Override
            public void onResult(boolean has_update, int child_age_limit, String url_terms, String url_privacy) {

                try {

                    JSONObject data = new JSONObject();
                    data.put("is_update", has_update);
                    data.put("child_age_limit", child_age_limit);
                    data.put("url_terms", url_terms);
                    data.put("url_privacy", url_privacy);

                    JSONObject object = new JSONObject();
                    object.put("resulType", 8002);
                    object.put("data", data);

                    UnityYodo1SDK.unitySendMessage(gameObject, methodName, object.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
