package com.selderix.enterprisemodeldesktop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;

import com.obrovik.usdkplus.DeviceManagerPlusStandIn;
import com.selderix.enterprisemodeldesktop.DeviceStandIn;
import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.db.KeepAliveAppsProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiProxy;
import com.selderix.enterprisemodeldesktop.db.WhiteListWifiTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** What the admin screens send to the device. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void eachReturnFromTheWifiEditorPushesExactlyTheTable() {
        DeviceManagerPlusStandIn device = DeviceStandIn.connect();
        WhiteListWifiProxy.saveTables(Arrays.asList(new WhiteListWifiTable("Guest"), new WhiteListWifiTable("Warehouse-AP")));
        AdminSettingsActivity screen = Robolectric.setupActivity(AdminSettingsActivity.class);
        for (int i = 0; i < 2; i++) {
            screen.findViewById(R.id.ll_wifi_white_list).performClick();
            ShadowActivity.IntentForResult editor = shadowOf(screen).getNextStartedActivityForResult();
            shadowOf(screen).receiveResult(editor.intent, Activity.RESULT_OK, null);
            assertEquals(List.of("Guest", "Warehouse-AP"), device.wifiWhiteList);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void keepAliveStoresOnePackageOnceAndSelectAllReachesAppsOffScreen() {
        DeviceManagerPlusStandIn device = DeviceStandIn.connect();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (int i = 0; i < 18; i++) {
            ComponentName main = new ComponentName("com.acme.app" + i, "com.acme.app" + i + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
        SettingsKeepAliveAppsActivity screen = Robolectric.setupActivity(SettingsKeepAliveAppsActivity.class);
        ListView list = screen.findViewById(R.id.lv_white_list_apps);
        int apps = list.getAdapter().getCount();
        assertTrue(list.getChildCount() < apps);

        list.getChildAt(0).findViewById(R.id.sw_app_whether_choose).performClick();
        list = Robolectric.setupActivity(SettingsKeepAliveAppsActivity.class).findViewById(R.id.lv_white_list_apps);
        assertTrue(((Switch) list.getChildAt(0).findViewById(R.id.sw_app_whether_choose)).isChecked());
        assertEquals(1, KeepAliveAppsProxy.getAllTables().size());
        assertEquals(1, device.deviceOwners.size());

        Switch all = screen.findViewById(R.id.switch_total_choose);
        all.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(apps, KeepAliveAppsProxy.getAllTables().size());
        assertEquals(apps, device.deviceOwners.size());

        all.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(KeepAliveAppsProxy.getAllTables().isEmpty());
        assertTrue(device.deviceOwners.isEmpty());
    }
}
