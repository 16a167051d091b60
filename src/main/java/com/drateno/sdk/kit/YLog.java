package com.drateno.sdk.kit;

import android.util.Log;

public class YLog {

    private static final String TAG = "drateno-games-sdk";
    private static boolean onLog = false;
    private static boolean onDebug = false;

    public static void setOnLog(boolean onLog) {
        YLog.onLog = onLog;
    }

    public static void setDebugMode(boolean openDebug) {
        onDebug = openDebug;
    }

    public static final void v(String message) {
        YLog.v(TAG, Log.VERBOSE, message, null);
    }

    /**
     * Send a VERBOSE log message and log the exception.
     *
     * @param tag     tag
     * @param msg     msg
     * @param tr      tr
     */
    public static final void v(String tag, int level, String msg, Exception tr) {
        YLog.print(tag, level, msg, tr);
    }

    public static final void d(String message) {
        YLog.d(TAG, Log.DEBUG, message, null);
    }

    /**
     * Send a DEBUG log message and log the exception.
     *
     * @param tag     tag
     * @param msg     msg
     * @param tr      tr
     */
    public static final void d(String tag, int level, String msg, Exception tr) {
        YLog.print(tag, level, msg, tr);
    }

    public static final void i(String message) {
        YLog.i(TAG, Log.INFO, message, null);
    }

    /**
     * Send a INFO log message and log the exception.
     *
     * @param tag     tag
     * @param msg     msg
     * @param tr      tr
     */
    public static final void i(String tag, int level, String msg, Exception tr) {
        YLog.print(tag, level, msg, tr);
    }

    public static final void w(String message) {
        YLog.w(TAG, Log.WARN, message, null);
    }

    /**
     * Send a WARN log message and log the exception.
     *
     * @param tag     tag
     * @param msg     msg
     * @param tr      tr
     */
    public static final void w(String tag, int level, String msg, Exception tr) {
        YLog.print(tag, level, msg, tr);
    }


    public static final void e(String message) {
        YLog.e(TAG, Log.ERROR, message, null);
    }

    /**
     * Send a ERROR log message and log the exception.
     *
     * @param tag     tag
     * @param msg     msg
     * @param tr      tr
     */
    public static final void e(String tag, int level, String msg, Exception tr) {
        YLog.print(tag, level, msg, tr);
    }

    private static final void print(String tag, int level, String msg, Exception tr) {
        switch (level) {
            case Log.VERBOSE:
                if (onLog) {
                    Log.v(tag, msg, tr);
                }
                break;

            case Log.DEBUG:
                if (onDebug) {
                    Log.d(tag, msg, tr);
                }
                break;

            case Log.INFO:
                if (onLog) {
                    Log.i(tag, msg, tr);
                }
                break;

            case Log.WARN:
                if (onLog) {
                    Log.w(tag, msg, tr);
                }
                break;

            case Log.ERROR:
                if (onLog) {
                    Log.e(tag, msg, tr);
                }
                break;

            default:
                break;
        }
    }
}
