/*
 * Holds a shared string key constant named shortcut_json.
 */
package com.selderix.enterprisemodeldesktop.tool;

public class SPKey {
    public static final String shortcut_json = "shortcut_json";

}
