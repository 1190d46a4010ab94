/*
 * LitePal row holding one keep-alive package name; save inserts it into the table that lookups
 * query by appsPackageName.
 */
package com.selderix.enterprisemodeldesktop.db;

import org.litepal.crud.LitePalSupport;

/**
 * 保活应用
 */
public class KeepAliveAppsTable extends LitePalSupport {

    private String appsPackageName;

    public KeepAliveAppsTable(String appsPackageName) {
        this.appsPackageName = appsPackageName;
    }

    public String getAppsPackageName() {
        return appsPackageName;
    }

    public void setAppsPackageName(String appsPackageName) {
        this.appsPackageName = appsPackageName;
    }
}
