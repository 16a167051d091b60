package com.drateno.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.drateno.android.sdk.utils.YBitmapUtils;
import com.drateno.sdk.kit.YFileUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SDK's own share: the system's share chooser with the image, composited with the game logo
 * and a QR code of the share URL when asked. The image goes out through the FileProvider
 * (authority: the package name + ".fileprovider") from the cache directory.
 */
public class ShareAdapterDrateno extends ShareAdapterBase {
    private static final String TAG = "[ShareAdapterDrateno] ";

    @Override
    public boolean hasShowShare() {
        return true;
    }

    @Override
    public void showShare(Activity activity, ChannelShareInfo shareInfo, Yodo1ShareCallback callback) {
        Yodo1SNSType snsType = Yodo1SNSType.getEntry(shareInfo.getShareplatform());
        File file = new File(activity.getCacheDir(), "drateno_share.png");
        try {
            if (shareInfo.isNeedCompositeImg()) {
                // The game logo heads the row under the image; the QR logo sits in the QR code.
                Bitmap bitmap = YBitmapUtils.add2Bitmap(activity, shareInfo.getImgPath(), shareInfo.getQrShareLogo(),
                        shareInfo.getIconName(), shareInfo.getShareUrl(), shareInfo.getQrText(), snsType);
                if (bitmap == null) {
                    callback.onResult(0, "the share image could not be composed", snsType);
                    return;
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } else {
                try (InputStream in = new FileInputStream(shareInfo.getImgPath()); OutputStream out = new FileOutputStream(file)) {
                    YFileUtils.copy(in, out);
                }
            }
        } catch (IOException e) {
            callback.onResult(0, e.getMessage(), snsType);
            return;
        }
        Uri uri = YFileUtils.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getShareTitle());
        String text = TextUtils.isEmpty(shareInfo.getShareUrl()) ? shareInfo.getShareDesc() : shareInfo.getShareDesc() + " " + shareInfo.getShareUrl();
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, shareInfo.getShareTitle()));
        YLog.i(TAG + "share chooser started: " + uri);
        callback.onResult(1, "", snsType);
    }
}
