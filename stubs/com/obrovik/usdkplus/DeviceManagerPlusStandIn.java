// Stand-in for the device's management service (package com.obrovik.usdk.profile, bound with the
// action com.obrovik.usdkplus.profileserviceplus): the binder its bind hands out. It keeps in
// memory what the app sends it and answers from that; the public fields are its state. Members it
// does not keep fail as IDeviceManagerPlus says.
package com.obrovik.usdkplus;

import android.content.ComponentName;
import android.os.Build;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceManagerPlusStandIn extends IProfileManagerPlus.Stub {
    public String deviceId = Build.SERIAL;
    public ComponentName defaultLauncher;
    public final Map<String, String> settingProperties = new HashMap<>();
    /** 锁定任务（霸屏）应用及其密码 */
    public final Set<String> lockTaskApps = new LinkedHashSet<>();
    public String lockTaskPassword;
    /** 设为设备所有者（保活）的组件 */
    public final Set<ComponentName> deviceOwners = new LinkedHashSet<>();
    /** 安装白名单 */
    public final Set<String> installWhiteList = new LinkedHashSet<>();
    public boolean leftKeyEnabled = true, rightKeyEnabled = true, homeKeyEnabled = true, statusBarEnabled = true;
    public boolean keyguardKeyEnabled = true;
    public boolean wifiOpen = true, btOpen = true, mobileDataOpen = true, gpsOpen = true, usbOpen = true, adbOpen = true;
    public boolean autoCallRecord;
    public final List<String> wifiWhiteList = new ArrayList<>();
    public int wifiWhiteNetAccess, wifiWhiteType;
    /** installApplication 收到的路径 */
    public final List<String> installs = new ArrayList<>();
    public final List<String> autoRunningApps = new ArrayList<>();
    /** 应用白名单（CCZC） */
    public final List<String> pkgWhiteList = new ArrayList<>();
    /** setAPN 收到的 APN 名称 */
    public final List<String> apns = new ArrayList<>();

    private final IDeviceManagerPlus.Stub device = new IDeviceManagerPlus.Stub() {
        @Override public String getDeviceId() { return deviceId; }
        @Override public boolean setDefaultLauncher(ComponentName componentName) { defaultLauncher = componentName; return true; }
        @Override public boolean removeDefaultLauncher(String packageName) {
            if (defaultLauncher == null || !defaultLauncher.getPackageName().equals(packageName)) return false;
            defaultLauncher = null;
            return true;
        }
        @Override public boolean setSettingProperty(String key, String state) { settingProperties.put(key, state); return true; }
        @Override public String getSettingProperty(String key) { return settingProperties.get(key); }
        @Override public void setLockTaskMode(String pkgName, boolean mode, boolean hasConflictApp) {
            if (mode) lockTaskApps.add(pkgName); else lockTaskApps.remove(pkgName);
        }
        @Override public void setLockTaskModePassword(String pwd) { lockTaskPassword = pwd; }
        @Override public void setDeviceOwner(ComponentName who) { deviceOwners.add(who); }
        @Override public void cleanDeviceOwner(String packageName) { deviceOwners.removeIf(c -> c.getPackageName().equals(packageName)); }
        @Override public int whiteListsAppInsert(String pkgName) { installWhiteList.add(pkgName); return 0; }
        @Override public int whiteListAppRemove(String pkgName) { return installWhiteList.remove(pkgName) ? 0 : -1; }
        @Override public String getWhiteList() { return String.join(",", installWhiteList); }
        @Override public boolean whiteListReset() { installWhiteList.clear(); return true; }
        @Override public void setLeftKeyEnabled(boolean enabled) { leftKeyEnabled = enabled; }
        @Override public void setRightKeyEnabled(boolean enabled) { rightKeyEnabled = enabled; }
        @Override public void setKeyguardKeyEnabled(boolean enabled) { keyguardKeyEnabled = enabled; }
        @Override public void setHomeKeyEnabled(boolean enabled) { homeKeyEnabled = enabled; }
        @Override public void enableStatusBar(boolean enable) { statusBarEnabled = enable; }
        @Override public void controlWifi(boolean open) { wifiOpen = open; }
        @Override public void controlBT(boolean open) { btOpen = open; }
        @Override public void controlMobileDate(boolean open) { mobileDataOpen = open; }
        @Override public void controlGPS(boolean open) { gpsOpen = open; }
        @Override public void controlUSB(boolean open) { usbOpen = open; }
        @Override public void controlAdb(boolean open) { adbOpen = open; }
        @Override public void setEnableAutoCallRecord(boolean on) { autoCallRecord = on; }
        @Override public boolean getEnableAutoCallRecord() { return autoCallRecord; }
        @Override public void setWifiWhiteSsids(String[] ssids, int netaccess, int type) {
            wifiWhiteList.clear();
            if (ssids != null) wifiWhiteList.addAll(Arrays.asList(ssids));
            wifiWhiteNetAccess = netaccess;
            wifiWhiteType = type;
        }
        @Override public boolean removeFromWifiWhiteList(String ssid) { return wifiWhiteList.remove(ssid); }
        @Override public boolean writeCCZCPkgWhiteList(String packname) { return pkgWhiteList.add(packname); }
        @Override public boolean removeCCZCPkgWhiteList(String packname) { return pkgWhiteList.remove(packname); }
        @Override public void setAPN(String name, String apn, String proxy, int port, String mmsc, String mmsProxy, String mmsPort, String mcc, String mnc, String user, String password, int authtype, int type, String mvnoType, String mvno, int mtu, String server, boolean enable) {
            apns.add(name);
        }
        @Override public boolean installApplication(String apkFilePath) { installs.add(apkFilePath); return true; }
        @Override public List<String> getAutoRunningApp() { return new ArrayList<>(autoRunningApps); }
    };

    @Override
    public IBinder getDeviceManagerPlusIBinder() {
        return device;
    }
}
