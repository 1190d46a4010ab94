/*
 * Applies the system locale recorded by LocalManageUtil to contexts and resources, and maps it to
 * a language code. setLocal wraps a context only when its first configured locale differs.
 * onConfigurationChanged rewrites the given resources in place.
 */
package com.selderix.enterprisemodeldesktop.activity.lang;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.selderix.enterprisemodeldesktop.tool.LocalManageUtil;

import java.util.Locale;

/**
 * 应用语言：跟随 LocalManageUtil 记录的系统语言
 */
public class MultiLanguage {

    /**
     * 返回使用应用语言的上下文
     */
    public static Context setLocal(Context context) {
        Locale locale = LocalManageUtil.getSystemLocale();
        // Copied, so the context's own configuration object is left untouched.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // When the locale already matches, the original context is returned instead of a new
        // configuration context.
        if (locale.equals(config.getLocales().get(0))) {
            return context;
        }
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /**
     * 配置变化后重新设置应用语言
     */
    public static void onConfigurationChanged(Context context) {
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(LocalManageUtil.getSystemLocale());
        // Unlike setLocal, this always changes the given Resources object itself, even when the
        // locale already matches.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * 当前语言：0 简体中文，1 英文，2 繁体中文；其他语言使用默认资源（简体中文）
     */
    public static int getLanguage() {
        Locale locale = LocalManageUtil.getSystemLocale();
        // English is checked first, so any English locale gives 1 whatever its country.
        if ("en".equals(locale.getLanguage())) {
            return 1;
        }
        String country = locale.getCountry();
        // Example: zh-Hant, zh-TW or zh-HK gives 2; zh-CN gives 0; fr-FR gives 0.
        if ("zh".equals(locale.getLanguage()) && ("Hant".equals(locale.getScript())
                || "TW".equals(country) || "HK".equals(country) || "MO".equals(country))) {
            return 2;
        }
        return 0;
    }
}
