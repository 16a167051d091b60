/*
 * Turns a JSON share request from Unity into a ChannelShareInfo and hands it to Yodo1ShareLocal
 * with the current Activity. The outcome goes back through unitySendMessage as the small JSON
 * object getResult builds. Parsing, the image-file check and the share happen in that order. A
 * malformed JSON string or a missing image file ends the call before Yodo1ShareLocal is reached,
 * and then Unity gets no reply.
 */
package com.drateno.android.sdk.unity.local;

import com.drateno.android.sdk.local.Yodo1ShareLocal;
import com.drateno.android.sdk.unity.UnityYodo1SDK;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.ShareType;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享
 */

public class UnityYodo1Share {

    /**
     * 分享
     *
     * @param gameObject: unity 方法分类。
     * @param methodName: unity 回调执行方法。
     * @param json:       分享需传递的json，字段：
     *                    "snsType", "qrText", "qrLogo", "image", "title", "desc",
     *                    "url", "composite"（可选，默认为true）, "gameLogo"
     */
    public static void share(final String gameObject, final String methodName, String json) {
        YLog.i("Yodo1SDK, Unity call android, share ---> json = " + json);

        ChannelShareInfo info = new ChannelShareInfo();

        try {
            JSONObject object = new JSONObject(json);

            // optString and optInt return defaults instead of throwing when a field is absent, so
            // only a malformed JSON string reaches the catch below.
            String qrText = object.optString("qrText");
            String shareUrl = object.optString("url");
            String imagePath = object.optString("image");
            String iconName = object.optString("qrLogo");
            String shareTitle = object.optString("title");
            String shareDesc = object.optString("desc");
            String gameLogo = object.optString("gameLogo");
            int platformId = object.optInt("snsType");

            // The image path has to name an existing file on the device. Otherwise the share is
            // abandoned with only an error log and no callback to Unity.
            boolean isExistFile = new File(imagePath).exists();
            if (!isExistFile) {
                YLog.e("wechat  path  不存在 ");
                return;
            }

            info.setShareUrl(shareUrl);
            info.setImgPath(imagePath);
            info.setIconName(iconName);
            info.setQrShareLogo(gameLogo);
            info.setQrText(qrText);
            info.setShareTitle(shareTitle);
            info.setShareDesc(shareDesc);
            info.setshareplatform(platformId);


            //是否需要在二维码上面添加游戏icon
            if (object.has("composite")) {
                info.setNeedCompositeImg(object.optBoolean("composite"));
            } else {
                info.setNeedCompositeImg(true);
            }

            // 分享图片
            info.setIsSharePic(true);

            YLog.i("shareTitle==" + shareTitle + "qrText==" + qrText + "shareLogo==" + gameLogo + "shareDesc==" + shareDesc + "imagePath==" + imagePath + "shareUrl==" + shareUrl);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        final Yodo1ShareCallback callback = new Yodo1ShareCallback() {
            @Override
            public void onResult(int code, String errorMsg, Yodo1SNSType snsType) {
                UnityYodo1SDK.unitySendMessage(gameObject, methodName, getResult(code, snsType));
            }
        };

        Yodo1ShareLocal.share(UnityYodo1SDK.getActivity(), info, callback);
    }

    /**
     * Builds {"resulType": 4001, "code": code, "snsType": ...}. A null snsType is reported as
     * ShareType.Unkown instead of a value. If a JSONException interrupts building, the fields
     * already added are still returned.
     */
    private static String getResult(int code, Yodo1SNSType snsType) {
        JSONObject object = new JSONObject();
        try {
            object.put("resulType", 4001);
            object.put("code", code);
            if (snsType != null) {
                object.put("snsType", snsType.getValue());
            } else {
                object.put("snsType", ShareType.Unkown);
            }
        } catch (JSONException e) {
        }
        return object.toString();
    }
}
