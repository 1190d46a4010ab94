/*
 * Writes debug and error messages to the Android log under one fixed tag; String.valueOf prints a
 * null message as "null".
 */
package com.obrovik.framework;

import android.util.Log;

/**
 * DeviceManagerPlus 的日志输出，写到 Android 日志
 */
public class LogUtil {
    private static final String TAG = "DeviceManagerPlus";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
