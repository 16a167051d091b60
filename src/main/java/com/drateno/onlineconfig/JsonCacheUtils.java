package com.drateno.onlineconfig;

import android.content.Context;

import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * JSON kept in the app's files directory as NAME.json, so it outlives the process.
 */
public class JsonCacheUtils {

    public static String readJson(Context context, String name) {
        File file = new File(context.getFilesDir(), name + ".json");
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            YLog.d("readJson failed: " + e.getMessage());
            return null;
        }
    }

    public static void writeJson(Context context, JSONObject json, String name) {
        if (json == null) {
            return;
        }
        try {
            Files.write(new File(context.getFilesDir(), name + ".json").toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            YLog.d("writeJson failed: " + e.getMessage());
        }
    }
}
