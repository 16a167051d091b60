/*
 * Keeps a JSON object as UTF-8 text in NAME.json under the app's private files directory.
 * writeJson replaces the whole file, and readJson returns the stored text without parsing it.
 */
package com.drateno.onlineconfig;

import android.content.Context;

import com.drateno.sdk.kit.YFileUtils;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * JSON kept in the app's files directory as NAME.json, so it outlives the process.
 */
public class JsonCacheUtils {

    public static String readJson(Context context, String name) {
        File file = new File(context.getFilesDir(), name + ".json");
        // A missing file and a failed read both give null, so callers cannot tell the two apart.
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            YFileUtils.copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            YLog.d("readJson failed: " + e.getMessage());
            return null;
        }
    }

    public static void writeJson(Context context, JSONObject json, String name) {
        // A null object writes nothing and leaves any earlier file in place.
        if (json == null) {
            return;
        }
        // FileOutputStream without append truncates, so shorter new content leaves no trailing
        // remains of the old file.
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), name + ".json"))) {
            out.write(json.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            YLog.d("writeJson failed: " + e.getMessage());
        }
    }
}
