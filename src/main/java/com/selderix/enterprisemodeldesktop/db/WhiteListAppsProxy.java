/*
 * Keeps a whitelist of apps as WhiteListAppsTable rows keyed by package name. The save methods
 * call findApp before inserting, so saving a package again adds no second row, and a delete
 * removes every row for a package. getAppWhiteIsAllSelected compares the stored package names with
 * the launcher activities that PackageManager reports.
 */
package com.selderix.enterprisemodeldesktop.db;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 白名单
 */

public class WhiteListAppsProxy {
    /**
     * Instance form of getAllTables; getAppWhiteIsAllSelected creates a throwaway instance to call
     * it.
     */
    public List<WhiteListAppsTable> getAllData() {
        return LitePal.findAll(WhiteListAppsTable.class);
    }
    /**
     * 是否存在记录
     *
     * @param packName
     * @return
     */
    public static boolean findApp(String packName) {
        boolean result = false;
        WhiteListAppsTable table = LitePal.where("appsPackageName=?", packName).findFirst(WhiteListAppsTable.class);
        if (table != null) {
            result = true;
        }
        return result;
    }

    /**
     * 是否存在记录
     *
     * @return
     */
    public static boolean findAppByAtyName(String atyName) {
        boolean result = false;
        // Rows saved by this class carry only a package name, so this finds a row only if
        // appsAtyName was set through setAppsAtyName before saving.
        WhiteListAppsTable table = LitePal.where("appsAtyName=?", atyName).findFirst(WhiteListAppsTable.class);
        if (table != null) {
            result = true;
        }
        return result;
    }

    public static List<WhiteListAppsTable> getAllTables() {
        return LitePal.findAll(WhiteListAppsTable.class);
    }

    /**
     * Copies only the package name and skips packages already stored, including a repeat inside
     * the same list. It keeps going after a failed save, returns false if any save failed, and
     * returns true for an empty list.
     */
    public static boolean saveTables(List<WhiteListAppsTable> appsTabs) {
        boolean bOk = true;
        for (int i = 0; i < appsTabs.size(); i++) {
            if (!findApp(appsTabs.get(i).getAppsPackageName())) {
                WhiteListAppsTable appTab = new WhiteListAppsTable(appsTabs.get(i).getAppsPackageName());
                if (!appTab.save()) {
                    bOk = false;
                }
            }
        }
        return bOk;
    }


    /**
     * Returns true when the package is already listed, because nothing needs saving.
     */
    public static boolean saveWhiteApp(String packageName) {
        boolean bOk = true;
        if (!findApp(packageName)) {
            WhiteListAppsTable appTab = new WhiteListAppsTable(packageName);
            bOk = appTab.save();
        }
        return bOk;
    }

    /**
     * Returns true for a package that is not listed. Otherwise it deletes every row with that name
     * and returns false only if none were deleted.
     */
    public static boolean deleteWhiteApp(String packageName) {
        boolean bOk = true;
        if (findApp(packageName)) {
            int retVal = LitePal.deleteAll(WhiteListAppsTable.class, "appsPackageName=?", packageName);
            if (retVal <= 0) {
                bOk = false;
            }
        }
        return bOk;
    }
    public static void deleteAll(){
        LitePal.deleteAll(WhiteListAppsTable.class);
    }

    /**
     * 判断应用管理-应用白名单、应用黑名单全选switch显示状态
     *
     * @return
     */
    public static boolean getAppWhiteIsAllSelected(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launchApps = context.getPackageManager().queryIntentActivities(intent, 0);
        List<WhiteListAppsTable> whiteListAppsDBS = new WhiteListAppsProxy().getAllData();
        // An empty whitelist counts as not all selected, even when no launcher apps are reported.
        if (whiteListAppsDBS == null || whiteListAppsDBS.size() == 0) {
            return false;
        }

        List<String> packageNames = new ArrayList<>();
        for (WhiteListAppsTable whiteListAppsDB : whiteListAppsDBS) {
            packageNames.add(whiteListAppsDB.getAppsPackageName());
        }
        //判断是否全选
        for (ResolveInfo launchApp : launchApps) {
            // Example: launcher apps A and B with whitelist A returns false at B. Whitelisted
            // packages without a launcher activity do not affect the result.
            if (!packageNames.contains(launchApp.activityInfo.packageName)) {
                return false;
            }
        }

        return true;
    }

}
