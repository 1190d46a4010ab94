/*
 * Wraps the DeviceManagerPlus device-management library in static helpers that set the default
 * launcher, pin one app in lock-task mode, edit an app whitelist, switch hardware keys, radios,
 * USB, ADB and call recording, and write system setting properties. init stores the Context and
 * caches the library instance, and most library calls then go through getInstance, which fetches
 * the instance again while the cache is empty. Each wrapper catches RuntimeException, Exception
 * and Error, logs the failure, and returns a default (false, "" or nothing) instead of crashing
 * the caller. Other helpers combine values stored through SettingTableProxy, compare Build.MODEL
 * or Build.ID with fixed model strings, convert dp to pixels, or adjust window and input-method
 * state.
 */
package com.selderix.enterprisemodeldesktop.tool;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.obrovik.framework.DeviceManagerPlus;
import com.selderix.enterprisemodeldesktop.EnterpriseModelApplication;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the cached library instance and the Context are shared by the whole
 * process. init fills both, and getInstance reads mContext whenever it has to fetch the instance
 * again.
 */
public class DevicManager {
    /**
     * 设备管理对象
     */
    static DeviceManagerPlus devicManager;

    /**
     * 上下文对象
     */
    protected static Context mContext;

    /*
     *是否为小型宽屏
     */
    public static boolean isSmallWideScreen = false;

    /**
     * 初始化上下文对象
     *
     * @param context
     */
    public static void init(Context context) {

        // The stored Context is what getInstance, getNumber and the key helpers' toasts use later,
        // since none of them take a Context argument.
        mContext = context;
        // 先设好监听再取实例：DeviceManagerPlus 的构造会用到它
        DeviceManagerPlus.initialize(context, status -> Log.d("DevicManager", "设备管理服务状态：" + status));
        // Caches the instance in the static field, so getInstance returns this value and only
        // calls get again while the field is null.
        devicManager = DeviceManagerPlus.get(context);
    }


    /**
     * 移除默认桌面
     */
    public static boolean removeDefaultLauncher(String name) {

        // Returns whatever the library reports. A RuntimeException, checked Exception or Error is
        // logged and ends in the false below. The Error branch is where a library method missing
        // at run time, such as a NoSuchMethodError, ends up.
        try {
            return getInstance().removeDefaultLauncher(name);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

            LogTool.info("没有底层安装接口「removeDefaultLauncher()」 ");
        } catch (Error erro) {
            LogTool.info("Error" + erro.getMessage());
            erro.printStackTrace();
        }

        // Reached only after one of the catch branches ran, so a caller cannot tell a false from
        // the library apart from a failure.
        return false;
    }

    /**
     * 把企业桌面设为默认桌面
     */
    public static void setSelfDefLauncher() {
        // Clears com.android.launcher3 as default first, then registers this app's
        // UserMainActivity. Both results are ignored, so a failed step shows only in the log.
        removeDefaultLauncher("com.android.launcher3");
        setDefaultLauncher(new ComponentName("com.selderix.enterprisemodeldesktop", "com.selderix.enterprisemodeldesktop.activity.UserMainActivity"));
    }

    /**
     * 设置默认桌面
     */
    public static void setDefaultLauncher() {
        // Inverse of setSelfDefLauncher: clears this app as default, then points the default back
        // at the Launcher activity of com.android.launcher3.
        removeDefaultLauncher("com.selderix.enterprisemodeldesktop");
        setDefaultLauncher(new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher"));
    }

    /**
     * 设置指定的组件为默认桌面
     *
     * @param name
     */
    public static boolean setDefaultLauncher(ComponentName name) {

        try {
            // If getInstance returned null, this dereference throws a NullPointerException, which
            // the RuntimeException branch logs before false is returned; most wrappers below
            // without a null check behave the same way.
            return getInstance().setDefaultLauncher(name);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「removeDefaultLauncher()」 ");
            erro.printStackTrace();
        }
        return false;
    }

    /**
     * 打开搜索框
     */
    public static boolean openSearch() {

        try {
            // Writes the string "true" under this setting key. closeSearch writes "false" to the
            // same key, so the two calls undo each other.
            return getInstance().setSettingProperty("System-need_search_icon_in_action_bar", "true");
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「openSearch()」 ");
            erro.printStackTrace();
        }
        return false;
    }

    /**
     * 关闭搜索框
     */
    public static boolean closeSearch() {

        try {
            return getInstance().setSettingProperty("System-need_search_icon_in_action_bar", "false");
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「closeSearch()」 ");
            erro.printStackTrace();
        }
        return false;
    }

    /**
     * 空实现
     *
     * @param name
     */
    public static void setAutoRunningApp(ComponentName name) {
    }

    /**
     * 设置霸屏应用及其密码
     *
     * @param name     应用包名
     * @param passWord 密码
     */
    public static void setDominateScreenApp(String name, String passWord) {

        try {
            Log.d("TAG", "setDominateScreenApp 霸屏应用==>" + name);
            // Order matters: lock-task mode is first switched off for this desktop's own package,
            // then switched on for the chosen app, and only then is the password set. Each of the
            // three helpers catches its own failures, so a failure in one does not skip the next.
            closeDominateScreenApp("com.selderix.enterprisemodeldesktop");
            setLockTaskMode(name);
            setLockTaskModePassWord(passWord);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「setLockTaskMode()」 ");
            erro.printStackTrace();
        }


    }

    /**
     * 空实现
     *
     * @param name the name
     */
    public static void closeAutoRuningApp(ComponentName name) {
    }


    /**
     * 清除霸屏应用
     */
    public static void closeDominateScreenApp(String launcherPackageName) {

        try {
            // closeLockTaskMode calls the library's setLockTaskMode with false. Because it
            // swallows its own failures, the success log line below runs even when that call
            // failed.
            closeLockTaskMode(launcherPackageName);
            Log.d("TAG", "清空霸屏应用");
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「closeAutoRuningApp()」 ");
            erro.printStackTrace();
        }
    }

    /**
     * 获取霸屏应用及其密码
     */
    public static List<String> getDominateScreenApp() {

        String dominateScreenAppName = SettingTableProxy.getDominateScreenApp();
        String dominateScreenAppPassword = SettingTableProxy.getDominateScreenAppPassWord();
        // A null or empty name returns null rather than an empty list, so callers have to check
        // for null. Example: name "pkg" with password "1234" gives the single entry "pkg/1234"; a
        // null password becomes "pkg/null" through string concatenation.
        if (!TextUtils.isEmpty(dominateScreenAppName)) {
            List<String> dominateScreenApp = new ArrayList<String>();
            dominateScreenApp.add(dominateScreenAppName + "/" + dominateScreenAppPassword);
            return dominateScreenApp;

        }
        return null;
    }

    /**
     * 获取自动运行的应用
     */
    public static List<String> getAutoRunningApp() {

        String launchPackage = SettingTableProxy.getDefaultLaunchApp();
        String launchActivity = SettingTableProxy.getDefaultLaunchAppActivity();
        // Both the package and the activity must be non-empty, otherwise null is returned.
        // Example: package "a.b" and activity "a.b.Main" give the single entry "a.b/a.b.Main".
        if (!TextUtils.isEmpty(launchPackage) && !TextUtils.isEmpty(launchActivity)) {
            List<String> autoRunningApp = new ArrayList<String>();
            autoRunningApp.add(launchPackage + "/" + launchActivity);
            return autoRunningApp;

        }
        return null;
    }

    /**
     * 设置白名单并且自动启动
     *
     * @param packageName
     */
    public static void setLockTaskMode(String packageName) {

        try {
            // The true flag is the only difference from closeLockTaskMode, which passes false to
            // the same library method.
            getInstance().setLockTaskMode(packageName, true);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「setLockTaskMode()」 ");
            erro.printStackTrace();
        }
    }

    /**
     * 取消白名单并且不自动启动
     *
     * @param packageName
     */
    public static void closeLockTaskMode(String packageName) {

        try {
            Log.d("TAG", "closeLockTaskMode: 清除霸屏应用==>" + packageName);
            getInstance().setLockTaskMode(packageName, false);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「setLockTaskMode()」 ");
            erro.printStackTrace();
        }
    }

    /**
     * 设置白名单密码
     *
     * @param passWord
     */
    public static void setLockTaskModePassWord(String passWord) {

        try {
            // The password goes to the library unchanged, with no null or empty check here.
            // setDominateScreenApp calls this last, after the target app is set.
            getInstance().setLockTaskModePassword(passWord);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「setLockTaskModePassWord()」 ");
            erro.printStackTrace();
        }
    }

    /**
     * The call made is setDeviceOwner with the given component. setRemoveAlive undoes it by
     * package name through cleanDeviceOwner.
     */
    public static void setKeepAlive(ComponentName componentName) {

        try {
            getInstance().setDeviceOwner(componentName);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「setKeepAlive()」 ");
            erro.printStackTrace();
        }


    }

    public static void setRemoveAlive(String packageName) {

        try {
            getInstance().cleanDeviceOwner(packageName);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「setRemoveAlive()」 ");
            erro.printStackTrace();
        }


    }

    /**
     * 白名单移除
     */
    public static void whiteListAppRemove(String name) {

        try {
            // The library's int result is discarded here. whiteListRemoveAll calls the same
            // library method directly so that it can log that result.
            getInstance().whiteListAppRemove(name);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「whiteListAppRemove()」 ");
            erro.printStackTrace();
        }


    }

    /**
     * 卸载应用
     */
    public static void uninstallApplication(String name) {

        try {
            // The package name is handed to the library unchanged. Apart from a throw, which is
            // logged, the outcome is not visible to the caller.
            getInstance().uninstallApplication(name);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「uninstallApplication()」 ");
            erro.printStackTrace();
        }


    }

    /**
     * 安装
     *
     * @param name
     */
    public static void installApplication(String name) {

        try {
            // Same pattern as uninstallApplication: the name is passed unchanged and only a thrown
            // failure is logged.
            getInstance().installApplication(name);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「installApplication()」 ");
            erro.printStackTrace();
        }


    }

    /**
     * 获取白名单
     */
    public static String getWhiteList() {

        try {
            // Returns the library's string, which whiteListRemoveAll reads as comma-separated
            // package names, or "" after any failure, including a null instance.
            return getInstance().getWhiteList();
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「getWhiteList()」 ");
            erro.printStackTrace();
        }

        return "";
    }

    /**
     * 重置白名单
     */
    public static void whiteListReset() {

        try {
            // Catches Exception and Error only; a RuntimeException falls into the Exception
            // branch, so the behaviour matches the other wrappers.
            getInstance().whiteListReset();
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「whiteListReset()」 ");
            erro.printStackTrace();
        }
    }

    public static void whiteListsAppInsert(String name) {
        try {
            // Logging sits in its own try so a failure inside LogTool cannot stop the insert
            // below. The same guard wraps the log call in the Error branch.
            LogTool.info("whiteListsAppInsert() " + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getInstance().whiteListsAppInsert(name);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            try {
                LogTool.info("没有底层安装接口「whiteListsAppInsert()」 ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            erro.printStackTrace();
        }
    }

    /**
     * 移除白名单中的全部应用
     */
    public static void whiteListRemoveAll() {

        try {
            // Calls the library directly instead of the getWhiteList wrapper, so a failure here
            // lands in the outer catches and nothing is removed.
            String whiteListStr = getInstance().getWhiteList();
            if (TextUtils.isEmpty(whiteListStr)) {
                LogTool.info("WhiteList whiteListRemoveAll() :" + whiteListStr);
                return;
            }
            LogTool.info("WhiteList whiteListRemoveAll() before :" + whiteListStr);
            // Example: "a,b,c" gives three names, removed in that order. String.split drops
            // trailing empty strings, so a trailing comma adds no extra call. A leading or doubled
            // comma, however, passes an empty name to the library.
            String[] packageNames = whiteListStr.split(",");
            for (int i = 0; i < packageNames.length; i++) {
                String packageName = packageNames[i];
                if (packageName != null) {
                    // Each removal has its own try, so one failing package does not stop the loop.
                    // The int result is only written to the log.
                    try {
                        int result = getInstance().whiteListAppRemove(packageName);
                        LogTool.info("WhiteList whiteListRemoveAll() --->" + packageName + "----result == " + result);

                    } catch (RuntimeException e) {
                        e.printStackTrace();

                    } catch (Exception e) {
                        e.printStackTrace();

                    } catch (Error erro) {
                        Log.d("Error", erro.getMessage());
                        LogTool.info("没有底层安装接口「whiteListRemoveAll()」 ");
                        erro.printStackTrace();
                    }
                }
            }
            // getWhiteList here is the wrapper, so a failure while reading the final state logs ""
            // instead of throwing.
            LogTool.info("WhiteList  whiteListRemoveAll() after :" + getWhiteList());
        } catch (Exception e) {
            e.printStackTrace();

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            erro.printStackTrace();
        }


    }

    /**
     * 锁定桌面按键
     *
     * @param isForbidden
     */
    public static void lockDesktopKeys(boolean isForbidden) {

        // Switches the left, right and home keys. isForbidden is inverted, so true disables the
        // keys. A null instance returns silently,
        // with no toast.
        try {
            // getInstance is called again for each key. After the first call it returns the cached
            // field, so all three calls reach the same object. If one setter throws, the keys
            // after it keep their previous state.
            if (getInstance() == null) {
                return;
            }
            getInstance().setLeftKeyEnabled(!isForbidden);
            getInstance().setRightKeyEnabled(!isForbidden);
            getInstance().setHomeKeyEnabled(!isForbidden);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「enableStatusBar()」 ");
            erro.printStackTrace();
        }


    }

    /**
     * 设置左面按键可用
     *
     * @param isForbidden
     */
    public static void enableLeftKey(boolean isForbidden) {

        try {
            // Unlike lockDesktopKeys, a null instance shows a toast through mContext, and an Error
            // shows a second, different toast. Passing true disables the key because the flag is
            // inverted.
            if (getInstance() == null) {
                ToastTool.show(mContext, "企业桌面不支持该功能");
                return;
            }
            getInstance().setLeftKeyEnabled(!isForbidden);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            ToastTool.show(mContext, "当前系统不支持该功能");
            LogTool.info("没有底层安装接口「enableStatusBar()」 ");
            erro.printStackTrace();
        }


    }

    /**
     * 设置home键可用
     *
     * @param isForbidden
     */
    public static void enableHomeKey(boolean isForbidden) {

        try {
            if (getInstance() == null) {
                ToastTool.show(mContext, "企业桌面不支持该功能");
                return;
            }
            // Same inversion and toasts as enableLeftKey, applied to the home key only.
            getInstance().setHomeKeyEnabled(!isForbidden);

        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            ToastTool.show(mContext, "当前系统不支持该功能");
            LogTool.info("没有底层安装接口「enableStatusBar()」 ");
            erro.printStackTrace();
        }


    }

    /**
     * 设置右面按键是否可用
     *
     * @param isForbidden
     */
    public static void enableRightKey(boolean isForbidden) {

        try {
            if (getInstance() == null) {
                ToastTool.show(mContext, "企业桌面不支持该功能");
                return;
            }
            // Same inversion and toasts as enableLeftKey, applied to the right key only.
            getInstance().setRightKeyEnabled(!isForbidden);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            ToastTool.show(mContext, "当前系统不支持该功能");
            LogTool.info("没有底层安装接口「enableStatusBar()」 ");
            erro.printStackTrace();
        }


    }

    /**
     * 设置录音路径
     *
     * @param filePath
     */
    public static void setCallRecordPath(String filePath) {

        try {
            // A null instance returns quietly with no toast. The control helpers from here through
            // controlStatusBar follow this same pattern.
            if (getInstance() == null) {
                return;
            }
            getInstance().setAutoCallRecordPath(filePath);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「enableStatusBar()」 ");
            erro.printStackTrace();
        }

    }

    /**
     * 设置是否支持录音
     *
     * @param enable
     */
    public static void controlCallRecord(boolean enable) {

        try {
            if (getInstance() == null) {
                return;
            }
            // Unlike the key helpers, enable is passed through as is, so true turns the feature
            // on.
            getInstance().setEnableAutoCallRecord(enable);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「controlCallRecord()」 ");
            erro.printStackTrace();
        }
    }

    /**
     * 获取当前录音开关状态
     *
     * @return
     */
    public static boolean getEnableAutoCallRecord() {
        // Starts false, so a null instance or any caught failure reports recording as off.
        boolean result = false;
        try {
            if (getInstance() == null) {
                return result;
            }
            result = getInstance().getEnableAutoCallRecord();
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「getEnableAutoCallRecord()」 ");
            erro.printStackTrace();
        }
        return result;
    }

    /**
     * 控制adb权限
     *
     * @param enable
     */
    public static void controlADB(boolean enable) {

        try {
            if (getInstance() == null) {
                return;
            }
            getInstance().controlAdb(enable);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「controlADB()」 ");
            erro.printStackTrace();
        }


    }

    /**
     * 控制USB开关
     *
     * @param enable
     */
    public static void controlUSB(boolean enable) {

        try {
            if (getInstance() == null) {
                return;
            }
            getInstance().controlUSB(enable);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「controlUSB()」 ");
            erro.printStackTrace();
        }


    }

    /**
     * 控制使用GPS位置服务
     *
     * @param enable
     */
    public static void controlGPS(boolean enable) {

        try {
            if (getInstance() == null) {
                return;
            }
            getInstance().controlGPS(enable);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「controlGPS()」 ");
            erro.printStackTrace();
        }


    }

    /**
     * 控制蓝牙
     *
     * @param enable
     */
    public static void controlBluetooth(boolean enable) {

        try {
            if (getInstance() == null) {
                return;
            }
            // The wrapper name differs from the library method controlBT, but the flag is passed
            // through unchanged.
            getInstance().controlBT(enable);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「controlBluetooth()」 ");
            erro.printStackTrace();
        }


    }

    /**
     * 控制wifi
     *
     * @param enable 是否打开
     */
    public static void controlWifi(boolean enable) {

        try {
            if (getInstance() == null) {
                return;
            }
            getInstance().controlWifi(enable);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「controlWifi()」 ");
            erro.printStackTrace();
        }


    }


    /**
     * 控制移动数据
     *
     * @param enable
     */
    public static void controlMobileDate(boolean enable) {

        try {
            if (getInstance() == null) {
                return;
            }
            // The flag goes straight to the library's controlMobileDate; a null instance returns
            // before the call.
            getInstance().controlMobileDate(enable);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「controlMobileDate()」 ");
            erro.printStackTrace();
        }


    }

    /**
     * 显示或者禁止下拉状态栏
     *
     * @param enable
     */
    public static void controlStatusBar(boolean enable) {

        try {
            if (getInstance() == null) {
                return;
            }
            // Here enable is passed as is: true allows the status bar to be pulled down, the
            // reverse of the inverted key flags.
            getInstance().enableStatusBar(enable);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「controlStatusBar()」 ");
            erro.printStackTrace();
        }


    }

    public static boolean is6310() {
        // Returns false without reading any device value. isi6310 is the helper that compares
        // Build.MODEL.
        return false;
    }

    /**
     * 隐藏导航栏
     *
     * @param window
     */
    public static void hideBottomUIMenu(Window window) {
        // Assigns systemUiVisibility rather than OR-ing into it, so other flags already in the
        // attributes are replaced. Below KitKat nothing changes; from KitKat on, setAttributes
        // applies the new flags to the window.
        WindowManager.LayoutParams params = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.setAttributes(params);
        }
    }

    /**
     * 显示虚拟按键
     *
     * @param window
     */
    public static void showBottomUIMenu(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every system UI flag set through the
            // attributes, including the ones hideBottomUIMenu set.
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE;
            window.setAttributes(params);
        }
    }

    public static String getDevicesModel() {
        // Returns an empty string without reading any device value.
        return "";
    }

    /**
     * 获取设备管理实例对象
     *
     * @return
     */
    public static DeviceManagerPlus getInstance() {

        try {
            // Lazy fetch that runs only while the field is null, such as before init or after an
            // earlier fetch failed. Only Exception is caught here, so an Error from the library
            // reaches the caller's Error branch.
            if (devicManager == null) {
                devicManager = DeviceManagerPlus.get(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (devicManager == null) {
                LogTool.info("当前系统不支持系统定制功能");
            }
        }

        // May return null. Most wrappers either check for null or let the resulting
        // NullPointerException reach their RuntimeException branch.
        return devicManager;
    }

    /**
     * 获取设备号
     *
     * @return
     */
    public static String getNumber() {
        // Asks DeviceManagerPlus.get directly instead of the cached field. Returns "" when the id
        // is null or the call fails.
        String deviceId = "";
        try {
            String hardwareNumber = DeviceManagerPlus.get(mContext).getDeviceId();
            if (hardwareNumber != null) {
                deviceId = hardwareNumber;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「getDeviceId()」 ");
            erro.printStackTrace();
        }
        return deviceId;
    }

    /**
     * 判断当前设备是不是U2设备
     */

    public static boolean isU2Decice() {
        boolean result = false;
        try {
            // Calling equalsIgnoreCase on the literal means a null Build.MODEL yields false rather
            // than throwing. Either of the two model strings, in any letter case, gives true.
            if ("SQ46".equalsIgnoreCase(Build.MODEL) || "U2".equalsIgnoreCase(Build.MODEL)) {
                result = true;
            }

        } catch (Exception e) {
            LogTool.info("设备类型获取失败");
        }

        return result;
    }


    /**
     * 判断当前设备是不是DT50设备
     */

    public static boolean isDT50Decice() {
        try {
            // Single case-insensitive comparison; any other model, or a caught failure, gives
            // false.
            return "DT50".equalsIgnoreCase(Build.MODEL);
        } catch (Exception e) {
            LogTool.info("设备类型获取失败");
        }

        return false;
    }


    public static boolean isi6310() {
        // Not wrapped in try like the other model checks. Calling equalsIgnoreCase on the literal
        // already yields false for a null MODEL.
        return "i6310".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isSq52c() {
        try {
            String id = Build.ID;
            // substring throws when Build.ID is shorter than four characters, and the catch turns
            // that into false. Any ID starting with these four characters, including one starting
            // with SQ52T, matches here, so this check overlaps isMDMUsed.
            id = id.substring(0, 4);
            if (id.equalsIgnoreCase("SQ52")) {
                return true;
            }
        } catch (Exception e) {
            LogTool.info("设备型号获取失败");
        }

        return false;
    }

    /**
     * 判断机器是否支持MDM管控
     *
     * @return boolean
     */
    public static boolean isMDMUsed() {
        // Five is the length of the prefix "SQ52T" compared below. An ID shorter than that throws
        // in substring and ends as false through the catch.
        int SQ52TLimit = 5;

        try {
            String id = Build.ID;
            id = id.substring(0, SQ52TLimit);
            if (id.equalsIgnoreCase("SQ52T")) {
                return true;
            }
        } catch (Exception e) {
            LogTool.info("设备型号获取失败");
        }

        return false;
    }

    public static boolean isSq38() {
        boolean result = false;
        try {
            // Either of the two model strings, compared case-insensitively, gives true; anything
            // else, including a null MODEL, gives false.
            if ("SQ38".equalsIgnoreCase(Build.MODEL) || "i6210".equalsIgnoreCase(Build.MODEL)) {
                result = true;
            }
        } catch (Exception e) {
            LogTool.info("设备型号获取失败");
        }
        return result;
    }

    /**
     * 设置wifi行为白名单
     *
     * @param packageNames 应用包名
     * @param option       操作选项
     * @param type         类型
     */
    public static void setWifiWhiteList(List<String> packageNames, int option, int type) {
        try {
            // Uses the cached field directly instead of getInstance, so a null field is not
            // fetched again. The resulting NullPointerException is caught by the RuntimeException
            // branch.
            devicManager.setWifiWhiteList(packageNames, option, type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (NoSuchMethodError erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("当前系统不支持该功能 ");
            erro.printStackTrace();
        } catch (Error erro) {
            erro.printStackTrace();
            LogTool.info("系统错误" + erro.getMessage());

        }
    }

    /**
     * 隐藏和显示系统设置应用中的恢复出厂设置
     *
     * @param isHide
     */
    public static boolean hideRest(boolean isHide) {

        try {
            // String.valueOf turns the flag into "true" or "false". This writes the same key as
            // the first property in hideAndShow.
            return getInstance().setSettingProperty("persist-persist.sys.hide.reset.in.settings", String.valueOf(isHide));
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「hideRest()」 ");
            erro.printStackTrace();
        }
        return false;
    }

    public static boolean hideAndShow(final Context context, boolean isHide) {
        boolean result = false;
        // When hiding, this package name is the value written to three of the properties; when
        // showing, "0" is written to those same three properties.
        String packageName = context.getPackageName();
        final DeviceManagerPlus devicemanager;
        // Asks DeviceManagerPlus.get directly rather than the cached field. The return values of
        // setSettingProperty are ignored. The result is true only if all nine calls complete
        // without throwing, and a failure midway leaves the earlier properties already written.
        try {
            devicemanager = DeviceManagerPlus.get(context);
            if (isHide) {
                devicemanager.setSettingProperty("persist-persist.sys.hide.reset.in.settings",
                        "true");// 隐藏出厂恢复设置
                devicemanager.setSettingProperty("persist-persist.sys.volsettings.button",
                        "false");// 隐藏音量设置按钮
                devicemanager.setSettingProperty("persist-persist.sys.disable.uninstall.in.settings.apps",
                        packageName);// 禁止用户卸载软件, 默认为0, 即为允许
                devicemanager.setSettingProperty("persist-persist.sys.disable.forcestop.in.settings.apps",
                        packageName);// 禁止强行停止本应用
                devicemanager.setSettingProperty("persist-persist.sys.hide.homeapp.in.settings",
                        "true");// 隐藏桌面的APP
                devicemanager.setSettingProperty("persist-persist.sys.hide.appinfo.in.settings",
                        packageName);// 隐藏本应用的应用详情
                devicemanager.setSettingProperty("persist-persist.sys.disable.clear.cache.in.settings",
                        "true");// 禁止用户清除缓存
                devicemanager.setSettingProperty("persist-persist.sys.disable.clear.storage.in.settings",
                        "true");// 禁止用户清除数据
                devicemanager.setSettingProperty("persist-persist.sys.urv.disable.google.assistant",
                        "true");// 禁止使用语音助手
            } else {
                devicemanager.setSettingProperty("persist-persist.sys.hide.reset.in.settings",
                        "false");// 显示出厂恢复设置
                devicemanager.setSettingProperty("persist-persist.sys.volsettings.button",
                        "true");// 显示音量设置按钮
                devicemanager.setSettingProperty("persist-persist.sys.disable.uninstall.in.settings.apps",
                        "0");// 允许用户卸载软件
                devicemanager.setSettingProperty("persist-persist.sys.disable.forcestop.in.settings.apps",
                        "0");// 允许强行停止
                devicemanager.setSettingProperty("persist-persist.sys.hide.homeapp.in.settings",
                        "false");// 显示桌面的APP
                devicemanager.setSettingProperty("persist-persist.sys.hide.appinfo.in.settings",
                        "0");// 显示应用详情
                devicemanager.setSettingProperty("persist-persist.sys.disable.clear.cache.in.settings",
                        "false");// 允许用户清除缓存
                devicemanager.setSettingProperty("persist-persist.sys.disable.clear.storage.in.settings",
                        "false");// 允许用户清除数据
                devicemanager.setSettingProperty("persist-persist.sys.urv.disable.google.assistant",
                        "false");// 允许使用语音助手
            }
            result = true;

        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「hideAndShow()」 ");
            erro.printStackTrace();
        }

        return result;

    }

    /**
     * 是否设置锁定按键消除
     *
     * @return
     */
    public static boolean isNeedEnableKey() {
        String model;
        int start = 0;

        try {
            // Reads the property through the library and keeps the text before the first
            // underscore. Example: "SQ52M_xyz" gives start 5 and model "SQ52M", which matches. An
            // id with no underscore, or one that starts with it (start 0), falls through to false.
            String id = getInstance().getSettingProperty("ro.vendor.build.id");
            if (id != null) {
                start = id.indexOf("_");
                if (start > 0) {
                    model = id.substring(0, start);
                    LogTool.info("isNeedEnableKey()  model == " + model);
                    // The model is uppercased before comparing, so a lowercase prefix also matches
                    // any of the three listed names.
                    return model.toUpperCase().equals("SQ46M") || model.toUpperCase().equals("SQ52M") ||model.toUpperCase().equals("SQ57");
                }

            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            LogTool.info(e.getMessage());

        } catch (Error erro) {
            Log.d("Error", erro.getMessage());
            LogTool.info("没有底层安装接口「isNeedEnableKey()」 ");
            erro.printStackTrace();
        }


        return false;
    }

    public static int dip2px(float dpValue) {
        // Density comes from the application instance rather than a passed Context, so the result
        // follows the app's current display metrics.
        final float scale = EnterpriseModelApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example:
        // 10dp at density 1.5 gives 15.5, cast to 15; 3dp at density 1.5 gives 4.5 + 0.5 = 5.0,
        // cast to 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void hideInputMethod(View currentFocus, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the given view, so currentFocus must be a non-null view; a null
        // view throws a NullPointerException here. Flags 0 passes no extra hide options.
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

}
