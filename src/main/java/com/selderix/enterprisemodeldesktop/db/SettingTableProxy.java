/*
 * Maps each named setting to one SettingTable row keyed by paramName, with a static getter and
 * setter per setting that pass a fixed key to getSettingTableVal or setSettingTableVal. When a key
 * has no row yet, the first access creates one from the JSON defaults in the app's "SettingTable"
 * asset, which Gson parses into SettleTableModel. After that, the database row alone decides the
 * value. Values are stored and returned as strings and are never parsed here. The helpers at the
 * end read, delete, insert and update whole lists of rows.
 */
package com.selderix.enterprisemodeldesktop.db;

import android.util.Log;

import com.google.gson.Gson;
import com.selderix.enterprisemodeldesktop.EnterpriseModelApplication;
import com.selderix.enterprisemodeldesktop.tool.LogTool;
import com.selderix.enterprisemodeldesktop.tool.StringUtil;

import java.io.InputStream;
import java.util.List;

import org.litepal.LitePal;

/**
 * 设置表的数据操作
 */
public class SettingTableProxy {
    /**
     * Log tag for the Log.d calls in this class; exceptions go to LogTool.info instead.
     */
    private static final String TAG = "数据存储";

    /**
     * Each accessor passes a fixed key to the generic methods, and some keys differ from the
     * method names, so search by the key string when tracing a setting. Getters return an empty
     * string when no value can be found, and setters return false when nothing was saved.
     */
    public static String getAdminPassword() {
        return getSettingTableVal("adminPassword");
    }

    public static boolean setAdminPassword(String val) {
        return setSettingTableVal("adminPassword", val);
    }

    public static String getDefaultLaunchApp() {
        return getSettingTableVal("defaultLaunchApp");
    }

    /**
     * Reads "defaultLaunchAppActivity"; its setter sits further down, after the log switch.
     */
    public static String getDefaultLaunchAppActivity() {
        return getSettingTableVal("defaultLaunchAppActivity");
    }


    public static boolean setDefaultLaunchApp(String val) {
        return setSettingTableVal("defaultLaunchApp", val);
    }

    public static String getDefaultLaunchAppisSwitch() {
        return getSettingTableVal("defaultLaunchAppisSwitch");
    }

    public static boolean setDefaultLaunchAppisSwitch(String val) {
        return setSettingTableVal("defaultLaunchAppisSwitch", val);
    }


    public static boolean setAppWhiteIsAllSelected(String val) {
        return setSettingTableVal("appWhiteIsAllSelected", val);
    }

    /**
     * The stored key uses a capital "Is" even though the method names use "is".
     */
    public static String getWifiWhiteisSwitch() {
        return getSettingTableVal("wifiWhiteIsSwitch");
    }

    public static boolean setWifiWhiteisSwitch(String val) {
        return setSettingTableVal("wifiWhiteIsSwitch", val);
    }

    public static String getIsFirstLaunch() {
        return getSettingTableVal("isFirstLaunch");
    }

    public static boolean setIsFirstLaunch(String val) {
        return setSettingTableVal("isFirstLaunch", val);
    }

    public static String getIsStartTransparent() {
        return getSettingTableVal("isStartTransparent");
    }

    public static boolean setIsStartTransparent(String val) {
        return setSettingTableVal("isStartTransparent", val);
    }

    public static String getQuickToolisSwitch() {
        return getSettingTableVal("quickToolSwitch");
    }

    public static boolean setQuickToolisSwitch(String val) {
        return setSettingTableVal("quickToolSwitch", val);
    }

    /**
     * wlanSwitch, wifiData and wifiWhiteIsSwitch are three separate keys, as are bluetoothSwitch
     * and bluetoothData, and mobileNetworkSwitch and mobileData. Writing one never changes the
     * others.
     */
    public static String getWlanSwitch() {
        return getSettingTableVal("wlanSwitch");
    }

    public static boolean setWlanSwitch(String val) {
        return setSettingTableVal("wlanSwitch", val);
    }

    public static String getBluetoothSwitch() {
        return getSettingTableVal("bluetoothSwitch");

    }

    public static boolean setBluetoothSwitch(String val) {
        return setSettingTableVal("bluetoothSwitch", val);
    }

    public static String getMobileNetworkSwitch() {
        return getSettingTableVal("mobileNetworkSwitch");

    }

    public static boolean setMobileNetworkSwitch(String val) {
        return setSettingTableVal("mobileNetworkSwitch", val);
    }

    /**
     * getDisplayEntry and setDisplayEntry use the key "entrySettingSwitch".
     */
    public static String getDisplayEntry() {
        return getSettingTableVal("entrySettingSwitch");

    }

    public static boolean setDisplayEntry(String val) {
        return setSettingTableVal("entrySettingSwitch", val);
    }

    public static String getDisplaySettingSwitch() {
        return getSettingTableVal("displaySettingSwitch");

    }

    public static boolean setDisplaySettingSwitch(String val) {
        return setSettingTableVal("displaySettingSwitch", val);

    }

    public static String getSoundSettingSwitch() {
        return getSettingTableVal("soundSettingSwitch");

    }

    public static boolean setSoundSettingSwitch(String val) {
        return setSettingTableVal("soundSettingSwitch", val);

    }

    public static String getAppWhiteisSwitch() {
        return getSettingTableVal("appWhiteIsSwitch");
    }

    public static boolean setAppWhiteisSwitch(String val) {
        return setSettingTableVal("appWhiteIsSwitch", val);
    }

    public static String getLogisSwitch() {
        return getSettingTableVal("logIsSwitch");
    }

    public static boolean setLogisSwitch(String val) {
        return setSettingTableVal("logIsSwitch", val);
    }

    public static boolean setDefaultLaunchAppActivity(String val) {
        return setSettingTableVal("defaultLaunchAppActivity", val);
    }


    public static String getDominateScreenApp() {
        return getSettingTableVal("dominateScreenApp");
    }

    /**
     * The switch and the app name live under separate keys, dominateScreenAppSwitch and
     * dominateScreenApp, so setting one leaves the other unchanged.
     */
    public static boolean setDominateScreenAppSwitch(String val) {
        Log.d(TAG, "setDominateScreenAppSwitch");
        return setSettingTableVal("dominateScreenAppSwitch", val);
    }

    public static String getDominateScreenAppSwitch() {
        return getSettingTableVal("dominateScreenAppSwitch");
    }

    public static boolean setDominateScreenApp(String val) {
        return setSettingTableVal("dominateScreenApp", val);
    }

    public static String getDominateScreenAppPassWord() {
        return getSettingTableVal("dominateScreenAppPassWord");
    }

    public static boolean setDominateScreenAppPassWord(String val) {
        return setSettingTableVal("dominateScreenAppPassWord", val);
    }

    public static boolean setIconSize(String val) {
        return setSettingTableVal("iconSize", val);
    }

    public static String getIconSize() {
        return getSettingTableVal("iconSize");
    }

    public static boolean setPaperPath(String val) {
        return setSettingTableVal("paperPath", val);
    }

    public static String getPaperPath() {
        return getSettingTableVal("paperPath");
    }

    /**
     * Stored as a string like every value; any numeric meaning is left to the caller, because
     * nothing here parses it.
     */
    public static String getLogCapacity() {
        return getSettingTableVal("logCapacity");
    }

    public static boolean setLogCapacity(String val) {
        return setSettingTableVal("logCapacity", val);
    }

    public static String getUmsInstallStatus() {
        return getSettingTableVal("umsInstall");
    }

    public static boolean setUmsInstallStatus(String val) {
        return setSettingTableVal("umsInstall", val);
    }

    /**
     * The three key accessors map left to "backButton", home to "homeButton" and right to
     * "menuButton".
     */
    public static String getLeftKeyStatus() {
        return getSettingTableVal("backButton");
    }

    public static boolean setLeftKeyStatus(String val) {
        return setSettingTableVal("backButton", val);
    }

    public static String getHomeKeyStatus() {
        return getSettingTableVal("homeButton");
    }

    public static boolean setHomeKeyStatus(String val) {
        return setSettingTableVal("homeButton", val);
    }

    public static String getRightKeyStatus() {
        return getSettingTableVal("menuButton");
    }

    public static boolean setRightKeyStatus(String val) {
        return setSettingTableVal("menuButton", val);
    }

    public static String getNavigationBarStatus() {
        return getSettingTableVal("navigationBar");
    }

    public static boolean setNavigationBarStatus(String val) {
        return setSettingTableVal("navigationBar", val);
    }

    public static String getStatusBarStatus() {
        return getSettingTableVal("statusBar");
    }

    public static boolean setStatusBarStatus(String val) {
        return setSettingTableVal("statusBar", val);
    }

    public static String getMobileDataStatus() {
        return getSettingTableVal("mobileData");
    }

    public static boolean setMobileDataStatus(String val) {
        return setSettingTableVal("mobileData", val);
    }

    public static String getWifiDataStatus() {
        return getSettingTableVal("wifiData");
    }

    public static boolean setWifiDataStatus(String val) {
        return setSettingTableVal("wifiData", val);
    }

    public static String getBluetoothStatus() {
        return getSettingTableVal("bluetoothData");
    }

    public static boolean setBluetoothStatus(String val) {
        return setSettingTableVal("bluetoothData", val);
    }

    public static String getGPSStatus() {
        return getSettingTableVal("GPSStatus");
    }

    public static boolean setGPSStatus(String val) {
        return setSettingTableVal("GPSStatus", val);
    }

    public static String getUSBStatus() {
        return getSettingTableVal("USBStatus");
    }

    public static boolean setUSBStatus(String val) {
        return setSettingTableVal("USBStatus", val);
    }

    public static String getADBStatus() {
        return getSettingTableVal("ADBStatus");
    }

    public static boolean setADBStatus(String val) {
        return setSettingTableVal("ADBStatus", val);
    }

    public static String getCallRecordStatus() {
        return getSettingTableVal("CallRecordStatus");
    }

    public static boolean setCallRecordStatus(String val) {
        return setSettingTableVal("CallRecordStatus", val);
    }

    /**
     * The stored key is "CallRecordFileCapacity".
     */
    public static String getRecordFileCapacity() {
        return getSettingTableVal("CallRecordFileCapacity");
    }

    public static boolean setRecordFileCapacity(String val) {
        return setSettingTableVal("CallRecordFileCapacity", val);
    }

    public static String getTitleType() {
        return getSettingTableVal("titleType");
    }

    public static boolean setTitleType(String val) {
        return setSettingTableVal("titleType", val);
    }

    public static String getCustomizeTitle() {
        return getSettingTableVal("customizeTitle");
    }

    public static boolean setCustomizeTitle(String val) {
        return setSettingTableVal("customizeTitle", val);
    }

    public static String getisStart() {
        return getSettingTableVal("isStart");
    }

    public static boolean setisStart(String val) {
        return setSettingTableVal("isStart", val);
    }

    public static String getGuideStart() {
        return getSettingTableVal("isGuideStart");
    }

    public static boolean setGuideStart(String val) {
        return setSettingTableVal("isGuideStart", val);
    }

    public static String getFolderManagement() {
        return getSettingTableVal("folderManagement");
    }

    public static boolean setFolderManagement(String val) {
        return setSettingTableVal("folderManagement", val);
    }

    /**
     * The stored key is "folderPath1".
     */
    public static String getFolderPath() {
        return getSettingTableVal("folderPath1");
    }

    public static boolean setFolderPath(String val) {
        return setSettingTableVal("folderPath1", val);
    }


    /**
     * 获取设置表对应paramName数据
     *
     * @param paramName
     * @return
     */
    public static String getSettingTableVal(String paramName) {
        // Every path that finds no value, including an exception, returns this empty string.
        String retVal = "";
        try {
            // The database is checked before the assets file, so a stored row always wins over the
            // default. Only the first row whose paramName equals the key is used.
            SettingTable setTab = LitePal.where("paramName=?", paramName).findFirst(SettingTable.class);
            // First read of a key that has no row yet.
            if (setTab == null) {
                List<SettleTableModel.ConfigsBean> configsBeans = getSettingTableConfigsBean();
                // With no readable defaults, an empty row is saved for the key. Later reads then
                // return its empty value from the database, and the assets file is never consulted
                // again for this key, even if it becomes readable.
                if (configsBeans == null) {
                    LogTool.info("getSettingTableVal() paramName:" + paramName + "为空");
                    SettingTable tab = new SettingTable(paramName, "", "", "", "");
                    tab.save();
                } else {
                    // Searches the list in order. When the key is found, the whole assets entry is
                    // copied into a new row and its default value is returned. Example: reading
                    // "iconSize" with no row and an assets entry whose paramVal is "3" saves that
                    // row and returns "3", and the next read gets "3" from the database. A key
                    // missing from the assets saves nothing and returns an empty string, so every
                    // such read parses the asset again.
                    for (int i = 0; i < configsBeans.size(); i++) {
                        SettleTableModel.ConfigsBean bean = configsBeans.get(i);
                        if (bean.getParamName().equals(paramName)) {
                            SettingTable tab = new SettingTable(bean.getParamName(), bean.getParamVal(), bean.getTestParamVal(), bean.getDiescription(), bean.getParamValRegex());
                            tab.save();
                            retVal = bean.getParamVal();
                            break;
                        }
                    }
                }
            } else {
                retVal = setTab.getParamVal();
            }
        } catch (Exception e) {
            LogTool.info("ConfigUtil: " + e.getMessage());
        }
        return retVal;
    }

    /**
     * 获取assets中SettingTable文件里面数值
     *
     * @return
     */
    public static List<SettleTableModel.ConfigsBean> getSettingTableConfigsBean() {
        // Stays null if the asset cannot be opened or parsed, or if Gson yields no model, for
        // example from an empty file.
        List<SettleTableModel.ConfigsBean> configsBeanList = null;
        try {
            // The asset is opened and parsed again on every call. getSettingTableVal and
            // setSettingTableVal call this only when a key has no row yet.
            InputStream is = EnterpriseModelApplication.getInstance().getAssets().open("SettingTable");
            String content = StringUtil.streamToString(is);
            Gson gson = new Gson();
            SettleTableModel tableModel = gson.fromJson(content, SettleTableModel.class);
            if (tableModel != null) {
                configsBeanList = tableModel.getConfigs();
                // An empty configs list is reported as null, the same as a missing file, so
                // callers have only one no-defaults case to check.
                if (configsBeanList == null || configsBeanList.size() <= 0) {
                    return null;
                }
            }
        } catch (Exception e) {
            LogTool.info(e.getMessage() + "");
        }
        return configsBeanList;
    }

    /**
     * 修改设置表对应paramName数据
     *
     * @param paramName
     * @param paramVal
     * @return
     */
    public static boolean setSettingTableVal(String paramName, String paramVal) {
        // Returns true only when a row is actually saved: an existing row updated, a new row
        // seeded from the matching assets entry with the given value, or, with no assets
        // defaults, a new row holding only the key and the value. Returns false if the key is
        // absent from the assets file, or on any exception.
        boolean bOk = false;
        try {
            // Uses the same first-match lookup as getSettingTableVal, so reads and writes agree on
            // which row holds a key.
            SettingTable setTab = LitePal.where("paramName=?", paramName).findFirst(SettingTable.class);
            if (setTab != null) {
                Log.d(TAG, "存在数据" + paramName + "，更新" + paramVal);
                // Only paramVal changes; the test value, description and regex keep whatever the
                // row already had.
                setTab.setParamVal(paramVal);
                bOk = setTab.save();
            } else {
                List<SettleTableModel.ConfigsBean> configsBeans = getSettingTableConfigsBean();
                // Without defaults, the row gets an empty test value, description and regex. Later
                // writes keep them empty, because the update branch above touches only paramVal.
                if (configsBeans == null) {
                    Log.d(TAG, "不存在数据" + paramName + "，新增" + paramVal);
                    SettingTable tab = new SettingTable(paramName, paramVal, "", "", "");
                    bOk = tab.save();
                } else {
                    for (int i = 0; i < configsBeans.size(); i++) {
                        SettleTableModel.ConfigsBean bean = configsBeans.get(i);
                        if (bean.getParamName().equals(paramName)) {
                            // The caller's value replaces the assets default, while the other
                            // columns come from the assets entry. The value is stored as given;
                            // paramValRegex is copied but not applied to it.
                            SettingTable tab = new SettingTable(bean.getParamName(), paramVal, bean.getTestParamVal(), bean.getDiescription(), bean.getParamValRegex());
                            bOk = tab.save();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogTool.info("" + e.getMessage());
        }
        return bOk;
    }

    //SettingTable
    public static List<SettingTable> getAllTables() {
        // Lists every row with all five columns, the same shape that insertTables and updateTables
        // accept.
        return LitePal.findAll(SettingTable.class);
    }

    /**
     * Deletes every row and returns how many were removed. Afterwards, the next getter call for
     * any key reseeds its row from the assets defaults.
     */
    public static int clearTables() {
        return LitePal.deleteAll(SettingTable.class);
    }

    public static void insertTables(List<SettingTable> tables) {
        // Each entry is copied into a fresh SettingTable before saving, so the row is inserted as
        // new even when the passed object was loaded from the database, which LitePal would
        // otherwise update in place. There is no existence check, so running this without
        // clearTables first can leave two rows for one key, and lookups read only the first.
        for (int i = 0; i < tables.size(); i++) {
            Log.d("insertTable:", tables.get(i).getParamName());
            SettingTable row = new SettingTable(tables.get(i).getParamName(), tables.get(i).getParamVal(), tables.get(i).getTestParamVal(), tables.get(i).getDiescription(), tables.get(i).getParamValRegex());
            row.save();
        }
    }

    public static void updateTables(List<SettingTable> tables) {
        for (int i = 0; i < tables.size(); i++) {
            Log.d("insertTable:", tables.get(i).getParamName());
            // Only keys that already have a row are touched, and only paramVal is copied. Entries
            // for unknown keys are skipped rather than created, and save results are not reported.
            SettingTable row = LitePal.where("paramName=?", tables.get(i).getParamName()).findFirst(SettingTable.class);
            if (row != null) {
                row.setParamVal(tables.get(i).getParamVal());
                row.save();
            }
        }
    }

}
