/*
 * LitePal model for one whitelisted app: a package name set by the constructor, and an optional
 * activity name.
 */
package com.selderix.enterprisemodeldesktop.db;

import org.litepal.crud.LitePalSupport;

/**
 * 桌面白名单
 */
public class WhiteListAppsTable extends LitePalSupport {

    private String appsPackageName;
    /**
     * Not set by the constructor; findAppByAtyName matches on this field.
     */
    private String appsAtyName;

    public String getAppsPackageName() {
        return appsPackageName;
    }

    public void setAppsPackageName(String appsPackageName) {
        this.appsPackageName = appsPackageName;
    }

    public String getAppsAtyName() {
        return appsAtyName;
    }

    public void setAppsAtyName(String appsAtyName) {
        this.appsAtyName = appsAtyName;
    }

    public WhiteListAppsTable(String appsPackageName) {
        this.appsPackageName = appsPackageName;
    }
}
