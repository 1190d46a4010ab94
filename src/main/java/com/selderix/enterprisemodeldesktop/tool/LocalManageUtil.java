/*
 * Keeps the system locale in a static field so it can be read later. Callers save it either from
 * the context's current resources or from a Configuration they pass in, and reads fall back to
 * Locale.getDefault until a save has happened.
 */
package com.selderix.enterprisemodeldesktop.tool;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * 记录系统当前语言
 */
public class LocalManageUtil {

    private static Locale systemLocale;

    public static void saveSystemCurrentLanguage(Context context) {
        saveSystemCurrentLanguage(context, context.getResources().getConfiguration());
    }

    public static void saveSystemCurrentLanguage(Context context, Configuration newConfig) {
        // Only the first locale in the list, the top-priority one, is kept.
        systemLocale = newConfig.getLocales().get(0);
    }

    /**
     * 记录的系统语言，未记录时为默认语言
     */
    public static Locale getSystemLocale() {
        return systemLocale != null ? systemLocale : Locale.getDefault();
    }
}
