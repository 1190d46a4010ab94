/*
 * Stores the Wi-Fi whitelist as WhiteListWifiTable rows, one SSID each. findSsid checks for an
 * exact match, saveTables adds only SSIDs that are not already stored, and deleteAll empties the
 * table.
 */
package com.selderix.enterprisemodeldesktop.db;

import java.util.List;

import org.litepal.LitePal;

/**
 * wifi白名单
 */

public class WhiteListWifiProxy {
    public List<WhiteListWifiTable> getAllData() {
        return LitePal.findAll(WhiteListWifiTable.class);
    }
    /**
     * 是否存在记录
     *
     * @param ssid
     * @return
     */
    public static boolean findSsid(String ssid) {
        boolean result = false;
        WhiteListWifiTable table = LitePal.where("wifiSSID=?", ssid).findFirst(WhiteListWifiTable.class);
        if (table != null) {
            result = true;
        }
        return result;
    }

    public static List<WhiteListWifiTable> getAllTables() {
        return LitePal.findAll(WhiteListWifiTable.class);
    }

    /**
     * Keeps going after a failed save and returns false if any save failed; an empty list returns
     * true. A duplicate inside the list is saved only once, because findSsid sees the first copy.
     */
    public static boolean saveTables(List<WhiteListWifiTable> wifiTabs) {
        boolean bOk = true;
        for (int i = 0; i < wifiTabs.size(); i++) {
            if (!findSsid(wifiTabs.get(i).getWifiSSID())) {
                WhiteListWifiTable wifiTab = new WhiteListWifiTable(wifiTabs.get(i).getWifiSSID());
                if (!wifiTab.save()) {
                    bOk = false;
                }
            }
        }
        return bOk;
    }

    public static void deleteAll(){
        LitePal.deleteAll(WhiteListWifiTable.class);
    }
}
