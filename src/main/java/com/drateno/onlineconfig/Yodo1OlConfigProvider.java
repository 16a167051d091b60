/*
 * Starts the online-config code when the app process starts, because Android creates declared
 * content providers before Application.onCreate runs. onCreate sets up the HTTP manager first,
 * then hands the context to the config singleton, which reads the device's last known location.
 * The query, insert, update, delete and getType methods return null or 0, so the provider serves
 * no data.
 */
package com.drateno.onlineconfig;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.drateno.android.ops.net.Yodo1HttpManage;

/**
 * SDK初始化入口
 */
public class Yodo1OlConfigProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Yodo1HttpManage.getInstance().initHttp(getContext());
        Yodo1OnlineConfig.getInstance().initConfig(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
