// Stand-in for the binder interface com.obrovik.usdkplus.IDeviceManagerPlus of the device's
// management service (package com.obrovik.usdk.profile), with the members DeviceManagerPlus calls.
// In-process only: Stub.asInterface returns the local object, there is no Proxy. A member that the
// service object does not implement fails with a RemoteException, as a call the service lacks
// would, so DeviceManagerPlus gives its fallback (see DeviceManagerPlusStandIn for what is kept).
package com.obrovik.usdkplus;

import android.content.ComponentName;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IDeviceManagerPlus extends IInterface {
    String DESCRIPTOR = "com.obrovik.usdkplus.IDeviceManagerPlus";

    /**
     * Methods of a generated AIDL interface are abstract. Here each has a default body that
     * throws, so a Stub subclass compiles while overriding only the members it keeps.
     */
    default String getDeviceId() throws RemoteException { throw absent("getDeviceId"); }
    default String getImei(int slotId) throws RemoteException { throw absent("getImei"); }
    default void setCurrentTime(long mis) throws RemoteException { throw absent("setCurrentTime"); }
    default void enableHomeKey(boolean enable) throws RemoteException { throw absent("enableHomeKey"); }
    default void enableStatusBar(boolean enable) throws RemoteException { throw absent("enableStatusBar"); }
    default boolean enableBT(boolean enable) throws RemoteException { throw absent("enableBT"); }
    default void setAPN(String name, String apn, String proxy, int port, String mmsc, String mmsProxy, String mmsPort, String mcc, String mnc, String user, String password, int authtype, int type, String mvnoType, String mvno, int mtu, String server, boolean enable) throws RemoteException { throw absent("setAPN"); }
    default String queryAPN(String sortOrder, String[] apn) throws RemoteException { throw absent("queryAPN"); }
    default int deleteAPN(String sortOrder, String[] apn) throws RemoteException { throw absent("deleteAPN"); }
    default void shutdown(boolean confirm) throws RemoteException { throw absent("shutdown"); }
    default void wipeData(int eraseEsim) throws RemoteException { throw absent("wipeData"); }
    default boolean getDockerState() throws RemoteException { throw absent("getDockerState"); }
    default void setSysProperties(String key, String value) throws RemoteException { throw absent("setSysProperties"); }
    default long getTrafficInfo(long startTime, long endTime, int netType) throws RemoteException { throw absent("getTrafficInfo"); }
    default String getRamId() throws RemoteException { throw absent("getRamId"); }
    default String getRomId() throws RemoteException { throw absent("getRomId"); }
    default String getFlashId() throws RemoteException { throw absent("getFlashId"); }
    default void controlBT(boolean open) throws RemoteException { throw absent("controlBT"); }
    default void controlWifi(boolean open) throws RemoteException { throw absent("controlWifi"); }
    default void controlMobileDate(boolean open) throws RemoteException { throw absent("controlMobileDate"); }
    default void controlGPS(boolean open) throws RemoteException { throw absent("controlGPS"); }
    default void controlAdb(boolean open) throws RemoteException { throw absent("controlAdb"); }
    default void controlScaner(int open) throws RemoteException { throw absent("controlScaner"); }
    default Bundle getAppsUseTimes() throws RemoteException { throw absent("getAppsUseTimes"); }
    default Bundle getSingleAppUseTimes(String packageName) throws RemoteException { throw absent("getSingleAppUseTimes"); }
    default void switchUSB(boolean open) throws RemoteException { throw absent("switchUSB"); }
    default boolean getUSBState() throws RemoteException { throw absent("getUSBState"); }
    default void connectVPN(String profileName, int vpnType, String server, String username, String password, String dnsServers, String searchDomains, String routes, boolean mppe, String authType, String ipsecId, String ipsecSecret, String ipsecUserCert, String certFile, String forwardRoutes) throws RemoteException { throw absent("connectVPN"); }
    default int getVpnState() throws RemoteException { throw absent("getVpnState"); }
    default void disconnectVpn() throws RemoteException { throw absent("disconnectVpn"); }
    default boolean uninstallAppCallback(String packageName, boolean force, IPackageDeleteObserver observer) throws RemoteException { throw absent("uninstallAppCallback"); }
    default boolean installAppCallback(String packageName, boolean install, IPackageInstallObserver observer) throws RemoteException { throw absent("installAppCallback"); }
    default int whiteListsAppInsert(String pkgName) throws RemoteException { throw absent("whiteListsAppInsert"); }
    default int whiteListAppRemove(String pkgName) throws RemoteException { throw absent("whiteListAppRemove"); }
    default String getWhiteList() throws RemoteException { throw absent("getWhiteList"); }
    default boolean hasPackageName(String packageName) throws RemoteException { throw absent("hasPackageName"); }
    default void enableGPS(boolean enable) throws RemoteException { throw absent("enableGPS"); }
    default void enableMobileDate(boolean enable) throws RemoteException { throw absent("enableMobileDate"); }
    default long getAppMemUsage(String uidName) throws RemoteException { throw absent("getAppMemUsage"); }
    default double getAppPowerUsage(String packageName) throws RemoteException { throw absent("getAppPowerUsage"); }
    default long getAllAppsMemUsage() throws RemoteException { throw absent("getAllAppsMemUsage"); }
    default double getAllAppsPowerUsage() throws RemoteException { throw absent("getAllAppsPowerUsage"); }
    default Bundle getMemInfo() throws RemoteException { throw absent("getMemInfo"); }
    default Bundle getBatteryInfo() throws RemoteException { throw absent("getBatteryInfo"); }
    default long getAppTrafficInfo(String packageName) throws RemoteException { throw absent("getAppTrafficInfo"); }
    default void clearLock() throws RemoteException { throw absent("clearLock"); }
    default Bundle getPowerUsage() throws RemoteException { throw absent("getPowerUsage"); }
    default void controlWifiAP(boolean open) throws RemoteException { throw absent("controlWifiAP"); }
    default void controlUSB(boolean open) throws RemoteException { throw absent("controlUSB"); }
    default void controlRecoverySystem(boolean open) throws RemoteException { throw absent("controlRecoverySystem"); }
    default boolean getEnableAutoCallRecord() throws RemoteException { throw absent("getEnableAutoCallRecord"); }
    default String getAutoCallRecordPath() throws RemoteException { throw absent("getAutoCallRecordPath"); }
    default void setEnableAutoCallRecord(boolean on) throws RemoteException { throw absent("setEnableAutoCallRecord"); }
    default void setAutoCallRecordPath(String path) throws RemoteException { throw absent("setAutoCallRecordPath"); }
    default void saveLockPattern(String pwd) throws RemoteException { throw absent("saveLockPattern"); }
    default void saveLockPassword(String pwd, int flag) throws RemoteException { throw absent("saveLockPassword"); }
    default void setDeviceOwner(ComponentName who) throws RemoteException { throw absent("setDeviceOwner"); }
    default boolean isDeviceOwner(String packName) throws RemoteException { throw absent("isDeviceOwner"); }
    default void cleanDeviceOwner(String packageName) throws RemoteException { throw absent("cleanDeviceOwner"); }
    default String getDeviceOwner() throws RemoteException { throw absent("getDeviceOwner"); }
    default void setLeftKeyEnabled(boolean enabled) throws RemoteException { throw absent("setLeftKeyEnabled"); }
    default boolean getLeftKeyEnabled() throws RemoteException { throw absent("getLeftKeyEnabled"); }
    default void setHomeKeyEnabled(boolean enabled) throws RemoteException { throw absent("setHomeKeyEnabled"); }
    default boolean getHomeKeyEnabled() throws RemoteException { throw absent("getHomeKeyEnabled"); }
    default void setRightKeyEnabled(boolean enabled) throws RemoteException { throw absent("setRightKeyEnabled"); }
    default boolean getRightKeyEnabled() throws RemoteException { throw absent("getRightKeyEnabled"); }
    default void setKeyguardKeyEnabled(boolean enabled) throws RemoteException { throw absent("setKeyguardKeyEnabled"); }
    default boolean getKeyguardKeyEnabled() throws RemoteException { throw absent("getKeyguardKeyEnabled"); }
    default void setAutoPopInputMethod(boolean enable) throws RemoteException { throw absent("setAutoPopInputMethod"); }
    default boolean getAutoPopInputMethod() throws RemoteException { throw absent("getAutoPopInputMethod"); }
    default void setScanKeyPass(boolean enabled) throws RemoteException { throw absent("setScanKeyPass"); }
    default boolean getScanKeyPass() throws RemoteException { throw absent("getScanKeyPass"); }
    default void setShowScanButton(boolean show) throws RemoteException { throw absent("setShowScanButton"); }
    default boolean getShowScanButton() throws RemoteException { throw absent("getShowScanButton"); }
    default boolean getLeftKeyguardEnabled() throws RemoteException { throw absent("getLeftKeyguardEnabled"); }
    default void setRightKeyguardEnabled(boolean enabled) throws RemoteException { throw absent("setRightKeyguardEnabled"); }
    default boolean getRightKeyguardEnabled() throws RemoteException { throw absent("getRightKeyguardEnabled"); }
    default void setPTTDownAction(String action) throws RemoteException { throw absent("setPTTDownAction"); }
    default String getSettingProperty(String setting_property) throws RemoteException { throw absent("getSettingProperty"); }
    default boolean setSettingProperty(String setting_property, String state) throws RemoteException { throw absent("setSettingProperty"); }
    default String getPTTUpAction() throws RemoteException { throw absent("getPTTUpAction"); }
    default List<String> getRunningAppProcesses() throws RemoteException { throw absent("getRunningAppProcesses"); }
    default String getTopPackageName() throws RemoteException { throw absent("getTopPackageName"); }
    default boolean setDefaultLauncher(ComponentName componentName) throws RemoteException { throw absent("setDefaultLauncher"); }
    default boolean removeDefaultLauncher(String packageName) throws RemoteException { throw absent("removeDefaultLauncher"); }
    default boolean installApplication(String apkFilePath) throws RemoteException { throw absent("installApplication"); }
    default boolean uninstallApplication(String packageName) throws RemoteException { throw absent("uninstallApplication"); }
    default int getRestrictionPolicy(String setting_property) throws RemoteException { throw absent("getRestrictionPolicy"); }
    default int setRestrictionPolicy(String setting_property, int limit) throws RemoteException { throw absent("setRestrictionPolicy"); }
    default boolean getHideCallNumber() throws RemoteException { throw absent("getHideCallNumber"); }
    default void setHideCallNumber(boolean isHideCallNumber) throws RemoteException { throw absent("setHideCallNumber"); }
    default boolean writeCCZCPkgWhiteList(String packname) throws RemoteException { throw absent("writeCCZCPkgWhiteList"); }
    default boolean removeCCZCPkgWhiteList(String packname) throws RemoteException { throw absent("removeCCZCPkgWhiteList"); }
    default boolean removeCCZCBTWhiteList(String packname) throws RemoteException { throw absent("removeCCZCBTWhiteList"); }
    default List<String> getCCZCPkgWhiteList() throws RemoteException { throw absent("getCCZCPkgWhiteList"); }
    default boolean writeCCZCBTWhiteList(String address) throws RemoteException { throw absent("writeCCZCBTWhiteList"); }
    default List<String> getCCZCBTWhiteList() throws RemoteException { throw absent("getCCZCBTWhiteList"); }
    default void setLockTaskMode(String pkgName, boolean mode, boolean hasConflictApp) throws RemoteException { throw absent("setLockTaskMode"); }
    default void setLockTaskModePassword(String pwd) throws RemoteException { throw absent("setLockTaskModePassword"); }
    default void setPackageInstaller(String action, int type) throws RemoteException { throw absent("setPackageInstaller"); }
    default List<String> getPackageInstaller() throws RemoteException { throw absent("getPackageInstaller"); }
    default void setAutoRunningApp(ComponentName componentName, int flag) throws RemoteException { throw absent("setAutoRunningApp"); }
    default List<String> getAutoRunningApp() throws RemoteException { throw absent("getAutoRunningApp"); }
    default void enableAdb(boolean enable) throws RemoteException { throw absent("enableAdb"); }
    default int getAdbStatus() throws RemoteException { throw absent("getAdbStatus"); }
    default boolean whiteListReset() throws RemoteException { throw absent("whiteListReset"); }
    default boolean removeFromWifiWhiteList(String ssid) throws RemoteException { throw absent("removeFromWifiWhiteList"); }
    default boolean insertToWifiWhiteList(String ssid) throws RemoteException { throw absent("insertToWifiWhiteList"); }
    default void setWifiWhiteSsids(String[] ssids, int netaccess, int type) throws RemoteException { throw absent("setWifiWhiteSsids"); }
    default List<String> getWifiWhiteList() throws RemoteException { throw absent("getWifiWhiteList"); }
    default void setHideApplicationIcon(String packageName, int type) throws RemoteException { throw absent("setHideApplicationIcon"); }
    default List<String> getHideApplicationIcon() throws RemoteException { throw absent("getHideApplicationIcon"); }
    default boolean getApplicationEnabledSetting(String pkgName) throws RemoteException { throw absent("getApplicationEnabledSetting"); }
    default void setApplicationEnabledSetting(String pkgName, boolean enable) throws RemoteException { throw absent("setApplicationEnabledSetting"); }
    default void setAllowInstallApps(String packageName, int flag, int userId) throws RemoteException { throw absent("setAllowInstallApps"); }
    default List<String> getAllowInstallApps(int userId) throws RemoteException { throw absent("getAllowInstallApps"); }
    default boolean isFeatureSupport(String feature) throws RemoteException { throw absent("isFeatureSupport"); }
    default String getUmsSdkVersion() throws RemoteException { throw absent("getUmsSdkVersion"); }
    default void setAliveWhiteList(String PackageName, int whiteState, int process) throws RemoteException { throw absent("setAliveWhiteList"); }
    default List<String> getAliveWhiteList(int process) throws RemoteException { throw absent("getAliveWhiteList"); }
    default void writeDatatoFlash(byte[] data, int ver) throws RemoteException { throw absent("writeDatatoFlash"); }
    default void readDatatoFlash(byte[] wordArray, int ver, int nLen) throws RemoteException { throw absent("readDatatoFlash"); }
    default String getSystemCongfig(String name) throws RemoteException { throw absent("getSystemCongfig"); }
    default void setSystemConfig(String key, String value) throws RemoteException { throw absent("setSystemConfig"); }
    default int setBootanimation(String zipPath) throws RemoteException { throw absent("setBootanimation"); }
    default String getWifiMacAddress() throws RemoteException { throw absent("getWifiMacAddress"); }
    default boolean openDeviceOwner() throws RemoteException { throw absent("openDeviceOwner"); }
    default void setDisableFactoryReset(boolean disable) throws RemoteException { throw absent("setDisableFactoryReset"); }
    default void setDisableDevelopmentMode(boolean disable) throws RemoteException { throw absent("setDisableDevelopmentMode"); }
    default boolean forceStopPackage(String pkgName) throws RemoteException { throw absent("forceStopPackage"); }

    private static RemoteException absent(String name) {
        return new RemoteException("设备管理服务未提供 " + name);
    }

    abstract class Stub extends Binder implements IDeviceManagerPlus {
        /**
         * No onTransact is overridden, so unlike a generated stub, transactions sent from another
         * process do not reach these methods.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A generated asInterface returns a Proxy for a binder from another process. This one
         * returns null there, because queryLocalInterface finds no local object.
         */
        public static IDeviceManagerPlus asInterface(IBinder obj) {
            return obj == null ? null : (IDeviceManagerPlus) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
