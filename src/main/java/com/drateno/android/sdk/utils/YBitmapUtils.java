/*
 * Composes a share image: the main image is drawn on a white canvas, and below it comes a row with
 * a scaled icon and, when a QR URL is given, a QR code with optional red caption text. All margins
 * and the caption size are scaled from fixed pixel amounts by how the main image (or canvas)
 * compares with a 1024x1024 reference. Assets are read through getImageFromAssetsFile, the QR code
 * comes from YQRCodeUtils.createQRImage with the logo in its centre, and the channel code and SNS
 * type decide whether the QR code is drawn at all.
 */
package com.drateno.android.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.constants.Yodo1SNSType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class YBitmapUtils {
    /**
     * Reference dimensions that getSize and getTextSize divide by; an image of exactly 1024x1024
     * keeps every margin at its nominal pixel value.
     */
    public static final int HEIGHT_BASIC = 1024;
    public static final int WIDTH_BASIC = 1024;


    /**
     * 给分享图片添加二维码和文案
     */
    public static Bitmap add2Bitmap(Activity act,String p_savePath, String b_icon_path, String b_logo_path,
                                    String qrURL, String qrText, Yodo1SNSType snsType) {
        // Returns null when the main image file is missing or the icon or logo asset cannot be
        // loaded. Otherwise returns a new white canvas with the main image on top and the icon row
        // below it, plus QR code and text when given.
        boolean isFile = new File(p_savePath).exists();
        if (isFile) {
            Bitmap main_bitmap = null;
            Bitmap b_icon = null;
            Bitmap b_logo = null;
            Bitmap b_qr = null;
            Bitmap _backgroudBitmap = null;
            main_bitmap = BitmapFactory.decodeFile(p_savePath);
            b_icon = getImageFromAssetsFile(act, b_icon_path);
            int p_width = main_bitmap.getWidth();
            int p_height = main_bitmap.getHeight();
            YLog.d("createBitmap, 主图 p_width = "+p_width+", p_height = "+p_height);
            if (!TextUtils.isEmpty(b_logo_path)) {
                b_logo = getImageFromAssetsFile(act, b_logo_path);
            }
            // An empty b_logo_path also leaves b_logo null, so the logo asset is required even when
            // no QR code is drawn.
            if (b_logo == null || b_icon == null) {
                YLog.e("生成图片失败，指定的logo地址不存在 : " + b_logo_path + ", " + b_icon_path + ", 如果图片地址正确，请检查应用assets中是否包含这张图");
                return null;
            }
            YLog.d("createBitmap, b_icon width = "+b_logo.getWidth()+", height = "+b_logo.getHeight());

            Matrix matrix = new Matrix(); //图片缩放
            float logoRatio;
            if (b_icon.getWidth() * 2 > main_bitmap.getWidth() && p_width > p_height) {//条件具体需要根据分享图片的尺寸选取
                // A wide icon on a landscape image is scaled to two thirds of the main width;
                // otherwise to about 37%. Example: main 1024 wide, icon 400 wide: 800 is not above
                // 1024, so ratio = 1024/2.7/400 ≈ 0.948.
                logoRatio = main_bitmap.getWidth() / 1.5f / b_icon.getWidth();
            } else {
                logoRatio = main_bitmap.getWidth() / 2.7f / b_icon.getWidth();
            }
            YLog.d("createBitmap, 缩放logo logoRatio = "+logoRatio);
            matrix.postScale(logoRatio, logoRatio);
            Bitmap resizeBmp = Bitmap.createBitmap(b_icon, 0, 0, b_icon.getWidth(), b_icon.getHeight(), matrix, true);

            YLog.d("createBitmap, 缩放logo resizeBmp_width = "+resizeBmp.getWidth()+", resizeBmp_height = "+resizeBmp.getHeight());


            // The QR code is made square with the scaled icon's height so both sit on one row of
            // equal height.
            int qrSize = resizeBmp.getHeight();//生成二维码的尺寸

            if (!TextUtils.isEmpty(qrURL)) {
                b_qr = YQRCodeUtils.createQRImage(qrURL, qrSize, qrSize, b_logo, null);//二维码中间的logo
            }
            /***********
             * 计算画布总长和总高
             */
            int _Width = main_bitmap.getWidth() + getSize(act,p_width, p_height, 50);
            // Width adds a 50-unit margin (25 each side); height adds a 50-unit gap, the icon row
            // and a 20-unit bottom margin. Example: main 1024x1024, scaled icon 190 high: 1074 x
            // (1024+50+190+20) = 1074 x 1284.
            int _Height = main_bitmap.getHeight() + getSize(act,p_width, p_height, 50) + qrSize + getSize(act,p_width, p_height, 20);
            YLog.d("createBitmap, backgroundWidth = "+_Width+", height = "+_Height);

            _backgroudBitmap = Bitmap.createBitmap(_Width, _Height, Bitmap.Config.ARGB_8888); //创建背景画布大小的图片

            Canvas canvas_newImage = new Canvas(_backgroudBitmap);//根据背景图来创建画布
            canvas_newImage.drawColor(Color.WHITE); //白色画布

            // The icon row starts 50 scaled units below the main image height; because the main
            // image is drawn at a 25-unit offset, this leaves a 25-unit gap between them.
            int qr_y_point = main_bitmap.getHeight() + getSize(act,p_width, p_height, 50);
            Paint paint = new Paint();


            canvas_newImage.drawBitmap(main_bitmap, getSize(act,p_width, p_height, 25), getSize(act,p_width, p_height, 25), paint);//在画布上画出主图
            YLog.d("createBitmap, 画主图 x= "+ getSize(act,p_width, p_height, 25) + ", y = "+ getSize(act,p_width, p_height, 25));

            YLog.d("channelCode="+Yodo1Builder.getInstance().getChannelCode());




            // With no QR code, or for the one channel code or SNS type compared here, only the
            // icon is drawn. It is centred using the main image width p_width, not the wider
            // canvas.
            if (b_qr == null || Yodo1Builder.getInstance().getChannelCode().equals("TXWX") || snsType == Yodo1SNSType.Yodo1SNSTypeFacebook) {
                canvas_newImage.drawBitmap(resizeBmp, (p_width - resizeBmp.getWidth())/2, qr_y_point, paint); //在画布上画logo
            } else {
                int x_point = getSize(act,p_width, p_height, 25);
                canvas_newImage.drawBitmap(resizeBmp, x_point, qr_y_point, paint); //在画布上画logo
                // The QR code starts at the canvas centre, or at two thirds of the width when the
                // icon is more than half as wide as the main image. Example: 1074 wide gives x =
                // 537, or 716.
                int qr_x_point = _Width / 2;
                if (b_icon.getWidth() * 2 > main_bitmap.getWidth()) {  //条件具体需要根据分享图片的尺寸选取
                    qr_x_point = _Width * 2 / 3;
                }
                canvas_newImage.drawBitmap(b_qr, qr_x_point, qr_y_point, paint);
                YLog.d("createBitmap, 画二维码 qr_x_point= "+qr_x_point+", qr_y_point = "+qr_y_point);

                if (!TextUtils.isEmpty(qrText)) {
                    // Caption sits 5 scaled units to the right of the QR code; the branch below
                    // mirrors the two-thirds placement so text follows the QR code.
                    int text_x_point = qr_x_point + qrSize + getSize(act,p_width, p_height, 5);
                    if (b_icon.getWidth() * 2 > main_bitmap.getWidth()) {  //条件具体需要根据分享图片的尺寸选取
                        text_x_point = _Width * 2 / 3 + qrSize + getSize(act,p_width, p_height, 5);
                    }
                    TextPaint textPaint = new TextPaint();
                    textPaint.setColor(Color.RED);
                    textPaint.setFakeBoldText(true);
                    textPaint.setTextSize(getTextSize(_Width,_Height));
                    // Wrap width is whatever remains from the caption start to the right-hand
                    // 25-unit margin.
                    StaticLayout mStaticLayout = new StaticLayout(qrText, textPaint, _Width - getSize(act,p_width, p_height, 25) - text_x_point, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

                    // Shifts the canvas so the caption block is vertically centred on the icon
                    // row; StaticLayout draws at the translated origin.
                    canvas_newImage.translate(text_x_point, qr_y_point + resizeBmp.getHeight() / 2 - mStaticLayout.getHeight() / 2);

                    mStaticLayout.draw(canvas_newImage);
                }
            }
            canvas_newImage.save();
            canvas_newImage.restore();

            return _backgroudBitmap;
        } else {
            YLog.e("生成图片失败，指定的图片地址不存在 : " + p_savePath + ", 如果图片地址正确，请检查应用是否拥有读取SD卡权限");
        }
        return null;
    }

    /**
     * Scales a nominal pixel amount by the smaller of the two ratios to 1024, so a long side alone
     * never enlarges margins. Example: 2048x1024 gives ratio 1, so 50 stays 50; 512x1024 gives
     * ratio 0.5, so 50 becomes 25.
     */
    private static int getSize(Activity act,int p_width, int p_height, int defaultSize) {
        float scaleH = p_width / (float) WIDTH_BASIC;//压缩的倍数
        float sacleV = p_height / (float) HEIGHT_BASIC;//压缩的倍数

        float ratio = Math.min(scaleH, sacleV);
        return (int) Math.round((double) defaultSize * ratio);
    }

    /**
     * Caption size is 30 at a 1024x1024 canvas, scaled by the smaller side ratio. Example:
     * 1074x1284 gives min(1.049, 1.254) ≈ 1.049, so 30 x 1.049 rounds to 31.
     */
    public static long getTextSize(int _Width,int _Height){
        float scaleH = _Width / (float) WIDTH_BASIC;//压缩的倍数
        float sacleV = _Height / (float) HEIGHT_BASIC;//压缩的倍数
        float ratio = Math.min(scaleH, sacleV);
        return Math.round(30.0 * ratio);
    }


    /**
     * Returns null when the asset cannot be opened; BitmapFactory also yields null for data it
     * cannot decode, and add2Bitmap treats either as a failed icon or logo.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName)
    {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return image;

    }

}
