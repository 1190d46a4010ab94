/*
 * Stores and reads boolean flags in the private preferences file "share_data". Although the values
 * are typed as Object, both must be Boolean, and any other type fails the cast with
 * ClassCastException.
 */
package com.selderix.enterprisemodeldesktop.tool;

import android.content.Context;

/**
 * SharedPreferences存取布尔值（首次启动标记）
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data";

    public static void setParam(Context context, String key, Object object) {
        // apply writes to disk asynchronously, but the in-memory value is visible to getParam at
        // once.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, (Boolean) object).apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, (Boolean) defaultObject);
    }
}
