/*
 * Receiver that handles app-download, app-install and config-import broadcasts, adds allowed
 * packages to the whitelist store, and then notifies one statically held listener through dowork.
 * Download and install events are acted on only when the package extra is non-empty and the stored
 * UMS install status is "1". Any other action that carries a config_path extra triggers
 * ImportUtils.doImport with the application context. An event that fails its checks changes
 * nothing and does not notify the listener.
 */
package com.selderix.enterprisemodeldesktop.activity.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.selderix.enterprisemodeldesktop.EnterpriseModelApplication;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsProxy;
import com.selderix.enterprisemodeldesktop.tool.DevicManager;
import com.selderix.enterprisemodeldesktop.tool.ImportUtils;
import com.selderix.enterprisemodeldesktop.tool.LogTool;

public class ConfigBroadcast extends BroadcastReceiver {

    private static  final String TAG = "ConfigBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogTool.info("ConfigBroadcast    action:" + action);

        if (TextUtils.equals(action, "com.obrovik.uhome.APP_DOWNLOAD")) {
            String pkgName = intent.getStringExtra("appPackageName");
            LogTool.info("action:" + action + "        umsIns: " + SettingTableProxy.getUmsInstallStatus()
                    + "    pkgName: " + pkgName);
            if (!TextUtils.isEmpty(pkgName)) {
                if (TextUtils.equals(SettingTableProxy.getUmsInstallStatus(), "1")) {
                    // WhiteListAppsProxy.saveWhiteApp runs inside this log message, so deleting or
                    // rewording the log call would also drop the database insert.
                    LogTool.info("action:" + action + "企业桌面允许安装: " + pkgName + "    insertDb " + WhiteListAppsProxy.saveWhiteApp(pkgName));
                    //加入白名单
                    DevicManager.whiteListsAppInsert(pkgName);
                    dowork();
                }

            }
        } else if (TextUtils.equals(action, "com.obrovik.uhome.APP_INSTALLED")) {
            String pkgName = intent.getStringExtra("appPackageName");
            LogTool.info("action:" + action + "        umsIns: " + SettingTableProxy.getUmsInstallStatus()
                    + "    pkgName: " + pkgName);
            if (!TextUtils.isEmpty(pkgName)) {
                if (TextUtils.equals(SettingTableProxy.getUmsInstallStatus(), "1")) {
                    LogTool.info("action:" + action + "企业桌面允许安装: " + pkgName + "    insertDb " + WhiteListAppsProxy.saveWhiteApp(pkgName));
                    dowork();
                }
            }
        } else {
            //导入
            if (intent.getStringExtra("config_path") != null) {
                String configPath = intent.getStringExtra("config_path");
                Log.e(TAG, "接受到广播，广播数据:" + configPath);
                // Uses the application context rather than the receiver's. The listener is
                // notified only after doImport returns.
                ImportUtils.doImport(EnterpriseModelApplication.getInstance().getApplicationContext(), configPath);
                dowork();
            }
        }
    }

    /**
     * Only one listener is kept. Each setImportListener call replaces the previous one, and
     * passing null turns callbacks off.
     */
    private static importListener importListener;


    public  interface  importListener{
        void callback();
    }

    public static void setImportListener(ConfigBroadcast.importListener listener) {
        importListener = listener;
    }

    /**
     * Public and static, so other classes can fire the callback too. It does nothing when no
     * listener is set.
     */
    public static void dowork() {
        if (importListener != null) {
            importListener.callback();
        }
    }


}
