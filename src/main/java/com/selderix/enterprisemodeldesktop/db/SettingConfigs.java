/*
 * Holder for the four lists that make up an imported or exported configuration: settings rows, app
 * whitelist, wifi whitelist and keep-alive apps. It stores the references it is given. Any list
 * left unset stays null, so readers must check each getter.
 */
package com.selderix.enterprisemodeldesktop.db;

import java.util.List;

/**
 * 导入导出的配置：设置表、应用白名单、wifi白名单、保活应用，Gson与json互转
 */
public class SettingConfigs {
    /**
     * Gson uses field names as JSON keys by default, so renaming any of these four fields changes
     * the file format and breaks reading older files.
     */
    private List<SettingTable> settingTableList;
    private List<WhiteListAppsTable> whiteListAppsTableList;
    private List<WhiteListWifiTable> whiteListWifiTableList;
    private List<KeepAliveAppsTable> keepAliveAppsTableList;

    public List<SettingTable> getSettingTableList() {
        return settingTableList;
    }

    public void setSettingTableList(List<SettingTable> settingTableList) {
        this.settingTableList = settingTableList;
    }

    public List<WhiteListAppsTable> getWhiteListAppsTableList() {
        return whiteListAppsTableList;
    }

    public void setWhiteListAppsTableList(List<WhiteListAppsTable> whiteListAppsTableList) {
        this.whiteListAppsTableList = whiteListAppsTableList;
    }

    public List<WhiteListWifiTable> getWhiteListWifiTableList() {
        return whiteListWifiTableList;
    }

    public void setWhiteListWifiTableList(List<WhiteListWifiTable> whiteListWifiTableList) {
        this.whiteListWifiTableList = whiteListWifiTableList;
    }

    public List<KeepAliveAppsTable> getKeepAliveAppsTableList() {
        return keepAliveAppsTableList;
    }

    public void setKeepAliveAppsTableList(List<KeepAliveAppsTable> keepAliveAppsTableList) {
        this.keepAliveAppsTableList = keepAliveAppsTableList;
    }
}
