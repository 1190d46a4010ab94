package com.selderix.enterprisemodeldesktop.db;

import org.litepal.crud.LitePalSupport;

/**
 * wifi白名单
 */
public class WhiteListWifiTable extends LitePalSupport {

    /**
     * The only stored field. findSsid and saveTables match on it exactly.
     */
    private String wifiSSID;

    public String getWifiSSID() {
        return wifiSSID;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public WhiteListWifiTable(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }
}
