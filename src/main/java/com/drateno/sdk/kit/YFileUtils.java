/*
 * File helpers for text in the root of external storage, plus a stream copy, a recursive directory
 * size and a delegated content-URI lookup. Writes append and reads return the whole file as one
 * string. When storage is unmounted or the file cannot be opened, both log a debug message instead
 * of throwing; the read then returns null.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.drateno.sdk.base.android.Yodo1BaseUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class YFileUtils {

    public static final String YODO1FILE = ".drateno";
    /**
     * Concatenates a suffix onto the hidden-file prefix above, so the result is also a
     * dot-prefixed name.
     */
    public static final String DRATENO_DEBUG_FILE = YODO1FILE + "ads";

    /**
     * 将字符串写入SD卡
     */
    public static void writeFilesToSDCard(String value, String fileName) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            // 获取SD卡路径
            File path = Environment.getExternalStorageDirectory();
            File file = new File(path, fileName);
            // The true flag appends, so repeated calls accumulate text rather than replace it.
            try (FileOutputStream outputStream = new FileOutputStream(file, true)) {
                // 将byte数组写入文件
                outputStream.write(value.getBytes());
            } catch (FileNotFoundException e) {
                YLog.d("drateno 缺少SD卡权限  写入文件失败");
            } catch (IOException e) {
                YLog.d("drateno 缺少SD卡权限  写入文件失败");
            }


        }
    }

    /**
     * 从SD卡读取文件内容
     */
    public static String readFilesFromSDCard(String fileName) {

        String result = null;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File sdCardDir = Environment.getExternalStorageDirectory();
            File file = new File(sdCardDir, fileName);
            try (FileInputStream inputStream = new FileInputStream(file)) {

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;

                // read returns -1 only at end of file. Writing just len bytes keeps a short final
                // read from adding stale buffer contents.
                while ((len = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }

                // Decodes with the platform default charset, the same one getBytes used on the
                // write side.
                result = byteArrayOutputStream.toString();

                byteArrayOutputStream.close();
            } catch (FileNotFoundException e) {
                YLog.d("drateno 缺少SD卡权限  读取文件失败");
            } catch (IOException e) {
                YLog.d("drateno 缺少SD卡权限  读取文件失败");
            }
        }

        return result;
    }

    /**
     * Copies the input to its end into the output; neither is closed.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * 获取sdcard文件总大小
     *
     * @param file 文件路径
     * @return 文件总大小（字节）
     */
    public static long getFolderSize(File file) {
        try {
            long size = 0;
            // listFiles returns null for a plain file or an unreadable directory. The resulting
            // exception makes that call return 0, so an unreadable subdirectory adds 0 while its
            // siblings still count.
            for (File temp : file.listFiles()) {
                if (temp.isDirectory()) {
                    size = size + getFolderSize(temp);
                } else {
                    size = size + temp.length();
                }
            }
            // Runs at every recursion level, so each subdirectory's subtotal is logged as well.
            YLog.d("drateno 获取文件大小 ： " + size);
            return size;
        } catch (Exception e) {
            return 0;
        }
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return Yodo1BaseUtils.getUriForFile(context, authority, file);
    }
}
