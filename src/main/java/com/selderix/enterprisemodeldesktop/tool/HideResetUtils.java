/*
 * Shows or hides the search entry in Settings by writing two device-manager properties with
 * opposite values. For example, hiding sets the action-bar icon flag to "false" and the hide flag
 * to "true".
 */
package com.selderix.enterprisemodeldesktop.tool;

import com.obrovik.framework.DeviceManagerPlus;

/**
 * 设置应用中搜索入口是否隐藏的工具类
 */
public class HideResetUtils {
    public static boolean setHideVollerSet(boolean value) {
        try {
            DeviceManagerPlus deviceManager = DevicManager.getInstance();
            boolean result;
            if (value) {
                deviceManager.setSettingProperty("System-need_search_icon_in_action_bar","false");
                // The returned result reflects only this second property write.
                result = deviceManager.setSettingProperty("persist-persist.sys.hide.search.in.settings","true");

            } else {
                deviceManager.setSettingProperty("System-need_search_icon_in_action_bar","true");
                result = deviceManager.setSettingProperty("persist-persist.sys.hide.search.in.settings","false");

            }
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
