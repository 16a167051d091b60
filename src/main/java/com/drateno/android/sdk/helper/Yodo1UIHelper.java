/*
 * Sends exit, more-games and community requests to the current channel's UI adapter, and runs the
 * player-consent flow for the terms of service and the privacy policy. In the consent flow,
 * dialogShowUserConsent wraps dialogShowUserConsent2, which reads the saved age and agreed
 * versions and then asks getOnlineUserConsent for the server's switch, age limit, links and
 * versions. It then either answers at once or shows the age dialog or the re-agreement dialog.
 * Both dialogs write the age, versions and links to shared preferences on confirm, and later calls
 * compare against those saved values. Link clicks in both dialogs go through goWebView.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1LicenseCallback;
import com.drateno.android.sdk.callback.Yodo1QueryUserAgreementCallback;
import com.drateno.android.sdk.callback.Yodo1UserContentCallback;
import com.drateno.android.sdk.utils.YPrivacyUtils;
import com.drateno.android.sdk.utils.Yodo1LocaleUtils;
import com.drateno.android.sdk.view.seekbar.OnRangeChangedListener;
import com.drateno.android.sdk.view.seekbar.RangeSeekBar;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.function.UIAdapterBase;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1UIHelper {

    /**
     * Created lazily by getInstance; the class keeps no other instance state, so every method
     * works from its arguments, the builder and adapter-factory singletons, and shared
     * preferences.
     */
    private static Yodo1UIHelper instance;

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static Yodo1UIHelper getInstance() {
		if (instance == null)
			instance = new Yodo1UIHelper();

		return instance;
	}
    
    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private Yodo1UIHelper() {
    	
	}

    /**
     * 退出接口
     * */
    public void exit(final Activity activity, final ChannelSDKCallback callback) {
    	YLog.i("Yodo1UIHelper, exit call ...");
    	// The adapter lookup and the adapter's exit call are posted to the activity's UI thread,
    	// so the caller may invoke exit from any thread.
    	activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
    			// Captured as final so the adapter's callback can check whether the current
    			// channel is itself CMCC.
    			final String channelCode = Yodo1Builder.getInstance().getChannelCode();
            	// Only a missing UI adapter is reported here, as failure (status 2); a found
            	// adapter decides the result through its own callback.
            	UIAdapterBase uiAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode).getUIAdapter();
            	if (uiAdapter != null) {
            		uiAdapter.exit(activity,new ChannelSDKCallback() {
						
						@Override
						public void onResult(int status, int errorCode, String params) {
							YLog.i("Yodo1UIHelper, exit callback, status = "+status+", errorCode = "+errorCode+", params = "+params);
							// status 1 为成功, 2 为失败
							if(status == 1)
							{
								// A successful exit on a non-CMCC channel also runs the CMCC
								// adapter's exit when one is registered; the caller gets success
								// 500 ms later, not that exit's own result.
								if (!"CMCC".equals(channelCode)) {
									ChannelAdapterBase cmccAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter("CMCC");
									if (cmccAdapter != null) {
										YLog.i("Yodo1UIHelper, 退出时检测到渠道为CMCC, 将执行移动退出逻辑");
										UIAdapterBase cmccUIAdapter = cmccAdapter.getUIAdapter();
										if (cmccUIAdapter != null) {
											// The CMCC exit's own result is ignored; the caller's
											// success comes from the handler below.
											cmccUIAdapter.exit(activity,new ChannelSDKCallback() {
												@Override
												public void onResult(int status, int errorCode, String params) {
												}
											});
					                        // new Handler() binds to the looper of the thread
					                        // running this callback, so the delayed success is
					                        // delivered on that same thread.
					                        Handler handler = new Handler();
					                        handler.postDelayed(new Runnable() {
					                            public void run() {
					                            	callback.onResult(1, 0, "");
					                            }
					                        }, 500);
										}else {
											// A CMCC adapter without a UI adapter still counts as
											// success, reported at once with no delay.
											callback.onResult(1, 0, "");
										}
									}else {
										YLog.i("找不到CMCC渠道引入");
										callback.onResult(1, 0, "");
									}
								}
								else {
									callback.onResult(1, 0, "");
								}
							}
							else
							{
								// Failure always goes out as status 2 with errorCode 0 and empty
								// params, whatever errorCode and params the adapter reported.
								callback.onResult(2, 0, "");
							}
						}
					});
            	}else {
            		// With no UI adapter the caller's callback is still invoked once, with
            		// failure, so a caller waiting on exit is never left hanging.
            		callback.onResult(2, 0, "");
            	}
            }
    	});
    }

    /**
     * 开启更多游戏
     * */
    public void moreGame(final Activity activity) {
    	YLog.i("Yodo1UIHelper, moreGame call ...");
    	activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// When the channel has no UI adapter, nothing is shown and nothing is reported
            	// back.
            	UIAdapterBase uiAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode()).getUIAdapter();
            	if (uiAdapter != null) {
            		uiAdapter.moreGame(activity);
            	}
            }
    	});
    }

    /**
     * 判断是否有更多游戏
     * */
    public boolean hasMoreGame() {
    	YLog.i("Yodo1UIHelper, hasMoreGame call ...");
    	// Unlike the methods that show UI, this runs on the caller's thread. It returns false when
    	// the channel has no UI adapter.
    	UIAdapterBase uiAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode()).getUIAdapter();
    	if (uiAdapter != null) {
    		return uiAdapter.hasMoreGame();
    	}
    	return false;
    }

    /**
     * 开启社区
     * */
    public void openCommunity(final Activity activity, final ChannelSDKCallback callback) {
    	YLog.i("Yodo1UIHelper, openCommunity call ...");
    	activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// The caller's callback goes straight to the adapter; when there is no UI adapter,
            	// the callback is never invoked.
            	UIAdapterBase uiAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode()).getUIAdapter();
            	if (uiAdapter != null) {
            		uiAdapter.openCommunity(activity,callback);
            	}
            }
    	});
    }

    /**
     * 判断是否有社区入口，有些渠道没有社区入口
     * */
    public boolean hasCommunity() {
    	YLog.i("Yodo1UIHelper, hasCommunity call ...");
    	// Runs on the caller's thread and returns false when the channel has no UI adapter.
    	UIAdapterBase uiAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode()).getUIAdapter();
    	if (uiAdapter != null) {
    		return uiAdapter.hasCommunity();
    	}
    	return false;
    }


    /*
    *  用户协议相关信息的本地存储键
    * */
    public static String PLOICYAGREEMENT = "drateno_policy_version";
    /**
     * Legacy agreement key: a non-empty value forces re-agreement once; agreeing clears it.
     */
    public static String PLOICYAGREEMENT2 = "drateno_policy_agreement";
    /**
     * Link of the agreed privacy policy. Each confirm in either dialog writes it together with
     * PLOICYAGREEMENT, so the stored version and link stay paired.
     */
    public static String PLOICYAGREEMENT_LINK = "drateno_policy_link";

    /**
     * Terms version the player last agreed to. It is compared with the version of the server entry
     * named "default".
     */
    public static String TERMSAGREEMENT = "drateno_terms_version";
    public static String TERMSAGREEMENT_LINK = "drateno_terms_link";

    /**
     * Age picked in the age dialog, stored as a decimal string such as "12". While it is empty and
     * the switch is on, dialogShowUserConsent2 shows the age dialog.
     */
    public static String USERCONTENT_AGE = "drateno_usercontent_age";

    /*
    *  获取用户协议相关信息
    * */
    public void getOnlineUserConsent(String app_key, final Context mContext, final Yodo1UserContentCallback callback){

        // If put throws, the body keeps only the fields added before the failure, and the request
        // is still sent.
        JSONObject post = new JSONObject();
        try {
            // Milliseconds since the epoch as a string; the same string goes into both the
            // signature and the body, so the server can recompute the sign.
            String timestamp = System.currentTimeMillis() + "";
            // The MD5 signature covers app key, SDK version, channel code, timestamp and the salt,
            // in that order, with the values sent in the body.
            String sign = app_key + Yodo1Builder.getInstance().getSDKVersion() + Yodo1Builder.getInstance().getPublishChannelCode() + timestamp + "YOUR_SIGN_SALT";
            String md5key = MD5EncodeUtil.MD5Encode(sign);
            
            post.put("game_appkey", app_key);
            post.put("game_version", SysUtils.getVersionName(mContext));
            post.put("channel_code", Yodo1Builder.getInstance().getPublishChannelCode());
            post.put("sdk_version", Yodo1Builder.getInstance().getSDKVersion());
            post.put("sdk_type", Yodo1Builder.getInstance().getSDKTyoe());
            post.put("timestamp", timestamp);
            post.put("sign", md5key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serialized once, so the logged text is exactly the body that is sent.
        final String postStr = post.toString();
        YLog.d("Yodo1UIHelper getOnlineUserConsent 获取用户协议相关信息: " + postStr);
       

		// A fixed endpoint; the JSON goes as a plain-text POST body rather than as form fields.
		final String url = "https://config.example/config/userLicense/getInfo";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.setDefineRequestBody(postStr, "text/plain;charset=UTF-8");
		// Request id 0 is handed back as what to both listener methods.
		int what = 0;
        Yodo1HttpManage.getInstance().connect(what, request, new HttpListener<String>(){

            @Override
            public void onSucceed(int what, Response<String> response) {
                // 请求成功
            	YLog.d("Yodo1UIHelper getOnlineUserConsent 获取用户协议相关信息: " + response.get());
                String configJsonCallback = response.get();
                // An empty body reports the switch off, an age limit of 0 and empty links and
                // versions, the same result as an error code.
                if (!TextUtils.isEmpty(configJsonCallback)) {
                    try {
                        JSONObject json = new JSONObject(configJsonCallback);
                        // A result is read only when error_code is present and 0; any other code
                        // reports the switch off, as an unparseable body does.
                        if (json.has("error_code") && json.optInt("error_code") == 0) {
                            // optInt and optBoolean yield 0 and false for missing fields, so a
                            // data object without child_age_limit reports an age limit of 0.
                            JSONObject data = json.optJSONObject("data");
                            int limitAge = data.optInt("child_age_limit");
                            boolean open_switch = data.optBoolean("open_switch");

                            JSONArray license_info = data.optJSONArray("license_info");

                            // Each value stays empty unless an entry with the matching name is
                            // found. Entries named "default" supply the terms and entries named
                            // "privacy" supply the privacy policy. Other names are skipped, and
                            // when a name repeats, the last entry wins.
                            String license_info_term = "";
                            String license_term_version = "";
                            String license_info_privacy = "";
                            String license_privacy_version = "";

                            for (int i = 0; i < license_info.length(); i++) {
                                JSONObject jsonObject = license_info.getJSONObject(i);
                                String license_name = jsonObject.optString("license_name");
                                if (license_name.equals("default")) {
                                    license_term_version = jsonObject.optString("license_version");
                                    JSONObject links = jsonObject.optJSONObject("links");
                                    //获取语言版本
                                    String Country = Yodo1LocaleUtils.getCurrentLocale(mContext).getCountry();
                                    if (Country.equals("TW") || Country.equals("HK")) {
                                        license_info_term = links.optString("zh-hant");
                                    } else {
                                        license_info_term = links.optString(Yodo1LocaleUtils.getCurrentLocale(mContext).getLanguage());
                                    }
                                    if (TextUtils.isEmpty(license_info_term)) {
                                        license_info_term = links.optString("default");
                                    }
                                }
                                if (license_name.equals("privacy")) {
                                    license_privacy_version = jsonObject.optString("license_version");
                                    JSONObject links = jsonObject.optJSONObject("links");
                                    //获取语言版本
                                    String Country = Yodo1LocaleUtils.getCurrentLocale(mContext).getCountry();
                                    if (Country.equals("TW") || Country.equals("HK")) {
                                        license_info_privacy = links.optString("zh-hant");
                                    } else {
                                        license_info_privacy = links.optString(Yodo1LocaleUtils.getCurrentLocale(mContext).getLanguage());
                                    }
                                    if (TextUtils.isEmpty(license_info_privacy)) {
                                        license_info_privacy = links.optString("default");
                                    }
                                }
                            }
                            // The age argument is always 0 from this method; the server does not
                            // know the player's age, so dialogShowUserConsent2 supplies it later.
                            if (license_info.length() == 0) {
                                callback.onResult(open_switch, 0, limitAge, "", "", "", "");
                            } else {
                                callback.onResult(open_switch, 0, limitAge, license_info_term, license_term_version, license_info_privacy, license_privacy_version);
                            }
                        } else {
                            callback.onResult(false, 0, 0, "", "", "", "");
                        }
                    } catch (JSONException e) {
                        callback.onResult(false, 0, 0, "", "", "", "");
                    }
                } else {
                    callback.onResult(false, 0, 0, "", "", "", "");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                //网络请求失败，使用本地协议链接
                String local_terms_link = YPrivacyUtils.getTermsLicense(mContext);
                String local_privacy_link = YPrivacyUtils.getPrivacyLicense(mContext);
                callback.onResult(true, 0, 16, local_terms_link, "1.0", local_privacy_link, "1.0");
            }
        }, false);
        
    }

    /**
     * Turns the consent result into (age, flag, true). With the switch on and limitAge 16, an age
     * of 16 gives flag true and an age of 17 gives false. With the switch off, the result is age
     * 100 with flag false. The third value is true in every case.
     */
    public void dialogShowUserConsent(String app_key, final Context context, final Yodo1LicenseCallback callback){
        dialogShowUserConsent2(app_key, context, new Yodo1UserContentCallback() {
            @Override
            public void onResult(boolean open_switch, int age, int limitAge, String license_info_term, String termVersion, String license_info_privacy, String privacyVersion) {
                if (open_switch) {
                    //打开开关
                    if (age > limitAge) {//超过限制年龄的玩家
                        callback.onResult(age, false, true);
                    } else {
                        //未超过限制年龄的玩家
                        callback.onResult(age, true, true);
                    }
                } else {
                    callback.onResult(100, false, true);
                }
            }
        });
    }
    public void dialogShowUserConsent2(String app_key, final Context mContext, final Yodo1UserContentCallback callback){
        // All four preference values are read before the request, so the decision below uses what
        // was saved when this method was called.
        final String local_age = Yodo1SharedPreferences.getString(mContext, USERCONTENT_AGE);
        final String local_terms_version = Yodo1SharedPreferences.getString(mContext, TERMSAGREEMENT);
        final String local_privacy_version = Yodo1SharedPreferences.getString(mContext, PLOICYAGREEMENT);
        final String local_terms_old = Yodo1SharedPreferences.getString(mContext, PLOICYAGREEMENT2);
        getOnlineUserConsent(app_key, mContext, new Yodo1UserContentCallback() {
            @Override
            public void onResult(boolean open_switch, int age, int limitAge, String license_info_term, String termVersion, String license_info_privacy, String privacyVersion) {
                YLog.d("Yodo1UIHelper getOnlineUserConsent open_switch: "+open_switch);
                YLog.d("Yodo1UIHelper getOnlineUserConsent age: "+age);
                YLog.d("Yodo1UIHelper getOnlineUserConsent limitAge: "+limitAge);
                YLog.d("Yodo1UIHelper getOnlineUserConsent license_info_term: "+license_info_term);
                YLog.d("Yodo1UIHelper getOnlineUserConsent license_info_privacy: "+license_info_privacy);
                YLog.d("Yodo1UIHelper getOnlineUserConsent license_term_version: "+termVersion);
                YLog.d("Yodo1UIHelper getOnlineUserConsent license_privacy_version: "+privacyVersion);

                //检测是否有旧数据，如果有旧数据，需要玩家重新同意一次
                if (!TextUtils.isEmpty(local_terms_old)) {
                    dialogShowPloicyAgreement(mContext, limitAge, license_info_term, termVersion, license_info_privacy, privacyVersion, callback);
                    return;
                }
                if (open_switch) {
                    // The switch is on but no age has been saved, so the player must pick an age;
                    // the age dialog also records both versions.
                    if (TextUtils.isEmpty(local_age)) {
                        dialogShowAgeConsent(mContext, limitAge, license_info_term, termVersion, license_info_privacy, privacyVersion, callback);
                    } else {
                        int oldAge = 100;
                        if (!TextUtils.isEmpty(local_age)) {
                            // The saved text always comes from the age dialog, so it parses as a
                            // whole number, for example "12" gives 12.
                            oldAge = Integer.valueOf(local_age);
                        }
                        // If either saved version is empty, the player is treated as having
                        // agreed, and no dialog is shown.
                        if (TextUtils.isEmpty(local_terms_version) || TextUtils.isEmpty(local_privacy_version)) {
                            callback.onResult(true, oldAge, limitAge, license_info_term, termVersion, license_info_privacy, privacyVersion);
                        } else {
                            // Both saved versions must match the server's. After a network failure
                            // the server versions are "1.0", so a player who agreed to any other
                            // version sees the re-agreement dialog.
                            if (local_terms_version.equals(termVersion) && local_privacy_version.equals(privacyVersion)) {
                                //已同意协议
                                callback.onResult(true, oldAge, limitAge, license_info_term, termVersion, license_info_privacy, privacyVersion);
                            } else {

                                dialogShowPloicyAgreement(mContext, limitAge, license_info_term, termVersion, license_info_privacy, privacyVersion, callback);
                            }
                        }
                    }
                } else {
                    // With the switch off, no dialog is shown and nothing is saved. The caller
                    // gets age 100, an age limit of 0 and empty links.
                    callback.onResult(false, 100, 0, "", "", "", "");
                }
            }
        });
    }

    /**
     * Whether the terms or the privacy policy changed on the licence server since the player
     * agreed to them (false when the player has not agreed yet).
     */
    public void queryUserAgreementHasUpdate(String app_key, final Context mContext, final Yodo1QueryUserAgreementCallback callback) {
        final String local_terms_version = Yodo1SharedPreferences.getString(mContext, TERMSAGREEMENT);
        final String local_privacy_version = Yodo1SharedPreferences.getString(mContext, PLOICYAGREEMENT);
        getOnlineUserConsent(app_key, mContext, new Yodo1UserContentCallback() {
            @Override
            public void onResult(boolean open_switch, int age, int limitAge, String license_info_term, String termVersion, String license_info_privacy, String privacyVersion) {
                // Saved versions are written only when a dialog is confirmed, so an empty pair
                // means the player has not agreed yet.
                boolean agreed = !TextUtils.isEmpty(local_terms_version) || !TextUtils.isEmpty(local_privacy_version);
                // For example, saved versions "2" and "3" against server versions "2" and "4"
                // report an update. After a network failure both server versions are "1.0", so any
                // other saved version also reports an update.
                boolean hasUpdate = agreed && !(termVersion.equals(local_terms_version) && privacyVersion.equals(local_privacy_version));
                callback.onResult(hasUpdate, limitAge, license_info_term, license_info_privacy);
            }
        });
    }

    //选择年纪并同意协议的弹窗
    public void dialogShowAgeConsent(final Context mContext, final int limitAge, final String license_info_term, final String termVersion, final String license_info_privacy, final String privacyVersion, final Yodo1UserContentCallback callback){
        // Shows a non-cancelable dialog where the player picks an age on a seek bar and must
        // confirm before the callback runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        View contentView = LayoutInflater.from(mContext).inflate(RR.layout(mContext, "drateno_games_dialog_usercontent"), null);

        final TextView uc_age = (TextView) contentView.findViewById(RR.id(mContext, "drateno_dialog_uc_year"));
        final TextView msgView = (TextView) contentView.findViewById(RR.id(mContext, "drateno_dialog_uc_msg"));
        final Button button = (Button) contentView.findViewById(RR.id(mContext, "drateno_dialog_uc_confrim"));


        final Dialog dialog = builder.create();
        dialog.show();
        // The content view is set after show(), so the custom layout replaces the one AlertDialog
        // builds when it is shown.
        dialog.getWindow().setContentView(contentView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The back key cannot dismiss the dialog, so confirming is the only way out, and
        // confirming is also the only path that calls the callback.
        dialog.setCancelable(false);

        RangeSeekBar bar = (RangeSeekBar) contentView.findViewById(RR.id(mContext, "drateno_dialog_uc_seekbar"));
        
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否已选取当前年纪，如果已选，则关闭此弹窗并保存，否则Toast提示
                if (uc_age.getText().toString().equals("0")) {
                    Toast.makeText(mContext, RR.stringTo(mContext, "drateno_string_uc_selectage"), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    int age = Integer.valueOf(uc_age.getText().toString());
                    // The callback runs before the preferences are written, so code in the
                    // callback that reads them right away still sees the old values.
                    callback.onResult(true, age, limitAge, license_info_term, termVersion, license_info_privacy, privacyVersion);
                    Yodo1SharedPreferences.put(mContext, USERCONTENT_AGE, uc_age.getText().toString());
                    Yodo1SharedPreferences.put(mContext, TERMSAGREEMENT, termVersion);
                    Yodo1SharedPreferences.put(mContext, TERMSAGREEMENT_LINK, license_info_term);
                    Yodo1SharedPreferences.put(mContext, PLOICYAGREEMENT, privacyVersion);
                    Yodo1SharedPreferences.put(mContext, PLOICYAGREEMENT_LINK, license_info_privacy);
                }
                
            }
        });

        // Set before the player touches the bar, so the confirm button refuses until
        // onRangeChanged writes a real age.
        uc_age.setText("0");
        bar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Only the left thumb's value is used, rounded to the nearest whole number: 12.6
                // becomes "13".
                uc_age.setText(Math.round(min)+"");
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });

        // The message must contain the terms label and then the privacy label, because
        // termParts[1] is read unguarded. Both labels are trimmed and used as regular expressions
        // by split. For example, "Read Terms and Privacy now" splits into "Read ", " and " and "
        // now".
        String msg = RR.stringTo(mContext, "drateno_string_uc_msg");
        String term = RR.stringTo(mContext, "drateno_string_protocol_term").trim();
        String privacy = RR.stringTo(mContext, "drateno_string_protocol_privacy").trim();

        //计算位置
        String[] termParts = msg.split(term);
        String beforeTerm = termParts[0];
        String[] privacyParts = termParts[1].split(privacy);
        String betweenLinks = privacyParts[0];
        String afterPrivacy = "";
        // split drops trailing empty strings, so when privacy ends msg, privacyParts has one element
        // and afterPrivacy stays empty.
        if (privacyParts.length > 1) {
            afterPrivacy =  privacyParts[1];
        }

        msgView.setText(beforeTerm);

        // The whole terms label becomes one link. When the server gave no terms link, it opens the
        // locally bundled terms link instead.
        SpannableString spannableString = new SpannableString(term);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url;
                if (TextUtils.isEmpty(license_info_term)) {
                    url = YPrivacyUtils.getTermsLicense(mContext);
                } else {
                    url = license_info_term;
                }
                goWebView(mContext, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Styles the label red and underlined; setFlags replaces the paint's existing
                // flags rather than adding to them.
                ds.setColor(Color.RED);
                ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
                ds.setAntiAlias(true);//抗锯齿
            }

        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgView.append(spannableString);
        SpannableString betweenLinksText = new SpannableString(betweenLinks);
        msgView.append(betweenLinksText);
        // The privacy label gets the same link styling, falling back to the locally bundled
        // privacy link when the server gave none.
        SpannableString spannableString1 = new SpannableString(privacy);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url;
                if (TextUtils.isEmpty(license_info_privacy)) {
                    url = YPrivacyUtils.getPrivacyLicense(mContext);
                } else {
                    url = license_info_privacy;
                }
                goWebView(mContext, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
                ds.setAntiAlias(true);//抗锯齿
            }

        }, 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgView.append(spannableString1);
        if (!TextUtils.isEmpty(afterPrivacy)) {
            msgView.append(afterPrivacy);
        }

        // Clickable spans receive taps only with LinkMovementMethod set, and returning true from
        // the long-click listener makes long presses do nothing.
        msgView.setMovementMethod(LinkMovementMethod.getInstance());
        msgView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

    }

    //只需重新同意协议的弹窗，玩家无需选择年纪
    public  void dialogShowPloicyAgreement(final Context mContext, final int limitAge, final String license_info_term, final String termVersion, final String license_info_privacy, final String privacyVersion, final Yodo1UserContentCallback callback){
        // Shows a non-cancelable dialog that asks only for agreement, without an age. On confirm
        // it reuses the saved age, records both versions and links, and clears the legacy key.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        View contentView = LayoutInflater.from(mContext).inflate(RR.layout(mContext, "drateno_games_dialog_agreement"), null);

        final TextView promptView = (TextView) contentView.findViewById(RR.id(mContext, "drateno_dialog_agree_prompt"));
        final Button button = (Button) contentView.findViewById(RR.id(mContext, "drateno_dialog_agree_confrim"));


        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(contentView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String localAge = Yodo1SharedPreferences.getString(mContext, USERCONTENT_AGE);
                // With no saved age, the callback gets 100. A saved "9" gives 9, so a player who
                // picked an age earlier keeps it.
                int age = TextUtils.isEmpty(localAge) ? 100 : Integer.valueOf(localAge);
                // As in the age dialog, the callback runs before the new versions are written.
                callback.onResult(true, age, limitAge, license_info_term, termVersion, license_info_privacy, privacyVersion);

                Yodo1SharedPreferences.put(mContext, TERMSAGREEMENT, termVersion);
                Yodo1SharedPreferences.put(mContext, TERMSAGREEMENT_LINK, license_info_term);
                Yodo1SharedPreferences.put(mContext, PLOICYAGREEMENT, privacyVersion);
                Yodo1SharedPreferences.put(mContext, PLOICYAGREEMENT_LINK, license_info_privacy);
                // Writing "" makes the key test empty, so the next dialogShowUserConsent2 call no
                // longer forces this dialog.
                Yodo1SharedPreferences.put(mContext, PLOICYAGREEMENT2, "");
            }
        });

        // Builds the same message and links as the age dialog, with the same requirement that both
        // labels appear in the message, terms first.
        String msg = RR.stringTo(mContext, "drateno_string_uc_msg");
        String term = RR.stringTo(mContext, "drateno_string_protocol_term").trim();
        String privacy = RR.stringTo(mContext, "drateno_string_protocol_privacy").trim();

        //计算位置
        String[] termParts = msg.split(term);
        String beforeTerm = termParts[0];
        String[] privacyParts = termParts[1].split(privacy);
        String betweenLinks = privacyParts[0];
        String afterPrivacy = "";
        if (privacyParts.length > 1) {
            afterPrivacy =  privacyParts[1];
        }

        promptView.setText(beforeTerm);

        SpannableString spannableString = new SpannableString(term);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url;
                if (TextUtils.isEmpty(license_info_term)) {
                    url = YPrivacyUtils.getTermsLicense(mContext);
                } else {
                    url = license_info_term;
                }
                goWebView(mContext, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
                ds.setAntiAlias(true);//抗锯齿
            }

        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        promptView.append(spannableString);
        SpannableString betweenLinksText = new SpannableString(betweenLinks);
        promptView.append(betweenLinksText);
        SpannableString spannableString1 = new SpannableString(privacy);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url;
                if (TextUtils.isEmpty(license_info_privacy)) {
                    url = YPrivacyUtils.getPrivacyLicense(mContext);
                } else {
                    url = license_info_privacy;
                }
                goWebView(mContext, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
                ds.setAntiAlias(true);//抗锯齿
            }

        }, 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        promptView.append(spannableString1);
        if (!TextUtils.isEmpty(afterPrivacy)) {
            promptView.append(afterPrivacy);
        }

        promptView.setMovementMethod(LinkMovementMethod.getInstance());
        promptView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

    }
    

	/**
	 * Opens the link with an ACTION_VIEW intent; an empty link falls back to the local terms link.
	 * The intent starts only when some activity can handle it. Otherwise it just logs, and any
	 * exception from startActivity is swallowed, so a click never crashes the dialog.
	 */
	private void goWebView(Context mContext, String url) {

		Intent intent = new Intent("android.intent.action.VIEW");
		String open_url;
		if (TextUtils.isEmpty(url)) {
			open_url = YPrivacyUtils.getTermsLicense(mContext);
		} else {
			open_url = url;
		}
		intent.setData(Uri.parse(open_url));

		try {
			if (mContext.getPackageManager()
					.queryIntentActivities(intent, 0).size() > 0) {
				mContext.startActivity(intent);
			} else {
				YLog.d("查看隐私信息失败");
			}
		} catch (Exception e) {
		}

	}
}
