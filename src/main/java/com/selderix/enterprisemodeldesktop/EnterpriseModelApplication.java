/*
 * Sets up process-wide state at startup: it stores itself as the shared instance, flags whether a
 * preinstalled settings_property.json exists, initializes LitePal and the settings and app-list
 * tables, and may broadcast a log-control request built from stored settings. It then installs the
 * crash handler. Activities register themselves in a list so that admin screens or all screens can
 * be finished later. The locale is applied when the base context is attached and saved again on
 * configuration changes.
 */
package com.selderix.enterprisemodeldesktop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.selderix.enterprisemodeldesktop.activity.AdminSettingsActivity;
import com.selderix.enterprisemodeldesktop.activity.lang.MultiLanguage;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.tool.CrashHandler;
import com.selderix.enterprisemodeldesktop.tool.DBUtils;
import com.selderix.enterprisemodeldesktop.tool.DevicManager;
import com.selderix.enterprisemodeldesktop.tool.LocalManageUtil;
import com.selderix.enterprisemodeldesktop.tool.StringUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.litepal.LitePal;

public class EnterpriseModelApplication extends Application {
    /**
     * Activities registered through addActivity, in registration order; removeActivityAdmin and
     * exit finish them and take them out.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    private static EnterpriseModelApplication instance;
    /**
     * Set to true in onCreate when the preinstalled settings file exists; nothing here resets it.
     */
    public boolean haveProperty = false;
    public boolean isAutoFlag = true;
    public boolean isDominateFlag = true;

    private String logIsSwitch;
    public final static boolean IS_TEST_MODE = false;

    public static synchronized EnterpriseModelApplication getInstance() {
        if (null == instance) {
            instance = new EnterpriseModelApplication();
        }

        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first, so getInstance returns this object from here on instead of building a
        // new one.
        instance = this;

        DevicManager.init(this);

        String preinstallPropertyFile = StringUtil.getFilePath()
                + "/Custom_Local/settings_property.json";
        File file = new File(preinstallPropertyFile);
        if (file.exists()) {
            Log.d("DesktopApplication", "指定文件夹下有文件");
            haveProperty = true;
        }

        // initDB runs before initLogService, which reads its switch and capacity through
        // SettingTableProxy.
        initDB();
        initLogService();
        initUMS();
        CrashHandler.getInstance().init(getApplicationContext());
        ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void initUMS() {

    }

    /***
     * 语言
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Saves the system language from the unwrapped context, then attaches the context returned
        // by MultiLanguage.setLocal.
        LocalManageUtil.saveSystemCurrentLanguage(newBase);
        super.attachBaseContext(MultiLanguage.setLocal(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocalManageUtil.saveSystemCurrentLanguage(getApplicationContext(), newConfig);
        MultiLanguage.onConfigurationChanged(getApplicationContext());
    }

    private void initLogService() {
        logIsSwitch = SettingTableProxy.getLogisSwitch();
        // Logging starts only when the stored switch equals "1". The capacity string must parse as
        // an int: "10" gives fileMaxSize 10, and a non-numeric value makes parseInt throw.
        if (logIsSwitch.equals("1")) {
            int fileMaxSize = Integer.parseInt(SettingTableProxy.getLogCapacity());

            openLog(fileMaxSize);
        }
    }

    private void initDB() {
        LitePal.initialize(this);
        DBUtils.initSettingTable();
        DBUtils.initAppListTable(this);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivityAdmin() {
        // Iterates by index so entries can be removed inside the loop; with admin activities at
        // indices 0 and 1, both are removed because i steps back after each removal.
        for (int i = 0; i < activityList.size(); i++) {
            if (activityList.get(i) instanceof AdminSettingsActivity) {
                activityList.get(i).finish();
                activityList.remove(activityList.get(i));
                // stay on the same index, the next element has moved here
                i--;
            }
        }
    }

    public void exit() {
        for (int i = 0; i < activityList.size(); i++) {
            activityList.get(i).finish();
        }
        // Cleared only after every entry is finished, leaving the list empty for later
        // registrations.
        activityList.clear();
    }

    private void openLog(int fileMaxSize) {
        // Broadcast to whatever receiver handles this action, with option 0x01, Android logging
        // on, kernel logging off and the configured size limit.
        Intent intent = new Intent("action.LOG_CONTROL_SERVICE");

        intent.putExtra("option", 0x01);
        intent.putExtra("android", true);
        intent.putExtra("kernel", false);
        intent.putExtra("fileMaxSize", fileMaxSize);
        sendBroadcast(intent);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
