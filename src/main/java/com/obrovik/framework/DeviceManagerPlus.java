/*
 * Wraps a system device-management service behind a process-wide singleton. Each public method
 * makes one call on a cached IDeviceManagerPlus proxy and returns a fixed fallback value when no
 * proxy is cached or the call throws. The proxy is reached in one of two ways. The first is a
 * reflective lookup of a binder registered by name in android.os.ServiceManager, whose profile
 * interface hands out the binder of the device interface. When that lookup finds nothing, an
 * asynchronous bind to a service in another package fills the same static fields from its
 * connection callback. get stores the context and builds the instance, whose constructor runs
 * initialize, and every wrapper starts with checkServiceAlive, so all callers share one set of
 * static connection fields and one optional InitListner that is told the outcome as a STATUS
 * value.
 */
package com.obrovik.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.obrovik.usdkplus.IDeviceManagerPlus;
import com.obrovik.usdkplus.IProfileManagerPlus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DeviceManagerPlus {
    private final String TAG = DeviceManagerPlus.class.getSimpleName();
    /**
     * Raw binder of the service, written by every registry lookup and by the connection callback.
     * checkServiceAlive tests it for liveness before each wrapper call, and a null value means the
     * last lookup returned nothing.
     */
    public static IBinder mIBinder;
    /**
     * The single instance, created by the first get call and kept for the rest of the process;
     * later get calls return it without running the constructor again.
     */
    private static DeviceManagerPlus dmp;
    /**
     * Context from the most recent get call. Binds started later by checkServiceAlive use
     * whichever context was stored last, not the one the instance was built with.
     */
    private static Context mContext;
    /**
     * Profile interface wrapped around mIBinder; in this class it is used only to fetch the binder
     * of the device interface.
     */
    private static IProfileManagerPlus profileManagerPlus;
    /**
     * Proxy that every public wrapper calls. It stays null until a lookup or bind succeeds, and a
     * failed step in getService leaves the previous value in place rather than clearing it.
     */
    private static IDeviceManagerPlus deviceManagerPlus;
    /**
     * Listener from the latest initialize call, reused by the constructor and by binds that
     * checkServiceAlive starts later.
     */
    private static InitListner mInitListner;
    /**
     * The connection of the latest bind. The platform reconnects it when the service comes back,
     * so checkServiceAlive starts no other bind once it exists.
     */
    private static ServiceConnection mConnection;

    /**
     * The constructor reuses the context stored by get and the listener stored by an earlier
     * initialize call. Without such a call there is no listener, and no state is reported.
     */
    private DeviceManagerPlus() {

        // A null context stored by get reaches this call unchanged, and when the registry lookup
        // then finds nothing, bindService calls bindService on that null context and throws a
        // NullPointerException.
        initialize(mContext, mInitListner);

    }


    /**
     * Replaces the stored context on every call, even after the instance exists, but builds the
     * instance, and so runs initialize, only on the first call. Later calls therefore change which
     * context future binds use without reconnecting anything themselves.
     */
    public static DeviceManagerPlus get(Context ctx) {
        mContext = ctx;
        if (null == dmp) {
            dmp = new DeviceManagerPlus();
        }
        return dmp;
    }

    /**
     * Stores the listener first so that the constructor and later checkServiceAlive binds reuse
     * it. When the registry lookup finds the service, the result is reported at once on the
     * calling thread. Otherwise the result arrives later through the connection callback, and if
     * the bind never connects the listener hears nothing at all.
     */
    public static void initialize(Context context, InitListner tempInitListner) {
        mInitListner = tempInitListner;

        // havePermission has already stored the binder in mIBinder; getService repeats the same
        // lookup and then derives the profile and device interfaces from it.
        if (havePermission()) {
            getService();
            STATUS status;
            // The status depends only on the raw binder, so a found binder reports SUCCESS even
            // when getService could not derive deviceManagerPlus and the wrappers will return
            // their fallback values.
            if (mIBinder != null) {
                status = STATUS.SUCCESS;
            } else {
                status = STATUS.NO_SERVICE;
            }
            if (mInitListner != null)
                mInitListner.onState(status);
        } else {
            // Each call that reaches this branch starts a new bind and replaces mConnection,
            // without checking whether an earlier bind is still pending or connected.
            bindService(context, mInitListner);
        }

    }

    /**
     * Reports whether the binder registered under the name below can be fetched from
     * android.os.ServiceManager through reflection. As a side effect it overwrites mIBinder with
     * the result, so a plain null lookup also clears the cached binder, while an exception stops
     * the assignment and mIBinder keeps its old value.
     */
    private static boolean havePermission() {
        try {
            Class<?> cl = Class.forName("android.os.ServiceManager");
            Method method = cl.getMethod("getService", String.class);
            // getService on ServiceManager is static, so the receiver passed to invoke is ignored
            // and only the name argument matters.
            mIBinder = (IBinder) method.invoke(cl, "USDKPlus");
            if (mIBinder == null) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
            return false;
        }
    }


    /**
     * Fills mIBinder, profileManagerPlus and deviceManagerPlus in that order, each step depending
     * on the one before. A null at any step logs and returns, leaving the later fields at whatever
     * value they held. Any exception, including a RemoteException from the profile call, is
     * printed and has the same effect.
     */
    private static void getService() {
        try {
            Class<?> cl = Class.forName("android.os.ServiceManager");
            Method method = cl.getMethod("getService", String.class);
            mIBinder = (IBinder) method.invoke(cl, "USDKPlus");
            if (mIBinder == null) {
                LogUtil.e("DeviceManagerPlus USDKProfileServicePlus is null");
                return;
            }
            profileManagerPlus = IProfileManagerPlus.Stub.asInterface(mIBinder);
            if (profileManagerPlus == null) {
                LogUtil.e("DeviceManagerPlus IProfileManagerPlus is null");
                return;
            }
            // The device interface is not looked up on its own; the profile service hands out its
            // binder, and a null answer here keeps the previous deviceManagerPlus.
            IBinder iBinder = profileManagerPlus.getDeviceManagerPlusIBinder();
            if (iBinder != null)
                deviceManagerPlus = IDeviceManagerPlus.Stub.asInterface(iBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds to the service by action and target package with BIND_AUTO_CREATE, so the platform
     * starts the service if it is not running. The listener passed here is captured by both
     * callbacks, so a listener given to a later initialize call does not replace it for this
     * connection.
     */
    private static void bindService(Context context, final InitListner listner) {
        Intent intent = new Intent("com.obrovik.usdkplus.profileserviceplus");
        intent.setPackage("com.obrovik.usdk.profile");
        // The field is assigned while the argument is evaluated, before the bind is attempted, so
        // mConnection is set whether or not the platform accepts the bind.
        context.bindService(intent, mConnection = new ServiceConnection() {
            // The platform delivers this callback on the application's main thread after
            // bindService has returned, so the static fields are filled asynchronously with
            // respect to the caller of initialize.
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtil.d("服务已连接 -> " + name);

                // The connected binder replaces whatever the registry lookup stored, and later
                // liveness checks in checkServiceAlive test this binder.
                mIBinder = service;
                try {
                    if (mIBinder == null) {
                        LogUtil.e("DeviceManagerPlus USDKProfileServicePlus is null");
                        return;
                    }
                    profileManagerPlus = IProfileManagerPlus.Stub.asInterface(mIBinder);
                    if (profileManagerPlus == null) {
                        LogUtil.e("DeviceManagerPlus IProfileManagerPlus is null");
                        return;
                    }
                    // Unlike getService, the profile answer goes straight to asInterface, and
                    // generated AIDL asInterface returns null for a null binder, so a null answer
                    // here clears deviceManagerPlus.
                    deviceManagerPlus = IDeviceManagerPlus.Stub.asInterface(profileManagerPlus.getDeviceManagerPlusIBinder());
                    // SUCCESS is sent only when the profile interface was obtained and the profile
                    // call did not throw; an exception in either step skips the listener and
                    // leaves it waiting.
                    if (listner != null)
                        listner.onState(STATUS.SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only reports RELEASE; the cached binder and interfaces are kept, so the next wrapper
            // call finds the dead binder in checkServiceAlive and retries the registry lookup.
            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtil.d("服务已断开连接");
                if (listner != null)
                    listner.onState(STATUS.RELEASE);
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Runs before every remote call. A live cached binder returns at once. Otherwise it retries
     * the registry lookup and, if that finds nothing and no bind was started before, starts an
     * asynchronous bind. That bind cannot help the current call, which goes on with whatever
     * interface is cached; a dead proxy then throws a RemoteException and the caller gets the
     * fallback value.
     */
    private void checkServiceAlive() {
        if (mIBinder != null && mIBinder.isBinderAlive()) {
            return;
        } else {
            // havePermission overwrites mIBinder, so a lookup that returns nothing replaces the
            // stale binder with null. Only a call that finds no connection yet starts a bind.
            if (havePermission()) {
                getService();
                return;
            } else if (mConnection == null) {
                bindService(mContext, mInitListner);
            }
        }
    }

    /**
     * When no proxy is cached or the remote call throws, the serial number that android.os.Build
     * exposes to this app is returned instead, so callers cannot tell which source answered.
     */
    public String getDeviceId() {
        checkServiceAlive();
        if (null != deviceManagerPlus) {
            try {
                return deviceManagerPlus.getDeviceId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return Build.SERIAL;
    }

    /**
     * An empty string stands for both a missing proxy and a failed call; slotId is passed to the
     * service without any range check here.
     */
    public String getImei(int slotId) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                return deviceManagerPlus.getImei(slotId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Returns exactly what getDeviceId returns, including its Build.SERIAL fallback; the liveness
     * check therefore runs twice, once here and once inside getDeviceId.
     */
    public String getTIDSN() {
        checkServiceAlive();
        return this.getDeviceId();
    }

    /**
     * true means only that the remote call returned without throwing; any answer the service
     * itself might give is not used here.
     */
    public boolean setCurrentTime(long mis) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.setCurrentTime(mis);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Void wrappers like this one give the caller no sign of failure: a missing proxy or a
     * RemoteException ends silently after the stack trace is printed.
     */
    public void enableHomeKey(boolean enable) {
        checkServiceAlive();
        if (null != deviceManagerPlus) {
            try {
                deviceManagerPlus.enableHomeKey(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void enableStatusBar(boolean enable) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        }
        try {
            deviceManagerPlus.enableStatusBar(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike setCurrentTime, the boolean here is the service's own answer; false also covers a
     * missing proxy and a failed call.
     */
    public boolean enableBT(boolean enable) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                return deviceManagerPlus.enableBT(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * All eighteen values are forwarded in order to the remote call without checks. true only
     * means that call did not throw, since no value from it is used.
     */
    public boolean setAPN(String name, String apn, String proxy, int port, String mmsc, String mmsProxy, String mmsPort, String mcc, String mnc, String user, String password,
                          int authtype, int type, String mvnoType, String mvno, int mtu, String server, boolean enable) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.setAPN(name, apn,  proxy,  port,  mmsc,  mmsProxy,  mmsPort, mcc, mnc,  user,  password,
                        authtype,  type, mvnoType, mvno, mtu, server, enable);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * The result string comes from the service unchanged; an empty string also stands for a
     * missing proxy or a failed call, so it cannot be told apart from an empty remote answer.
     */
    public String queryAPN(String sortOrder, String[] apn) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                return deviceManagerPlus.queryAPN(sortOrder, apn);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 0 is returned both when no proxy is cached and when the call throws, so it cannot be told
     * apart from a remote result of 0.
     */
    public int deleteAPN(String sortOrder, String[] apn) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                return deviceManagerPlus.deleteAPN(sortOrder, apn);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * The confirm flag goes to the service unchanged; nothing comes back, so a missing proxy or a
     * failed call cannot be detected by the caller.
     */
    public void shutdown(boolean confirm) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.shutdown(confirm);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the caller's value unchanged to the same remote method that the no-argument
     * overload calls with 0.
     */
    public void wipeData(int eraseEsim) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.wipeData(eraseEsim);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * false is the service's answer or the fallback for a missing proxy or a failed call; the
     * caller cannot tell these cases apart.
     */
    public boolean getDockerState() {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                return deviceManagerPlus.getDockerState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Key and value go to the service without checks; failures are only printed.
     */
    public void setSysProperties(String key, String value) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.setSysProperties(key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * -1 is the fallback for both a missing proxy and a failed call; the time range and network
     * type go to the service unchecked, so the meaning of the units is the service's.
     */
    public long getTrafficInfo(long startTime, long endTime, int netType) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                return deviceManagerPlus.getTrafficInfo(startTime, endTime, netType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * getRamId, getRomId and getFlashId share one pattern: the service's string, or an empty
     * string when no proxy is cached or the call throws.
     */
    public String getRamId() {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                return deviceManagerPlus.getRamId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getRomId() {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                return deviceManagerPlus.getRomId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getFlashId() {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                return deviceManagerPlus.getFlashId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Passes 0 as the only argument of the remote wipeData, the same call wipeData(int) makes with
     * a value the caller chooses.
     */
    public void wipeData() {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.wipeData(0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike enableBT, this call returns nothing, so a missing proxy and a failed call are
     * invisible to the caller; the same holds for the other control methods that follow.
     */
    public void controlBT(boolean open) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.controlBT(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void controlWifi(boolean open) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.controlWifi(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void controlMobileDate(boolean open) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.controlMobileDate(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void controlGPS(boolean open) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.controlGPS(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void controlAdb(boolean open) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.controlAdb(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes an int rather than a boolean, unlike the other control methods, and passes it to the
     * service without checks.
     */
    public void controlScaner(int open) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.controlScaner(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts from an empty Bundle, so a missing proxy or a failed call yields an empty result
     * rather than null; a null returned by the service itself is passed on.
     */
    public Bundle getAppsUseTimes() {
        checkServiceAlive();
        Bundle map = new Bundle();
        if (deviceManagerPlus != null) {
            try {
                map = deviceManagerPlus.getAppsUseTimes();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Unlike getAppsUseTimes, a missing proxy or a failed call gives null here, so callers must
     * check for it.
     */
    public Bundle getSingleAppUseTimes(String packageName) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return null;
        }
        try {
            return deviceManagerPlus.getSingleAppUseTimes(packageName);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void switchUSB(boolean open) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.switchUSB(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The fallback is true, so an unreachable service reads the same as a remote answer of true.
     */
    public boolean getUSBState() {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                return deviceManagerPlus.getUSBState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    /**
     * The fifteen arguments are passed in order to the service with no checks here, and no result
     * comes back, so a failed connect request is not visible to the caller.
     */
    public void connectVPN(String profileName, int vpnType, String server, String username, String password,
                           String dnsServers, String searchDomains, String routes, boolean mppe, String authType, String ipsecId, String ipsecSecret,
                           String ipsecUserCert, String certFile, String forwardRoutes) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.connectVPN(profileName, vpnType, server, username, password, dnsServers, searchDomains, routes, mppe,
                        authType, ipsecId, ipsecSecret, ipsecUserCert, certFile, forwardRoutes);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * -1 covers both a missing proxy and a failed call; any other value is the service's own state
     * code.
     */
    public int getVpnState() {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                return deviceManagerPlus.getVpnState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public void disconnectVpn() {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.disconnectVpn();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls the remote method that takes an observer; the observer is handed to the service as
     * given, and the boolean is the service's answer, or false when no proxy is cached or the call
     * throws.
     */
    public boolean uninstallApplication(String packageName, boolean force, IPackageDeleteObserver observer) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.uninstallAppCallback(packageName, force, observer);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Overload with a package name, a flag and an observer that calls the remote callback variant;
     * the single-argument overload further down takes an APK file path instead.
     */
    public boolean installApplication(String packageName, boolean install, IPackageInstallObserver observer) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.installAppCallback(packageName, install, observer);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setProximityScanEnabled(boolean open) {
        checkServiceAlive();
        throw new RuntimeException("stub");
    }

    /**
     * -1 marks a missing proxy or a failed call, both for this insert and for whiteListAppRemove
     * below.
     */
    public int whiteListsAppInsert(String pkgName) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return -1;
        } else {
            try {
                return deviceManagerPlus.whiteListsAppInsert(pkgName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int whiteListAppRemove(String pkgName) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return -1;
        } else {
            try {
                return deviceManagerPlus.whiteListAppRemove(pkgName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * The whitelist arrives from the service as one string, and an empty string also stands for an
     * unreachable service.
     */
    public String getWhiteList() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return "";
        } else {
            try {
                return deviceManagerPlus.getWhiteList();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * false is returned for a missing proxy or a failed call as well as for a remote answer of
     * false.
     */
    public boolean hasPackageName(String packageName) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.hasPackageName(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public void enableGPS(boolean enable) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.enableGPS(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void enableMobileDate(boolean enable) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.enableMobileDate(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * -1 is returned whether the proxy is missing or the remote call throws.
     */
    public long getAppMemUsage(String uidName) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return -1;
        } else {
            try {
                return deviceManagerPlus.getAppMemUsage(uidName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * The fallback depends on the path: -1 when no proxy is cached, but 0 when the remote call
     * throws.
     */
    public double getAppPowerUsage(String packageName) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return -1;
        } else {
            try {
                return deviceManagerPlus.getAppPowerUsage(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Same split as getAppPowerUsage: -1 when no proxy is cached, 0 when the remote call throws.
     */
    public long getAllAppsMemUsage() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return -1;
        } else {
            try {
                return deviceManagerPlus.getAllAppsMemUsage();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Again -1 without a proxy and 0 after a failed remote call.
     */
    public double getAllAppsPowerUsage() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return -1;
        } else {
            try {
                return deviceManagerPlus.getAllAppsPowerUsage();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * null covers both a missing proxy and a failed call.
     */
    public Bundle getMemInfo() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return null;
        } else {
            try {
                return deviceManagerPlus.getMemInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns an empty Bundle when no proxy is cached or the call throws; otherwise the service's
     * Bundle, which could itself be null.
     */
    public Bundle getBatteryInfo() {
        checkServiceAlive();
        Bundle batteryInfos = new Bundle();
        if (deviceManagerPlus == null) {
            return batteryInfos;
        } else {
            try {
                batteryInfos = deviceManagerPlus.getBatteryInfo();
                return batteryInfos;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return batteryInfos;
    }

    /**
     * -1 covers both a missing proxy and a failed call.
     */
    public long getAppTrafficInfo(String packageName) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return -1;
        } else {
            try {
                return deviceManagerPlus.getAppTrafficInfo(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Calls the remote clearLock, the same call that clearLock below makes, so the two public
     * methods behave the same.
     */
    public void setLockSreenNon() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.clearLock();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * null covers both a missing proxy and a failed call.
     */
    public Bundle getPowerUsage() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return null;
        } else {
            try {
                return deviceManagerPlus.getPowerUsage();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void controlWifiAP(boolean open) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.controlWifiAP(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void controlUSB(boolean open) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.controlUSB(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public void controlRecoverySystem(boolean open) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.controlRecoverySystem(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * false covers a missing proxy and a failed call as well as a remote answer of false.
     */
    public boolean getEnableAutoCallRecord() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.getEnableAutoCallRecord();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * An empty string covers both a missing proxy and a failed call.
     */
    public String getAutoCallRecordPath() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return "";
        } else {
            try {
                return deviceManagerPlus.getAutoCallRecordPath();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public void setEnableAutoCallRecord(boolean on) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setEnableAutoCallRecord(on);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setAutoCallRecordPath(String path) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setAutoCallRecordPath(path);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The pattern string is passed to the service as given, with no format check here.
     */
    public void saveLockPattern(String pwd) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.saveLockPattern(pwd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both the password and the flag go to the service unchanged; the flag's meaning is left to
     * the service.
     */
    public void saveLockPassword(String pwd, int flag) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.saveLockPassword(pwd, flag);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void clearLock() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.clearLock();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The component is passed to the service as given; nothing reports whether it became the
     * device owner.
     */
    public void setDeviceOwner(ComponentName who) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setDeviceOwner(who);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * false covers a missing proxy, a failed call and a remote answer of false.
     */
    public boolean isDeviceOwner(String packName) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.isDeviceOwner(packName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public void cleanDeviceOwner(String packageName) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.cleanDeviceOwner(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * An empty string covers both a missing proxy and a failed call.
     */
    public String getDeviceOwner() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return "";
        } else {
            try {
                return deviceManagerPlus.getDeviceOwner();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    public void setLeftKeyEnabled(boolean enabled) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setLeftKeyEnabled(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The key-state getters in this group return true both when the proxy is missing and when the
     * call throws, so an unreachable service reads as an enabled key.
     */
    public boolean getLeftKeyEnabled() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return true;
        } else {
            try {
                return deviceManagerPlus.getLeftKeyEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    public void setHomeKeyEnabled(boolean enabled) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setHomeKeyEnabled(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public boolean getHomeKeyEnabled() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return true;
        } else {
            try {
                return deviceManagerPlus.getHomeKeyEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void setRightKeyEnabled(boolean enabled) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setRightKeyEnabled(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean getRightKeyEnabled() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return true;
        } else {
            try {
                return deviceManagerPlus.getRightKeyEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void setKeyguardKeyEnabled(boolean enabled) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setKeyguardKeyEnabled(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean getKeyguardKeyEnabled() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return true;
        } else {
            try {
                return deviceManagerPlus.getKeyguardKeyEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 开启/关闭软键盘功能
     *
     * @param enable :true / false
     */
    public void setAutoPopInputMethod(boolean enable) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setAutoPopInputMethod(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取开启/关闭软键盘的状态
     *
     * @return :true / false
     */
    public boolean getAutoPopInputMethod() {
        // The fallback of true matches the key-state getters above.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return true;
        } else {
            try {
                return deviceManagerPlus.getAutoPopInputMethod();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 设置扫码键响应开关
     *
     * @param enabled :true / false
     */
    public void setScanKeyPass(boolean enabled) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setScanKeyPass(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取扫码键响应开关
     *
     * @return true / false
     */
    public boolean getScanKeyPass() {
        // true is returned for a missing proxy and for a failed call.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return true;
        } else {
            try {
                return deviceManagerPlus.getScanKeyPass();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 设置扫码按钮是否显示
     *
     * @param show :true / false
     */
    public void setShowScanButton(boolean show) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setShowScanButton(show);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取扫码按钮是否显示
     *
     * @return :true / false
     */
    public boolean getShowScanButton() {
        // true is returned for a missing proxy and for a failed call.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return true;
        } else {
            try {
                return deviceManagerPlus.getShowScanButton();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 获取左键是否启用
     *
     * @return true / false
     */
    public boolean getLeftKeyguardEnabled() {
        // true is returned for a missing proxy and for a failed call, as with the other key
        // getters.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return true;
        } else {
            try {
                return deviceManagerPlus.getLeftKeyguardEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 设置右键是否启用
     *
     * @param enabled true / false
     */
    public void setRightKeyguardEnabled(boolean enabled) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setRightKeyguardEnabled(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取右键是否启用
     *
     * @return ：true / false
     */
    public boolean getRightKeyguardEnabled() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return true;
        } else {
            try {
                return deviceManagerPlus.getRightKeyguardEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 写入ptt按下后发出的广播
     *
     * @param action 广播action
     */
    public void setPTTDownAction(String action) {
        // Writes through the dedicated remote setter, while getPTTDownAction reads the value back
        // through the generic setting getter with a fixed key.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setPTTDownAction(action);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 读取ptt按下后发出的广播
     *
     * @return 广播action
     */
    public String getPTTDownAction() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return "";
        } else {
            try {
                // Reads by setting key through the generic getter rather than through a dedicated
                // remote getter.
                return deviceManagerPlus.getSettingProperty("System-SELDERIX_PTT_Down_ACTION");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 写入ptt松开后发出的广播
     *
     * @param action 广播action
     */
    public void setPTTUpAction(String action) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                // Writes through the generic setting setter under a fixed key, while
                // getPTTUpAction reads through a dedicated remote getter; the boolean result of
                // setSettingProperty is dropped.
                deviceManagerPlus.setSettingProperty("System-SELDERIX_PTT_Up_ACTION", action);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 读取ptt松开后发出的广播
     *
     * @return 广播action
     */
    public String getPTTUpAction() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return "";
        } else {
            try {
                return deviceManagerPlus.getPTTUpAction();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * 得到正在运行的程序集合
     *
     * @return 正在运行的程序集
     */
    public List<String> getRunningAppProcesses() {
        // Returns null without a proxy; after a failed call the empty list created below is
        // returned instead, and a null from the service passes through unchanged.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return null;
        } else {
            // Filled in advance so that a RemoteException still leaves a non-null list to return.
            List<String> apps = new ArrayList<>();
            try {
                 apps= deviceManagerPlus.getRunningAppProcesses();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return  apps;
        }
    }

    /**
     * 得到前台app的packagename
     *
     * @return 包名
     */
    public String getTopPackageName() {
        // An empty string covers both a missing proxy and a failed call.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return "";
        } else {
            try {
                return deviceManagerPlus.getTopPackageName();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * 设置某个应用为默认的桌面应用
     *
     * @param componentName 组件名
     */
    public boolean setDefaultLauncher(ComponentName componentName) {
        // The boolean is the service's answer, or false when no proxy is cached or the call
        // throws.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.setDefaultLauncher(componentName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 取消默认Launcher
     *
     * @param packageName 包名
     */
    public boolean removeDefaultLauncher(String packageName) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.removeDefaultLauncher(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 安装
     */
    public boolean installApplication(String apkFilePath) {
        // Single-argument overload: the file path is handed to the service, and false covers a
        // missing proxy and a failed call as well as a remote answer of false.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.installApplication(apkFilePath);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 卸载
     */
    public boolean uninstallApplication(String packageName) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.uninstallApplication(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * The boolean is the service's answer, or false when no proxy is cached or the call throws.
     */
    public boolean setSettingProperty(String setting_property, String state) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.setSettingProperty(setting_property, state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns an empty string when no proxy is cached but null when the remote call throws, so
     * callers must handle both.
     */
    public String getSettingProperty(String setting_property) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return "";
        } else {
            try {
                return deviceManagerPlus.getSettingProperty(setting_property);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * -1 covers both a missing proxy and a failed call, for the getter and the setter below alike.
     */
    public int getRestrictionPolicy(String setting_property) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return -1;
        } else {
            try {
                return deviceManagerPlus.getRestrictionPolicy(setting_property);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int setRestrictionPolicy(String setting_property, int limit) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return -1;
        } else {
            try {
                return deviceManagerPlus.setRestrictionPolicy(setting_property, limit);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * false covers a missing proxy, a failed call and a remote answer of false.
     */
    public boolean getHideCallNumber() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.getHideCallNumber();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setHideCallNumber(boolean isHideCallNumber) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setHideCallNumber(isHideCallNumber);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * writeCCZCPkgWhiteList and removeCCZCPkgWhiteList return the service's boolean, or false when
     * no proxy is cached or the call throws.
     */
    public boolean writeCCZCPkgWhiteList(String packname) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.writeCCZCPkgWhiteList(packname);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public boolean removeCCZCPkgWhiteList(String packname) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.removeCCZCPkgWhiteList(packname);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * null covers both a missing proxy and a failed call, as in the other list getters of this
     * class.
     */
    public List<String> getCCZCPkgWhiteList() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return null;
        } else {
            try {
                return deviceManagerPlus.getCCZCPkgWhiteList();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * The string goes to the service as given; false covers a missing proxy and a failed call.
     */
    public boolean writeCCZCBTWhiteList(String address) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.writeCCZCBTWhiteList(address);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean removeCCZCBTWhiteList(String name){
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.removeCCZCBTWhiteList(name);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public List<String> getCCZCBTWhiteList() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return null;
        } else {
            try {
                return deviceManagerPlus.getCCZCBTWhiteList();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Passes false as the third argument of the three-argument overload.
     */
    public void setLockTaskMode (String pkgName , boolean mode){
        setLockTaskMode(pkgName,mode,false);
    }

    /**
     * All three values go to the service unchanged; failures are only printed.
     */
    public void setLockTaskMode(String pkgName, boolean mode, boolean hasConflictApp) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setLockTaskMode(pkgName, mode, hasConflictApp);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setLockTaskModePassword(String pwd) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setLockTaskModePassword(pwd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setPackageInstaller(String action, int type) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setPackageInstaller(action, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public List<String> getPackageInstaller() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return null;
        } else {
            try {
                // This group of installer, auto-run and icon methods catches Exception rather than
                // RemoteException, so runtime exceptions raised by the proxy also end in the
                // fallback instead of reaching the caller.
                return deviceManagerPlus.getPackageInstaller();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setAutoRunningApp(ComponentName componentName, int flag) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setAutoRunningApp(componentName, flag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<String> getAutoRunningApp() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return null;
        } else {
            try {
                // Exception is caught here too, so any failure of the remote call returns null.
                return deviceManagerPlus.getAutoRunningApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void enableAdb(boolean enable) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.enableAdb(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns -1 when no proxy is cached but 1 when the remote call throws.
     */
    public int getAdbStatus() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return -1;
        } else {
            try {
                return deviceManagerPlus.getAdbStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * false covers a missing proxy, a failed call and a remote answer of false.
     */
    public boolean whiteListReset() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.whiteListReset();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean removeFromWifiWhiteList(String ssid) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.removeFromWifiWhiteList(ssid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean insertToWifiWhiteList(String ssid) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.insertToWifiWhiteList(ssid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A null or empty list is sent as a null array rather than an empty one; otherwise the list is
     * copied into a new array of its size, with netaccess and type passed unchanged.
     */
    public void setWifiWhiteList(List<String> ssids, int netaccess, int type) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                String[] ssidArray = null;
                if (ssids != null && ssids.size() != 0) {
                    ssidArray = ssids.toArray(new String[ssids.size()]);
                    deviceManagerPlus.setWifiWhiteSsids(ssidArray, netaccess, type);
                } else
                    deviceManagerPlus.setWifiWhiteSsids(null, netaccess, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Wraps the single SSID in a one-element array, even when ssid is null, so this overload never
     * sends a null array.
     */
    public void setWifiWhiteList(String ssid, int netaccess, int type) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setWifiWhiteSsids(new String[]{ssid}, netaccess, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * null covers both a missing proxy and a failed call.
     */
    public List<String> getWifiWhiteList() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return null;
        } else {
            try {
                return deviceManagerPlus.getWifiWhiteList();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setHideApplicationIcon(String packageName, int type) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                // Exception is caught rather than RemoteException, so runtime failures from the
                // proxy are printed and swallowed as well.
                deviceManagerPlus.setHideApplicationIcon(packageName, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<String> getHideApplicationIcon() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return null;
        } else {
            try {
                return deviceManagerPlus.getHideApplicationIcon();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * false covers a missing proxy, a failed call and a remote answer of false.
     */
    public boolean getApplicationEnabledSetting(String pkgName) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        } else {
            try {
                return deviceManagerPlus.getApplicationEnabledSetting(pkgName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setApplicationEnabledSetting(String pkgName, boolean enable) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        } else {
            try {
                deviceManagerPlus.setApplicationEnabledSetting(pkgName, enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When no proxy is cached the empty branch below does nothing; otherwise all three values go
     * to the service unchanged.
     */
    public void setAllowInstallApps(String packageName,int flag,int userId){
		checkServiceAlive();
        if (deviceManagerPlus == null) {

        } else {
			try {
				deviceManagerPlus.setAllowInstallApps(packageName,flag,userId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
        }
    }

    public List<String> getAllowInstallApps(int userId){
		checkServiceAlive();
        if (deviceManagerPlus == null) {
			return null;
        } else {
			try {
				return deviceManagerPlus.getAllowInstallApps(userId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
        }
		return null;
    }
	
    /*
     *判断设备是否支持某个功能
     */	
    public boolean isFeatureSupport(String feature){
		// false covers a missing proxy, a failed call and a remote answer of false, so a feature
		// may be reported unsupported only because the service is unreachable.
		checkServiceAlive();
		if (deviceManagerPlus == null) {
			return false;
		}
		try {
			return deviceManagerPlus.isFeatureSupport(feature);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	public String getUmsSdkVersion() {
		checkServiceAlive();
		// This default is returned when no interface is available or the remote call fails.
		String sdkversion = "V0.0.0";
		try {
			if (deviceManagerPlus != null)
				sdkversion = deviceManagerPlus.getUmsSdkVersion();
		} catch (RemoteException e){
            e.printStackTrace();
        }
		return sdkversion;
	}
	
	/**
	 * As with setAllowInstallApps, the empty branch does nothing when no proxy is cached.
	 */
	public void setAliveWhiteList(String PackageName, int whiteState, int process){
		checkServiceAlive();
        if (deviceManagerPlus == null) {

        } else {
			try {
				deviceManagerPlus.setAliveWhiteList(PackageName,whiteState,process);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
        }
    }
	
	/**
	 * null covers both a missing proxy and a failed call.
	 */
	public List<String> getAliveWhiteList(int process){
		checkServiceAlive();
        if (deviceManagerPlus == null) {
			return null;
        } else {
			try {
				return deviceManagerPlus.getAliveWhiteList(process);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
        }
		return null; 
	}

    /**
     * 写数据
     *
     * @param data 待写的数据
     */
    public void writeDatatoFlash(byte[] data,int ver){
        try {
            // checkServiceAlive declares no RemoteException, so placing it inside the try changes
            // nothing; the byte array and ver go to the service as given.
            checkServiceAlive();
            if (deviceManagerPlus == null) {
                return;
            } else {
                deviceManagerPlus.writeDatatoFlash(data,ver);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读数据
     *
     * @param wordArray 读flash返回的数据
     * @param nLen 待读的数据的长度
     */
    public void readDatatoFlash(byte[] wordArray,int ver,int nLen){

        try {
            checkServiceAlive();
            if (deviceManagerPlus == null) {
                return;
            } else {
                // This wrapper returns nothing itself; the only output path is the array handed to
                // the remote call.
                deviceManagerPlus.readDatatoFlash(wordArray,ver,nLen);
            }

        } catch (RemoteException e) {

            e.printStackTrace();
        }
    }

    /*
     * 获取系统配置属性
     * */
    public String getSystemCongfig(String name){
        // An empty string covers both a missing proxy and a failed call.
        try {
            checkServiceAlive();
            if (deviceManagerPlus != null) {
                return deviceManagerPlus.getSystemCongfig(name);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return "";
    }

    /*设置系统的属性方法*/
    public void setSystemConfig(String key,String value){
        try {
            checkServiceAlive();
            if (deviceManagerPlus != null) {
                deviceManagerPlus.setSystemConfig(key,value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /*设置系统开机动画的方法*/
    public int setBootanimation(String zipPath){
        // -1 covers both a missing proxy and a failed call; other values are the service's own
        // result.
        try {
            checkServiceAlive();
            if (deviceManagerPlus != null) {
                return deviceManagerPlus.setBootanimation(zipPath);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /*获取WiFi MAC地址*/
    public String getWifiMacAddress(){
        // null covers both a missing proxy and a failed call.
        try {
            checkServiceAlive();
            if (deviceManagerPlus != null) {
                return deviceManagerPlus. getWifiMacAddress();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }


    /*打开DeviceOwner Activity*/
    public boolean openDeviceOwner(){
        // false covers a missing proxy, a failed call and a remote answer of false.
        try {
            checkServiceAlive();
            if (deviceManagerPlus != null) {
                return deviceManagerPlus. openDeviceOwner();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 屏蔽恢复出厂设置
     */
    public void setDisableFactoryReset(boolean disable){
        try {
            checkServiceAlive();
            if (deviceManagerPlus != null) {
                deviceManagerPlus. setDisableFactoryReset(disable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置开发者选项入口
     */
    public void setDisableDevelopmentMode(boolean disable){
        try {
            checkServiceAlive();
            if (deviceManagerPlus != null) {
                deviceManagerPlus. setDisableDevelopmentMode(disable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 强制结束后台任务
     */
    public boolean forceStopPackage(String pkgName){
        // false covers a missing proxy, a failed call and a remote answer of false.
        try {
            checkServiceAlive();
            if (deviceManagerPlus != null) {
                return deviceManagerPlus.forceStopPackage(pkgName);
            } else {
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A fixed number compiled into this class with no service call, unlike getUmsSdkVersion, which
     * asks the service.
     */
    public int getVersionCode() {
        return 200418;
    }


    /**
     * Called with SUCCESS or NO_SERVICE synchronously from initialize, or later with SUCCESS or
     * RELEASE from the connection callbacks on the main thread.
     */
    public interface InitListner {
        /**
         * 回调函数，目前返回3种状态
         */
        void onState(DeviceManagerPlus.STATUS status);
    }

    /**
     * RELEASE leaves the cached binder and interfaces in place; reconnecting happens in
     * checkServiceAlive on the next wrapper call or in a new initialize call.
     */
    public enum STATUS {
        NO_SERVICE,    //获取服务失败
        SUCCESS,//成功
        RELEASE,//服务断开，请重新 initialize
        UNKNOWN//未知
    }
}
