/*
 * Immutable pair of an item name and its text, both fixed at construction and exposed through
 * getters only.
 */
package com.selderix.enterprisemodeldesktop.db;

/**
 * 设备信息的一行：名称和内容
 */
public class DeviceInfo {
    private String item;
    private String msg;

    public DeviceInfo(String item, String msg) {
        this.item = item;
        this.msg = msg;
    }

    public String getItem() {
        return item;
    }

    public String getMsg() {
        return msg;
    }
}
