package com.selderix.enterprisemodeldesktop.db;

import java.util.List;

import org.litepal.LitePal;

/**
 * 保活应用
 */
public class KeepAliveAppsProxy {
    /**
     * 是否存在记录
     */
    public static boolean findApp(String packName) {
        return LitePal.where("appsPackageName=?", packName).findFirst(KeepAliveAppsTable.class) != null;
    }

    public static List<KeepAliveAppsTable> getAllTables() {
        return LitePal.findAll(KeepAliveAppsTable.class);
    }

    /**
     * Inserts only package names not yet stored, as WhiteListAppsProxy.saveTables does. One failed
     * insert makes the result false, but the remaining entries are still processed.
     */
    public static boolean saveTables(List<KeepAliveAppsTable> appsTabs) {
        boolean bOk = true;
        for (int i = 0; i < appsTabs.size(); i++) {
            if (!findApp(appsTabs.get(i).getAppsPackageName())) {
                KeepAliveAppsTable appTab = new KeepAliveAppsTable(appsTabs.get(i).getAppsPackageName());
                if (!appTab.save()) {
                    bOk = false;
                }
            }
        }
        return bOk;
    }
}
