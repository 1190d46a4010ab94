package com.selderix.enterprisemodeldesktop.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Looper;
import android.widget.Switch;

import com.obrovik.framework.DeviceManagerPlus;
import com.obrovik.usdkplus.DeviceManagerPlusStandIn;
import com.selderix.enterprisemodeldesktop.DeviceStandIn;
import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.SettingsPermissionActivity;
import com.selderix.enterprisemodeldesktop.activity.broadcast.ConfigBroadcast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DevicManagerTest {
    private static final String BUILD_ID = "ro.vendor.build.id";

    /** Turns the switch on and off again; the device must follow with the value for "on" and its opposite. */
    private static void toggle(SettingsPermissionActivity screen, int id, BooleanSupplier device, boolean whenOn) {
        Switch sw = screen.findViewById(id);
        // Starting from off makes the next setChecked(true) a real change. A CompoundButton that
        // is already checked does not call its listener again, so the device would not be told.
        sw.setChecked(false);
        sw.setChecked(true);
        // The resource entry name, such as switch_back, labels each assertion, so a failure names
        // the switch. With whenOn false, switching on must leave the device flag false and
        // switching off must set it true.
        assertEquals(screen.getResources().getResourceEntryName(id), whenOn, device.getAsBoolean());
        sw.setChecked(false);
        assertEquals(screen.getResources().getResourceEntryName(id), !whenOn, device.getAsBoolean());
    }

    @Test
    public void permissionSwitchesReachTheDevice() {
        DeviceManagerPlusStandIn d = DeviceStandIn.connect();
        // SQ46_V1.0 is rejected by isNeedEnableKey, as the next test checks. So here the back
        // switch drives the left key and the menu switch drives the right key.
        d.settingProperties.put(BUILD_ID, "SQ46_V1.0");
        SettingsPermissionActivity screen = Robolectric.setupActivity(SettingsPermissionActivity.class);

        toggle(screen, R.id.switch_back, () -> d.leftKeyEnabled, false);
        toggle(screen, R.id.switch_home, () -> d.homeKeyEnabled, false);
        toggle(screen, R.id.switch_menu, () -> d.rightKeyEnabled, false);
        toggle(screen, R.id.switch_status_bar, () -> d.statusBarEnabled, false);
        toggle(screen, R.id.switch_mobile_network, () -> d.mobileDataOpen, false);
        toggle(screen, R.id.switch_wifi, () -> d.wifiOpen, false);
        toggle(screen, R.id.switch_bluetooth, () -> d.btOpen, false);
        toggle(screen, R.id.switch_GPS, () -> d.gpsOpen, false);
        toggle(screen, R.id.switch_USB, () -> d.usbOpen, false);
        toggle(screen, R.id.switch_ADB, () -> d.adbOpen, false);
        // Only the call recording switch turns its feature on when checked; every switch above
        // turns its feature off.
        toggle(screen, R.id.switch_sound_record, () -> d.autoCallRecord, true);

        // The install switch lets a downloaded app into the device's install whitelist.
        Intent download = new Intent("com.obrovik.uhome.APP_DOWNLOAD").putExtra("appPackageName", "com.example.shop");
        ((Switch) screen.findViewById(R.id.switch_install)).setChecked(false);
        // With the install switch off, a download broadcast must leave the install whitelist
        // empty. Once the switch is on, the same broadcast adds exactly the package named in
        // appPackageName.
        new ConfigBroadcast().onReceive(RuntimeEnvironment.getApplication(), download);
        assertTrue(d.installWhiteList.isEmpty());
        ((Switch) screen.findViewById(R.id.switch_install)).setChecked(true);
        new ConfigBroadcast().onReceive(RuntimeEnvironment.getApplication(), download);
        assertEquals(Collections.singleton("com.example.shop"), d.installWhiteList);
    }

    @Test
    public void listedModelsSwapBackAndMenuKeys() {
        DeviceManagerPlusStandIn d = DeviceStandIn.connect();
        // The two lists pair up as edge cases. SQ46M_V1.0 passes but SQ46_V1.0 fails. SQ57_x
        // passes but bare SQ57, _SQ57 and SQ57M_1 fail. The lowercase sq52m_2 passes.
        for (String id : new String[]{"SQ46M_V1.0", "sq52m_2", "SQ57_x"}) {
            d.settingProperties.put(BUILD_ID, id);
            assertTrue(id, DevicManager.isNeedEnableKey());
        }
        for (String id : new String[]{"SQ57", "_SQ57", "SQ46_V1.0", "SQ57M_1"}) {
            d.settingProperties.put(BUILD_ID, id);
            assertFalse(id, DevicManager.isNeedEnableKey());
        }
        // On a listed model the mapping is reversed: back drives the right key and menu drives the
        // left key.
        d.settingProperties.put(BUILD_ID, "SQ52M_V2");
        SettingsPermissionActivity screen = Robolectric.setupActivity(SettingsPermissionActivity.class);
        toggle(screen, R.id.switch_back, () -> d.rightKeyEnabled, false);
        toggle(screen, R.id.switch_menu, () -> d.leftKeyEnabled, false);
    }

    @Test
    public void jobPathsReachTheDevice() {
        DeviceManagerPlusStandIn d = DeviceStandIn.connect();

        DevicManager.setWifiWhiteList(Arrays.asList("Office", "Lab"), 0, 1);
        assertEquals(Arrays.asList("Office", "Lab"), d.wifiWhiteList);
        assertEquals(1, d.wifiWhiteType);
        DevicManager.setWifiWhiteList(new ArrayList<>(), 0, 0);
        assertTrue(d.wifiWhiteList.isEmpty());
        assertEquals(0, d.wifiWhiteType);

        DevicManager.setSelfDefLauncher();
        assertEquals(new ComponentName("com.selderix.enterprisemodeldesktop",
                "com.selderix.enterprisemodeldesktop.activity.UserMainActivity"), d.defaultLauncher);
        DevicManager.setDefaultLauncher();
        assertEquals(new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher"), d.defaultLauncher);

        ComponentName keep = new ComponentName("com.example.chat", "com.example.chat.Main");
        DevicManager.setKeepAlive(keep);
        assertEquals(Collections.singleton(keep), d.deviceOwners);
        DevicManager.setRemoveAlive("com.example.chat");
        assertTrue(d.deviceOwners.isEmpty());

        DevicManager.whiteListsAppInsert("com.example.a");
        DevicManager.whiteListsAppInsert("com.example.b");
        assertEquals("com.example.a,com.example.b", DevicManager.getWhiteList());
        DevicManager.whiteListRemoveAll();
        assertTrue(d.installWhiteList.isEmpty());
        DevicManager.installApplication("/sdcard/Custom_Apks/");
        assertEquals(Collections.singletonList("/sdcard/Custom_Apks/"), d.installs);

        assertTrue(DevicManager.hideAndShow(RuntimeEnvironment.getApplication(), true));
        assertEquals("com.selderix.enterprisemodeldesktop",
                d.settingProperties.get("persist-persist.sys.disable.uninstall.in.settings.apps"));
        assertTrue(HideResetUtils.setHideVollerSet(true));
        assertEquals("true", d.settingProperties.get("persist-persist.sys.hide.search.in.settings"));
    }

    @Test
    public void withoutTheServiceEveryCallFallsBack() {
        // From here on the service is absent, and each call must return its fallback rather than
        // throw.
        DeviceStandIn.disconnect();
        ComponentName cn = new ComponentName("com.example.chat", "com.example.chat.Main");

        assertFalse(DevicManager.setDefaultLauncher(cn));
        assertFalse(DevicManager.removeDefaultLauncher("com.android.launcher3"));
        assertFalse(DevicManager.openSearch());
        assertFalse(DevicManager.hideRest(true));
        assertFalse(HideResetUtils.setHideVollerSet(true));
        assertFalse(DevicManager.getEnableAutoCallRecord());
        assertFalse(DevicManager.isNeedEnableKey());
        assertEquals("", DevicManager.getWhiteList());
        assertEquals(Build.SERIAL, DevicManager.getNumber());
        assertNull(DevicManager.getInstance().getAutoRunningApp());

        // These calls carry no assertion; the test passes as long as none of them throws.
        DevicManager.setSelfDefLauncher();
        DevicManager.setDefaultLauncher();
        DevicManager.setDominateScreenApp("com.example.video", "4321");
        DevicManager.closeDominateScreenApp("com.example.video");
        DevicManager.setKeepAlive(cn);
        DevicManager.setRemoveAlive("com.example.chat");
        DevicManager.setWifiWhiteList(Arrays.asList("Office"), 0, 1);
        DevicManager.whiteListsAppInsert("com.example.a");
        DevicManager.whiteListRemoveAll();
        DevicManager.installApplication("/sdcard/Custom_Apks/");
        DevicManager.hideAndShow(RuntimeEnvironment.getApplication(), false);
        DevicManager.enableLeftKey(true);
        DevicManager.enableRightKey(true);
        DevicManager.enableHomeKey(true);
        DevicManager.controlStatusBar(false);
        DevicManager.controlMobileDate(false);
        DevicManager.controlWifi(false);
        DevicManager.controlBluetooth(false);
        DevicManager.controlGPS(false);
        DevicManager.controlUSB(false);
        DevicManager.controlADB(false);
        DevicManager.controlCallRecord(true);
    }

    @Test
    public void managerCallsTheMatchingDeviceMembersAndReportsTheirResults() {
        DeviceManagerPlusStandIn d = DeviceStandIn.connect();
        DeviceManagerPlus m = DevicManager.getInstance();

        // Only the keyguard flag may change. rightKeyEnabled staying true shows that the call did
        // not reach the right-key member.
        m.setKeyguardKeyEnabled(false);
        assertFalse(d.keyguardKeyEnabled);
        assertTrue(d.rightKeyEnabled);

        assertTrue(m.writeCCZCPkgWhiteList("com.example.a"));
        assertTrue(m.removeCCZCPkgWhiteList("com.example.a"));
        assertTrue(d.pkgWhiteList.isEmpty());

        assertTrue(m.setAPN("Work", "work.example", "", 0, "", "", "", "460", "01", "", "", 0, 0, "", "", 1500, "", true));
        assertEquals(Collections.singletonList("Work"), d.apns);

        DevicManager.setWifiWhiteList(Arrays.asList("Office", "Lab"), 0, 1);
        assertTrue(m.removeFromWifiWhiteList("Lab"));
        assertEquals(Collections.singletonList("Office"), d.wifiWhiteList);
    }

    @Test
    public void withoutTheServiceTheManagerFallsBackAndBindsOnce() {
        DeviceStandIn.disconnect();
        DeviceManagerPlus m = DevicManager.getInstance();
        Application app = RuntimeEnvironment.getApplication();
        // The count of bound connections before the calls. After four calls without the service it
        // must have grown by exactly one, so the manager binds once rather than on each call.
        int binds = shadowOf(app).getBoundServiceConnections().size();

        m.enableStatusBar(false);
        assertNull(m.getSingleAppUseTimes("com.example.chat"));
        assertFalse(m.isFeatureSupport("nfc"));
        assertEquals("V0.0.0", m.getUmsSdkVersion());
        assertEquals(binds + 1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void managerTakenBeforeAnyListenerLosesTheServiceQuietly() throws Exception {
        DeviceStandIn.connect();
        // as in a process where nothing called initialize yet
        for (String name : new String[]{"dmp", "mInitListner"}) {
            Field field = DeviceManagerPlus.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        DeviceManagerPlus.get(app);
        // Runs the tasks queued on the main looper, so whatever get(app) posted has run before the
        // disconnect.
        shadowOf(Looper.getMainLooper()).idle();

        List<ServiceConnection> connections = shadowOf(app).getBoundServiceConnections();
        // Disconnecting the most recently bound connection with a null name must not throw, and an
        // exception is this test's only way to fail.
        connections.get(connections.size() - 1).onServiceDisconnected(null);
    }
}
