/*
 * Imports a device configuration from a JSON file: it reads the file, parses it with Gson into a
 * SettingConfigs object, stores its tables through the database proxies, then applies the stored
 * values to the device through DevicManager. The apply step (setConfigs and its helpers) reads
 * values back from the proxies rather than from the parsed object, so saving must come first. The
 * static mContext set by doImport is used by the private helpers for toasts and log broadcasts, so
 * those helpers only work once doImport has set it. On success the APK folder is installed, the
 * file is deleted and the application's haveProperty flag is cleared.
 */
package com.selderix.enterprisemodeldesktop.tool;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selderix.enterprisemodeldesktop.EnterpriseModelApplication;
import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.UserMainActivity;
import com.selderix.enterprisemodeldesktop.activity.broadcast.ConfigBroadcast;
import com.selderix.enterprisemodeldesktop.db.KeepAliveAppsProxy;
import com.selderix.enterprisemodeldesktop.db.SettingConfigs;
import com.selderix.enterprisemodeldesktop.db.SettingTableProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListAppsTable;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ImportUtils {

    /**
     * Context from the latest doImport call, used by saveData, openLog and closeLog for toasts and
     * broadcasts; it must be assigned before any of them run.
     */
    private static Context mContext;

    /**
     * Result of the latest parse; it stays set after doImport returns.
     */
    private static SettingConfigs settingConfigs;


    public static void doImport(Context context, String path) {
        mContext = context;
        // Runs before the file check, so it happens even when no file exists at the path.
        new UserMainActivity().asyncInstallation();

        File configFile = new File(path);
        // A missing file returns without a toast, and nothing else in the import runs.
        if (!configFile.exists()) { //判断指定路径是否存在
            Log.d("Desktop", "指定文件夹下没有文件: " + path);
            return;
        }

        Log.d("Desktop", "有文件，开始导入");

        Toast.makeText(mContext, mContext.getString(R.string.bt_import_loading), Toast.LENGTH_LONG).show();

        // A read failure makes getJson return what it read so far, possibly an empty string; Gson
        // returns null for empty input, so that case reaches the null check below rather than the
        // catch.
        String jsonStr = getJson(path);

        Gson gson = new Gson();
        try {
            // Malformed JSON throws here; the catch shows a toast and returns, so the file is kept
            // and nothing is saved.
            settingConfigs = gson.fromJson(jsonStr, SettingConfigs.class);
        } catch (Exception e) {
            Log.e("SettingsImportActivity", "文件格式错误");

            Toast.makeText(mContext, mContext.getString(R.string.file_format_error), Toast.LENGTH_LONG).show();

            return;
        }
        if(settingConfigs == null) {
            Toast.makeText(mContext, mContext.getString(R.string.open_fail), Toast.LENGTH_SHORT).show();
            return;
        }

        // Order matters: setConfigs reads settings back through SettingTableProxy, so the new
        // tables must be stored first.
        saveData(settingConfigs);
        setConfigs();

        //解析完成，安装Apks文件
        String installPath = StringUtil.getFilePath() + "/Custom_Apks/";
        // The APK folder is StringUtil.getFilePath() followed by "/Custom_Apks/".
        DevicManager.installApplication(installPath);

        //导入完成，删除配置文件
        configFile.delete();
        EnterpriseModelApplication.getInstance().haveProperty = false;
    }

    /**
     * The old default launch component is read and closed before updateTables, because after the
     * update the same getters return the imported values instead.
     */
    private static void saveData(SettingConfigs settingConfigs) {
        //自定义默认启动应用时，解除之前默认启动的
        if (!SettingTableProxy.getDefaultLaunchApp().equals(""))
            DevicManager.closeAutoRuningApp(new ComponentName(SettingTableProxy.getDefaultLaunchApp(), SettingTableProxy.getDefaultLaunchAppActivity()));

        //settingTable
        SettingTableProxy.updateTables(settingConfigs.getSettingTableList());

        //whitelistappstable
        WhiteListAppsProxy.deleteAll();
        // The app and Wi-Fi whitelists are cleared and then rewritten in full, but the keep-alive
        // list is saved without a prior deleteAll.
        boolean whiteListAppsSaved = WhiteListAppsProxy.saveTables(settingConfigs.getWhiteListAppsTableList());
        if (!whiteListAppsSaved) {
            Toast.makeText(mContext, mContext.getString(R.string.info_apps_white_fail), Toast.LENGTH_SHORT).show();
        }

        //KeepAliveAppstable
        boolean keepAliveAppsSaved = KeepAliveAppsProxy.saveTables(settingConfigs.getKeepAliveAppsTableList());
        if (!keepAliveAppsSaved) {
            Toast.makeText(mContext, mContext.getString(R.string.info_alive_apps_fail), Toast.LENGTH_SHORT).show();
        }

        //whitelistwifitable
        WhiteListWifiProxy.deleteAll();
        boolean whiteListWifiSaved = WhiteListWifiProxy.saveTables(settingConfigs.getWhiteListWifiTableList());
        if (!whiteListWifiSaved) {
            Toast.makeText(mContext, mContext.getString(R.string.info_wifi_white_fail), Toast.LENGTH_SHORT).show();
        }

        // Each failed save shows its own toast, and the success toast appears only when all three
        // saves returned true.
        if (whiteListAppsSaved && keepAliveAppsSaved && whiteListWifiSaved) {
            Toast.makeText(mContext, mContext.getString(R.string.info_configure_import_success), Toast.LENGTH_SHORT).show();
        }

        //刷新配置标识
        ConfigBroadcast.dowork();
    }


    //根据数据库中数据进行设置
    private static void setConfigs() {
        setSettings();
        setWhiteAppList();
        setWhiteWifiList();
    }


    //设置基本设置
    private static void setSettings() {
        // The default app is set only when a package is stored and its switch is "1"; otherwise
        // the first entry reported by getAutoRunningApp, if any, is closed.
        if (!SettingTableProxy.getDefaultLaunchApp().equals("") && SettingTableProxy.getDefaultLaunchAppisSwitch().equals("1")) {
            DevicManager.setAutoRunningApp(new ComponentName(SettingTableProxy.getDefaultLaunchApp(), SettingTableProxy.getDefaultLaunchAppActivity()));
        } else if (DevicManager.getAutoRunningApp() != null && DevicManager.getAutoRunningApp().get(0) != null) {
            //未开启默认启动时，关闭当前的自启动应用
            String runningApp = DevicManager.getAutoRunningApp().get(0);
            if (!runningApp.equals("")) {

                LogTool.debug("自动导入，当前默启应用为" + runningApp);
                // The entry must hold "package/activity"; for example "com.a.b/.Main" splits into
                // "com.a.b" and ".Main". An entry without "/" gives one part, and reading index 1
                // throws.
                String[] runningAppParts = runningApp.split("/");
                DevicManager.closeAutoRuningApp(new ComponentName(runningAppParts[0], runningAppParts[1]));
            }
        }

        // There is no else branch, so a value other than "1" does not undo an earlier
        // setSelfDefLauncher call.
        if (SettingTableProxy.getisStart().equals("1")) {
            DevicManager.setSelfDefLauncher();
            LogTool.info("配置文件 -- 隐藏重置选项结果 " + DevicManager.hideAndShow(
                    EnterpriseModelApplication.getInstance().getApplicationContext(), true));
        }

        // For the navigation keys, "1" passes true and any other value passes false.
        if (SettingTableProxy.getLeftKeyStatus().equals("1")) {
            DevicManager.enableLeftKey(true);
        } else {
            DevicManager.enableLeftKey(false);
        }

        if (SettingTableProxy.getHomeKeyStatus().equals("1")) {
            DevicManager.enableHomeKey(true);
        } else {
            DevicManager.enableHomeKey(false);
        }

        if (SettingTableProxy.getRightKeyStatus().equals("1")) {
            DevicManager.enableRightKey(true);
        } else {
            DevicManager.enableRightKey(false);
        }

        //设置禁用导航

        if (SettingTableProxy.getLeftKeyStatus().equals("1")) {
            DevicManager.enableLeftKey(true);
        } else {
            DevicManager.enableLeftKey(false);
        }

        if (SettingTableProxy.getHomeKeyStatus().equals("1")) {
            DevicManager.enableHomeKey(true);
        } else {
            DevicManager.enableHomeKey(false);
        }

        if (SettingTableProxy.getRightKeyStatus().equals("1")) {
            DevicManager.enableRightKey(true);
        } else {
            DevicManager.enableRightKey(false);
        }

        // For the status bar and the network controls below, "1" passes false and any other value
        // passes true, the opposite sense of the key flags above.
        if (SettingTableProxy.getStatusBarStatus().equals("1")) {
            DevicManager.controlStatusBar(false);
        } else {

            DevicManager.controlStatusBar(true);

        }

        //设置禁用网络
        if (SettingTableProxy.getMobileDataStatus().equals("1"))
            DevicManager.controlMobileDate(false);
        else
            DevicManager.controlMobileDate(true);

        if (SettingTableProxy.getWifiDataStatus().equals("1"))
            DevicManager.controlWifi(false);
        else
            DevicManager.controlWifi(true);

        if (SettingTableProxy.getBluetoothStatus().equals("1"))
            DevicManager.controlBluetooth(false);
        else
            DevicManager.controlBluetooth(true);

        if (SettingTableProxy.getGPSStatus().equals("1"))
            DevicManager.controlGPS(false);
        else
            DevicManager.controlGPS(true);

        if (SettingTableProxy.getUSBStatus().equals("1"))
            DevicManager.controlUSB(false);
        else
            DevicManager.controlUSB(true);


        if (SettingTableProxy.getADBStatus().equals("1"))
            DevicManager.controlADB(false);
        else
            DevicManager.controlADB(true);

        Log.d("Desktop", "配置权限设置完成");
        //log

        if (SettingTableProxy.getLogisSwitch().equals("1")) {
            // A non-numeric capacity makes parseInt throw; nothing catches it here, so doImport
            // stops before the whitelists are applied and before the file is deleted.
            openLog(Integer.parseInt(SettingTableProxy.getLogCapacity()));
        } else {
            closeLog();
        }

    }

    //设置应用白名单
    private static void setWhiteAppList() {
        // The app whitelist is only counted and logged here; no device call is made.
        List<WhiteListAppsTable> whiteListAppsTableList = WhiteListAppsProxy.getAllTables();

        if (whiteListAppsTableList.size() == 0) {
            Log.d("Desktop", "配置应用白名单为空");
        } else {

            Log.d("Desktop", "配置应用白名单:" + whiteListAppsTableList.size() + "条");
        }
        Log.d("Desktop", "配置应用白名单完成");
    }


    //设置WifiSSID白名单
    private static void setWhiteWifiList() {

        List<String> ssids = new ArrayList<String>();
        List<WhiteListWifiTable> whiteListWifiTableList = WhiteListWifiProxy.getAllTables();
        // The list is reset with an empty list first; an empty table repeats that reset and
        // returns, and otherwise every stored SSID is passed with a third argument of 1.
        DevicManager.setWifiWhiteList(ssids, 0, 0);

        if (whiteListWifiTableList.size() == 0) {
            Log.d("Desktop", "配置Wifi白名单为空");
            DevicManager.setWifiWhiteList(ssids, 0, 0);
            return;
        }
        for (WhiteListWifiTable whiteListWifiTable : whiteListWifiTableList) {
            ssids.add(whiteListWifiTable.getWifiSSID());
        }
        DevicManager.setWifiWhiteList(ssids, 0, 1);
        Log.d("Desktop", "配置Wifi白名单完成");
    }

    private static void openLog(int maxValue) {
        // Requests logging with option 1, Android logs on, kernel logs off, and fileMaxSize taken
        // from the stored capacity.
        Intent intent = new Intent("action.LOG_CONTROL_SERVICE");
        intent.putExtra("option", 1);
        intent.putExtra("android", true);
        intent.putExtra("kernel", false);
        intent.putExtra("fileMaxSize", maxValue);
        mContext.sendBroadcast(intent);
    }

    private static void closeLog() {
        Intent intent = new Intent("action.LOG_CONTROL_SERVICE");
        // Sends option 0 with both log sources set to true and no fileMaxSize extra.
        intent.putExtra("option", 0);
        intent.putExtra("android", true);
        intent.putExtra("kernel", true);

        mContext.sendBroadcast(intent);
    }

    /**
     * Reads the path with the platform default charset and joins the lines without their line
     * breaks. On an IOException the trace is printed and whatever was read so far is returned.
     */
    public static String getJson(String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                new FileInputStream(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

}
