/*
 * Static read/write helpers over one private SharedPreferences file named sp_yodo1games, so every
 * key shares one namespace whatever the value type. The put overloads are chosen by the value's
 * static type: put(ctx, k, 5) stores an int and put(ctx, k, 5L) a long. Each put writes with
 * commit, which is synchronous and blocks the calling thread until the write finishes. Missing
 * keys read back as null, 0, false, 0f or 0L, and reading a key stored with another type throws
 * ClassCastException.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.SharedPreferences;

public class Yodo1SharedPreferences {
    private static final String FILE_NAME = "sp_yodo1games";

    /**
     * 存储 String
     */
    public static void put(Context context,String key,String value){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key,value);
        // commit writes to disk before returning; its success flag is ignored.
        editor.commit();
    }

    /**
     * 存储 Boolean
     */
    public static void put(Context context,String key,boolean value){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    /**
     * 存储 int
     */
    public static void put(Context context,String key,int value){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    /**
     * 存储 float
     */
    public static void put(Context context,String key,float value){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key,value);
        editor.commit();
    }

    /**
     * 存储 long
     */
    public static void put(Context context,String key,long value){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key,value);
        editor.commit();
    }

    /**
     * 获取 String
     */
    public static String getString(Context context,String key){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Null rather than "" lets callers tell a missing key from a stored empty string.
        String s =  sp.getString(key,null);
        return s;
    }

    /**
     * 获取 int
     */
    public static int getInt(Context context,String key){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A missing key and a stored 0 both return 0, so they cannot be told apart here.
        int i =  sp.getInt(key,0);
        return i;
    }

    /**
     * 获取 boolean
     */
    public static boolean getBoolean(Context context,String key){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as false, the same as a stored false.
        boolean b =  sp.getBoolean(key,false);
        return b;
    }

    /**
     * 获取 float
     */
    public static float getFloat(Context context,String key){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        float f =  sp.getFloat(key,0);
        return f;
    }

    /**
     * 获取 long
     */
    public static long getLong(Context context,String key){

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0, the same as a stored 0.
        long l =  sp.getLong(key,0);

        return l;
    }
}
